/*
 * Serializable value object for one message fragment. It carries a sequence, a type code, an
 * endpoint, compression, encryption and ACK flags, a payload that may be null, and a timestamp.
 * The setters for sequence, type, endpoint, payload and timestamp return this and can be chained.
 * The three flag setters return void and end a chain. The nested Type class defines eight int
 * codes, 0 through 7.
 */
package com.zalrino.message.io;

import java.io.Serializable;

public class Fragment implements Serializable {

    /**
     * A fixed serialVersionUID keeps streams readable after recompiling, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -3822423133175318583L;

    /**
     * 消息上下文序列号定义
     */
    private long sequence;
    /**
     * Fragment类型定义,用于描述Fragment的用途
     */
    private int type;

    /**
     * Fragment ACK 请求标识
     */
    private boolean ackrequired;

    /**
     * 数据负载端点定义
     */
    private int endpoint;

    /**
     * 负载数据是否经过压缩
     */
    private boolean compressed;

    /**
     * 负载数据是否经过加密
     */
    private boolean encrypted;

    /**
     * Fragment携带的负载数据,可为空
     */
    private byte[] payload;

    /**
     * Fragment的时间戳
     */
    private long timestamp;

    public long getSequence() {
        return sequence;
    }

    public Fragment setSequence(long sequence) {
        this.sequence = sequence;
        return this;
    }

    public int getType() {
        return type;
    }

    public Fragment setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isAckrequired() {
        return ackrequired;
    }

    /**
     * Returns void, so it cannot sit mid-chain like setSequence.
     */
    public void setAckrequired(boolean ackrequired) {
        this.ackrequired = ackrequired;
    }

    public int getEndpoint() {
        return endpoint;
    }

    public Fragment setEndpoint(int endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public byte[] getPayload() {
        return payload;
    }

    public Fragment setPayload(byte[] payload) {
        this.payload = payload;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Fragment setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public String toString() {
        // Prints only type, sequence and endpoint, e.g. "[type:2] [seq:5] [end:9]". The flags,
        // payload and timestamp are left out.
        return String.format("[type:%s] [seq:%s] [end:%s]", type, sequence, endpoint);
    }

    /**
     * Fragment类型定义,消息的用途.
     */
    public static class Type {

        public static final int FIN = 0x00;
        public static final int ACK = 0x01;
        public static final int HRB = 0x02;
        public static final int UDM = 0x03;
        public static final int REV = 0x04;
        public static final int SKI = 0x05;
        public static final int PKI = 0x06;
        public static final int SYN = 0x07;
    }
}
