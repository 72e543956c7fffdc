package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Address of a contract document to preview or sign.
 */
public class ContractUrl implements Serializable {
    @SerializedName("contract_url")
    private String contractUrl;

    public String getContractUrl() {
        return contractUrl;
    }
}
