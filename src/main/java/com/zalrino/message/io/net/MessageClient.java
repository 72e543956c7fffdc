/*
 * Keeps one client connection to a message server alive and moves packets over it in both
 * directions. connect takes the next server address, builds a FragmentConnector and feeds its
 * events to a fresh handler. That handler's PKI step creates a random session secret, sends it
 * encrypted with RsaCipher as SKI, then sends REV and publishes READY. Outgoing packets go through
 * commandToFragment, which encodes them, gzips large ones and encrypts them with TeaEncryptor.
 * Incoming UDM fragments are decrypted, decoded and either complete a pending request in
 * responseMap or go to the command listener. A periodic HRB write runs while connected, and any
 * failed write, HRB or connect feeds reconnectSubject, which fails pending requests and schedules
 * a delayed connect.
 */
package com.zalrino.message.io.net;

import com.zalrino.message.crypto.RsaCipher;
import com.zalrino.message.crypto.RsaKeys;
import com.zalrino.message.crypto.TeaDecryptor;
import com.zalrino.message.crypto.TeaEncryptor;
import com.zalrino.message.io.Fragment;
import com.zalrino.message.io.Protocol;
import com.zalrino.message.io.codec.GZIPDecoder;
import com.zalrino.message.io.codec.GZIPEncoder;
import com.zalrino.message.io.logger.Logger;
import com.zalrino.message.io.logger.LoggerFactory;
import com.zalrino.messageplatform.protocol.Envelope;
import com.zalrino.messageplatform.protocol.MenuAction;
import com.zalrino.messageplatform.protocol.Operation;
import com.zalrino.messageplatform.protocol.Packet;
import com.zalrino.messageplatform.protocol.Request;
import com.zalrino.messageplatform.protocol.Response;
import com.zalrino.messageplatform.protocol.codec.MessageDecoder;
import com.zalrino.messageplatform.protocol.codec.MessageEncoder;
import com.zalrino.messageplatform.protocol.codec.PacketOutput;
import com.zalrino.messageplatform.protocol.codec.ProtocolException;
import com.zalrino.messageplatform.util.Bytes;
import com.zalrino.messageplatform.util.JsonUtil;
import com.zalrino.messageplatform.data.MessageSession;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.schedulers.Schedulers;

/**
 * HRB ticks, delayed reconnects and traffic emissions are all scheduled on worker, whose executor
 * has a single thread, so those tasks never run at the same time as each other.
 */
public class MessageClient {
    private final      Logger                                              logger               = LoggerFactory.getLogger(getClass());
    /**
     * Serialized packets longer than this many bytes are gzipped in commandToFragment; a packet of
     * exactly 256 bytes is sent uncompressed.
     */
    private static final int                                               COMPRESS_LIMIT       = 256;
    /**
     * Seconds allowed for the connector's connect and for each HRB write before the timeout raises
     * an error, which both paths turn into a reconnect.
     */
    private static final long                                              CONNECT_TIMEOUT      = 10L;
    /**
     * HRB period in seconds; the first HRB also waits this long after a true connect outcome.
     */
    private static final long                                              DEFAULT_HRB_SECS     = 17L;
    private static final long                                              DEFAULT_DELIVER_TIMEOUT_SECS     = 10L;
    /**
     * Last request id handed out by nextRequestSequence; it starts at 0, so the first request gets
     * 1.
     */
    private volatile int                                                   requestSequence      = 0;
    /**
     * Emits ConnectState values: LOST when a reconnect is signalled, LOADING when a PKI fragment
     * arrives, and READY once the REV write completes. As a PublishSubject it gives late
     * subscribers only later states.
     */
    private final PublishSubject<Integer>                                       onConnectState       = PublishSubject.create();
    /**
     * Each emission asks to drop the current link and reconnect; the value says whether a new
     * attempt should be scheduled, and every sender in this class passes true.
     */
    private final PublishSubject<Boolean>                                       reconnectSubject     = PublishSubject.create();
    /**
     * Carries connect outcomes: true starts the HRB task and resets the backoff, false cancels the
     * HRB task. connect returns it, so callers see only outcomes emitted after they subscribe.
     */
    private final PublishSubject<Boolean>                                       isConnectedSubject   = PublishSubject.create();
    /**
     * Receives the up and down records built in countTraffic, which are only produced while debug
     * logging is on.
     */
    private final PublishSubject<Traffic>                                       trafficPublishSubject = PublishSubject.create();
    /**
     * Set while a connect attempt is in flight. connect claims it with compareAndSet and the
     * result or error handler clears it, so a second connect in between returns false.
     */
    private final AtomicBoolean                                            CONNECTING           = new AtomicBoolean(
        false
    );
    /**
     * Seconds to wait before the next scheduled reconnect. It doubles after each scheduled attempt
     * until it reaches MAX_RECONNECT_DELAY_SEC, goes back to 1 on a successful connect, and is set
     * to 0 by reconnect for an immediate try.
     */
    private int                                                            reconnectDelaySec    = 1;
    private final int                                                      MAX_RECONNECT_DELAY_SEC = 512;
    /**
     * Supplies the server address for each connect attempt through nextAddress.
     */
    private AddressManager                                                 addressManager       = null;
    private long                                                           userId;

    private String                                                         deviceId;

    private String                                                         version;


    private String                                                         storeChannel;

    /**
     * Replaced on every connect after the previous instance is shut down; it stays null until
     * connect first runs, which isActive checks.
     */
    private FragmentConnector                                              fragmentConnector;
    /**
     * Gets every decoded incoming packet that is not a response, plus responses to quote
     * operations. When null, those packets are dropped after decoding.
     */
    private OnCommandReceiveListener                                       onCommandReceiveListener;
    /**
     * Pending requests keyed by messageId. Each subject receives either the matching server
     * response from handleUDM or a 408 from timeoutResponse, and its entry is removed when it
     * does; iteration and removal are also guarded by synchronized blocks on this map.
     */
    private final ConcurrentHashMap<Integer, BehaviorSubject<Response>> responseMap = new ConcurrentHashMap<Integer, BehaviorSubject<Response>>();
    /**
     * Single-thread executor behind worker; shutdown stops it with shutdownNow.
     */
    private final ExecutorService                                          executorService;
    /**
     * Runs HRB ticks, delayed reconnects and traffic emission on the executor's one thread.
     */
    private final Scheduler.Worker                               worker;
    /**
     * The pending delayed connect. While it is still subscribed, further reconnect signals neither
     * emit LOST nor schedule another attempt.
     */
    private Subscription reconnectSubscription;

