package com.zalrino.message.io.net;

import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * Hands out the configured "host:port" servers in turn, starting over after the last one.
 */
public class AddressManager {

    private final String[] servers;
    private int next = 0;

    public AddressManager(String[] servers) {
        this.servers = servers;
    }

    /**
     * Throws IllegalStateException when no server is configured.
     */
    public synchronized InetSocketAddress nextAddress() {
        if (servers == null || servers.length == 0) {
            throw new IllegalStateException("no server address");
        }
        String server = servers[next];
        // Wraps around: with three servers the order is 0, 1, 2, 0, and so on.
        next = (next + 1) % servers.length;
        int colon = server.lastIndexOf(':');
        // Left unresolved; the name lookup waits until the connection is made.
        return InetSocketAddress.createUnresolved(server.substring(0, colon),
                Integer.parseInt(server.substring(colon + 1)));
    }

    @Override
    public String toString() {
        return "AddressManager" + Arrays.toString(servers);
    }
}
