/*
 * Writes packets to a PacketOutput in the platform's binary format. encodeFrame writes the common
 * frame prefix, and one static method per packet type writes that type's body after it.
 * Fixed-width fields use writeLong, writeInt and writeShort. Boolean flags become a single byte
 * that is 1 only for a true value, so null reads back as false. Lists of ids, messages and
 * sessions are written back to back with no element count, which is why MessageDecoder stops by
 * byte length. Optional fields are announced by presence bits ahead of their values.
 */
package com.zalrino.messageplatform.protocol.codec;

import com.zalrino.messageplatform.data.Message;
import com.zalrino.messageplatform.data.MessageSession;
import com.zalrino.messageplatform.data.MessageSessionExt;
import com.zalrino.messageplatform.protocol.Envelope;
import com.zalrino.messageplatform.protocol.Packet;
import com.zalrino.messageplatform.protocol.Packet.Connect;
import com.zalrino.messageplatform.protocol.Packet.ConnectResponse;
import com.zalrino.messageplatform.protocol.Packet.DeleteMessages;
import com.zalrino.messageplatform.protocol.Packet.Deliver;
import com.zalrino.messageplatform.protocol.Packet.DeliverReceipt;
import com.zalrino.messageplatform.protocol.Packet.Disconnect;
import com.zalrino.messageplatform.protocol.Packet.GetMessageSessionExts;
import com.zalrino.messageplatform.protocol.Packet.GetMessageSessionExtsResponse;
import com.zalrino.messageplatform.protocol.Packet.GetMessageSessions;
import com.zalrino.messageplatform.protocol.Packet.GetMessageSessionsResponse;
import com.zalrino.messageplatform.protocol.Packet.GetMessages;
import com.zalrino.messageplatform.protocol.Packet.GetMessagesResponse;
import com.zalrino.messageplatform.protocol.Packet.PacketType;
import com.zalrino.messageplatform.protocol.Packet.Ping;
import com.zalrino.messageplatform.protocol.Packet.Quote;
import com.zalrino.messageplatform.protocol.Packet.QuotePong;
import com.zalrino.messageplatform.protocol.Packet.Read;
import com.zalrino.messageplatform.protocol.Packet.ReadAll;
import com.zalrino.messageplatform.protocol.Packet.Typing;
import com.zalrino.messageplatform.protocol.Packet.UpdateMessageSession;
import com.zalrino.messageplatform.protocol.Request;
import com.zalrino.messageplatform.protocol.Response;
import com.zalrino.messageplatform.util.Bytes;

import java.util.List;

public class MessageEncoder {

    public PacketOutput blockOutput = new PacketOutput();
    public PacketOutput out = new PacketOutput();

    public static void encodeFrame(final Packet p, final int id, final PacketOutput out) throws ProtocolException {
        // The asserts run only with assertions enabled; the explicit null check below still
        // rejects an unknown type without them.
        assert (PacketType.typeOf(p) != null);
        assert p.deviceId != null;
        final PacketType type = PacketType.typeOf(p);
        if (type == null) throw new ProtocolException("unknown command type");
        // The type travels as its enum ordinal, so reordering or inserting PacketType constants
        // changes the bytes on the wire.
        out.writeByte(type.ordinal());
        // A missing message id is sent as 0.
        out.writeInt(p.messageId != null ? p.messageId : 0);
        final byte[] devId = Bytes.encode(p.deviceId);
        // The device id is length-prefixed: a varint byte count, then the encoded bytes.
        out.writeVarint(devId.length);
        out.write(devId);
        out.writeVarint(id);
    }

    public static void encodeStatus(final QuotePong pong, final PacketOutput out) {
        out.writeLong(pong.timestamp);
    }

    public static void encodeStringList(final Quote quote, final PacketOutput out) {
        // The symbols follow with no count, so a reader must know where the body ends.
        out.writeShort(quote.opType);
        for (String symbol : quote.symbols)
            out.writeString(symbol);
    }

    public static void encodeLongValue(final Ping ping, final PacketOutput out) {
        out.writeLong(ping.timestamp);
    }

    public static void encodeIds(final DeliverReceipt p, final PacketOutput out) {
        assert (p.ids != null);
        for (Long id : p.ids) {
            // Each id takes 8 bytes, matching MessageDecoder.readIds.
            out.writeLong(id);
        }
    }

    public static void encodeRequest(final Request req, final PacketOutput out) {
        // A null header or body is replaced by an empty array so writeByteArray always receives
        // one; encodeResponse and encodeEnvelope do the same.
        final byte[] body = req.body != null ? req.body : new byte[0];
        final byte[] header = req.header != null ? req.header : new byte[0];
        // Request, Response and Envelope bodies all start with the short 2 before their own
        // fields.
        out.writeShort(2);
        out.writeLong(req.userId);
        out.writeString(req.accessToken);
        out.writeString(req.endpoint);
        out.writeByteArray(header);
        out.writeByteArray(body);
    }

    public static void encodeResponse(final Response res, final PacketOutput out) {
        final byte[] body = res.body != null ? res.body : new byte[0];
        final byte[] header = res.header != null ? res.header : new byte[0];
        out.writeShort(2);
        out.writeString(res.endpoint);
        out.writeInt(res.status);
        out.writeByteArray(header);
        out.writeByteArray(body);
    }

