/*
 * Starts and stops a QuoteDetailBase ping cycle, and restarts it from the first tick whenever a
 * HeartbeatTimeoutEvent arrives on the main thread while active.
 */
package com.sollenex.temp.stock;

import com.sollenex.temp.stock.events.HeartbeatTimeoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情心跳管理
 */
public final class QuoteManager {

  private QuoteDetailBase detail;
  private boolean active = false;
  /**
   * Delay before the first tick; start resets it to zero, so the cycle begins immediately.
   */
  private long delay = 0;

  public QuoteManager(QuoteDetailBase detail) {
    this.detail = detail;
  }

  public final void setConnection(QuoteStreamSource connection) {
    detail.connection = connection;
    HeartbeatMonitor.INSTANCE.setConnection(connection);
  }

  public final void setSession(QuoteParams session) {
    detail.params = session;
  }

  public final void start() {
    delay = 0;
    active = true;
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    scheduleNext();
  }

  public final void stop() {
    active = false;
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    // Removes queued ticks and sends the subclass cancel message if there is a connection.
    detail.cancel();
  }

  /**
   * 安排下次行情的到达时间
   */
  private void scheduleNext() {
    // Zero makes the next tick call onStart again.
    detail.tickCount = 0;
    detail.removeCallbacks();
    detail.removeCallbacks();
    detail.handler.postDelayed(detail.heartbeatTask, delay);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onHeartBeatTimeout(HeartbeatTimeoutEvent event) {
    // Timeouts after stop are ignored, so a stopped manager stays stopped.
    if (active) {
      detail.tickCount = 0;
      scheduleNext();
    }
  }
}
