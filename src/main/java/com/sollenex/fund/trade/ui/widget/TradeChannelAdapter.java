/*
 * Lists trade accounts using the shared `trade_channel_item` row layout. `getView` reuses row
 * views through a holder, loads each account's icon from its URI and sets its name. It sets the
 * explanation with the `highlight` part colored orange when that part is present.
 */
package com.sollenex.fund.trade.ui.widget;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.model.trade.AllTradeAccount.TradeAccount;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示交易渠道
 */
public final class TradeChannelAdapter extends BaseAdapter {

	/**
	 * Public and changed directly by callers, who must call `notifyDataSetChanged` afterwards for
	 * the list to refresh.
	 */
	public List<TradeAccount>	accounts	= new ArrayList<TradeAccount>();

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = ViewInflater.inflate(R.layout.trade_channel_item, parent, false);
			v.setTag(new ViewHolder(v));
		}
		TradeAccount ta = accounts.get(position);
		ViewHolder vh = (ViewHolder) v.getTag();
		vh.icon.setImageURI(ta.icon);
		vh.title.setText(ta.name);
		// Color is applied only when both strings are non-empty and `highlight` occurs in
		// `explain`. For example, "fee 0.1%" with "0.1%" gives st 4 and end 8. Otherwise the plain
		// explanation is shown.
		if(!FundStringUtil.isEmpty(ta.explain) && !FundStringUtil.isEmpty(ta.highlight) && ta.explain.contains(ta.highlight)) {
			int st = ta.explain.indexOf(ta.highlight);
			int end  = st + ta.highlight.length();
			Spannable sp = FundUiUtils.buildColoredSpannable(ta.explain, st, end, R.color.orange);
			vh.text.setText(sp);
		} else {
			vh.text.setText(ta.explain);
		}
		return v;
	}

	static final class ViewHolder {

		public SimpleDraweeView icon;

		public DINTextView title;

		public DINTextView text;

		/**
		 * Looks up the three child views once per inflated row so recycled rows skip the searches.
		 */
		public ViewHolder(View v) {
			icon = (SimpleDraweeView) v.findViewById(R.id.icon);
			title = (DINTextView) v.findViewById(R.id.title);
			text = (DINTextView) v.findViewById(R.id.text);
		}
	}
}
