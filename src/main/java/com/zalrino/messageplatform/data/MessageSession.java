package com.zalrino.messageplatform.data;

import com.zalrino.messageplatform.protocol.codec.PacketOutput;
import com.zalrino.messageplatform.protocol.codec.VarintInputStream;

import java.io.IOException;
import java.io.Serializable;

/**
 * The conversation of owner with a target user or group, with its active, notification and
 * sticky flags.
 */
@SuppressWarnings("serial")
public class MessageSession implements Serializable {

    private long ownerId;
    private long targetId;
    private boolean targetGroup;
    private boolean activeFlag;
    private boolean notificationFlag;
    private boolean stickyFlag;

    public long getOwnerId() {
        return ownerId;
    }

    public long getTargetId() {
        return targetId;
    }

    public boolean getTargetGroup() {
        return targetGroup;
    }

    public boolean getActiveFlag() {
        return activeFlag;
    }

    public boolean getNotificationFlag() {
        return notificationFlag;
    }

    public boolean getStickyFlag() {
        return stickyFlag;
    }

    public void encodeMessageSession(PacketOutput out) {
        out.writeLong(ownerId);
        out.writeLong(targetId);
        // The group flag takes a whole byte, while the three flags after it share one byte.
        out.writeByte(targetGroup ? 1 : 0);
        out.writeBit(activeFlag);
        out.writeBit(notificationFlag);
        out.writeBit(stickyFlag);
        // The three bits fill only the top of a byte, so it is padded and written before anything
        // else can follow.
        out.flushBits();
    }

    public static MessageSession decodeMessageSession(VarintInputStream input) throws IOException {
        MessageSession session = new MessageSession();
        session.ownerId = input.readLong();
        session.targetId = input.readLong();
        session.targetGroup = input.readUnsignedByte() == 1;
        session.activeFlag = input.readBoolean();
        session.notificationFlag = input.readBoolean();
        session.stickyFlag = input.readBoolean();
        // Mirrors flushBits in encodeMessageSession, which ended the flag byte before the next
        // field; the reset must stay after the last readBoolean.
        input.bitCount = 0;
        return session;
    }
}
