package com.zalrino.messageplatform.data;

import com.zalrino.messageplatform.protocol.codec.PacketOutput;
import com.zalrino.messageplatform.protocol.codec.VarintInputStream;

import java.io.IOException;
import java.io.Serializable;

/**
 * Extra settings of a conversation, kept as text by target.
 */
@SuppressWarnings("serial")
public class MessageSessionExt implements Serializable {

    public long target;
    public String ext;

    /**
     * Writes target and then ext, the order in which decodeMessageSessionExt reads them back.
     */
    public void encodeMessageSessionExt(PacketOutput out) {
        out.writeLong(target);
        // writeString gives a null ext a zero length.
        out.writeString(ext);
    }

    public static MessageSessionExt decodeMessageSessionExt(VarintInputStream input) throws IOException {
        MessageSessionExt sessionExt = new MessageSessionExt();
        sessionExt.target = input.readLong();
        sessionExt.ext = input.readString();
        return sessionExt;
    }
}
