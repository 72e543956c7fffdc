package com.zalrino.message.io.net;

import com.zalrino.message.io.AttributeAccessor;
import com.zalrino.message.io.Fragment;
import com.zalrino.message.io.codec.FragmentEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * One socket connection to a message server. It numbers the fragments it allocates, writes them
 * framed by FragmentEncoder, and records the handshake steps done (the OP_* bits of Connection).
 * Its ChannelContext is kept under the "CONTEXT" attribute.
 */
public class FragmentChannel extends AttributeAccessor implements Connection {

    private final Socket socket;
    private final String uuid;
    private final AtomicLong sequence = new AtomicLong();
    private final BehaviorSubject<Boolean> connected = BehaviorSubject.create();
    private volatile int readyOps;
    private volatile long timestamp = System.currentTimeMillis();

    public FragmentChannel(Socket socket, String uuid) {
        this.socket = socket;
        // Without a given id, a random UUID names the channel.
        this.uuid = uuid != null ? uuid : UUID.randomUUID().toString();
        // Stored at construction, so the context already exists when the reader looks it up.
        addAttribute(ChannelContext.CONTEXT, new ChannelContext(this));
    }

    @Override
    public String uuid() {
        return uuid;
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    @Override
    public boolean isIdel() {
        // True before the socket is connected as well as after it is closed.
        return !socket.isConnected() || socket.isClosed();
    }

    @Override
    public long timestamp() {
        return timestamp;
    }

    /**
     * Emits true once the fragment's bytes are written; a closed socket emits false.
     */
    @Override
    public Observable<Boolean> write(final Object msg) {
        // Nothing is written until subscribed, and each subscription writes the fragment again.
        return Observable.fromCallable(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Checked before encoding, so a closed socket gives false instead of an
                // IOException; a close after this check still throws from write.
                if (socket.isClosed()) {
                    return false;
                }
                byte[] bytes = FragmentEncoder.encode((Fragment) msg);
                // The lock keeps the bytes of one fragment together when writes from several io
                // threads overlap.
                synchronized (socket) {
                    OutputStream output = socket.getOutputStream();
                    output.write(bytes);
                    output.flush();
                }
                // Only a successful write moves the time that timestamp() reports.
                timestamp = System.currentTimeMillis();
                return true;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean notify(int op) {
        // Bits only accumulate; no handshake step is ever cleared.
        readyOps |= op;
        return true;
    }

    @Override
    public int readyOps() {
        return readyOps;
    }

    /**
     * Signals true, then completes, once the handshake has finished.
     */
    public BehaviorSubject<Boolean> isConnected() {
        return connected;
    }

    public Fragment allocate(int type) {
        // Sequence numbers start at 1 and rise by one per allocated fragment, even across threads.
        return new Fragment().setType(type).setSequence(sequence.incrementAndGet())
                .setTimestamp(System.currentTimeMillis());
    }

    /**
     * The acknowledgement of fragment carries its sequence number.
     */
    public Fragment allocateACK(Fragment fragment) {
        return new Fragment().setType(Fragment.Type.ACK).setSequence(fragment.getSequence())
                .setTimestamp(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        return String.format("FragmentChannel[%s, %s]", uuid, socket.getRemoteSocketAddress());
    }
}
