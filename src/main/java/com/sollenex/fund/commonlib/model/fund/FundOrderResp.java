/*
 * Empty type with no fields, so mapping any payload onto it keeps no data.
 */
package com.sollenex.fund.commonlib.model.fund;

public class FundOrderResp {
}
