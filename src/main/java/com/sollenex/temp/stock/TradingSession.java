package com.sollenex.temp.stock;

/**
 * Trading phase of the market; QuoteUpdateEvent uses TRADING unless told otherwise.
 */
public enum TradingSession {
	/** 盘前 */
	BEFORE,

	/** 交易中 */
	TRADING,

	/** 盘后 */
	AFTER
}
