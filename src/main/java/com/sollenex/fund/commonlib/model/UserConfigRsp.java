/*
 * Plain holder of a single boolean, if_allow_multi_card, with no logic.
 */
package com.sollenex.fund.commonlib.model;

public class UserConfigRsp {
    public boolean if_allow_multi_card;
}