    /**
     * Callback for packets decoded in handleUDM that are not routed to a pending request.
     */
    public interface OnCommandReceiveListener {
        void onCommandReceive(Packet command);
    }

    /**
     * Integer states published through onConnectState.
     */
    public static class ConnectState {
        public static final int LOST    = -1;
        public static final int READY   = 0;
        public static final int LOADING = 1;
    }

    /**
     * Builds the client without opening a connection. The subscriptions set up here only act once
     * connect or reconnect starts producing outcomes and signals.
     */
    public MessageClient(String[] servers, long userId, String accessToken,
        String deviceId, String version, String storeChannel) {
        addressManager = new AddressManager(servers);
        this.userId = userId;
        this.accessToken = accessToken;
        this.deviceId = deviceId;
        this.version = version;
        this.storeChannel = storeChannel;
        // One thread means HRB ticks, reconnect tasks and traffic emissions run one after another.
        this.executorService = Executors.newSingleThreadExecutor();
        worker = Schedulers.from(executorService).createWorker();

        // hrbSubscription lives in this subscriber, so every new connect outcome cancels the
        // previous HRB task before a new one may start.
        isConnectedSubject.subscribe(new Action1<Boolean>() {
            private Subscription                                        hrbSubscription;

            @Override
            public void call(Boolean connected) {
                // Cancelling first keeps repeated true outcomes from stacking two periodic tasks,
                // and a false outcome stops the task outright.
                if (hrbSubscription != null && !hrbSubscription.isUnsubscribed()) {
                    hrbSubscription.unsubscribe();
                    if (logger.isDebugEnabled()) {
                        logger.debug("stop old HRB task.");
                    }
                }
                if (connected) {
                    // 开启发送 HRB
                    hrbSubscription = worker.schedulePeriodically(new Action0() {
                        @Override
                        public void call() {

                            boolean interrupted = false;
                            // An inactive connector, or a channel lacking the ready bit checked
                            // below, is treated as broken and leads to a reconnect instead of an
                            // HRB write.
                            if (!fragmentConnector.isActive()) {
                                logger.warn(String.format("%s not yet connected, ready to reconnect.", fragmentConnector));
                                interrupted = true;
                            } else {
                                int readyOps = fragmentConnector.channel().readyOps();
                                // 0x200 is 512, the same value handlePKI passes to notify once its
                                // REV write completes; a channel whose readyOps lack that bit goes
                                // to reconnect.
                                if ((readyOps & 0x200) == 0) {
                                    interrupted = true;
                                }
                            }

                            if (!interrupted) {
                                // allocate(2) yields the fragment that the logs label HRB.
                                final Fragment HRB = fragmentConnector.channel().allocate(2);
                                if(logger.isDebugEnabled()) {
                                    logger.debug(String.format("send [HRB:%s] to channel[%s].",
                                                               HRB.getSequence(),
                                                               fragmentConnector.channel()));
                                }
                                // The write is bounded by CONNECT_TIMEOUT, and a timeout arrives
                                // in the error handler below.
                                Observable<Boolean> writeOb = fragmentConnector
                                    .channel()
                                    .write(HRB)
                                    .timeout(CONNECT_TIMEOUT,
                                       TimeUnit.SECONDS);
                                //监听通道写消息判断
                                writeOb.subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean complete) {
                                        // A write that reports false is handled the same way as an
                                        // error: a reconnect is signalled.
                                        if(!complete){
                                            logger.warn(String.format("sent [HRB:%s] to channel[%s] failed.",
                                                                      HRB.getSequence(),
                                                                      fragmentConnector.channel()));
                                            // The reconnect handler emits false into
                                            // isConnectedSubject, which cancels this very HRB
                                            // task.
                                            reconnectSubject.onNext(true);
                                        }else {
                                            if(logger.isDebugEnabled()){
                                                logger.debug(String.format("sent [HRB:%s] to channel[%s] succeed.",
                                                                           HRB.getSequence(),
                                                                           fragmentConnector.channel()));
                                            }
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        logger.warn(String.format("sent [HRB:%s] to channel[%s] failed.",
                                                                  HRB.getSequence(),
                                                                  fragmentConnector.channel()));
                                        reconnectSubject.onNext(true);
                                    }
                                });
                            } else {
                                if(logger.isDebugEnabled()) {
                                    logger.debug("try to reconnect");
                                }
                                reconnectSubject.onNext(true);
                            }
                        }

                    }, DEFAULT_HRB_SECS, DEFAULT_HRB_SECS, TimeUnit.SECONDS);
                }
            }
        });

        // Resets the backoff, so the first reconnect after a successful connection waits 1 second
        // again.
        isConnectedSubject.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean connected) {
                if (connected) {
                    reconnectDelaySec = 1;
                }

            }
        });

        // Order matters here: the HRB task is stopped and pending requests get a 408 before the
        // check for an already scheduled connect. As a result, even a duplicate signal fails
        // outstanding requests.
        reconnectSubject.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean now) {
                // Reaches the HRB subscriber, which cancels the periodic task.
                isConnectedSubject.onNext(false);
                timeoutResponse(); // 连接断开强制回复请求超时

                // A delayed connect is already pending, so LOST is not emitted again and no second
                // attempt is scheduled.
                if(reconnectSubscription != null && !reconnectSubscription.isUnsubscribed()) {
                    if(logger.isDebugEnabled()) {
                        logger.debug("already to be connecting");
                    }
                    return;
                }
                onConnectState.onNext(ConnectState.LOST);

                // Skipped while a connect is in flight, because that attempt's own handlers signal
                // again if it fails.
                if (now && !CONNECTING.get()) {
                    // The current delay is used now and the stored one is advanced, giving 1, 2,
                    // 4, ..., 256, 512 and then 512 from there on. A 0 set by reconnect is used
                    // for an immediate attempt and then becomes 1.
                    int delay = reconnectDelaySec;
                    if(reconnectDelaySec <= 0){
                        reconnectDelaySec = 1;
                    }else if (reconnectDelaySec < MAX_RECONNECT_DELAY_SEC) {
                        reconnectDelaySec = reconnectDelaySec * 2;
                    }
                    if(logger.isDebugEnabled()){
                        logger.debug(String.format("will delay %ds to reconnect.",delay));
                    }
                    reconnectSubscription = worker.schedule(new Action0() {
                        @Override
                        public void call() {
                            // Unsubscribing the task that is now running marks it done, so the
                            // next reconnect signal is not mistaken for one already pending.
                            if(reconnectSubscription != null && !reconnectSubscription.isUnsubscribed()) {
                                reconnectSubscription.unsubscribe();
                            }
                            // connect itself returns false without doing anything when CONNECTING
                            // is set.
                            connect();
                        }
                    }, delay,TimeUnit.SECONDS);
                }

            }
        });
    }

    /**
     * True only after connect has created a connector and that connector reports active.
     */
    public boolean isActive() {
        return fragmentConnector != null && fragmentConnector.isActive();
    }
    /**
     * 断线重连
     */
    public synchronized void reconnect() {
        // Cancelling the pending attempt keeps the reconnect handler from returning early, and a
        // delay of 0 makes this attempt run at once.
        if(reconnectSubscription != null && !reconnectSubscription.isUnsubscribed()) {
            reconnectSubscription.unsubscribe();
        }
        reconnectDelaySec = 0;
        reconnectSubject.onNext(true);
    }

    /**
     * Starts one connect attempt unless another is in flight, in which case it returns a single
     * false. Otherwise the returned observable is isConnectedSubject, so subscribers see this
     * attempt's outcome and later ones but no earlier ones.
     */
    public synchronized Observable<Boolean> connect() {
        if (CONNECTING.compareAndSet(false, true)) {
            InetSocketAddress address = null;
            try {
                // A failure here is only logged, and the attempt continues with a null address.
                address = addressManager.nextAddress();
            } catch (Throwable throwable) {
                logger.warn("get address failed:" + addressManager.toString(), throwable);
            }

            // The old connector is shut down before its replacement is created.
            if (fragmentConnector != null) {
                fragmentConnector.shutdown();
            }
            fragmentConnector = new FragmentConnector(deviceId, address);
            // Each connector gets its own handler instance, created together with this subscriber.
            fragmentConnector.observable().subscribe(new Action1<FragmentEvent>() {
                FragmentHandler handler = newFragmentHandler();

                @Override
                public void call(FragmentEvent fragmentEvent) {
                    handler.handle(fragmentEvent);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Any error on the event stream is logged and turned into a reconnect.
                    logger.warn(String.format("channel[%s] error.", fragmentConnector.channel()), throwable);
                    reconnectSubject.onNext(true);
                }
            });
            // A connect that neither succeeds nor fails within CONNECT_TIMEOUT seconds ends in the
            // error handler.
            fragmentConnector
                .connect()
                .timeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // Cleared before the outcome is published, so the reconnect triggered
                        // below can call connect again.
                        CONNECTING.set(false);
                        isConnectedSubject.onNext(result);
                        // A false result means the attempt failed: the connector is shut down and
                        // a backoff reconnect is signalled.
                        if (!result) {
                            fragmentConnector.shutdown();
                            reconnectSubject.onNext(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CONNECTING.set(false);
                        logger.warn(String.format("%s connect error.", fragmentConnector), throwable);
                        fragmentConnector.shutdown();
                        isConnectedSubject.onNext(false);
                        reconnectSubject.onNext(true);
                    }
                });

            // Returned before the attempt finishes; the outcome arrives later through this
            // subject.
            return isConnectedSubject.asObservable();

        } else {
            logger.warn(String.format("%s is already connecting", fragmentConnector));
            return Observable.just(false);
        }
    }

    public Observable<Integer> onConnectState() {
        return onConnectState.asObservable();
    }

    public Observable<Traffic> traffic() { return trafficPublishSubject.asObservable();}

    /**
     * Sends a packet without waiting for a reply. It returns a single false when not connected or
     * when encoding throws, and otherwise the channel's write result.
     */
    public Observable<Boolean> sendCommand(Packet command) {
        if (!isActive()) {
            return Observable.just(false);
        }

        try {
            Fragment fragment = commandToFragment(command);
            if (logger.isDebugEnabled()) {
                logger.debug(String.format("send [UDM:%s] to %s.", fragment.getSequence(), fragmentConnector.channel()));
                // Traffic is counted only with debug logging on; the size is the encrypted payload
                // length plus 12.
                countTraffic(Traffic.Type.UP,Packet.PacketType.typeOf(command).name(),fragment.getPayload().length  + 12);
            }
            return fragmentConnector.channel().write(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.just(false);
        }


    }

    /**
     * The record is built and emitted on the worker thread, not on the caller's thread.
     */
    private void countTraffic(final Traffic.Type type, final String name,final int size) {
        worker.schedule(new Action0() {
            @Override
            public void call() {
                Traffic traffic = new Traffic();
                traffic.setType(type);
                traffic.setName(name);
                traffic.setSize(size);
                trafficPublishSubject.onNext(traffic);
            }
        });
    }

    /**
     * Yields 1, 2, 3 and so on, wrapping back to 1 when the counter reaches Integer.MAX_VALUE, so
     * MAX_VALUE itself is never returned. At MAX_VALUE - 1 the increment hits the limit and the
     * result becomes 1.
     */
    private int nextRequestSequence() {
        if (++requestSequence >= Integer.MAX_VALUE) {
            requestSequence = 1;
        }
        return requestSequence;
    }

    /**
     * Sends a request and returns an observable of its response. The request object is changed in
     * place: it gets a new messageId and this client's device id, token and user id, and its
     * header gains a version entry. Failures come back as Response values rather than as errors.
     */
    public Observable<Response> request(final Request request) {
        if (!isActive()) {
            // When not connected, the caller gets a bad-request response instead of an error.
            return Observable
                .just(Response.badRequest(request, "not connected."));

        }

        // Assigned before encoding, so the id is written into the frame and later keys
        // responseMap.
        request.messageId = nextRequestSequence();

        request.deviceId = getDeviceId();
        request.accessToken = getAccessToken();
        request.userId = getUserId();
        Map<String, Object> header;

        // The existing header is parsed as JSON so its other keys survive, with bytes turned into
        // text by the platform default charset. An existing version key is overwritten; for
        // example, a header holding only key a gains version alongside it.
        if (request.header != null) {
            header = JsonUtil.parse(new String(request.header));
        } else {
            header = new HashMap<String, Object>();
        }
        header.put("version", getVersion());
        request.header = Bytes.encode(JsonUtil.toJson(header));

        try {
            Fragment fragment = commandToFragment(request);
            if (logger.isDebugEnabled()) {
                logger.debug(String.format("send [UDM:%s] to %s.", fragment.getSequence(), fragmentConnector.channel()));
                countTraffic(Traffic.Type.UP,request.endpoint,fragment.getPayload().length  + 12);
            }

            // Write errors become false here, so the flatMap below is the single place that turns
            // a failed write into a 400 response.
            Observable<Response> observable = fragmentConnector.channel().write(fragment).onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                @Override
                public Observable<? extends Boolean> call(Throwable throwable) {
                    logger.warn("write request error",throwable);
                    return Observable.just(false);
                }
            }).flatMap(new Func1<Boolean, Observable<Response>>() {
                @Override
                public Observable<Response> call(Boolean completed) {
                    // The pending entry is registered only after the write completes; handleUDM
                    // and timeoutResponse then complete it through responseMap.
                    if (completed) {
                        // A BehaviorSubject replays its latest value, so a subscriber that arrives
                        // after the response was delivered still receives it.
                        final BehaviorSubject<Response> subject = BehaviorSubject.create();

                        responseMap.put(request.messageId, subject);
                        // This subscriber removes the entry once any response is emitted,
                        // including a 408 from timeoutResponse.
                        subject.subscribe(new Action1<Response>() {
                            @Override
                            public void call(Response response) {
                                new StringBuilder()
                                        .append("response:")
                                        .append(new String(response.body, Charset.forName("UTF-8")));
                                synchronized (responseMap) {
                                    if (responseMap.containsKey(request.messageId)) {
                                        responseMap.remove(request.messageId);
                                    }
                                }
                            }
                        });

                        return subject.asObservable();
                    } else {
                        // Carries the request's messageId so callers can match it.
                        return Observable.just(Response.withStatus(request.messageId, 400, "write request error."));
                    }
                }
            });

            return observable;

        } catch (Exception e) {
            e.printStackTrace();
            // Encoding failures, including unsupported packet types, end here as a 400 that
            // carries the assigned messageId.
            return Observable.just(Response.withStatus(request.messageId, 400, "send request error."));

        }
    }

    /**
     * The body is encoded by packet type into blockOutput, then framed, then gzipped if large,
     * then encrypted with the channel context's secret key. It needs fragmentConnector to be set
     * and the channel's CONTEXT attribute to be a ChannelContext; otherwise the exception reaches
     * the caller.
     */
    private Fragment commandToFragment(Packet command) throws IOException {
        // Overwrites any device id already on the packet with this client's.
        command.deviceId = deviceId;
        MessageEncoder messageEncoder = new MessageEncoder();
        PacketOutput writer = messageEncoder.blockOutput;
        // The body is encoded first so that its length is known for the frame written after this
        // chain.
        if (command instanceof Packet.Connect) {
            MessageEncoder.encodeOptionalFields((Packet.Connect) command, writer);
        } else if (command instanceof Packet.Disconnect) {
            MessageEncoder.encodeId((Packet.Disconnect) command, writer);
        } else if (command instanceof Packet.ConnectResponse) {
            MessageEncoder.encodeFlag((Packet.ConnectResponse) command, writer);
        } else if (command instanceof Packet.RequestPrimary) {
            // none
        } else if (command instanceof Packet.Typing) {
            MessageEncoder.encodeTimestampPair((Packet.Typing) command, writer);
        } else if (command instanceof Packet.Read) {
            MessageEncoder.encodeRange((Packet.Read) command, writer);
        } else if (command instanceof Packet.ReadAll) {
            MessageEncoder.encodeBoolean((Packet.ReadAll) command, writer);
        } else if (command instanceof Packet.Deliver) {
            MessageEncoder.encodeMessages((Packet.Deliver) command, writer);
        } else if (command instanceof Packet.DeliverReceipt) {
            MessageEncoder.encodeIds((Packet.DeliverReceipt) command, writer);
        } else if (command instanceof Packet.GetMessages) {
            MessageEncoder.encodeOptionalKey((Packet.GetMessages) command, writer);
        } else if (command instanceof Packet.DeleteMessages) {
            MessageEncoder.encodeIdPair((Packet.DeleteMessages) command, writer);
        } else if (command instanceof Packet.GetMessagesResponse) {
            MessageEncoder.encodeMessageList((Packet.GetMessagesResponse) command, writer);
        } else if (command instanceof Packet.GetMessageSessions) {
            MessageEncoder.encodeIdOnly((Packet.GetMessageSessions) command, writer);
        } else if (command instanceof Packet.GetMessageSessionsResponse) {
            MessageEncoder.encodeSessionList((Packet.GetMessageSessionsResponse) command, writer);
        } else if (command instanceof Packet.GetMessageSessionExts) {
            MessageEncoder.encodeIdValue((Packet.GetMessageSessionExts) command, writer);
        } else if (command instanceof Packet.GetMessageSessionExtsResponse) {
            MessageEncoder.encodeSessionExtList((Packet.GetMessageSessionExtsResponse) command, writer);
        } else if (command instanceof Packet.UpdateMessageSession) {
            MessageEncoder.encodeSession((Packet.UpdateMessageSession)command, writer);
        } else if (command instanceof Packet.Quote) {
            MessageEncoder.encodeStringList((Packet.Quote) command, writer);
        } else if (command instanceof Packet.Ping) {
            MessageEncoder.encodeLongValue((Packet.Ping) command, writer);
        } else if (command instanceof Request) {
            MessageEncoder.encodeRequest((Request) command, writer);
        } else if (command instanceof Response) {
            MessageEncoder.encodeResponse((Response) command, writer);
        } else if (command instanceof Envelope) {
            MessageEncoder.encodeEnvelope((Envelope) command, writer);
        } else if (command instanceof Packet.QuotePong) {
            MessageEncoder.encodeStatus((Packet.QuotePong) command, writer);
        } else {
            // Unsupported packet classes throw here, and sendCommand and request turn that into
            // false or a 400 response.
            throw new UnsupportedOperationException();
        }
        // The frame carries the body length, just as handleUDM reads a varint limit as the body
        // length of incoming packets.
        MessageEncoder.encodeFrame(command, messageEncoder.blockOutput.length(), messageEncoder.out);

        if (messageEncoder.blockOutput.length() > 0) {
            messageEncoder.blockOutput.writeTo(messageEncoder.out);
        }
        messageEncoder.blockOutput.reset();
        // allocate(3) yields the fragment kind that the logs label UDM.
        Fragment fragment = fragmentConnector.channel().allocate(3);
        byte[] data = messageEncoder.out.toByteArray();
        // Compression happens before encryption, and handleUDM undoes them in the reverse order:
        // decrypt, then decompress.
        if (data.length > COMPRESS_LIMIT) {
            data = GZIPEncoder.encode(data);
            fragment.setCompressed(true);
        }
        // Every outgoing UDM is encrypted, whatever its size, with the secret key held by the
        // channel context.
        byte[] encrypted = TeaEncryptor.encrypt(data, ((ChannelContext) fragmentConnector.channel().getAttribute("CONTEXT")).secretKey());
        fragment.setEncrypted(true);
        fragment.setPayload(encrypted);
        boolean binaryEndpoint = false;
        boolean isRequest = command instanceof Request;
        if (isRequest) {
            // A QUOTEDELAY request gets endpoint 1 and skips the check below, even if it is also a
            // subscription operation.
            binaryEndpoint = Operation.QUOTEDELAY.name().equals(((Request)command).endpoint);
            if (binaryEndpoint) {
                fragment.setEndpoint(1);
            }
        }

        // Otherwise subscription-operation requests and QuotePong packets get endpoint 2, and
        // every other packet keeps the fragment's default endpoint.
        if (!binaryEndpoint) {
            if (isRequest?
                Operation.isSubscriptionOperation(((Request) command).endpoint):
                command instanceof Packet.QuotePong) {
                fragment.setEndpoint(2);
            }
        }

        return fragment;
    }

    /**
     * Answers every pending request with a 408 connection reset. Each onNext runs that request's
     * own subscriber, which removes the entry while this loop iterates. ConcurrentHashMap
     * iteration tolerates this, and the reentrant lock lets the same thread enter the nested
     * synchronized block.
     */
    private void timeoutResponse() {
        synchronized (responseMap) {
            for (Map.Entry<Integer, BehaviorSubject<Response>> entry : responseMap.entrySet()) {
                entry
                    .getValue()
                    .onNext(Response.withStatus(entry.getKey(), 408, "connection reset"));
            }
        }
    }


    public long getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersion() {
        return version;
    }

    public String getStoreChannel() {
        return storeChannel;
    }

    /**
     * Pending requests get a 408, the worker and its executor stop so no HRB or reconnect task
     * runs afterwards, and the connector is shut down. Nothing in this class starts the worker
     * again.
     */
    public void shutdown() {
        timeoutResponse();
        worker.unsubscribe();
        executorService.shutdownNow();
        if (fragmentConnector != null) {
            fragmentConnector.shutdown();
        }
    }

    /**
     * Sent in each request and inside the SKI content during the handshake.
     */
    private String accessToken;

    public void setOnCommandReceiveListener(OnCommandReceiveListener onCommandReceiveListener) {
        this.onCommandReceiveListener = onCommandReceiveListener;
    }

    /**
     * Builds the handler for one connector: PKI runs the key exchange and UDM decodes data
     * packets. Both use this client's subjects and responseMap.
     */
    private FragmentHandler newFragmentHandler() {
        return new AbstractFragmentHandler() {

            // Builds the block appended to the SKI content: a 0xc0 byte, then a length-prefixed
            // UTF-8 version and a length-prefixed UTF-8 store channel. A null version or store
            // channel throws a NullPointerException, which the catch in handlePKI absorbs.
            private byte[] allocExtInfo() {
                byte[] string1Bytes = version.getBytes(Charset.forName("UTF-8"));
                byte[] string2Bytes = storeChannel.getBytes(Charset.forName("UTF-8"));

                // Scratch buffers for the two length prefixes; Protocol.dynamic returns how many
                // of their bytes it used, and only those are copied.
                byte[] string1Size = new byte[10];
                byte[] string2Size = new byte[10];
                int length1 = Protocol.dynamic(string1Size, 0, (long) string1Bytes.length);
                int length2 = Protocol.dynamic(string2Size, 0, (long) string2Bytes.length);
                // Example: version "1.0" (3 bytes) and channel "store" (5 bytes), with one-byte
                // prefixes, give 1 + 1 + 3 + 1 + 5 = 11 bytes.
                int totalLength = 1 + length1 + string1Bytes.length + length2 + string2Bytes.length;

                byte[] extinfo = new byte[totalLength];

                int pos = 0;
                extinfo[pos++] = (byte) 0xc0;

                System.arraycopy(string1Size, 0, extinfo, pos, length1);
                pos += length1;
                System.arraycopy(string1Bytes, 0, extinfo, pos, string1Bytes.length);
                pos += string1Bytes.length;

                System.arraycopy(string2Size, 0, extinfo, pos, length2);
                pos += length2;
                System.arraycopy(string2Bytes, 0, extinfo, pos, string2Bytes.length);

                return extinfo;
            }

            @Override
            protected void handlePKI(final ChannelContext handlerContext, Fragment fragment) {
                onConnectState.onNext(ConnectState.LOADING);
                if (logger.isDebugEnabled()) {
                    logger.debug(
                        String.format(
                            "receive [PKI:%s, ACK:%b] from %s.",
                            fragment.getSequence(),
                            fragment.isAckrequired(),
                            handlerContext.channel()));
                }

                try {

                    byte[] payload = fragment.getPayload();
                    // Only decompression applies here; the PKI payload is not decrypted.
                    if (fragment.isCompressed()) {
                        payload = GZIPDecoder.decode(payload);
                    }

                    // Byte 0 gives the key size in multiples of 1024, so a first byte of 2 means
                    // 2048; the remaining bytes are the encoded public key. An empty payload makes
                    // the array size -1, and that exception ends in the catch below.
                    byte[] keybytes = new byte[payload.length - 1];
                    System.arraycopy(payload, 1, keybytes, 0, keybytes.length);
                    int keysize = 1024 * (payload[0] & 0xff);
                    Key publicKey = RsaKeys.parsePublicKey(keybytes);
                    // A fresh secret is made for each handshake and stored with secretKey, which
                    // handleUDM reads to decrypt incoming UDM payloads.
                    byte[] secret = new byte[32];
                    SecureRandom random = new SecureRandom();
                    random.nextBytes(secret);

                    handlerContext.publicKey(publicKey);
                    handlerContext.keysize(keysize);
                    handlerContext.secretKey(secret);

                    // getBytes without a charset uses the platform default, for both the uuid and
                    // the token.
                    byte[] channelUuid = handlerContext.channel().uuid().getBytes();
                    byte[] accessToken = MessageClient.this.accessToken.getBytes();
                    byte[] extinfo = allocExtInfo();

                    // Layout: uuid length byte, uuid, 32 secret bytes, 8-byte user id, token
                    // length byte, token, extinfo. A 36-byte uuid, 40-byte token and 11-byte
                    // extinfo give 1 + 36 + 32 + 8 + 1 + 40 + 11 = 129 bytes.
                    byte[] content = new byte[(1 + channelUuid.length + 32 + 8 +1 + accessToken.length)
                                              + extinfo.length];

                    int pos = 0;
                    // Only the low eight bits of the uuid length are stored, and the same holds
                    // for the token length below.
                    content[pos++] = (byte)(channelUuid.length & 0xff);
                    System.arraycopy(channelUuid, 0, content, pos, channelUuid.length);
                    pos += channelUuid.length;
                    System.arraycopy(secret, 0, content, pos, 32);
                    pos += 32;
                    Protocol.toLong(content,pos,userId);
                    pos += 8;


                    content[pos++] = (byte)(accessToken.length & 0xff);
                    System.arraycopy(accessToken, 0, content, pos, accessToken.length);
                    pos += accessToken.length;

                    System.arraycopy(extinfo, 0, content, pos, extinfo.length);

                    // The PKI fragment is acknowledged before the SKI reply goes out.
                    if (fragment.isAckrequired()) {
                        Fragment ack = handlerContext.channel().allocateACK(fragment);
                        handlerContext.channel().write(ack);
                        if (logger.isDebugEnabled()) {
                            logger.debug(
                                String.format(
                                    "send [ACK:%s] to %s.",
                                    ack.getSequence(),
                                    handlerContext.channel()));
                        }
                    }

                    // The logs record this as the channel moving to OP_PKI.
                    handlerContext.channel().notify(128);
                    if (logger.isDebugEnabled()) {
                        logger.debug(String.format("channel[%s] status changes to [OP_PKI].", handlerContext.channel()));
                    }

                    // send SKI
                    final Fragment ski = handlerContext.channel().allocate(5);
                    // allocate(5) yields the fragment the logs label SKI. It is marked encrypted
                    // because the content is encrypted with the server's public key at the
                    // announced key size, and it is never compressed.
                    ski.setEncrypted(true);
                    ski.setCompressed(false);
                    ski.setPayload(RsaCipher.encrypt(content, publicKey, keysize));
                    Observable<Boolean> observable = handlerContext.channel().write(ski);
                    if (logger.isDebugEnabled()) {
                        logger.debug(
                                String.format(
                                        "send [SKI:%s, ACK:%s] to %s.",
                                        ski.getSequence(),
                                        ski.isAckrequired(),
                                        handlerContext.channel()));
                    }

                    observable.subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean complete) {
                            // If the SKI write reports false, nothing more happens in this handler
                            // and no reconnect is signalled here.
                            if (complete) {
                                handlerContext.channel().notify(256);
                                if (logger.isDebugEnabled()) {
                                    logger.debug(String.format("channel[%s] valid ops mark as [OP_SKI].", handlerContext.channel()));
                                }

                                // Send REV
                                final Fragment rev = handlerContext.channel().allocate(4);
                                Observable<Boolean> written = handlerContext.channel().write(rev);
                                if (logger.isDebugEnabled()) {
                                    logger.debug(
                                        String.format(
                                            "send [REV:%s, ACK:%s] to %s.",
                                            rev.getSequence(),
                                            rev.isAckrequired(),
                                            handlerContext.channel()));
                                }


                                written.subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean complete) {
                                        // READY is published before the channel's isConnected
                                        // emits true and completes; once completed, that subject
                                        // emits nothing more.
                                        if(complete) {
                                            onConnectState.onNext(ConnectState.READY);
                                            handlerContext.channel().notify(512);
                                            handlerContext.channel().isConnected().onNext(true);
                                            handlerContext.channel().isConnected().onCompleted();
                                            if(logger.isDebugEnabled()) {
                                                logger.debug(String.format("channel[%s] valid ops mark as [OP_REV].",
                                                                           handlerContext.channel()));
                                            }
                                        } else {
                                            if(logger.isDebugEnabled()) {
                                                logger.debug(String.format("channel[%s] REV timeout.",
                                                                           handlerContext.channel()));
                                            }
                                            // A REV write that reports false leads to a reconnect.
                                            reconnectSubject.onNext(true);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {

                    // Handshake failures are only logged, at warn level and only with debug
                    // enabled; no reconnect is signalled from here.
                    if (logger.isDebugEnabled()) {
                        logger.warn("key specification:" + Arrays.toString(fragment.getPayload()), e);
                        logger.warn(
                            "the specification of the public key is inappropriate to produce a public "
                            + "key.", e);
                    }

                }
            }


            @Override
            protected void handleUDM(ChannelContext handlerContext, Fragment fragment) {
                if (logger.isDebugEnabled()) {
                    logger.debug(
                        String.format(
                            "receive [UDM:%s, ACK:%s] from %s.",
                            fragment.getSequence(),
                            fragment.isAckrequired(),
                            handlerContext.channel()));
                }
                // Called before the ACK and the decode, so it runs even for fragments that later
                // fail to decode.
                handlerContext.channel().notify(4096);
                // The ACK goes out before decoding, so a packet that fails to decode has still
                // been acknowledged.
                if (fragment.isAckrequired()) {
                    Fragment ack = handlerContext.channel().allocateACK(fragment);
                    handlerContext.channel().write(ack);
                    if (logger.isDebugEnabled()) {
                        logger.debug(String.format("send [ACK:%s] to %s.", ack.getSequence(), handlerContext.channel()));
                    }
                }

                try {
                    byte[] payload = fragment.getPayload();
                    if (fragment.isEncrypted()) {
                        payload = TeaDecryptor.decrypt(payload, handlerContext.secretKey());
                    }
                    byte[] content;
                    if (fragment.isCompressed()) {
                        content = GZIPDecoder.decode(payload);
                    } else {
                        content = payload;
                    }

                    MessageDecoder alloc = new MessageDecoder(new ByteArrayInputStream(content));

                    // The type byte is the ordinal of Packet.PacketType, so reordering that enum
                    // changes how incoming bytes are read.
                    int typeVal = alloc.input.readUnsignedByte();
                    Packet.PacketType type;
                    if (typeVal < 0 || typeVal >= Packet.PacketType.values().length) {
                        throw new ProtocolException("unknown command type");
                    } else {
                        type = Packet.PacketType.values()[typeVal];
                    }

                    // Frame header: a type byte, a 4-byte message id, varint-length device id
                    // bytes, then a varint limit holding the body length.
                    int messageId = alloc.input.readInt();
                    byte[] b = new byte[alloc.input.readVarint()];
                    alloc.input.readFully(b);
                    int limit = alloc.input.readVarint();
                    String deviceId = Bytes.decode(b);

                    Packet command;
                    if (type.equals(Packet.PacketType.CONNECT)) {
                        // Recording bytesRead before the body lets the code work out how much of
                        // limit remains after the required fields.
                        int previous = alloc.input.bytesRead;
                        Packet.Connect connect = new Packet.Connect();
                        connect.messageId = messageId;
                        connect.deviceId = deviceId;
                        connect.user = alloc.input.readLong();
                        connect.info = alloc.input.readString();

                        // The remaining bytes decide whether optional fields exist. For example,
                        // limit 30 with 20 bytes consumed leaves 10, so the two flags and any
                        // flagged strings are read; zero or less means none are present.
                        int zeroCapacity = limit - (alloc.input.bytesRead - previous);
                        if (zeroCapacity > 0) {
                            boolean chanLong = alloc.input.readBoolean();
                            boolean verLong = alloc.input.readBoolean();
                            // The decoder's bit count is reset after the flag reads and before any
                            // string is read, the same pattern as after the GET_MESSAGES flags.
                            alloc.input.bitCount = 0;
                            // The flags are read channel first, but the strings are read version
                            // first.
                            if (verLong) {
                                connect.version = alloc.input.readString();
                            }
                            if (chanLong) {
                                connect.channel = alloc.input.readString();
                            }
                        }

                        command = connect;
                    } else if (type.equals(Packet.PacketType.DISCONNECT)) {
                        Packet.Disconnect disconnect = new Packet.Disconnect();
                        disconnect.messageId = messageId;
                        disconnect.deviceId = deviceId;
                        disconnect.user = alloc.input.readLong();
                        command = disconnect;
                    } else if (type.equals(Packet.PacketType.CONNECT_RESPONSE)) {
                        Packet.ConnectResponse connectResponse = new Packet.ConnectResponse();
                        connectResponse.messageId = messageId;
                        connectResponse.deviceId = deviceId;
                        connectResponse.user = alloc.input.readLong();
                        connectResponse.connected = alloc.input.readUnsignedByte()==1;
                        command = connectResponse;
                    } else if (type.equals(Packet.PacketType.TYPING)) {
                        Packet.Typing typing = new Packet.Typing();
                        typing.messageId = messageId;
                        typing.deviceId = deviceId;
                        typing.from = alloc.input.readLong();
                        typing.to = alloc.input.readLong();
                        typing.typing = alloc.input.readUnsignedByte()==1;
                        command = typing;
                    } else if (type.equals(Packet.PacketType.READ)) {
                        Packet.Read read = new Packet.Read();
                        read.messageId = messageId;
                        read.deviceId = deviceId;
                        read.from = alloc.input.readLong();
                        read.to = alloc.input.readLong();
                        read.group = alloc.input.readUnsignedByte()==1;
                        command = read;
                    } else if (type.equals(Packet.PacketType.READ_ALL)) {
                        Packet.ReadAll readAll = new Packet.ReadAll();
                        readAll.messageId = messageId;
                        readAll.deviceId = deviceId;
                        readAll.success = alloc.input.readUnsignedByte()==1;
                        command = readAll;
                    } else if (type.equals(Packet.PacketType.DELIVER)) {
                        // List-shaped bodies are decoded by MessageDecoder helpers that receive
                        // limit.
                        command = alloc.readFlaggedMessages(messageId, deviceId, limit);
                    } else if (type.equals(Packet.PacketType.DELIVER_RECEIPT)) {
                        command = alloc.readIds(messageId, deviceId, limit);
                    } else if (type.equals(Packet.PacketType.GET_MESSAGES)) {
                        Packet.GetMessages getMessages = new Packet.GetMessages();
                        getMessages.messageId = messageId;
                        getMessages.deviceId = deviceId;
                        getMessages.owner = alloc.input.readLong();
                        getMessages.target = alloc.input.readLong();
                        getMessages.group = alloc.input.readUnsignedByte()==1;
                        // Three presence flags come first, then the optional fields in since,
                        // until, limit order; absent ones keep their defaults.
                        boolean bsince = alloc.input.readBoolean();
                        boolean buntil = alloc.input.readBoolean();
                        boolean blimit = alloc.input.readBoolean();
                        alloc.input.bitCount = 0;
                        if (bsince) {
                            getMessages.since = alloc.input.readLong();
                        }
                        if (buntil) {
                            getMessages.until = alloc.input.readLong();
                        }
                        if (blimit) {
                            getMessages.limit = alloc.input.readInt();
                        }
                        command = getMessages;
                    } else if (type.equals(Packet.PacketType.DELETE_MESSAGES)) {
                        Packet.DeleteMessages deleteMessages = new Packet.DeleteMessages();
                        deleteMessages.messageId = messageId;
                        deleteMessages.deviceId = deviceId;
                        deleteMessages.owner = alloc.input.readLong();
                        deleteMessages.target = alloc.input.readLong();
                        deleteMessages.group = alloc.input.readUnsignedByte()==1;
                        command = deleteMessages;
                    } else if (type.equals(Packet.PacketType.GET_MESSAGES_RESPONSE)) {
                        command = alloc.readMessages(messageId, deviceId, limit);
                    } else if (type.equals(Packet.PacketType.GET_MESSAGE_SESSIONS)) {
                        Packet.GetMessageSessions getMessageSessions = new Packet.GetMessageSessions();
                        getMessageSessions.messageId = messageId;
                        getMessageSessions.deviceId = deviceId;
                        getMessageSessions.owner = alloc.input.readLong();
                        command = getMessageSessions;
                    } else if (type.equals(Packet.PacketType.GET_MESSAGE_SESSIONS_RESPONSE)) {
                        command = alloc.readSessions(messageId, deviceId, limit);
                    } else if (type.equals(Packet.PacketType.GET_MESSAGE_SESSION_EXTS)) {
                        Packet.GetMessageSessionExts getMessageSessionExts = new Packet.GetMessageSessionExts();
                        getMessageSessionExts.messageId = messageId;
                        getMessageSessionExts.deviceId = deviceId;
                        getMessageSessionExts.owner = alloc.input.readLong();
                        command = getMessageSessionExts;
                    } else if (type.equals(Packet.PacketType.GET_MESSAGE_SESSION_EXTS_RESPONSE)) {
                        command = alloc.readSessionsExt(messageId, deviceId, limit);
                    } else if (type.equals(Packet.PacketType.UPDATE_MESSAGE_SESSION)) {
                        Packet.UpdateMessageSession updateMessageSession = new Packet.UpdateMessageSession();
                        updateMessageSession.messageId = messageId;
                        updateMessageSession.deviceId = deviceId;
                        updateMessageSession.session = MessageSession.decodeMessageSession(alloc.input);
                        command = updateMessageSession;
                    } else if (type.equals(Packet.PacketType.REQUEST_PRIMARY)) {
                        Packet.RequestPrimary requestPrimary = new Packet.RequestPrimary();
                        requestPrimary.messageId = messageId;
                        requestPrimary.deviceId = deviceId;
                        command = requestPrimary;
                    } else if (type.equals(Packet.PacketType.QUOTE_RESPONSE)) {
                        Packet.QuoteResponse quoteResponse = new Packet.QuoteResponse();
                        quoteResponse.messageId = messageId;
                        quoteResponse.deviceId = deviceId;
                        quoteResponse.status = alloc.input.readVarint();
                        quoteResponse.response = alloc.input.readString();
                        command = quoteResponse;
                    } else if (type.equals(Packet.PacketType.PING)) {
                        Packet.Ping ping = new Packet.Ping();
                        ping.messageId = messageId;
                        ping.deviceId = deviceId;
                        ping.timestamp = alloc.input.readLong();
                        command = ping;
                    } else if (type.equals(Packet.PacketType.REQUEST)) {
                        int version = alloc.input.readVarint();
                        // Versions above 2 stop decoding with a ProtocolException, which ends in
                        // the catch at the bottom; the same check guards RESPONSE and
                        // NOTIFICATION.
                        if (version > 2) {
                            throw new ProtocolException("unknown command version");
                        } else {
                            Request request = new Request();
                            request.messageId = messageId;
                            request.deviceId = deviceId;
                            request.version = version;
                            request.userId = alloc.input.readLong();
                            request.accessToken = alloc.input.readString();
                            request.endpoint = alloc.input.readString();
                            request.header = alloc.input.readBytes();
                            request.body = alloc.input.readBytes();
                            command = request;
                        }
                    } else if (type.equals(Packet.PacketType.RESPONSE)) {
                        int version = alloc.input.readVarint();
                        if (version > 2) {
                            throw new ProtocolException("unknown command version");
                        } else {
                            Response response = new Response();
                            response.messageId = messageId;
                            response.deviceId = deviceId;
                            response.version = version;
                            response.endpoint = alloc.input.readString();
                            response.status = alloc.input.readInt();
                            response.header = alloc.input.readBytes();
                            response.body = alloc.input.readBytes();
                            command = response;
                        }
                    } else if (type.equals(Packet.PacketType.NOTIFICATION)) {
                        int version = alloc.input.readVarint();
                        if (version > 2) {
                            throw new ProtocolException("unknown command version");
                        } else {
                            Envelope envelope = new Envelope();
                            envelope.messageId = messageId;
                            envelope.deviceId = deviceId;
                            envelope.version = version;
                            // The varint is an index into MenuAction.values(), and an out-of-range
                            // index throws and ends in the catch below.
                            envelope.menuAction = MenuAction.values()[alloc.input.readVarint()];
                            envelope.header = alloc.input.readBytes();
                            envelope.body = alloc.input.readBytes();
                            command = envelope;
                        }
                    } else if (type.equals(Packet.PacketType.QUOTE_PING)) {
                        Packet.QuotePing ping = new Packet.QuotePing();
                        ping.messageId = messageId;
                        ping.deviceId = deviceId;
                        ping.timestamp = alloc.input.readLong();
                        command = ping;
                    } else {
                        throw new ProtocolException("unknown command type");
                    }

                    new StringBuilder()
                                    .append("command:")
                                    .append(command.describe());
                    // Responses are handled under the responseMap lock, so their delivery does not
                    // interleave with timeoutResponse.
                    if (Packet.PacketType.typeOf(command).equals(Packet.PacketType.RESPONSE)) {
                        synchronized (responseMap) {
                            Response response = (Response) command;
                            new StringBuilder().append("Endpoint:").append(response.endpoint);
                            // Quote-operation responses also reach the listener, in addition to
                            // completing any pending request.
                            if (Operation.isQuoteOperation(response) && onCommandReceiveListener != null) {
                                onCommandReceiveListener.onCommandReceive(command);
                            }
                            // A response with no pending entry, for example after a 408 already
                            // removed it, is dropped apart from the listener call above.
                            if (responseMap.containsKey(response.messageId)) {
                                BehaviorSubject<Response> responseSubject = responseMap.remove(response.messageId);
                                // The request's own subscriber also tries to remove the entry, but
                                // containsKey is then false, so nothing is removed twice.
                                responseSubject.onNext(response);
                                responseSubject.onCompleted();
                            }
                            if (logger.isDebugEnabled()) {
                                // Download size is the received payload length plus 12, counted
                                // only with debug logging on.
                                countTraffic(Traffic.Type.DOWN, response.endpoint, fragment.getPayload().length + 12);
                            }
                        }
                    } else {
                        if (onCommandReceiveListener != null) {
                            onCommandReceiveListener.onCommandReceive(command);
                        }
                        if (logger.isDebugEnabled()) {
                            countTraffic(Traffic.Type.DOWN, Packet.PacketType.typeOf(command).name(), fragment.getPayload().length + 12);
                        }
                    }

                } catch (Exception e) {
                    // Decode failures are logged only at debug level and otherwise dropped; the
                    // connection stays up and no reconnect is signalled.
                    if (logger.isDebugEnabled()) {
                        logger.debug(String.format("handle [UDM:%s] failed.", fragment.getSequence()), e);
                    }
                }

            }
        };
    }

}
