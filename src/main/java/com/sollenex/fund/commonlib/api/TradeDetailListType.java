/*
 * Captures List<TradeDetailItem> in a named TypeToken subclass, so listOrders' parser keeps the
 * generic type at runtime.
 */
package com.sollenex.fund.commonlib.api;

import com.google.gson.reflect.TypeToken;
import com.sollenex.fund.commonlib.model.TradeDetailItem;

import java.util.List;

public final class TradeDetailListType extends TypeToken<List<TradeDetailItem>> {

  final TradeApi owner;


  public TradeDetailListType(TradeApi api) {
    this.owner = api;
  }
}
