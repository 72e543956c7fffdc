/*
 * Packet subclass carrying a menu action, a version, and raw header and body bytes; describe logs
 * them, with the byte arrays passed through Bytes.encode.
 */
package com.zalrino.messageplatform.protocol;

import com.zalrino.messageplatform.util.Bytes;


public final class Envelope extends Packet {

	public MenuAction menuAction;

	public byte[] header;

	public byte[] body;

	public Integer version;

	/**
	 * The first type field comes from typeOf, which gives NOTIFICATION; the second shows the menu
	 * action.
	 */
	@Override
	public final String describe() {
		return "type=" + PacketType.typeOf(this) + "|id=" + messageId + "|dev=" + deviceId + "|type=" + menuAction + "|version=" + version + "|header=" + Bytes.encode(header) + "|body="
			+ Bytes.encode(body);
	}

}
