/*
 * Decodes the bodies of five packet types from a VarintInputStream once the caller knows the
 * body's byte length, passed as count, along with the message id and device id. Each method
 * records those ids on a new packet, then reads records one after another. It subtracts each
 * record's size, taken from the change in input.bytesRead, from the bytes left. Reading stops once
 * that remainder is zero or below, so a count of zero yields an empty list. The layouts mirror the
 * matching MessageEncoder methods.
 */
package com.zalrino.messageplatform.protocol.codec;

import com.zalrino.message.io.logger.Logger;
import com.zalrino.message.io.logger.LoggerFactory;
import com.zalrino.messageplatform.data.Message;
import com.zalrino.messageplatform.data.MessageSession;
import com.zalrino.messageplatform.data.MessageSessionExt;
import com.zalrino.messageplatform.protocol.Packet.Deliver;
import com.zalrino.messageplatform.protocol.Packet.DeliverReceipt;
import com.zalrino.messageplatform.protocol.Packet.GetMessageSessionExtsResponse;
import com.zalrino.messageplatform.protocol.Packet.GetMessageSessionsResponse;
import com.zalrino.messageplatform.protocol.Packet.GetMessagesResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class MessageDecoder {

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    public VarintInputStream input;

    public MessageDecoder(final InputStream input) {
        // Wrapping the stream here is what provides bytesRead for the length accounting below.
        this.input = new VarintInputStream(input);
    }

    public final Deliver readFlaggedMessages(final int messageId, final String deviceId, final int count) throws IOException {
        final Deliver deliver = new Deliver();
        deliver.messageId = messageId;
        deliver.deviceId = deviceId;
        // Only a flag byte of exactly 1 marks the delivery primary; any other value reads as
        // false.
        deliver.primary = input.readUnsignedByte() == 1;
        final List<Message> messages = new ArrayList<Message>();
        // the flag byte is part of count
        int remain = count - 1;
        // With count 1 only the flag was sent, as encodeMessages does for a null list, and the
        // result is an empty list.
        while (remain > 0) {
            final int offset = input.bytesRead;
            messages.add(Message.decodeMessage(input));
            // The record decoder's reads advance bytesRead, so this difference is the record's
            // encoded size.
            remain -= input.bytesRead - offset;
        }
        deliver.messages = messages;
        return deliver;
    }

    public final DeliverReceipt readIds(final int messageId, final String deviceId, final int count) throws IOException {
        final DeliverReceipt receipt = new DeliverReceipt();
        receipt.messageId = messageId;
        receipt.deviceId = deviceId;
        final List<Long> ids = new ArrayList<Long>();
        int remain = count;
        while (remain > 0) {
            final int offset = input.bytesRead;
            // Each id is a fixed 8-byte long, so a count of 24 yields three ids.
            ids.add(input.readLong());
            remain -= input.bytesRead - offset;
        }
        receipt.ids = ids;
        return receipt;
    }

    public final GetMessagesResponse readMessages(final int messageId, final String deviceId, final int count) throws IOException {
        final GetMessagesResponse response = new GetMessagesResponse();
        response.messageId = messageId;
        response.deviceId = deviceId;
        final List<Message> messages = new ArrayList<Message>();
        int remain = count;
        while (remain > 0) {
            // Snapshot the counter before the record so its exact length can be subtracted.
            final int offset = input.bytesRead;
            messages.add(Message.decodeMessage(input));
            remain -= input.bytesRead - offset;
        }
        response.messages = messages;
        return response;
    }

    public final GetMessageSessionsResponse readSessions(final int messageId, final String deviceId, final int count) throws IOException {
        final GetMessageSessionsResponse response = new GetMessageSessionsResponse();
        response.messageId = messageId;
        response.deviceId = deviceId;
        final List<MessageSession> sessions = new ArrayList<MessageSession>();
        int remain = count;
        while (remain > 0) {
            final int offset = input.bytesRead;
            // Sessions carry no count on the wire; only the byte budget marks the end of the list.
            final MessageSession s = MessageSession.decodeMessageSession(input);
            sessions.add(s);
            remain -= input.bytesRead - offset;
        }
        response.sessions = sessions;
        return response;
    }

    public final GetMessageSessionExtsResponse readSessionsExt(final int messageId, final String deviceId, final int count) throws IOException {
        final GetMessageSessionExtsResponse response = new GetMessageSessionExtsResponse();
        response.messageId = messageId;
        response.deviceId = deviceId;
        final List<MessageSessionExt> sessions = new ArrayList<MessageSessionExt>();
        int remain = count;
        while (remain > 0) {
            final int offset = input.bytesRead;
            sessions.add(MessageSessionExt.decodeMessageSessionExt(input));
            remain -= input.bytesRead - offset;
        }
        response.sessionExts = sessions;
        return response;
    }
}
