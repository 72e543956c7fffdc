/*
 * Three card-change states, each carrying a fixed Chinese display text that getDesc returns.
 */
package com.sollenex.fund.commonlib.model.account;

public enum CHANGE_CARD_STATUS {
    NEW("换卡审核中"), SUCCESS("换卡成功"), FAILED("审核失败，请重新申请");
    private String desc;

    CHANGE_CARD_STATUS(String desc) {
        this.desc = desc;
    }

    public final String getDesc() {
        return desc;
    }
}
