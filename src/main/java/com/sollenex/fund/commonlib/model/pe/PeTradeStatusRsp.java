/*
 * Gson mapping of a fund's trade status codes, with helpers that read those codes as decisions.
 */
package com.sollenex.fund.commonlib.model.pe;

import com.google.gson.annotations.SerializedName;

public class PeTradeStatusRsp {
  //基金代码
  @SerializedName("fd_code")
  public String fdCode;

  @SerializedName("withdraw_status")
  public String withdrawStatus;
  //可否预约卖出 0 不可预约卖出 1 可预约卖出
  @SerializedName("reserve_redeem_status")
  public String reserveRedeemStatus;
  @SerializedName("reserve_purchase_status")
  public String reservePurchaseStatus;
  @SerializedName("auto_invest_status")
  public String autoInvestStatus;
  //募集期限 0 不能认购 1 可认购/参与募集
  @SerializedName("subscribe_status")
  public String subscribeStatus;
  //报单状态 0 已开放申购，需预约 1 已开放申购，可直接申购 2 未开放申购
  @SerializedName("declare_status")
  public String declareStatus;

  /**
   * reserveRedeemStatus must be non-null because equalsIgnoreCase is called on it; only "1" gives
   * true.
   */
  public boolean canSale() {
    return reserveRedeemStatus.equalsIgnoreCase("1");
  }

  /**
   * declareStatus must be non-null; subscribeStatus is read only when declareStatus is not "1".
   */
  public boolean canBuy() {
    return declareStatus.equalsIgnoreCase("1") || subscribeStatus.equalsIgnoreCase("1");
  }

  public boolean canBuyNow(String status) {
    // A null status throws NullPointerException from the String switch. Only "pf" can return true,
    // when declareStatus is "1" or "2".
    switch (status) {
      case "pf": {
        return declareStatus.equalsIgnoreCase("1") || declareStatus.equalsIgnoreCase("2");
      }
      default:
    }
    return false;
  }
}
