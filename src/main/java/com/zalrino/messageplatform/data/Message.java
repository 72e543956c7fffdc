package com.zalrino.messageplatform.data;

import com.zalrino.messageplatform.protocol.codec.PacketOutput;
import com.zalrino.messageplatform.protocol.codec.VarintInputStream;

import java.io.IOException;
import java.io.Serializable;

/**
 * One chat message as it travels in deliver and get-messages packets.
 */
@SuppressWarnings("serial")
public class Message implements Serializable {

    public long messageId;
    public long from;
    public long to;
    public boolean group;
    public long timestamp;
    public String content;

    public long getMessageId() {
        return messageId;
    }

    /**
     * Field order must match decodeMessage exactly: three longs, the group byte, the timestamp,
     * then the content.
     */
    public void encodeMessage(PacketOutput out) {
        out.writeLong(messageId);
        out.writeLong(from);
        out.writeLong(to);
        out.writeByte(group ? 1 : 0);
        out.writeLong(timestamp);
        out.writeString(content);
    }

    public static Message decodeMessage(VarintInputStream input) throws IOException {
        Message message = new Message();
        message.messageId = input.readLong();
        message.from = input.readLong();
        message.to = input.readLong();
        // Only the byte 1 means a group; any other value reads as false.
        message.group = input.readUnsignedByte() == 1;
        message.timestamp = input.readLong();
        message.content = input.readString();
        return message;
    }
}
