/*
 * Builds response packets and renders them for logging. badRequest answers a known request: it
 * copies version and endpoint through the private constructor, reuses the request's message id,
 * sets status 400 and wraps the error text as a JSON object under "error". withStatus serves
 * callers that hold only a request id, so endpoint and version stay null.
 */
package com.zalrino.messageplatform.protocol;

import com.zalrino.messageplatform.util.Bytes;
import com.zalrino.messageplatform.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public final class Response extends Packet {

  public Integer status;
  public String endpoint;
  public Integer version;
  public byte[] header;
  public byte[] body;

  /**
   * Copies version and endpoint only; callers set messageId themselves, as badRequest does.
   */
  private Response(final Request req) {
    this.version = req.version;
    this.endpoint = req.endpoint;
  }

  public Response() {}

  public static Response badRequest(final Request req, final String error) {
    final Map<String, Object> body = new HashMap<String, Object>();
    body.put("error", error);
    final Response rsp = new Response(req);
    rsp.messageId = req.messageId;
    rsp.status = 400;
    rsp.body = Bytes.encode(JsonUtil.toJson(body));
    return rsp;
  }

  public static Response withStatus(final int requestId, final int status, final String error) {
    final Map<String, Object> body = new HashMap<String, Object>();
    body.put("error", error);
    final Response resp = new Response();
    resp.messageId = requestId;
    resp.status = status;
    resp.body = Bytes.encode(JsonUtil.toJson(body));
    return resp;
  }

  @Override
  public final String describe() {
    return "type=" + PacketType.typeOf(this) + "|" +
        "id=" + messageId + "|" +
        "dev=" + deviceId + "|" +
        "endpoint=" + endpoint + "|" +
        "status=" + status + "|" +
        "version=" + version + "|" +
        "header=" + Bytes.format(header) + "|" +
        "body=" + Bytes.format(body);
  }

}
