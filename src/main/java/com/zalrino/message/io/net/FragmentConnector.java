package com.zalrino.message.io.net;

import com.zalrino.message.io.Fragment;
import com.zalrino.message.io.Protocol;
import com.zalrino.message.io.codec.FragmentDecoder;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Opens the socket to one server and reads fragments from it on its own thread, passing each
 * one on as a FragmentEvent. The server starts the handshake by sending its key (PKI).
 */
public class FragmentConnector {

    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final String deviceId;
    private final InetSocketAddress address;
    /**
     * A closed Socket cannot be connected again, so reconnecting needs a new connector.
     */
    private final Socket socket = new Socket();
    private final FragmentChannel channel;
    private final PublishSubject<FragmentEvent> events = PublishSubject.create();
    private volatile boolean shutdown;

    public FragmentConnector(String deviceId, InetSocketAddress address) {
        this.deviceId = deviceId;
        this.address = address;
        // The device id doubles as the channel's uuid.
        this.channel = new FragmentChannel(socket, deviceId);
    }

    public FragmentChannel channel() {
        return channel;
    }

    public Observable<FragmentEvent> observable() {
        return events.asObservable();
    }

    public boolean isActive() {
        return !shutdown && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Emits true when the socket is open (and the reader started), false when it could not be.
     */
    public Observable<Boolean> connect() {
        return Observable.fromCallable(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (address == null) {
                    return false;
                }
                try {
                    // An unresolved address is resolved here, so the name lookup runs on the io
                    // thread rather than on the caller's.
                    InetSocketAddress target = address.isUnresolved()
                            ? new InetSocketAddress(address.getHostString(), address.getPort()) : address;
                    // Gives up after 10 seconds; a failure emits false rather than an error.
                    socket.connect(target, CONNECT_TIMEOUT_MS);
                } catch (IOException e) {
                    return false;
                }
                startReader();
                return true;
            }
        }).subscribeOn(Schedulers.io());
    }

    private void startReader() {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                ChannelContext context = (ChannelContext) channel.getAttribute(ChannelContext.CONTEXT);
                try {
                    DataInputStream input = new DataInputStream(socket.getInputStream());
                    byte[] header = new byte[Protocol.STANDARD_META_LENGTH];
                    while (!shutdown) {
                        // Blocks until the whole header has arrived, and throws EOFException when
                        // the server closes the stream.
                        input.readFully(header);
                        int length = (int) Protocol.ofUnsignedInt(header, Protocol.LENGTH_FIELD_OFFSET);
                        // The length field counts the whole fragment, header included; a length
                        // below the header size, such as 0, reads no further bytes.
                        byte[] bytes = new byte[Math.max(length, header.length)];
                        System.arraycopy(header, 0, bytes, 0, header.length);
                        input.readFully(bytes, header.length, bytes.length - header.length);
                        Fragment fragment = FragmentDecoder.decode(bytes, 0);
                        events.onNext(new FragmentEvent(context, fragment));
                    }
                } catch (Exception e) {
                    // The exception that shutdown() causes by closing the socket is not reported;
                    // after onError the subject delivers no more events.
                    if (!shutdown) {
                        events.onError(e);
                    }
                }
            }
        }, "fragment-reader-" + deviceId);
        // A daemon thread, so a reader blocked on the socket does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    public void shutdown() {
        // Set before closing, so the reader treats its resulting exception as shutdown.
        shutdown = true;
        channel.close();
    }

    @Override
    public String toString() {
        return String.format("FragmentConnector[%s]", address);
    }
}
