/*
 * Shows the coupons usable for an order and returns the user's choice to the caller. onFirstShow
 * requests the list from the coupon API, using the auto-invest endpoint with the cycle for an
 * AIPOrder, and hands it to CouponAdapter with the order's current coupon id as the preselection.
 * Choosing an active row, or tapping the title bar's right item, sets selectedCoupon and notUsed
 * and schedules closeDelayed. onFinish then passes both values to bundleCallback. The page and its
 * adapter share these two fields through the selection listener.
 */
package com.sollenex.fund.trade.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.CouponItem;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.trade.R;

import java.util.List;

@DJRouteNode(
    desc = "优惠券页面",
    path = "/coupon",
    pageId = 79
)
public class CouponPage extends FunctionPage {
    /**
     * Read from the bundle under key_order; its fields set the coupon request, and its coupon
     * seeds the selection.
     */
    Order order;
    /**
     * True only after the title bar's opt-out item is tapped; choosing a row resets it to false.
     */
    boolean notUsed;
    CouponAdapter couponAdapter;
    View rootView;
    CouponItem selectedCoupon;

    public CouponPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        if (bundle != null) {
            this.order = bundle.getParcelable("key_order");
            // Because the selection starts from the order's coupon, closing the page without a
            // choice hands back the coupon the order already carried.
            this.selectedCoupon = this.order.coupon;
        }

