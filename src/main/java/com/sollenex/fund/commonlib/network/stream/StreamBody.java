package com.sollenex.fund.commonlib.network.stream;

/**
 * A request body sent as a stream (multipart upload): its content type and its bytes.
 */
public abstract class StreamBody {
    public abstract String getContentType();

    public abstract byte[] getBytes();
}
