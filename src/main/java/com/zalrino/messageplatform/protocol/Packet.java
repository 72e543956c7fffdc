/*
 * Defines the base packet with a message id and device id, and its concrete kinds as nested final
 * subclasses with public fields. PacketType.typeOf maps a packet to its enum constant by
 * instanceof checks. describe and toString build log text from that constant plus the fields.
 * Subclasses that override describe either rebuild the base type/id/dev prefix by hand or extend
 * super.describe(); Ping and QuotePong keep the base version.
 */
package com.zalrino.messageplatform.protocol;

import com.zalrino.messageplatform.data.Message;
import com.zalrino.messageplatform.data.MessageSession;
import com.zalrino.messageplatform.data.MessageSessionExt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is Serializable without a declared serialVersionUID, and this annotation silences that
 * compiler warning.
 */
@SuppressWarnings("serial")
public class Packet implements Serializable {

	private static volatile int sequence = 0;

	/**
	 * Nullable; toString prints - in its place when it is null.
	 */
	public Integer messageId;

	public String deviceId;

	/**
	 * The SLOT fillers give each named type a fixed ordinal: CONNECT is 0, DELIVER 10,
	 * GET_MESSAGES 20, GET_MESSAGE_SESSIONS 30, PING 39 and QUOTE 50. Adding or removing a
	 * constant shifts every later ordinal.
	 */
	public enum PacketType {
		CONNECT,
		DISCONNECT,
		CONNECT_RESPONSE,
		REQUEST_PRIMARY,
		SLOT04, SLOT05, SLOT06, SLOT07, SLOT08, SLOT09,
		DELIVER,
		DELIVER_RECEIPT,
		TYPING,
		READ,
		READ_ALL,
		SLOT15, SLOT16, SLOT17, SLOT18, SLOT19,
		GET_MESSAGES,
		GET_MESSAGES_RESPONSE,
		DELETE_MESSAGES,
		SLOT23, SLOT24, SLOT25, SLOT26, SLOT27, SLOT28, SLOT29,
		GET_MESSAGE_SESSIONS,
		GET_MESSAGE_SESSIONS_RESPONSE,
		UPDATE_MESSAGE_SESSION,
		GET_MESSAGE_SESSION_EXTS,
		GET_MESSAGE_SESSION_EXTS_RESPONSE,
		SLOT35, SLOT36, SLOT37, SLOT38,
		PING,
		REQUEST,
		RESPONSE,
		NOTIFICATION,
		QUOTE_PING,
		QUOTE_PONG,
		SLOT45, SLOT46, SLOT47, SLOT48, SLOT49,
		QUOTE,
		QUOTE_RESPONSE,
		SLOT52, SLOT53, SLOT54, SLOT55, SLOT56, SLOT57, SLOT58, SLOT59,
		;

		/**
		 * Returns the first instanceof match. The nested subclasses here are final and extend
		 * Packet directly, so at most one of their checks can match. A plain Packet, an unlisted
		 * subclass or a null argument falls through to null. The SLOT constants are never
		 * returned.
		 */
		public static PacketType typeOf(Packet packet) {
			if (packet instanceof Connect) {
				return CONNECT;
			} else if (packet instanceof Disconnect) {
				return DISCONNECT;
			} else if (packet instanceof ConnectResponse) {
				return CONNECT_RESPONSE;
			} else if (packet instanceof RequestPrimary) {
				return REQUEST_PRIMARY;
			} else if (packet instanceof Typing) {
				return TYPING;
			} else if (packet instanceof Read) {
				return READ;
			} else if (packet instanceof ReadAll) {
				return READ_ALL;
			} else if (packet instanceof Deliver) {
				return DELIVER;
			} else if (packet instanceof DeliverReceipt) {
				return DELIVER_RECEIPT;
			} else if (packet instanceof GetMessages) {
				return GET_MESSAGES;
			} else if (packet instanceof GetMessagesResponse) {
				return GET_MESSAGES_RESPONSE;
			} else if (packet instanceof DeleteMessages) {
				return DELETE_MESSAGES;
			} else if (packet instanceof GetMessageSessions) {
				return GET_MESSAGE_SESSIONS;
			} else if (packet instanceof GetMessageSessionsResponse) {
				return GET_MESSAGE_SESSIONS_RESPONSE;
			} else if (packet instanceof GetMessageSessionExts) {
				return GET_MESSAGE_SESSION_EXTS;
			} else if (packet instanceof GetMessageSessionExtsResponse) {
				return GET_MESSAGE_SESSION_EXTS_RESPONSE;
			} else if (packet instanceof UpdateMessageSession) {
				return UPDATE_MESSAGE_SESSION;
			} else if (packet instanceof Quote) {
				return QUOTE;
			} else if (packet instanceof QuoteResponse) {
				return QUOTE_RESPONSE;
			} else if (packet instanceof Ping) {
				return PING;
			} else if (packet instanceof Request) {
				return REQUEST;
			} else if (packet instanceof Response) {
				return RESPONSE;
			} else if (packet instanceof Envelope) {
				return NOTIFICATION;
			} else if (packet instanceof QuotePing) {
				return QUOTE_PING;
			} else if (packet instanceof QuotePong) {
				return QUOTE_PONG;
			}
			// Callers see this null as the text type=null in describe and as UNKNOWN in toString.
			return null;
		}
	}

