package com.sollenex.temp.stock;

/**
 * Trading status of a security as the quote "status"/"flag" field gives it.
 */
public enum StockStatus {
  LISTED(1),
  SUSPENDED(2),
  DELISTED(3),
  UNLISTED(4);

  /**
   * The number the quote field carries for this status.
   */
  public final int value;

  StockStatus(int value) {
    this.value = value;
  }
}
