/*
 * Backs the plan-conversion list in a RecyclerView, where the items may be split by one header
 * row. selectedPosition is the adapter position of that header, or NO_POSITION when there is none,
 * and getItemCount, getItemViewType and onBindViewHolder all shift item indexes around it. Each
 * normal row is a TopicItem showing the name, a signed and colored yield, sales and tips. Only
 * rows whose status is 1 get an enabled button and a click listener; that listener resolves the
 * plan code through items and reports to planSelectListener.
 */
package com.sollenex.fund.trade.transform;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.binaryfork.spanny.Spanny;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.plan.PlanConvertItem;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.widget.TopicItem;

import java.util.ArrayList;
import java.util.List;

public class PlanConvertListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VT_NORMAL = 1;
    private static final int VT_HEADER = 2;

    /**
     * PlanConvertListPage replaces this list and sets selectedPosition in the same step, before it
     * notifies.
     */
    List<PlanConvertItem> items;
    /**
     * This is the adapter position of the header row, not of a chosen item. With 5 items and a
     * value of 3, the list holds 6 rows.
     */
    int selectedPosition = RecyclerView.NO_POSITION;
    PlanSelectListener planSelectListener;

    public PlanConvertListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == selectedPosition) {
            return VT_HEADER;
        }
        return VT_NORMAL;
    }

    private Context context;

     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         if (viewType == VT_HEADER) {
             return HeaderViewHolder.create(context);
         }

         return TopicViewHolder.create(context);
     }

     @Override
     public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

         // The header's text is fixed when it is created, so there is nothing to bind.
         if (position == selectedPosition) {
             return;
         }

         Logger2.log("pos=" + position + " len=" + items.size() + " seppos=" + selectedPosition);

         PlanConvertItem convertItem;
         // Rows before the header, or every row when there is no header, map straight to items,
         // while rows after it skip one. With the header at 3, position 2 reads items[2], position
         // 4 reads items[3] and position 5 reads items[4].
         if (position < selectedPosition || selectedPosition < 0) {
             convertItem = items.get(position);
         } else {
             convertItem = items.get(position - 1);
         }

         TopicViewHolder vh = (TopicViewHolder) holder;
         TopicItem topicItem = vh.topicItem;

         topicItem.tvFundName.setText(convertItem.planName.or(""));
         topicItem.tvYieldName.setText(convertItem.yieldName.or(""));

         String yieldStr = FormatUtils.formatTwoDecimals(convertItem.yield.orNull());
         int yieldColor;

         Spanny spanny = new Spanny();

         // When the formatted yield is empty, the row shows a -.-- placeholder in the level 3
         // color.
         if (TextUtils.isEmpty(yieldStr)) {
             // 三级色
             yieldColor = ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.text_level3_color);
             spanny.append("-.--", new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(com.sollenex.fund.commonlib.R.dimen.common_fontsize_18), false));
         } else {
             double tmpVal;
             try {
                 tmpVal = Double.parseDouble(yieldStr);
                 yieldColor = 0;
             } catch (NumberFormatException e) {
                 // NaN marks a string that failed to parse, so the sign block below is skipped and
                 // only the placeholder is shown.
                 tmpVal = Double.NaN;
                 // 三级色
                 yieldColor = ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.text_level3_color);
                 spanny.append("-.--", new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(com.sollenex.fund.commonlib.R.dimen.common_fontsize_18), false));
             }

             if (!Double.isNaN(tmpVal)) {
                 // Positive values get the up color and an explicit plus sign, so "1.50" becomes
                 // "+1.50%". Negative values already carry their minus, and zero uses the balance
                 // color.
                 if (tmpVal > 0) {
                     // 涨色
                     yieldColor = ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.dj_fund_up);
                     yieldStr = "+" + yieldStr;
                 } else {
                     if (tmpVal < 0) {
                         // 跌色
                         yieldColor = ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.dj_fund_down);
                     } else {
                         // 平盘
                         yieldColor = ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.dj_fund_balance);
                     }
                 }

                 // The number is drawn at 24 dip, while the percent sign uses the smaller
                 // dimension resource.
                 spanny.append(yieldStr, new AbsoluteSizeSpan(24, true));
                 spanny.append("%",
                         new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(com.sollenex.fund.commonlib.R.dimen.common_fontsize_10), false));
             }
         }
         topicItem.tvMonthRise.setTextColor(yieldColor);
         topicItem.tvMonthRise.setText(spanny);

         String tipsStr = convertItem.tips.or("");
         topicItem.tvTips.setText(tipsStr);
         String salesStr = String.format("已售%s元", FormatUtils.formatNumberDefault(convertItem.sales.or(0f), false));

         // For topic names matched by isLicaiTypeAlt, the text keeps the view's current color.
         // Otherwise the color is set together with the text.
         if (ProductBatch.isLicaiTypeAlt(topicItem.topicName)) {
             topicItem.tvSaleCount.setText(salesStr);
         } else {
             if (TextUtils.isEmpty(salesStr)) {
                 topicItem.tvSaleCount.setTextColor(ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.text_level3_color));
                 topicItem.tvSaleCount.setText("--");
             } else {
                 topicItem.tvSaleCount.setTextColor(ResourceHelper.getColor(com.sollenex.fund.commonlib.R.color.text_level1_color));
                 topicItem.tvSaleCount.setText(salesStr);
             }
         }

         topicItem.buyButton.setText("立即转入");
         // A missing status counts as 0, and only status 1 enables the button and the row click.
         boolean btnEnabled = convertItem.status.or(0).equals(1);

         // 设置topicItem强调效果
         if (btnEnabled) {
             topicItem.buyButton.setBackgroundResource(com.sollenex.fund.commonlib.R.drawable.bg_round_button_blue);
         } else {
             topicItem.buyButton.setBackgroundResource(com.sollenex.fund.commonlib.R.drawable.bg_round_button_disable);
         }
         topicItem.buyButton.setEnabled(btnEnabled);

         // The plan code rides on the view tag so the one shared itemClickListener can tell rows
         // apart. Disabled rows clear the listener because a recycled view may still carry one
         // from an enabled row.
         if (convertItem.status.or(0).equals(1)) {
             topicItem.setTag(R.string.key_plancode, convertItem.planCode.orNull());
             topicItem.setOnClickListener(itemClickListener);
         } else {
             topicItem.setOnClickListener(null);
         }
     }

    /**
     * Finds the item by the plan code stored on the view tag and reports its name. Items without
     * a planCode are compared as null.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String plancode = (String) v.getTag(R.string.key_plancode);

            // The scan stops at the first matching code, so if codes repeat, the earlier item's
            // name is reported.
            for (PlanConvertItem itm : items) {
                if (!TextUtils.equals(itm.planCode.orNull(), plancode)) {
                    continue;
                }

                if (planSelectListener != null) {
                    planSelectListener.onPlanSelected(plancode, itm.planName.orNull());
                }

                break;
            }
        }
    };

    @Override
    public int getItemCount() {
        // The header counts as a row, so when it is set the last position is items.size() rather
        // than items.size() - 1.
        return items.size() + (selectedPosition == RecyclerView.NO_POSITION ? 0 : 1);
    }

    public interface PlanSelectListener {
        public void onPlanSelected(String planCode, String name);
    }

    final static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private HeaderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Built in code rather than inflated. It is a small level 2 TextView whose text introduces
         * the rows after it as plans whose minimum purchase exceeds the amount available in the
         * plan being converted out.
         */
        static HeaderViewHolder create(Context context) {
            TextView titleView = new TextView(context);
            titleView.setText("以下组合最低买入金额高于转出组合可用金额：");
            titleView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            titleView.setPadding(ResourceHelper.dpToPx(12), ResourceHelper.dpToPx(4), ResourceHelper.dpToPx(12), ResourceHelper.dpToPx(4));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            HeaderViewHolder holder = new HeaderViewHolder(titleView);

            return holder;
        }
    }

    final static class TopicViewHolder extends RecyclerView.ViewHolder {

        public TopicItem topicItem;

        private TopicViewHolder(View itemView) {
            super(itemView);
            topicItem = (TopicItem) itemView;
        }

        public static TopicViewHolder create(Context context) {
            TopicViewHolder holder = new TopicViewHolder(new TopicItem(context));
            return holder;
        }

    }
}
