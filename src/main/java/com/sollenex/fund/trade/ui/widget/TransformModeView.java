/*
 * Bottom sheet over a dimmed mask that lists transfer-out ways, each with a name and a bold
 * transferable volume. Picking a row reports its index to listener and slides the sheet away. One
 * constructor loads the ways through the account API for the order's fund code and action and
 * binds them when the response arrives. The other binds a given list at once. Both inflate
 * payment_mode_view into sheetView, start sheet and mask as GONE, and make a mask tap call hide().
 * show() and hide() run a paired fade and slide, refuse to start while either view is still
 * animating, and hide() reports onDismissed when its slide ends.
 */
package com.sollenex.fund.trade.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.trade.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TransformModeView extends View implements View.OnClickListener {

    Order order;
    private FunctionPage page;
    public View sheetView;
    WindowController windowController;
    View maskView;
    protected LinearLayout contentLayout;
    protected TextView titleView;
    protected ImageView closeIcon;
    /**
     * Last list passed to bindItems. wayViews holds the matching rows in the same order, so a
     * row's tag indexes both.
     */
    List<TransformTypeRsp.ItemsBean> items;
    public OnModeChangeListener listener;

    public TransformModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TransformModeView(Context context, Order order, View maskView, FunctionPage page) {
        super(context);
        this.page = page;
        // page is read before any check, so it must not be null.
        WindowController windowController = page.windowController;
        // With a null order or mask, the fields stay unset and sheetView stays null, so show and
        // hide return at once.
        if (order == null || maskView == null) {
            Logger2.d("order为空");
            return;
        }
        this.order = order;
        this.windowController = windowController;
        this.maskView = maskView;
        this.maskView.setVisibility(GONE);
        this.maskView.setOnClickListener(maskClickListener);
        // Inflated with no parent, so the sheet is not attached anywhere by this constructor.
        sheetView = ViewInflater.inflate(R.layout.payment_mode_view, null);
        sheetView.setVisibility(GONE);
        bindViews(sheetView);

        // Binds the rows when the response arrives; a null response leaves the sheet with no rows.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                TransformTypeRsp rsp = (TransformTypeRsp) o;
                if (rsp != null) {
                    bindItems(rsp.getItems());
                }
            }
        };

        this.page.addSubscriber(subscriber);
        // Rows and title appear only after onNext, so a show before that slides in an empty sheet.
        FundCore.getInstance().getAccountApi().listHbPayChannels(this.order.fd_code, this.order.action, subscriber);


    }

    public TransformModeView(Context context, List<TransformTypeRsp.ItemsBean> items, View maskView, FunctionPage page) {
        super(context);
        this.page = page;
        WindowController windowController = page.windowController;
        // An empty list or a null mask leaves the view unset in the same way; this constructor
        // never sets order.
        if (items == null || items.size() == 0 || maskView == null) {
            Logger2.log("渠道数为空");
            return;
        }
        this.windowController = windowController;
        this.maskView = maskView;
        this.maskView.setVisibility(GONE);
        this.maskView.setOnClickListener(maskClickListener);
        sheetView = ViewInflater.inflate(R.layout.payment_mode_view, null);
        sheetView.setVisibility(GONE);
        bindViews(sheetView);
        bindItems(items);

    }

    /**
     * Replaces all rows. The list is stored before the null check, then each item becomes one
     * trans_way_item row tagged with its index.
     */
    private void bindItems(List<TransformTypeRsp.ItemsBean> items) {
        this.items = items;
        if (items == null) return;
        contentLayout.removeAllViews();
        wayViews = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            TransformTypeRsp.ItemsBean bean = items.get(i);
            View wayView = ViewInflater.inflate(R.layout.trans_way_item, contentLayout, false);
            ((TextView) wayView.findViewById(R.id.tv_name)).setText(bean.getFd_name());
            // Fixed to two decimals before FundStringUtil formats it further; for example, 1234.5
            // first becomes "1234.50".
            String volume = new DecimalFormat("#####0.00").format(bean.getVolume());
            volume = FundStringUtil.formatDoubleString(volume);
            String str = String.format("可转出%s份", volume);
            TextView tvVolume = wayView.findViewById(R.id.tv_volume);
            Context context = getContext();
            SpannableString boldSpan = new SpannableString(str);
            // Finds the volume inside the message to make it bold. For example, "12.50" after the
            // three-character prefix gives start 3 and end 8.
            int start = str.indexOf(volume);
            int end = start + volume.length();
            // StyleSpan takes only the style flag of the medium typeface, not the typeface itself.
            boldSpan.setSpan(new StyleSpan(FontUtils.getMediumTypeface(context.getApplicationContext()).getStyle()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvVolume.setText(boldSpan);
            wayView.setTag(i);
            wayView.setOnClickListener(wayClickListener);

            wayViews.add(wayView);
            // The first row starts checked, matching index 0 before any tap.
            if (i == 0) {
                wayView.findViewById(R.id.way_check).setVisibility(View.VISIBLE);
            }
            if (wayView != null) {
                contentLayout.addView(wayView);
            }

        }
        // The title is set only once rows are bound.
        titleView.setText(ResourceHelper.getString(R.string.title_transform_mode_view));
    }

    List<View> wayViews;

    private View.OnClickListener maskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };
    private View.OnClickListener wayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the row's position in items, and it is passed unchanged to onWaySelected.
            int index = (int) v.getTag();
            for (View way : wayViews) {
                way.findViewById(R.id.way_check).setVisibility(View.GONE);
            }
            v.findViewById(R.id.way_check).setVisibility(View.VISIBLE);

            if (listener != null) {
                listener.onWaySelected(index);
            }
            hide();
        }
    };

    /**
     * Milliseconds for each fade and slide in show and hide.
     */
    private final int animDuration = 210;

    public final void show() {
        // Does nothing before the sheet exists, or while an earlier show or hide is still
        // animating.
        if (maskView == null || sheetView == null) {
            return;
        }
        if (maskView.getAnimation() != null && !maskView.getAnimation().hasEnded() ||
                sheetView.getAnimation() != null && !sheetView.getAnimation().hasEnded()) {
            return;
        }
        // The keyboard is hidden first so it does not cover the rising sheet.
        windowController.hideKeyboard();
        if (maskView != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
            alphaAnimation.setDuration(animDuration);
            // The fade ends at full opacity, the resting state, so fillAfter false restores
            // nothing.
            alphaAnimation.setFillAfter(false);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    maskView.setVisibility(VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            maskView.startAnimation(alphaAnimation);
        }

        // Starts payment_mode_height pixels below and moves up to the resting position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                ResourceHelper.getDimensionPixelSize(R.dimen.payment_mode_height), 0);
        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(false);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so the slide is drawn from its first frame.
                sheetView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sheetView.startAnimation(translateAnimation);
    }

    public final void hide() {
        // Uses the same guards as show, so a hide during any running animation is dropped.
        if (maskView == null || sheetView == null) {
            return;
        }
        if (maskView.getAnimation() != null && !maskView.getAnimation().hasEnded() ||
                sheetView.getAnimation() != null && !sheetView.getAnimation().hasEnded()) {
            return;
        }
        if (maskView != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
            alphaAnimation.setDuration(animDuration);
            alphaAnimation.setFillAfter(false);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    maskView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger2.log("dlg阴影动画结束");
                    // GONE at the end is needed because fillAfter false would otherwise snap the
                    // mask back to full alpha.
                    maskView.setVisibility(GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            maskView.startAnimation(alphaAnimation);
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, ResourceHelper.getDimensionPixelSize(R.dimen.payment_mode_height));
        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                sheetView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger2.log("dlg动画结束");
                sheetView.setVisibility(GONE);
                // onDismissed fires only after a completed slide, never for a hide that the guard
                // dropped.
                if (null!=listener) {
                    listener.onDismissed();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sheetView.startAnimation(translateAnimation);

    }

    @Override
    public void onClick(View v) {
        // Only a view with id v_alpha_bg triggers hide.
        if (v.getId() == R.id.v_alpha_bg) {
            hide();
        }
    }

    private void bindViews(View contentView) {
        closeIcon = (ImageView) contentView.findViewById(R.id.close);
        titleView = (TextView) contentView.findViewById(R.id.title);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.content);
    }

    /**
     * onWaySelected gets the tapped row's index into the bound items; onDismissed fires when
     * hide's slide ends.
     */
    public interface OnModeChangeListener {
        /**
         * 选渠道
         */
        void onWaySelected(int index);

        /**
         * 取消
         */
        void onDismissed();
    }
}
