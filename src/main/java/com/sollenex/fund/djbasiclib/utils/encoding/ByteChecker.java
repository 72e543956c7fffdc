package com.sollenex.fund.djbasiclib.utils.encoding;

public final class ByteChecker {
    /**
     * Whether the first {@code limit} bytes of buf (all of it when shorter) are well-formed UTF-8.
     * A multi-byte sequence cut off at the limit counts as well-formed.
     */
    public static boolean check(byte[] buf, int limit) {
        if (buf == null) {
            return false;
        }
        // Null gives false. An empty buffer or a limit of zero or below gives true.
        int end = Math.min(buf.length, limit);
        int i = 0;
        while (i < end) {
            int b = buf[i] & 0xff;
            int follow;
            if (b < 0x80) {
                follow = 0;
            } else if (b >= 0xc2 && b <= 0xdf) {
                follow = 1;
            } else if (b >= 0xe0 && b <= 0xef) {
                follow = 2;
            } else if (b >= 0xf0 && b <= 0xf4) {
                follow = 3;
            } else {
                return false;
            }
            // Each follower must have the 10xxxxxx shape. The check stops at end, which lets a
            // sequence cut off by the limit pass.
            for (int k = 1; k <= follow && i + k < end; k++) {
                if ((buf[i + k] & 0xc0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
