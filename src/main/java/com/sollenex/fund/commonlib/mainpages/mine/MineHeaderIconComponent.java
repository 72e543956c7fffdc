/*
 * Binds the row of shortcut entries under the mine-page header. The row holds an in-transit trade
 * count plus fixed links for automatic investment, fund search, dividends, trade history and
 * account settings. tradingCount is the only field read from the IconInfo item. Every other entry
 * is wired to a constant URL through ClickableComponent.bindUrl on each bind.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

public final class MineHeaderIconComponent extends ClickableComponent {


    public MineHeaderIconComponent() {
        super(IconInfo.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.mine_header_icon, group, false);
        return new ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        ViewHolder vh = (ViewHolder) holder;
        IconInfo model = (IconInfo) o;

        // Analytics initTracking and startSession run on every bind, not only when the holder is
        // created.
        AnalyticsHelper.initTracking();
        AnalyticsHelper.startSession();
        // The item is dereferenced without a null check. A null or empty count hides the whole
        // trading-count entry and skips its URL binding. Any non-empty string, even "0", is shown
        // as it is.
        if (TextUtils.isEmpty(model.tradingCount)) {
            vh.tradingCountContainer.setVisibility(View.GONE);
        } else {
            vh.tradingCountContainer.setVisibility(View.VISIBLE);
            vh.tradingCountText.setText(model.tradingCount);
            ClickableComponent.bindUrl(vh.tradingCountContainer, "https://fundhost.example/trade-list/on-way", -1);
        }
        // These five destinations do not depend on the item, so they are rebound to the same URLs
        // on every bind.
        ClickableComponent.bindUrl(vh.aipContainer, "https://fundhost.example//autoinvesment/list-all", -1);
        ClickableComponent.bindUrl(vh.buyFundContainer, "https://fundhost.example/search", -1);
        ClickableComponent.bindUrl(vh.fenhongContainer, "https://fundhost.example/fenhong", -1);
        ClickableComponent.bindUrl(vh.tradeInfoContainer, "https://fundhost.example/trade-list/all", -1);
        ClickableComponent.bindUrl(vh.accountSettingContainer, "https://fundapp.example/setting/account", -1);
    }

    /**
     * The count is held as a string, so it is displayed exactly as the builder of the item
     * formatted it.
     */
    public static class IconInfo {
        public String tradingCount;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View tradingCountContainer;
        TextView tradingCountText;
        View aipContainer;
        View tradeInfoContainer;
        View fenhongContainer;
        View buyFundContainer;
        View accountSettingContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            tradingCountContainer = itemView.findViewById(R.id.trading_count);
            tradingCountText = (TextView) itemView.findViewById(R.id.trading_count_text);
            aipContainer = itemView.findViewById(R.id.aip_container);
            tradeInfoContainer = itemView.findViewById(R.id.trade_info_container);
            fenhongContainer = itemView.findViewById(R.id.fenhong_container);
            buyFundContainer = itemView.findViewById(R.id.buy_fund_container);
            accountSettingContainer = itemView.findViewById(R.id.account_setting_container);
        }
    }
}
