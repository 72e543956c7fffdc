/*
 * Posted by HeartbeatMonitor when no ping response arrived in time.
 */
package com.sollenex.temp.stock.events;

/**
 * 心跳超时
 */
public final class HeartbeatTimeoutEvent {
  public String text;
}
