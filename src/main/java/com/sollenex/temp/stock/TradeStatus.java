/*
 * Listing and trading states of a stock, mapped by Gson from the string codes 0 to 5.
 */
package com.sollenex.temp.stock;

import com.google.gson.annotations.SerializedName;

/**
 * 股票交易状态
 */
public enum  TradeStatus {
  /** 未上市 **/
  @SerializedName("0")
  UNLISTED(0),

  /** 正常 **/
  @SerializedName("1")
  LISTED(1),

  /** 暂停交易 **/
  @SerializedName("2")
  SUSPEND(2),

  /** 退市 **/
  @SerializedName("3")
  DELIST(3),

  /** 涨停 **/
  @SerializedName("4")
  LIMIT_UP(4),

  /** 跌停 **/
  @SerializedName("5")
  LIMIT_DOWN(5);

  /**
   * Mirrors the numeric code; Gson matching uses the SerializedName strings instead.
   */
  int code;

  TradeStatus(int code) {
    this.code = code;
  }
}
