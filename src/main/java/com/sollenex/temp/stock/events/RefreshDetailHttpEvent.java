package com.sollenex.temp.stock.events;

/**
 * Sticky request to refresh a quote detail over HTTP; symbol names the stock it is for.
 */
public final class RefreshDetailHttpEvent {
  /**
   * Names the stock whose detail is to be refreshed.
   */
  public String symbol;
}
