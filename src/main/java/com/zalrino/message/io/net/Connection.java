/*
 * Contract for a connection that writes messages asynchronously, reports idleness and a timestamp,
 * and defines operation codes.
 */
package com.zalrino.message.io.net;

import rx.Observable;

public interface Connection {

	/**
	 * Each code is a distinct single bit, so codes can be OR-ed into one mask; for example OP_SYN
	 * | OP_ACK gives 0x0440.
	 */
	public static int OP_SYN = 0x0040;
	public static int OP_FIN = 0X0020;
	public static int OP_PKI = 0x0080;
	public static int OP_SKI = 0x0100;
	public static int OP_REV = 0X0200;
	public static int OP_ACK = 0X0400;
	public static int OP_HRB = 0X0800;
	public static int OP_UDM = 0X1000;

	abstract String uuid();

	void close();

	/**
	 * 超过一定时间没有收到数据认定为闲置连接
	 */
	boolean isIdel();

	long timestamp();

	abstract Observable<Boolean> write(Object msg);

	abstract boolean notify(int op);

	abstract int readyOps();
}
