/*
 * Gson mapping for a contract list response: the JSON items array fills contracts, and each
 * Contract maps snake_case keys onto camelCase fields for one fund order's contract.
 */
package com.sollenex.fund.commonlib.model.pe;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeContractRsp {
  @SerializedName("items")
  public List<Contract> contracts;

  public static class Contract {
    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("fd_code")
    public String fdCode;
    @SerializedName("fd_name")
    public String fdName;
    @SerializedName("id")
    public int id;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("status")
    public String status;
    @SerializedName("uid")
    public int uid;
    @SerializedName("updated_at")
    public long updatedAt;
  }
}
