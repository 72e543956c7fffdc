/*
 * Binds a MineItem describing one fund position into a row. The row shows name, market value,
 * daily and total gain, a month-day label from the item's timestamp, and an optional status tag
 * that also sets the row background. It also builds a tap URL from the item's fields. Fund type,
 * checked through FundTypeUtils, decides which gain figures and whether the percent appear. A
 * non-empty seven-day yield replaces all three figure blocks with one description line. Each
 * visibility and background is set in both directions, because holders are recycled between items.
 */
package com.sollenex.fund.mainpages.mine;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.utils.ColorUtil;
import com.sollenex.fund.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MineItemComponent extends ClickableComponent {
    public MineItemComponent(){
        super(MineItem.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MineItemComponent$ViewHolder(ViewInflater.inflate(2131362065, parent, false));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        MineItemComponent$ViewHolder viewHolder = (MineItemComponent$ViewHolder) holder;
        MineItem data = (MineItem) item;
        // showLine toggles mLine both ways, so a recycled row takes the current item's setting.
        viewHolder.mLine.setVisibility(data.showLine ? View.VISIBLE : View.GONE);
        viewHolder.mName.setText(data.fdName);
        viewHolder.mTvTotalAssetsValue.setText(StringUtil.formatPrice(data.marketValue));
        // ts is read as epoch milliseconds. A new formatter is made on each bind and prints
        // two-digit month, a dash, then two-digit day.
        viewHolder.mTvDailyGainTitle.setText(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(data.ts)));
        // Only the first status entry is used. A null or empty list hides the tag and resets the
        // background.
        if (data.statusList != null && data.statusList.size() > 0) {
            viewHolder.mStatus.setVisibility(View.VISIBLE);
            viewHolder.mStatus.setText(data.statusList.get(0).value);
            if (!TextUtils.isEmpty(data.statusList.get(0).color)){
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so a malformed color from the data fails the bind here.
                viewHolder.itemView.setBackgroundColor(Color.parseColor(data.statusList.get(0).color));
            }else {
                // Resetting the background keeps a recycled row from carrying an earlier item's
                // status color.
                viewHolder.itemView.setBackgroundColor(ResourceHelper.getColor(2131034287));
            }
        } else {
            viewHolder.mStatus.setVisibility(View.GONE);
            viewHolder.itemView.setBackgroundColor(ResourceHelper.getColor(2131034287));
        }
        StringUtil.setChangeText(data.dailyGain, viewHolder.mTvDailyGain, "暂无收益");
        // For showsTotalGainOnly types, mTvTotalGain shows totalGain and the percent text is not
        // set. Otherwise it shows holdGain, with gainPercent colored and formatted by ColorUtil.
        if (FundTypeUtils.showsTotalGainOnly(data.type)) {
            StringUtil.setChangeText(data.totalGain, viewHolder.mTvTotalGain, "暂无收益");
        } else {
            StringUtil.setChangeText(data.holdGain, viewHolder.mTvTotalGain, "暂无收益");
            viewHolder.mTvTotalGainPercent.setTextColor(ColorUtil.getChangeColor(data.gainPercent));
            viewHolder.mTvTotalGainPercent.setText(ColorUtil.getChangeText(data.gainPercent));
        }
        // The tap URL starts from this fixed base, and appendQueryParam adds the item's fields one
        // by one. Numeric fields become strings through concatenation with an empty string.
        String uriStr = "https://app.example/position";
        uriStr = StringUtil.appendQueryParam(uriStr, "fdCode", data.fdCode);
        uriStr = StringUtil.appendQueryParam(uriStr, "fdCode", data.fdCode);
        uriStr = StringUtil.appendQueryParam(uriStr, "fdName", data.fdName);
        uriStr = StringUtil.appendQueryParam(uriStr, "dailyGain", data.dailyGain + "");
        uriStr = StringUtil.appendQueryParam(uriStr, "holdGain", data.holdGain + "");
        uriStr = StringUtil.appendQueryParam(uriStr, "totalGain", data.totalGain + "");
        uriStr = StringUtil.appendQueryParam(uriStr, "marketValue", data.marketValue + "");
        uriStr = StringUtil.appendQueryParam(uriStr, "volume", data.volume + "");
        uriStr = StringUtil.appendQueryParam(uriStr, "type", data.type);
        uriStr = StringUtil.appendQueryParam(uriStr, "ts", data.ts + "");
        // Ties the whole row view to the built URL through the inherited bindUrl.
        bindUrl(viewHolder.itemView, uriStr, -1);

        // This block runs after the gain branch above and overrides it. For hidesGainPercent types
        // as well, mTvTotalGain is rewritten with totalGain, replacing the holdGain shown earlier,
        // and the percent is hidden.
        if (FundTypeUtils.showsTotalGainOnly(data.type) || FundTypeUtils.hidesGainPercent(data.type)) {
            viewHolder.mTvTotalGainPercent.setVisibility(View.GONE);
            StringUtil.setChangeText(data.totalGain, viewHolder.mTvTotalGain, "暂无收益");
        } else {
            viewHolder.mTvTotalGainPercent.setVisibility(View.VISIBLE);
        }
        // Only the daily gain value is hidden for such types, while its date title and container
        // keep the visibility set elsewhere.
        if (FundTypeUtils.hidesDailyGain(data.type)) {
            viewHolder.mTvDailyGain.setVisibility(View.GONE);
        } else {
            viewHolder.mTvDailyGain.setVisibility(View.VISIBLE);
        }
        // A null or empty sevenDayYield shows the three figure containers. Any other value hides
        // them and shows mDesc instead: for example, "2.35%" gives 近7日年化2.35%，点击查看.
        if (TextUtils.isEmpty(data.sevenDayYield)) {
            viewHolder.mTotalAssetsContainer.setVisibility(View.VISIBLE);
            viewHolder.mTotalGainContainer.setVisibility(View.VISIBLE);
            viewHolder.mDailyGainContainer.setVisibility(View.VISIBLE);
            viewHolder.mDesc.setVisibility(View.GONE);
        } else {
            viewHolder.mTotalAssetsContainer.setVisibility(View.GONE);
            viewHolder.mTotalGainContainer.setVisibility(View.GONE);
            viewHolder.mDailyGainContainer.setVisibility(View.GONE);
            viewHolder.mDesc.setVisibility(View.VISIBLE);
            viewHolder.mDesc.setText("近7日年化" + data.sevenDayYield + "，点击查看");
        }

    }
}
