/*
 * Shows a one-line notice from an inner message, with a close button. fromMsg copies an InnerMsg
 * into a TipInfo and percent-encodes its link. buildUrl turns those fields into a tips URL with
 * query parameters. bindViewHolder binds the text to that URL with the message's own ttype, and
 * the close button to the same URL with ttype set to close. Both taps therefore go through the
 * same URL handling and differ only in that parameter.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.InnerMsg;

import java.net.URLEncoder;

public final class MineHeaderTipComponent extends ClickableComponent {
    private int tipState = 1001;

    public MineHeaderTipComponent() {
        super(TipInfo.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
        AnalyticsHelper.initTracking();
        AnalyticsHelper.startSession();
        tipState = 1001;
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.page_mine_header_tip, group, false);
        return new ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        ViewHolder vh = (ViewHolder) holder;
        TipInfo model = (TipInfo) o;
        // The item is used without a null check, starting with this log line.
        Logger2.d("tips summary：" + model.summary);
        // An empty summary leaves the text view unchanged, so it keeps the layout's text or
        // whatever an earlier bind of this holder set.
        if (!FundStringUtil.isEmpty(model.summary)) {
            vh.tipText.setText(model.summary);
        }
        vh.tipText.requestFocus();
        ClickableComponent.bindUrl(vh.tipText, model.buildUrl(model.ttype), -1);

        ClickableComponent.bindUrl(vh.tipCloseButton, model.buildUrl("close"), -1);
    }

    public static class TipInfo {

        public String id;
        public String icon;
        /**
         * The maintain default only holds for a TipInfo built directly; fromMsg overwrites it with
         * msg.ttype even when that is null.
         */
        public String ttype = "maintain";
        public String orderType;
        public String summary;
        public String description;
        public String title;
        public String ts;
        public String uid;
        public String encodedUrl;
        public long createdAt;
        public String read;

        public static TipInfo fromMsg(InnerMsg msg) {
            TipInfo info = new TipInfo();
            info.id = msg.id;
            info.icon = msg.icon;
            info.uid = msg.uid;
            info.title = msg.title;
            if (!TextUtils.isEmpty(msg.url)) {
                // The link is encoded once here with the one-argument URLEncoder.encode, which
                // uses the platform default charset. An empty or null url leaves encodedUrl null.
                info.encodedUrl = URLEncoder.encode(msg.url);
            }
            info.read = msg.read;
            info.ttype = msg.ttype;
            info.orderType = msg.order_type;
            info.summary = msg.summary;
            info.ts = msg.ts;
            info.description = msg.description;
            info.createdAt = msg.created_at;
            return info;
        }

        /**
         * Parameters are appended in a fixed order from id to created_at. Only ttype comes from
         * the argument, so one TipInfo yields URLs that differ in that value alone. createdAt is
         * turned into a string, so created_at always carries a number, for example 0 when unset.
         * How null values are handled is up to appendQueryParam.
         */
        public final String buildUrl(String ttype) {
            String s = "https://fundhost.example/tips";
            s = FundStringUtil.appendQueryParam(s, "id", id);
            s = FundStringUtil.appendQueryParam(s, "uid", uid);
            s = FundStringUtil.appendQueryParam(s, "title", title);
            s = FundStringUtil.appendQueryParam(s, "description", description);
            s = FundStringUtil.appendQueryParam(s, "url", encodedUrl);
            s = FundStringUtil.appendQueryParam(s, "ttype", ttype);
            s = FundStringUtil.appendQueryParam(s, "read", read);
            s = FundStringUtil.appendQueryParam(s, "order_type", orderType);
            s = FundStringUtil.appendQueryParam(s, "summary", summary);
            s = FundStringUtil.appendQueryParam(s, "ts", ts);
            s = FundStringUtil.appendQueryParam(s, "created_at", createdAt + "");
            return s;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View tipContainer;
        TextView tipText;
        View tipCloseButton;

        public ViewHolder(View itemView) {
            super(itemView);
            tipContainer = itemView.findViewById(R.id.tip_container);
            tipText = (TextView) itemView.findViewById(R.id.tip);
            tipCloseButton = itemView.findViewById(R.id.tip_close);
        }
    }
}
