/*
 * Three states, each carrying a fixed int code from 0 to 2 that getStatus returns.
 */
package com.sollenex.fund.commonlib.model;

public enum StoreStatus {

    /** 已收藏 */
    HAS_FOCUSED(0),

    /** 未收藏 */
    NOT_FOCUSED(1),

    /**不可收藏*/
    NOT_SUPPORT(2);

    int status;
    StoreStatus(int status){
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

}
