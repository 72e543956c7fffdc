/*
 * Renders a status's HTML body and optional HTML title in a RecyclerView row. bindViewHolder
 * parses the content through SNBHtmlUtil.parseHtml with model.extra and the application context,
 * and hides the title when htmlTitle is empty.
 */
package com.sollenex.fund.sns.widget.component;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.AdapterComponent;
import com.sollenex.fund.commonlib.fundutils.sns.SNBHtmlUtil;
import com.sollenex.fund.sns.R;

public final class StatusWebviewComponent extends AdapterComponent {
	public static class WebviewItem {
		/**
		 * Every instance gets the same value, the hash code of the WebviewItem class.
		 */
		public int viewType = WebviewItem.class.hashCode();
		public String extra;
		public String content;
		public String htmlTitle;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		protected TextView titleView;
		protected TextView contentView;

		public ViewHolder(View view) {
			super(view);
			titleView = view.findViewById(R.id.title);
			contentView = view.findViewById(R.id.content);

			// Set once per holder, so links in the parsed content respond to taps after every
			// later bind.
			contentView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	public StatusWebviewComponent() {
		super(WebviewItem.class);
	}

	@Override
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		View v = ViewInflater.inflate(R.layout.item_status_webview, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public final void bindViewHolder(RecyclerView.ViewHolder holder, final Object object) {
		ViewHolder h = (ViewHolder) holder;
		final WebviewItem model = (WebviewItem) object;
		h.contentView.setText(SNBHtmlUtil.parseHtml(model.content,
				h.itemView.getContext().getApplicationContext(),
				h.contentView,
				model.extra));
		// The title is parsed by Html.fromHtml, apart from the content's own parser; null or empty
		// hides it.
		if (TextUtils.isEmpty(model.htmlTitle)) {
			h.titleView.setVisibility(View.GONE);
		} else {
			h.titleView.setVisibility(View.VISIBLE);
			h.titleView.setText(Html.fromHtml(model.htmlTitle));
		}
	}
}