	/**
	 * Adds the user id after the shared type/id/dev prefix.
	 */
	public static final class Disconnect extends Packet {

		public Long user;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|user=").append(user)
				.toString();
		}
	}

	/**
	 * describe logs user, version and channel, but info is never included in the text.
	 */
	public static final class Connect extends Packet {

		public Long user;

		public String info;

		public String version;

		public String channel;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|user=").append(user)
				.append("|version=").append(version).append("|channel=").append(channel).toString();
		}
	}

	/**
	 * connected is a boxed Boolean, so describe prints null when it was never set.
	 */
	public static final class ConnectResponse extends Packet {

		public Long user;
		public Boolean connected;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|user=").append(user)
				.append("|connected=").append(connected).toString();
		}
	}

	/**
	 * Has no fields of its own, so its describe text matches the base describe.
	 */
	public static final class RequestPrimary extends Packet {

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).toString();
		}
	}

	/**
	 * describe logs only the message count, not the messages, and shows 0 when the list is null.
	 */
	public static final class Deliver extends Packet {

		public List<Message> messages;
		public Boolean primary;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|size=")
				.append(messages == null ? 0 : messages.size()).append("|primary=").append(primary).toString();
		}
	}

	/**
	 * The ids list is appended through its own toString, e.g. ids=[4, 9], or null when absent.
	 */
	public static final class DeliverReceipt extends Packet {

		public List<Long> ids;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|ids=").append(ids)
				.toString();
		}
	}

	/**
	 * describe labels the typing flag as typeing in its output.
	 */
	public static final class Typing extends Packet {
		public Long from;
		public Long to;
		public Boolean typing;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|from=").append(from)
				.append("|to=").append(to).append("|typeing=").append(typing).toString();
		}
	}

	/**
	 * Names a sender and a receiver, with group marking the target as a group.
	 */
	public static final class Read extends Packet {

		public Long from;
		public Long to;
		public Boolean group;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|from=").append(from)
				.append("|to=").append(to).append("|group=").append(group).toString();
		}
	}

	/**
	 * Built with String.format rather than a StringBuilder, and labels success as isSuccess; a
	 * null success prints null.
	 */
	public static final class ReadAll extends Packet {

		public Boolean success;

		@Override
		public final String describe() {
			return String.format("type=%s|id=%s|dev=%s|isSuccess=%s", PacketType.typeOf(this), messageId, deviceId, success);
		}
	}

	/**
	 * describe prints limit before since and until, which differs from the field order.
	 */
	public static final class GetMessages extends Packet {

		public Long owner;
		public Long target;
		public Boolean group;
		public Long since;
		public Long until;
		public Integer limit;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|owner=").append(owner)
				.append("|target=").append(target).append("|group=").append(group).append("|limit=").append(limit).append("|since=").append(since).append("|until=")
				.append(until).toString();
		}
	}

	/**
	 * Logs only the message ids taken from getMessageId, e.g. msgs=[5, 7].
	 */
	public static final class GetMessagesResponse extends Packet {
		public List<Message> messages;

		@Override
		public final String describe() {
			// A null list is reported as msgs=null instead of being iterated.
			if (messages == null) {
				return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|msgs=null").toString();
			}
			List<Long> ids = new ArrayList<Long>();
			// Every element must be non-null, because getMessageId is called on each one.
			for (Message msg : messages) {
				ids.add(msg.getMessageId());
			}
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|msgs=").append(ids)
				.toString();
		}
	}

	/**
	 * Identifies the conversation by owner, target and the group flag.
	 */
	public static final class DeleteMessages extends Packet {

		public Long owner;
		public Long target;
		public Boolean group;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|owner=").append(owner)
				.append("|target=").append(target).append("|group=").append(group).toString();
		}
	}

	/**
	 * Only the owner is logged alongside the shared prefix.
	 */
	public static final class GetMessageSessions extends Packet {

		public Long owner;
		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|owner=").append(owner)
				 .toString();
		}
	}

	/**
	 * Logs the number of sessions, or 0 for a null list, instead of their content.
	 */
	public static final class GetMessageSessionsResponse extends Packet {
		public List<MessageSession> sessions;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|size=")
				.append(sessions == null ? 0 : sessions.size()).toString();
		}
	}

	/**
	 * Only the owner is logged alongside the shared prefix.
	 */
	public static final class GetMessageSessionExts extends Packet {

		public Long owner;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|owner=").append(owner)
				.toString();
		}
	}

	/**
	 * Logs the number of session extensions, or 0 for a null list.
	 */
	public static final class GetMessageSessionExtsResponse extends Packet {
		public List<MessageSessionExt> sessionExts;

		@Override
		public final String describe() {
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|size=")
				.append(sessionExts == null ? 0 : sessionExts.size()).toString();
		}
	}

	/**
	 * describe flattens the session into owner, target, group and its active, notification and
	 * sticky flags.
	 */
	public static final class UpdateMessageSession extends Packet {

		public MessageSession session;

		@Override
		public final String describe() {
			// Returns early with session=null, so the getters below are never called on a null
			// session.
			if (session == null) {
				return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|session=null")
					.toString();
			}
			return new StringBuilder("type=").append(PacketType.typeOf(this)).append("|id=").append(messageId).append("|dev=").append(deviceId).append("|owner=")
				.append(session.getOwnerId()).append("|target=").append(session.getTargetId()).append("|group=").append(session.getTargetGroup()).append("|active=")
				.append(session.getActiveFlag()).append("|notification=").append(session.getNotificationFlag()).append("|sticky=").append(session.getStickyFlag()).toString();
		}
	}

	/**
	 * Does not override describe, so its timestamp never appears in the log text.
	 */
	public static final class Ping extends Packet {
		public Long timestamp;

	}

	/**
	 * The timestamp is a primitive long that defaults to 0.
	 */
	public static final class QuotePing extends Packet {
		public long timestamp;

		/**
		 * Uses ",timestamp:" rather than the | and = separators used elsewhere, e.g.
		 * type=QUOTE_PING|id=1|dev=a,timestamp:0.
		 */
		@Override
		public final String describe() {
			return super.describe() + ",timestamp:" + timestamp;
		}
	}

	/**
	 * Does not override describe, so its timestamp is not logged.
	 */
	public static final class QuotePong extends Packet {
		public long timestamp;
	}

	/**
	 * opType is a primitive int, so an unset value shows as 0 in describe.
	 */
	public static final class Quote extends Packet {
		public List<String> symbols;
		public int opType;

		@Override
		public final String describe() {
			return super.describe() + "|opType=" + opType + "|symbols=" + symbols;
		}
	}

	/**
	 * describe shows response but never status.
	 */
	public static final class QuoteResponse extends Packet {
		public int status;
		public String response;

		@Override
		public final String describe() {
			return super.describe() + "|response=" + response;
		}
	}

	/**
	 * Shared prefix for the describe overrides. For example, a Ping with id 7 from device d1 gives
	 * type=PING|id=7|dev=d1.
	 */
	public String describe() {
		return "type=" + PacketType.typeOf(this) + "|id=" + messageId + "|dev=" + deviceId;
	}

	/**
	 * Short form of the type name and the id. For example, a Connect with id 3 gives CONNECT 3,
	 * and a plain Packet with no id gives UNKNOWN -.
	 */
	@Override
	public String toString() {
		return (PacketType.typeOf(this) != null ? PacketType.typeOf(this).name() : "UNKNOWN") + " " + (messageId == null ? "-" : messageId);
	}
}
