/*
 * EventBus event carrying one snapshot, defaulting to the TRADING session and not refreshed.
 */
package com.sollenex.temp.stock;

public final class QuoteUpdateEvent {
	public TradingSession session = TradingSession.TRADING;
	public QuoteSnapshot quote;

	/** 标识信息是通过http刷新获取到的 */
	public boolean refreshed;

	public QuoteUpdateEvent(final QuoteSnapshot quote) {
		this.quote = quote;
	}
}
