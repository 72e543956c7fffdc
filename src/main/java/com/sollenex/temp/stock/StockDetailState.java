/*
 * Mutable quote parameters: symbol list, interval seconds defaulting to five, and quote.
 */
package com.sollenex.temp.stock;

public final class StockDetailState implements QuoteParams {
	public String symbols;
	public int intervalSeconds;
	public StockQuote quote;

	public StockDetailState(StockQuote quote) {
		this.quote = quote;
		this.intervalSeconds = 5;
	}
}
