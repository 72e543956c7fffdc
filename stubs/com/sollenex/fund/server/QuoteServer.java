// Stand-in for the quote server of the message client (com.zalrino.message), which can't be had
// here. It speaks the client's protocol, written from the client's own code: it offers an RSA key
// (PKI), takes the client's session secret (SKI), then reads TEA-encrypted, possibly gzipped data
// messages (UDM) framed as the client frames them. A QUOTE_SUB request is answered with the
// ping interval, and from then on the quotes of its symbols are pushed as QUOTE responses every
// ping interval, until QUOTE_CANCEL or the connection ends: each push is the symbol's quote in the
// fund server's store ("stock_quotes") moved on by its next tick ("stock_ticks", a series
// replayed in turn for each connection; the last tick stays).
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrino.message.crypto.TeaDecryptor;
import com.zalrino.message.crypto.TeaEncryptor;
import com.zalrino.message.io.Fragment;
import com.zalrino.message.io.Protocol;
import com.zalrino.message.io.codec.FragmentDecoder;
import com.zalrino.message.io.codec.FragmentEncoder;
import com.zalrino.message.io.codec.GZIPDecoder;
import com.zalrino.message.io.codec.GZIPEncoder;
import com.zalrino.messageplatform.protocol.Operation;
import com.zalrino.messageplatform.protocol.Packet;
import com.zalrino.messageplatform.protocol.Response;
import com.zalrino.messageplatform.protocol.codec.MessageEncoder;
import com.zalrino.messageplatform.protocol.codec.VarintInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public final class QuoteServer {
    static final int PING_INTERVAL_MS = 1000;
    private static final int KEY_SIZE = 1024;

    private final FundServer fund;
    private final ServerSocket socket;
    private final KeyPair keys;

    private QuoteServer(FundServer fund) throws IOException, GeneralSecurityException {
        this.fund = fund;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(KEY_SIZE);
        keys = generator.generateKeyPair();
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "quote-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts a quote server on a free local port that answers from the fund server's store. */
    public static QuoteServer start(FundServer fund) throws IOException {
        try {
            return new QuoteServer(fund);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread session = new Thread(() -> new Session(client).run(), "quote-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One client connection: handshake, requests, and the pushes of its subscriptions. */
    private final class Session {
        private final Socket client;
        private final AtomicLong sequence = new AtomicLong();
        private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
        private final Map<String, Integer> ticksPushed = new HashMap<>();
        private byte[] secret;
        private String deviceId = "";

        Session(Socket client) {
            this.client = client;
        }

        void run() {
            try {
                byte[] publicKey = keys.getPublic().getEncoded();
                byte[] offer = new byte[publicKey.length + 1];
                offer[0] = (byte) (KEY_SIZE / 1024);
                System.arraycopy(publicKey, 0, offer, 1, publicKey.length);
                write(fragment(Fragment.Type.PKI).setPayload(offer));
                DataInputStream input = new DataInputStream(client.getInputStream());
                byte[] header = new byte[Protocol.STANDARD_META_LENGTH];
                while (true) {
                    input.readFully(header);
                    int length = (int) Protocol.ofUnsignedInt(header, Protocol.LENGTH_FIELD_OFFSET);
                    byte[] bytes = new byte[Math.max(length, header.length)];
                    System.arraycopy(header, 0, bytes, 0, header.length);
                    input.readFully(bytes, header.length, bytes.length - header.length);
                    Fragment fragment = FragmentDecoder.decode(bytes, 0);
                    if (fragment.getType() == Fragment.Type.SKI) {
                        takeSecret(fragment.getPayload());
                        startPushing();
                    } else if (fragment.getType() == Fragment.Type.UDM && secret != null) {
                        handle(fragment);
                    }
                }
            } catch (Exception e) {
                subscribed.clear();
                try {
                    client.close();
                } catch (IOException ignored) {
                }
            }
        }

        /** SKI: uuid length, uuid, 32-byte secret, user id, token length, token, extension. */
        private void takeSecret(byte[] encrypted) throws GeneralSecurityException {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            int block = KEY_SIZE / 8;
            for (int pos = 0; pos < encrypted.length; pos += block) {
                byte[] part = cipher.doFinal(encrypted, pos, Math.min(block, encrypted.length - pos));
                content.write(part, 0, part.length);
            }
            byte[] bytes = content.toByteArray();
            int uuidLength = bytes[0] & 0xff;
            deviceId = new String(bytes, 1, uuidLength, StandardCharsets.UTF_8);
            byte[] key = new byte[32];
            System.arraycopy(bytes, 1 + uuidLength, key, 0, 32);
            secret = key;
        }

        /** A data message: the common header, then a request's fields as the client writes them. */
        private void handle(Fragment fragment) throws IOException {
            byte[] payload = TeaDecryptor.decrypt(fragment.getPayload(), secret);
            if (fragment.isCompressed()) {
                payload = GZIPDecoder.decode(payload);
            }
            VarintInputStream in = new VarintInputStream(new ByteArrayInputStream(payload));
            int type = in.readUnsignedByte();
            int messageId = in.readInt();
            in.readBytes();
            in.readVarint();
            if (type != Packet.PacketType.REQUEST.ordinal()) {
                return;
            }
            int version = in.readVarint();
            in.readLong();
            in.readString();
            String endpoint = in.readString();
            in.readBytes();
            JsonObject body = JsonParser.parseString(new String(in.readBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String symbols = body.has("symbol") ? body.get("symbol").getAsString() : "";
            JsonObject reply = new JsonObject();
            if (Operation.QUOTE_SUB.name().equals(endpoint)) {
                for (String symbol : symbols.split(",")) {
                    subscribed.add(symbol);
                }
                reply.addProperty("ping_interval", PING_INTERVAL_MS);
            } else if (Operation.QUOTE_CANCEL.name().equals(endpoint)) {
                for (String symbol : symbols.split(",")) {
                    subscribed.remove(symbol);
                }
            } else {
                reply.addProperty("error", "unknown endpoint " + endpoint);
            }
            send(messageId, version, endpoint, reply.has("error") ? 404 : 200, reply);
        }

        private void startPushing() {
            Thread pusher = new Thread(() -> {
                try {
                    while (!client.isClosed()) {
                        for (String symbol : subscribed) {
                            JsonObject quote = snapshot(symbol);
                            if (quote != null) {
                                send(0, 2, Operation.QUOTE.name(), 200, quote);
                            }
                        }
                        Thread.sleep(PING_INTERVAL_MS);
                    }
                } catch (IOException | InterruptedException ignored) {
                }
            }, "quote-push");
            pusher.setDaemon(true);
            pusher.start();
        }

        /** A stored quote in the pushed form (QuoteSnapshot): price, ratio, chg, ... */
        private JsonObject snapshot(String symbol) {
            synchronized (fund.store) {
                JsonObject quotes = fund.store.root.getAsJsonObject("stock_quotes");
                JsonObject stored = quotes == null ? null : quotes.getAsJsonObject(symbol);
                if (stored == null) {
                    return null;
                }
                JsonObject ticks = fund.store.root.getAsJsonObject("stock_ticks");
                JsonArray series = ticks == null ? null : ticks.getAsJsonArray(symbol);
                if (series != null && series.size() > 0) {
                    int next = ticksPushed.merge(symbol, 1, Integer::sum) - 1;
                    stored = stored.deepCopy();
                    for (Map.Entry<String, JsonElement> field
                            : series.get(Math.min(next, series.size() - 1)).getAsJsonObject().entrySet()) {
                        stored.add(field.getKey(), field.getValue());
                    }
                }
                JsonObject q = new JsonObject();
                q.addProperty("symbol", symbol);
                q.add("price", stored.get("currentPrice"));
                q.add("ratio", stored.get("percent"));
                q.add("chg", stored.get("chg"));
                q.add("open", stored.get("open"));
                q.add("high", stored.get("high"));
                q.add("low", stored.get("low"));
                q.addProperty("timestamp", System.currentTimeMillis());
                return q;
            }
        }

        /** A response encoded, compressed past 256 bytes and encrypted as the client reads it. */
        private void send(int messageId, int version, String endpoint, int status, JsonObject body)
                throws IOException {
            Response response = new Response();
            response.messageId = messageId;
            response.deviceId = deviceId;
            response.version = version;
            response.endpoint = endpoint;
            response.status = status;
            response.body = body.toString().getBytes(StandardCharsets.UTF_8);
            MessageEncoder encoder = new MessageEncoder();
            MessageEncoder.encodeResponse(response, encoder.blockOutput);
            MessageEncoder.encodeFrame(response, encoder.blockOutput.length(), encoder.out);
            encoder.blockOutput.writeTo(encoder.out);
            byte[] data = encoder.out.toByteArray();
            Fragment fragment = fragment(Fragment.Type.UDM);
            if (data.length > 256) {
                data = GZIPEncoder.encode(data);
                fragment.setCompressed(true);
            }
            fragment.setEncrypted(true);
            write(fragment.setPayload(TeaEncryptor.encrypt(data, secret)));
        }

        private Fragment fragment(int type) {
            return new Fragment().setType(type).setSequence(sequence.incrementAndGet())
                    .setTimestamp(System.currentTimeMillis());
        }

        private void write(Fragment fragment) throws IOException {
            byte[] bytes = FragmentEncoder.encode(fragment);
            synchronized (client) {
                OutputStream out = client.getOutputStream();
                out.write(bytes);
                out.flush();
            }
        }
    }
}
