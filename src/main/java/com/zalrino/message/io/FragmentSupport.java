/*
 * Reduces Fragment fields to ints: payload length, which is 0 when the payload is null, and each
 * boolean flag as 1 or 0.
 */
package com.zalrino.message.io;

public abstract class FragmentSupport {

    public static int payloads(Fragment fragment) {
        byte[] payload = fragment.getPayload();
        return payload == null ? 0 : payload.length;
    }

    public static int encrypted(Fragment fragment) {
        return fragment.isEncrypted() ? 1 : 0;
    }

    public static int compressed(Fragment fragment) {
        return fragment.isCompressed() ? 1 : 0;
    }

    public static int ackrequired(Fragment fragment) {
        return fragment.isAckrequired() ? 1 : 0;
    }
}
