/*
 * Empty base type with no fields; TradeFundInfo extends it.
 */
package com.sollenex.fund.commonlib.model;

public class TradeInfo {
}
