/*
 * Carries one boolean setting, if_allow_multi_card, which defaults to false.
 */
package com.sollenex.fund.model.db;

public class UserConfigRsp {

    public boolean if_allow_multi_card;
}