    public static void encodeEnvelope(final Envelope e, final PacketOutput out) {
        final byte[] body = e.body != null ? e.body : new byte[0];
        final byte[] header = e.header != null ? e.header : new byte[0];
        out.writeShort(2);
        // The menu action is sent by ordinal as a short, so its enum order is part of the format.
        out.writeShort(e.menuAction.ordinal());
        out.writeByteArray(header);
        out.writeByteArray(body);
    }

    public static void encodeIdPair(final DeleteMessages p, final PacketOutput out) {
        assert (p.owner != null);
        assert (p.target != null);
        out.writeLong(p.owner);
        out.writeLong(p.target);
        // Example: group null or false writes 0, group true writes 1.
        out.writeByte(p.group != null && p.group ? 1 : 0);
    }

    public static void encodeSession(final UpdateMessageSession p, final PacketOutput out) {
        assert (p.session != null);
        p.session.encodeMessageSession(out);
    }

    public static void encodeOptionalFields(final Connect p, final PacketOutput out) {
        assert (p.user != null);
        assert (p.info != null);
        out.writeLong(p.user);
        out.writeString(p.info);
        // The presence bits go out channel first, yet the values below follow version first; a
        // reader has to keep both orders. With only a version set, the bits are 0 then 1, followed
        // by one string.
        final Boolean hasChannel = p.channel != null;
        final Boolean hasVersion = p.version != null;
        out.writeBit(hasChannel);
        out.writeBit(hasVersion);
        out.flushBits();
        if (hasVersion) out.writeString(p.version);
        if (hasChannel) out.writeString(p.channel);
    }

    public static void encodeFlag(final ConnectResponse p, final PacketOutput out) {
        assert (p.user != null);
        out.writeLong(p.user);
        out.writeByte(p.connected != null && p.connected ? 1 : 0);
    }

    public static void encodeId(final Disconnect p, final PacketOutput out) {
        // A null user is sent as 0 rather than rejected.
        out.writeLong(p.user != null ? p.user : 0);
    }

    public static void encodeMessages(final Deliver deliver, final PacketOutput out) {
        // The flag byte always comes first, even with no messages, and
        // MessageDecoder.readFlaggedMessages counts it in the body length.
        out.writeByte(deliver.primary != null && deliver.primary ? 1 : 0);
        final List<Message> messages = deliver.messages;
        // A null list writes nothing after the flag, which the decoder reads back as an empty
        // list.
        if (messages != null) {
            for (final Message m : messages) {
                m.encodeMessage(out);
            }
        }
    }

    public static void encodeIdValue(final GetMessageSessionExts p, final PacketOutput out) {
        assert (p.owner != null);
        out.writeLong(p.owner);
    }

    public static void encodeSessionExtList(final GetMessageSessionExtsResponse p, final PacketOutput out) {
        // Unlike encodeMessages, this loop has no null guard, so sessionExts must be set.
        for (final MessageSessionExt s : p.sessionExts) {
            s.encodeMessageSessionExt(out);
        }
    }

    public static void encodeSessionList(final GetMessageSessionsResponse resp, final PacketOutput out) {
        for (final MessageSession ses : resp.sessions) {
            ses.encodeMessageSession(out);
        }
    }

    public static void encodeIdOnly(final GetMessageSessions p, final PacketOutput out) {
        assert (p.owner != null);
        out.writeLong(p.owner);
    }

    public static void encodeOptionalKey(final GetMessages p, final PacketOutput out) {
        assert (p.owner != null);
        assert (p.target != null);
        out.writeLong(p.owner);
        out.writeLong(p.target);
        out.writeByte(p.group != null && p.group ? 1 : 0);
        // presence bits for the optional fields that follow
        out.writeBit(p.since != null);
        out.writeBit(p.until != null);
        out.writeBit(p.limit != null);
        out.flushBits();
        // Example: since null with until and limit set gives bits 0, 1, 1, then an 8-byte until
        // and a 4-byte limit.
        if (p.since != null) out.writeLong(p.since);
        if (p.until != null) out.writeLong(p.until);
        if (p.limit != null) out.writeInt(p.limit);
    }

    public static void encodeMessageList(final GetMessagesResponse p, final PacketOutput out) {
        // Requires a non-null list; messages follow each other with no separator or count.
        for (final Message m : p.messages) {
            m.encodeMessage(out);
        }
    }

    public static void encodeRange(final Read p, final PacketOutput out) {
        assert (p.from != null);
        assert (p.to != null);
        out.writeLong(p.from);
        out.writeLong(p.to);
        out.writeByte(p.group != null && p.group ? 1 : 0);
    }

    public static void encodeBoolean(final ReadAll p, final PacketOutput out) {
        // ReadAll carries only this one byte, 1 for success and 0 otherwise.
        out.writeByte(p.success != null && p.success ? 1 : 0);
    }

    public static void encodeTimestampPair(final Typing p, final PacketOutput out) {
        assert (p.from != null);
        assert (p.to != null);
        out.writeLong(p.from);
        out.writeLong(p.to);
        out.writeByte(p.typing != null && p.typing ? 1 : 0);
    }
}
