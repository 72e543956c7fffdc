/*
 * Keeps a stock detail's quotes current on top of QuoteDetailBase, reading its params as a
 * StockDetailState. The symbol comes from the comma-separated symbols string, or else from the
 * quote, and it feeds the subscribe and cancel requests built with the interval seconds. Start,
 * reconnect and a matching sticky RefreshDetailHttpEvent each run requestQuotes, which splits the
 * symbols into batches of 50 and prepares callbacks that post each returned snapshot as a
 * refreshed QuoteUpdateEvent. cancel also unregisters the instance from the default EventBus.
 */
package com.sollenex.temp.stock;

import android.text.TextUtils;

import com.rensara.framework.logging.LogManager;
import com.rensara.framework.route.PluginRegistry;
import com.zalrino.messageplatform.protocol.Request;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.config.StockTypes;
import com.sollenex.config.privilege.PrivilegeHolder;
import com.sollenex.host.HostExtension;
import com.sollenex.temp.stock.events.RefreshDetailHttpEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 行情数据更新
 */

public final class StockQuoteRefresher extends QuoteDetailBase {
	@Override
	protected final void onStart() {
		requestQuotes();
	}

	@Override
	protected final Request buildPingMessage() {
		// Returns null while params is unset; the cast assumes params holds a StockDetailState,
		// and the local name shadows the field.
		if (params != null) {
			StockDetailState params = (StockDetailState) this.params;
			return Request.subscribeQuote(getSymbol(), params.intervalSeconds);
		}
		return null;
	}

	@Override
	protected final Request buildCancelMessage() {
		if (params != null) {
			StockDetailState params = (StockDetailState) this.params;
			return Request.cancelQuote(getSymbol(), params.intervalSeconds);
		}
		return null;
	}

	@Override
	public final void cancel() {
		super.cancel();
		// Guarded so cancel can run whether or not this instance was ever registered on the bus.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Sticky, so a refresh posted before registration is still delivered on register; removing it
	 * after a match keeps it from being delivered again to later subscribers.
	 */
	@Subscribe(sticky = true)
	public final void onReceiveEventRefreshDetailHttp(
			RefreshDetailHttpEvent event) {
		// Only an event for this detail's symbol triggers a refresh; events for other symbols stay
		// sticky for their own subscribers.
		if (TextUtils.equals(event.symbol, getSymbol())) {
			EventBus.getDefault().removeStickyEvent(event);
			requestQuotes();
		}
	}

	/**
	 * symbols takes precedence over quote.symbol when both are set; the result is null when params
	 * is unset or neither source is present.
	 */
	private String getSymbol() {
		if (params != null) {
			StockDetailState params = (StockDetailState) this.params;
			if (params.symbols != null) {
				return params.symbols;
			} else if (params.quote != null) {
				return params.quote.symbol;
			}
		}
		return null;
	}

	@Override
	protected final void reconnect() {
		requestQuotes();
	}

	/**
	 * A list with a comma (several symbols) pings; a Hong Kong quote pings only when the privilege
	 * for its kind has status 1, and every other case pings.
	 */
	@Override
	protected final boolean shouldPing() {
		if (params != null) {
			StockDetailState params = (StockDetailState) this.params;
			if (params.symbols != null && params.symbols.contains(",")) {
				return true;
			}
		}
		if (params != null) {
			StockDetailState params = (StockDetailState) this.params;
			if (params.quote != null && StockTypes.isHkMarket(params.quote.type)) {
				PrivilegeHolder privilegeHolder = PrivilegeHolder.Holder.getInstance();
				int type = params.quote.type;
				// Type 7 follows the hkConnect privilege, GEM types the hkGem privilege, and the
				// remaining HK types the hkMarket privilege.
				if (type == 7) {
					return privilegeHolder.config.hkConnect.status == 1;
				}
				if (StockTypes.isHkGem(type)) {
					return privilegeHolder.config.hkGem.status == 1;
				}
				if (StockTypes.isHkMarket(type)) {
					return privilegeHolder.config.hkMarket.status == 1;
				}
				return StockTypes.isHkIndex(type) ||
						StockTypes.isHkFund(type);
			}
		}
		return true;
	}

	private void requestQuotes() {
		if (params == null) {
			return;
		}
		// The refresh is skipped entirely when no host extension is registered under "App".
		HostExtension hostExtension = (HostExtension) PluginRegistry.instance.get("App");
		if (hostExtension == null) {
			return; // 无宿主扩展时不进行刷新
		}
		String symbols = getSymbol();
		List<String> itemsFull = Arrays.asList(symbols.split(","));
		int mSize = itemsFull.size();
		List<String> items;
		List<List<String>> itemsList = new ArrayList<>();
		// Batches hold at most 50 symbols: with 120 symbols, i takes 0, 50 and 100, giving
		// sublists of 50, 50 and 20, all views over itemsFull.
		int sCount = 50;
		for (int i = 0; i < mSize; i += sCount) {
			items = itemsFull.subList(i, Math.min(i + sCount, mSize));
			itemsList.add(items);
		}
		for (List<String> subItems : itemsList) {
			StringUtils.join(subItems, ",");
			new Callback<ArrayList<QuoteSnapshot>>() {
				// For a non-empty result, each snapshot is posted as its own QuoteUpdateEvent
				// marked refreshed; an exception while posting is logged and stops the remaining
				// posts.
				@Override
				public void onSuccess(final ArrayList<QuoteSnapshot> result) {
					if (result != null && result.size() > 0) {
						try {
							LogManager.instance.warn("requestHttpQuotec StockQuote:" + result);
							for (int i = 0; i < result.size(); i++) {
								QuoteSnapshot q = result.get(i);
								QuoteUpdateEvent update = new QuoteUpdateEvent(q);
								update.refreshed = true;
								EventBus.getDefault().post(update);

							}
							LogManager.instance.warn("http-股价更新成功");
						} catch (Exception e) {
							LogManager.instance.warn("http-股价更新失败" + e.getMessage());
						}
					}
				}

				// Failures are only logged; no retry is scheduled here.
				@Override
				public void onError(FoundationException e) {

					LogManager.instance.warn("http-fail，" + e.getMessage());
				}
			};
		}
	}
}
