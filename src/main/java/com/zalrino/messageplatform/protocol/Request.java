/*
 * Builds request packets that name an endpoint and carry a JSON body, and renders them for
 * logging. The quote factories put the symbol and page id into a map, serialize it with JsonUtil
 * and pass the text to create. create takes the endpoint from the operation's name and encodes the
 * body to bytes. toString masks the access token, while describe also lists message id, header and
 * body.
 */
package com.zalrino.messageplatform.protocol;

import com.zalrino.messageplatform.util.Bytes;
import com.zalrino.messageplatform.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public final class Request extends Packet {
  public String endpoint;
  public Long userId;
  public String accessToken;
  public Integer version;
  public byte[] header;
  public byte[] body;

  private static Request create(final Operation op, String body) {
    final Request req = new Request();
    req.endpoint = op.name();
    // A null body leaves the field null; MessageEncoder.encodeRequest then writes an empty byte
    // array in its place.
    if (body != null)
      req.body = Bytes.encode(body);
    return req;
  }

  public static Request subscribeQuote(final String symbol, final int pageId) {
    final Map<String, Object> body = new HashMap<String, Object>();
    body.put("symbol", symbol);
    // The page id travels as a decimal string, so page 7 becomes "7" in the JSON.
    body.put("page_id", String.valueOf(pageId));
    return create(Operation.QUOTE_SUB, JsonUtil.toJson(body));
  }

  public static Request cancelQuote(final String symbol, final int pageId) {
    final Map<String, Object> body = new HashMap<String, Object>();
    body.put("symbol", symbol);
    body.put("page_id", String.valueOf(pageId));
    return create(Operation.QUOTE_CANCEL, JsonUtil.toJson(body));
  }

  @Override
  public final String toString() {
    return "Request{" +
        "userId=" + userId +
        ", version=" + version +
        ", endpoint='" + endpoint + '\'' +
        ", accessToken=" + (accessToken == null ? "null" : "'***'") +
        ", deviceId='" + deviceId + '\'' +
        '}';
  }

  @Override
  public final String describe() {
    return "type=" + PacketType.typeOf(this) + "|" +
        "id=" + messageId + "|" +
        "dev=" + deviceId + "|" +
        "endpoint=" + endpoint + "|" +
        "user=" + userId + "|" +
        "version=" + version + "|" +
        "header=" + Bytes.format(header) + "|" +
        "body=" + Bytes.format(body);
  }
}