        // The layout is inflated once here, so the content view exists before onFirstShow fills
        // the list.
        this.rootView = ViewInflater.inflate(R.layout.coupon_page, null);
        ListView listView = (ListView) this.rootView.findViewById(R.id.list);
        this.couponAdapter = new CouponAdapter();
        listView.setAdapter(this.couponAdapter);
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        ApiSubscriber subscriber;
        // Both branches handle the result the same way; the order type only chooses which API call
        // is made.
        if (this.order instanceof AIPOrder) {
            subscriber = new ApiSubscriber() {
                @Override
                public final void onNext(Object result) {
                    List coupons = (List) result;
                    // The current coupon id, or an empty string when the order has none, tells the
                    // adapter which row to show checked; the listener records the pick and closes
                    // the page.
                    CouponPage.this.couponAdapter.setData(coupons, CouponPage.this.order.coupon == null ? "" : CouponPage.this.order.coupon.couponId, new CouponSelectListener() {
                        @Override
                        public final void onCouponSelected(CouponItem coupon) {
                            CouponPage.this.selectedCoupon = coupon;
                            CouponPage.this.notUsed = false;
                            CouponPage.this.closeDelayed();
                        }
                    });
                }
            };
            // The subscriber is registered with the page before the request is made, then passed
            // to the API call that delivers the list to onNext.
            this.addSubscriber(subscriber);
            // Auto-invest orders also send their cycle.
            FundCore.getInstance().getCouponApi().getAutoInvestCouponList(this.order.fd_code, this.order.code_type, this.order.count, this.order.channel, ((AIPOrder) this.order).cycle, subscriber);
        } else {
            subscriber = new ApiSubscriber() {
                @Override
                public final void onNext(Object result) {
                    List coupons = (List) result;

                    CouponPage.this.couponAdapter
                            .setData(
                                    coupons
                                    , CouponPage.this.order.coupon == null ? ""
                                            : CouponPage.this.order.coupon.couponId, new CouponSelectListener() {
                                        @Override
                                        public final void onCouponSelected(CouponItem coupon) {
                                            CouponPage.this.selectedCoupon = coupon;
                                            CouponPage.this.notUsed = false;
                                            CouponPage.this.closeDelayed();
                                        }
                                    });
                }
            };
            this.addSubscriber(subscriber);
            // Other orders request by fund code, code type, count and channel only.
            FundCore.getInstance().getCouponApi().getCouponList(this.order.fd_code, this.order.code_type, this.order.count, this.order.channel, subscriber);
        }
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig config = Titlebar.createConfig("奖学金");
        // The right item opts out: it clears any selection, marks notUsed and closes the page.
        Titlebar.TitlebarItem item = Titlebar.createTitleItem("不使用奖学金");
        item.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CouponPage.this.selectedCoupon = null;
                CouponPage.this.notUsed = true;
                CouponPage.this.closeDelayed();
            }
        };
        config.rightItems.add(item);
        return config;
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // The coupon is null when the user opted out, with key_not_use true; otherwise it is the
        // chosen coupon or the order's original one.
        if (this.bundleCallback != null) {
            Bundle result = new Bundle();
            result.putParcelable("key_coupon_item", this.selectedCoupon);
            result.putBoolean("key_not_use", this.notUsed);
            this.bundleCallback.onBundle(result);
        }

    }

    /**
     * Goes back 300 ms later on the main thread, so the list redrawn by the selection can show
     * before the page closes; each call posts its own runnable.
     */
    public final void closeDelayed() {
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public final void run() {
                CouponPage.this.windowController.goBackDefault();
            }
        }, 300L);
    }

    @Override
    public final int getPageId() {
        // Same value as the pageId in the route annotation.
        return 79;
    }

    /**
     * Binds CouponItem rows; the checked row follows selectedCouponId for active items and the
     * items' own selected flags for inactive ones.
     */
    public final class CouponAdapter extends BaseAdapter {
        public List<CouponItem> couponItems;
        public CouponSelectListener listener;
        public String selectedCouponId;

        /**
         * A null or empty list empties the current list in place. A null list then keeps that
         * emptied object, while an empty list replaces it. Both cases end with a refresh.
         */
        public final void setData(List<CouponItem> items, String selectedId, CouponSelectListener selectListener) {
            this.listener = selectListener;
            this.selectedCouponId = selectedId;
            if (items == null || items.size() == 0) {
                List<CouponItem> current = this.couponItems;
                if (current != null) {
                    current.clear();
                }
            }

            if (items != null) {
                this.couponItems = items;
            }

            this.notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            // No data yet counts as zero rows.
            return this.couponItems == null ? 0 : this.couponItems.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.couponItems.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return (long) position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final View itemView;
            // Reuses a recycled row view when the list supplies one.
            if (convertView == null) {
                itemView = ViewInflater.inflate(R.layout.coupon_item_new, parent, false);
            } else {
                itemView = convertView;
            }

            // Any exception while binding is logged, and the row is returned as far as it was
            // bound.
            try {
                final CouponItem item = this.couponItems.get(position);
                LinearLayout headerLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupon_header);
                LinearLayout bottomLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupon_bottom);
                RelativeLayout expandLayout = (RelativeLayout) itemView.findViewById(R.id.rl_expand);
                final TextView rulesContent = (TextView) itemView.findViewById(R.id.tv_rules_content);
                final ImageView expandIcon = (ImageView) itemView.findViewById(R.id.iv_expand);
                final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_coupon);
                TextView nameView = (TextView) itemView.findViewById(R.id.coupon_name);
                TextView amountView = (TextView) itemView.findViewById(R.id.coupon_amount);
                TextView amountExplainView = (TextView) itemView.findViewById(R.id.coupon_amount_explain);
                TextView useExplainView = (TextView) itemView.findViewById(R.id.coupon_use_explian);
                nameView.setText(item.name);
                useExplainView.setText(item.restrictDesc);
                String unit;
                long amount;
                // Regular coupons show value1 with its unit and the limit text. Auto-invest
                // coupons show the cycle count with its unit, falling back to 次 when no unit is
                // given, and the coupon description.
                if (!item.isAipCoupon()) {
                    unit = item.value1Unit;
                    amount = item.value1;
                    amountExplainView.setText(item.couponLimitDesc);
                } else {
                    unit = item.cycleTimeUnit;
                    if (FundStringUtil.isEmpty(unit)) {
                        unit = "次";
                    }

                    amount = item.cycleTimes;
                    amountExplainView.setText(item.couponDesc);
                }

                // For example, 3 cycles with the unit 次 give 3次, and the size span covers index 1
                // to 2.
                SpannableString amountText = new SpannableString(amount + unit);
                // Only the unit suffix is shrunk to 14-size font. indexOf finds the first
                // occurrence of the unit, which follows the number here.
                amountText.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14)), amountText.toString().indexOf(unit), amountText.toString().indexOf(unit) + unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                amountView.setText(amountText);
                // The expand area toggles the rules text and swaps the arrow between down and up.
                expandLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (rulesContent.getVisibility() == View.VISIBLE) {
                            expandIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_common_arrow_down));
                            rulesContent.setVisibility(View.GONE);
                        } else {
                            rulesContent.setVisibility(View.VISIBLE);
                            expandIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_common_arrow_up));
                        }
                    }
                });
                View.OnClickListener collapseListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_common_arrow_down));
                        rulesContent.setVisibility(View.GONE);
                    }
                };
                // Tapping the rules text itself collapses it.
                rulesContent.setOnClickListener(collapseListener);
                // Only auto-invest coupons show the bottom section with the rule details; others
                // hide it and use a plain white header.
                if (item.isAipCoupon()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    headerLayout.setBackground(ResourceHelper.getDrawable(R.drawable.image_bg_coupons_top));
                    bottomLayout.setBackground(ResourceHelper.getDrawable(R.drawable.image_bg_coupons_bottom));
                    rulesContent.setText(item.ruleDetail);
                } else {
                    headerLayout.setBackground(ResourceHelper.getDrawable(R.drawable.rect15_white_ffffff));
                    bottomLayout.setVisibility(View.GONE);
                }

                TextView useTimeView = (TextView) itemView.findViewById(R.id.coupon_use_time);
                // The listeners of a recycled view are cleared first, so they cannot fire here.
                checkBox.setOnCheckedChangeListener(null);
                itemView.setOnClickListener(null);
                // Inactive rows keep the item's own selected flag; active rows are reset below
                // from selectedCouponId.
                checkBox.setChecked(item.selected);
                // Only checking the box forwards to the row click; unchecking it by tapping the
                // box changes no selection state.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (isChecked) {
                            itemView.performClick();
                        }

                    }
                });
                // Inactive coupons are greyed out and their box can't be clicked. Their row
                // listener stays cleared, so the row can't be selected.
                if (!item.active) {
                    nameView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
                    amountView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
                    amountExplainView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
                    useExplainView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
                    useTimeView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
                    useTimeView.setText(String.format(ResourceHelper.getString(R.string.coupon_use_time), item.expiredAt));
                    if (checkBox != null) {
                        checkBox.setClickable(false);
                    }
                } else {
                    // Active rows use orange amount text for regular coupons and the support color
                    // for auto-invest ones.
                    nameView.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                    if (item.isAipCoupon()) {
                        amountView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
                        amountExplainView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
                    } else {
                        amountView.setTextColor(ResourceHelper.getColor(R.color.orange));
                        amountExplainView.setTextColor(ResourceHelper.getColor(R.color.orange));
                    }

                    useExplainView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    useTimeView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));

                    // The expiry date inside the formatted line is colored orange by locating its
                    // first occurrence.
                    String couponTime = String.format(ResourceHelper.getString(R.string.coupon_use_time), item.expiredAt);
                    String expiredAt = item.expiredAt;
                    SpannableString couponTimeText = new SpannableString(couponTime);
                    couponTimeText.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.orange))
                            , couponTime.indexOf(expiredAt), couponTime.indexOf(expiredAt) + expiredAt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    useTimeView.setText(couponTimeText);

                    // keep the previously chosen coupon checked
                    if (!TextUtils.isEmpty(this.selectedCouponId) && this.selectedCouponId.equals(item.couponId)) {
                        checkBox.setChecked(true);
                        this.selectedCouponId = item.couponId;
                    } else {
                        checkBox.setChecked(false);
                    }

                    // Selection path: a tap on an unchecked row checks the box, and the box's
                    // listener clicks the row again. On that second pass the box is checked, so
                    // the selection goes ahead.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (!checkBox.isChecked()) {
                                // Checking the box re-enters this click through the checkbox listener.
                                checkBox.setChecked(true);
                                return;
                            }
                            // Only active items are unflagged, so the new item is the only
                            // selected active coupon.
                            for (CouponItem other : CouponAdapter.this.couponItems) {
                                if (other.active) {
                                    other.selected = false;
                                }
                            }

                            // Updating selectedCouponId keeps this row checked when the refresh
                            // rebinds the rows.
                            CouponAdapter.this.selectedCouponId = item.couponId;
                            item.selected = true;
                            if (CouponAdapter.this.listener != null) {
                                // For this page, the listener stores the coupon and closes the
                                // page after the delay.
                                CouponAdapter.this.listener.onCouponSelected(item);
                            }

                            // The refresh redraws every row, unchecking the row that was selected
                            // before.
                            CouponAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
                Logger2.d(e);
            }

            return itemView;
        }
    }

    /**
     * Implemented by CouponPage to receive the coupon picked in the list.
     */
    public interface CouponSelectListener {
        void onCouponSelected(CouponItem coupon);
    }
}
