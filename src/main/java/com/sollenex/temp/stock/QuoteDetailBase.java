/*
 * Drives a ping cycle over a quote stream connection, with subclasses supplying the messages and
 * the start and reconnect actions. heartbeatTask runs on handler: it calls onStart on its first
 * tick, sends buildPingMessage through connection and re-posts itself every intervalMillis. A ping
 * response goes to handleResponse, which reads ping_interval and arms the HeartbeatMonitor
 * timeout. A missing response, a missing connection or a bad body leads to reconnect.
 */
package com.sollenex.temp.stock;

import android.os.Handler;

import com.rensara.framework.logging.LogManager;
import com.zalrino.messageplatform.protocol.Request;
import com.zalrino.messageplatform.protocol.Response;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.functions.Action1;

public abstract class QuoteDetailBase {
  QuoteParams params;
  QuoteStreamSource connection;

  /**
   * Delay between ticks; the constructor sets 2000 ms, and a value of zero or less stops the task
   * from re-posting itself.
   */
  long intervalMillis = 0;
  /**
   * Zero marks the first tick of a cycle; QuoteManager resets it before each scheduled start.
   */
  int tickCount = 0;
  /**
   * Bound to the looper of the thread that constructs the object, so ticks and removeCallbacks run
   * there.
   */
  Handler handler = new Handler();
  Runnable heartbeatTask = new Runnable() {
    @Override
    public final void run() {
      try {
        if (tickCount == 0) {
          QuoteDetailBase.this.onStart();
        }
        if (QuoteDetailBase.this.shouldPing()) {
          if (QuoteDetailBase.this.connection != null) {
            Request pingMessage = QuoteDetailBase.this.buildPingMessage();
            if (pingMessage != null) {
              // Sends the ping and waits for its response. If none arrives within 2 seconds, the
              // error callback reconnects.
              QuoteDetailBase.this.connection.observeQuotes(pingMessage)
                  // 2s 没有响应，则重连
                  .timeout(2, TimeUnit.SECONDS).subscribe(new Action1<Response>() {
                @Override
                public final void call(Response response) {
                  QuoteDetailBase.this.handleResponse(response);
                  // Drops the queued next tick, so after a good response pinging resumes only when
                  // the HeartbeatMonitor timeout leads QuoteManager to reschedule.
                  QuoteDetailBase.this.removeCallbacks();
                }
              }, new Action1<Throwable>() {
                @Override
                public final void call(Throwable t) {
                  LogManager.warn(t.toString());
                  QuoteDetailBase.this.reconnect();
                }
              });
            }
          } else {
            reconnect();
          }
        }

        tickCount += 1;
        if (QuoteDetailBase.this.intervalMillis > 0) {
          QuoteDetailBase.this.handler.postDelayed(QuoteDetailBase.this.heartbeatTask, QuoteDetailBase.this.intervalMillis);
        }
      } catch (Exception e) {
        LogManager.errorWithCause("push", e);
      }
    }
  };

  protected abstract boolean shouldPing();
  protected abstract Request buildPingMessage();
  protected abstract void reconnect();
  protected abstract void onStart();
  protected abstract Request buildCancelMessage();

  public QuoteDetailBase() {
    this.intervalMillis = 2000;
  }

  public void cancel() {
    removeCallbacks();
    if (this.connection != null) {
      Request cancelMsg = buildCancelMessage();
      if (cancelMsg != null) {
        this.connection.observeQuotes(cancelMsg).subscribe(new Action1<Response>() {
          @Override
          public final void call(Response response) {
          }
        }, new Action1<Throwable>() {
          @Override
          public final void call(Throwable t) {
            LogManager.warn(t.toString());
          }
        });
        LogManager.warn(cancelMsg.endpoint + " cancel send");
      }
    }
  }

  /**
   * Passing null removes every queued runnable and message on handler, including heartbeatTask.
   */
  final void removeCallbacks() {
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * 处理等待的响应: ping_interval
   */
  final void handleResponse(Response response) {
    try {
      String responseBody = new String(response.body, Charset.forName("UTF-8"));
      LogManager.warn("response:" + responseBody);
      int ping = 0;
      if (responseBody.contains("ping_interval")) {
        JSONObject object = new JSONObject(responseBody);
        ping = object.getInt("ping_interval");
      }
      else {
        // A body without ping_interval is treated as a failure and goes to reconnect below.
        throw new Exception("no ping_interval");
      }

      // 超时时间为两倍 ping_interval 再加 1000
      HeartbeatMonitor monitor = HeartbeatMonitor.INSTANCE;
      // For example, ping_interval 5000 gives 5000 * 2 + 1000 = 11000 ms before
      // HeartbeatTimeoutEvent fires.
      monitor.timeoutMillis = ping * 2 + 1000;
      // Clears the previous countdown so only the timer from the latest response is pending.
      monitor.mainHandler.removeCallbacksAndMessages(null);
      try {
        monitor.mainHandler.postDelayed(monitor.timeoutTask, monitor.timeoutMillis);
      } catch (Exception e) {
        LogManager.errorWithCause("push Heartbeat", e);
      }
    } catch (Exception e) {
      LogManager.exception(e);
      reconnect();
    }
  }
}
