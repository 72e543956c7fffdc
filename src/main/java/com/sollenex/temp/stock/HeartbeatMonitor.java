/*
 * Holds one shared heartbeat timer: each ping response handled in QuoteDetailBase re-arms
 * timeoutTask on mainHandler, so the task runs only when responses stop arriving in time.
 */
package com.sollenex.temp.stock;

import android.os.Handler;
import android.os.Looper;

import com.rensara.framework.logging.LogManager;
import com.sollenex.temp.stock.events.HeartbeatTimeoutEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 心跳超时
 */
public enum HeartbeatMonitor {
  INSTANCE;

  private WeakReference<QuoteStreamSource> connectionRef;

  int timeoutMillis;
  Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Runs on the main thread; QuoteManager reacts to the posted event by restarting pings.
   */
  Runnable timeoutTask = new Runnable() {
    @Override
    public final void run() {
      LogManager.warn("HeartBeatTimeout");
      EventBus.getDefault().post(new HeartbeatTimeoutEvent());
    }
  };

  public final void setConnection(QuoteStreamSource connection) {
    this.connectionRef = new WeakReference<>(connection);
  }

}
