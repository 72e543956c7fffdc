/*
 * Gson-mapped quote record for one symbol; boxed numeric fields stay null when a key is absent,
 * and the JSON key chg fills change, while StockQuoteRefresher wraps each in a QuoteUpdateEvent.
 */
package com.sollenex.temp.stock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 股票行情数据
 */

public final class QuoteSnapshot {
	@Expose
	public String symbol;
	@Expose
	public Double price;
	@Expose
	public Float ratio;
	@Expose
	@SerializedName("chg")
	public Double change;
	@Expose
	public Double prevClose;
	@Expose
	public long timestamp;

	@Expose
	public Double high;
	@Expose
	public Double low;
	@Expose
	public Double open;
	@Expose
	public Double turnover;
	@Expose
	public Double amount;
	@Expose
	public Double peRatio;
	@Expose
	public Double marketCap;
	@Expose
	public Double dividend;

}
