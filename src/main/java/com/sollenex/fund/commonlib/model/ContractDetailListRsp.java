/*
 * Response listing contract entries with name, file path, file name and contract id.
 */
package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * @ClassName ContractDetailListRsp
 */
public class ContractDetailListRsp {

    @SerializedName("items")
    public List<Items> items;

    /**
     * Field names differ from the JSON keys only where SerializedName says so.
     */
    public static class Items {
        @SerializedName("name")
        public String name; // 合同名称
        @SerializedName("path")
        public String path; // 文件路径
        @SerializedName("file_name")
        public String fileName; // 文件名称
        @SerializedName("contract_id")
        public String contractId; // 合同ID
    }


}
