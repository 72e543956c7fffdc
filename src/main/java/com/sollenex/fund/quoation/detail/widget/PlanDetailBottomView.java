/*
 * Builds the bottom action bar of a plan detail page, with buy and invest buttons, a tip line, a
 * comment count and a like toggle. init inflates the layout, binds the child views, and then puts
 * the bar in a default state: buy disabled, tip hidden and invest disabled. The two click setters
 * wrap the caller's listener with a one-second guard against repeated taps. The liked flag is
 * written by setLiked and flipped by LikeToggleListener, which reports the new state through the
 * public PageHost listener. The caller must assign that listener before a like or comment click
 * can reach it.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.group.GroupPageContract;

public class PlanDetailBottomView extends FrameLayout {
    protected ImageView tipIcon;
    protected TextView tipsText;
    protected LinearLayout tipContainer;
    protected TextView statusNum;
    protected LinearLayout commentButton;
    protected TextView likeText;
    protected LinearLayout likeContainer;
    protected TextView investButton;
    protected TextView buyButton;
    protected LinearLayout bottomContainer;
    /**
     * Host that the nested click listeners call back into; nothing in this class assigns it.
     */
    public GroupPageContract.PageHost listener;
    ImageView likeIcon;
    /**
     * Current like state. setLiked sets it and LikeToggleListener flips it.
     */
    boolean liked = false;

    public PlanDetailBottomView(Context context) {
        super(context);
        init();
    }

    public PlanDetailBottomView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_plan_detail_bottom, this, true);
        bindViews(this);
        // An empty tip hides the tip row, and false makes buy unclickable and grey until a caller
        // enables it.
        setTip(false, "");
        updateInvestButton(false);
    }

    public final View getInvestButton() {
        return investButton;
    }

    public final void setBuyClickListener(View.OnClickListener onClickListener) {
        // The wrapper disables the button before forwarding and re-enables it 1000 ms later
        // through the view's own message queue, so a double tap within that second reaches the
        // caller's listener only once.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Ignore repeated taps for one second
                buyButton.setClickable(false);
                buyButton.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        buyButton.setClickable(true);
                    }
                }, 1000);
                onClickListener.onClick(view);
            }
        });
    }

    public final void setInvestClickListener(View.OnClickListener onClickListener) {
        investButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Ignore repeated taps for one second
                investButton.setClickable(false);
                investButton.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        investButton.setClickable(true);
                    }
                }, 1000);
                onClickListener.onClick(view);
            }
        });
    }

    /**
     * Two independent steps: the flag sets buy's clickability and background colour, and then a
     * null or empty tip hides the container while any other text shows it.
     */
    public final void setTip(boolean buyEnabled, String tip) {
        if (buyEnabled) {
            buyButton.setClickable(true);
            buyButton.setBackgroundColor(ResourceHelper.getColor(R.color.button_blue));
        } else {
            buyButton.setClickable(false);
            buyButton.setBackgroundColor(ResourceHelper.getColor(R.color.line));
        }
        if (TextUtils.isEmpty(tip)) {
            tipContainer.setVisibility(GONE);
            return;
        }
        tipContainer.setVisibility(View.VISIBLE);
        tipsText.setText(tip);
    }

    /**
     * The label is reset on every call. Enabled gives blue text and a clickable button, while
     * disabled gives the level-4 text colour and a disabled button.
     */
    public final void updateInvestButton(boolean enabled) {
        investButton.setText("定投");
        if (enabled) {
            investButton.setTextColor(ResourceHelper.getColor(R.color.button_blue));
            investButton.setEnabled(true);
            return;
        }
        investButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        investButton.setEnabled(false);
    }

    public final void setCommentClickListener(View.OnClickListener onClickListener) {
        commentButton.setOnClickListener(onClickListener);
    }

    /**
     * Zero or a negative count hides the badge; a positive count is shown after
     * FundStringUtil.formatCount formats it.
     */
    public final void setStatusNum(int count) {
        if (count <= 0) {
            statusNum.setVisibility(GONE);
            return;
        }
        statusNum.setVisibility(View.VISIBLE);
        statusNum.setText(FundStringUtil.formatCount(count));
    }

    public final void setLikeClickListener(View.OnClickListener onClickListener) {
        likeContainer.setOnClickListener(onClickListener);
    }

    /**
     * Only stores the flag and swaps the icon and text; it does not notify the host. When liked,
     * the followed icon is shown with the cancel-like string, otherwise the follow icon with the
     * like string.
     */
    public final void setLiked(boolean isLiked) {
        liked = isLiked;
        AnalyticsHelper.ensureInitialized();
        AnalyticsHelper.refresh();
        String dj_like = ResourceHelper.getString(R.string.dj_like);
        AnalyticsHelper.ensureInitialized();
        AnalyticsHelper.refresh();
        String dj_cancel_like = ResourceHelper.getString(R.string.dj_cancel_like);
        if (isLiked) {
            likeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_toolbar_followed));
            likeText.setText(dj_cancel_like);
            return;
        }
        likeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_toolbar_follow));
        likeText.setText(dj_like);
    }

    private void bindViews(View view) {
        this.tipIcon = (ImageView) view.findViewById(R.id.iv_tip_icon);
        this.tipsText = (TextView) view.findViewById(R.id.tv_pay_channel_block_tips);
        this.tipContainer = (LinearLayout) view.findViewById(R.id.tip_container);
        this.statusNum = (TextView) view.findViewById(R.id.status_num);
        this.commentButton = (LinearLayout) view.findViewById(R.id.btn_comment);
        this.likeIcon = (ImageView) view.findViewById(R.id.like);
        this.likeText = (TextView) view.findViewById(R.id.like_text);
        this.likeContainer = (LinearLayout) view.findViewById(R.id.like_container);
        this.investButton = (TextView) view.findViewById(R.id.btn_dingtou);
        this.buyButton = (TextView) view.findViewById(R.id.btn_buy);
        this.bottomContainer = (LinearLayout) view.findViewById(R.id.vg_bottom);
        AnalyticsHelper.ensureInitialized();
        AnalyticsHelper.refresh();
    }

    /**
     * Toggles the view's liked flag and passes the new value to the host. It does not change the
     * icon or text, which update only when setLiked is called.
     */
    public static final class LikeToggleListener implements View.OnClickListener {
        final PlanDetailBottomView bottomView;

        public LikeToggleListener(PlanDetailBottomView bottomView) {
            this.bottomView = bottomView;
        }

        @Override
        public final void onClick(View view) {
            bottomView.liked ^= true;
            bottomView.listener.toggleLike(bottomView.liked);
        }
    }

    /**
     * Logs an analytics event chosen by plan type and then asks the host to refresh. isAip is
     * checked first, so it wins if both types are true; a plan that is neither type only triggers
     * the refresh.
     */
    public static final class CommentClickListener implements View.OnClickListener {
        final PlanDetailBottomView bottomView;
        final PlanInfo planInfo;

        public CommentClickListener(PlanDetailBottomView bottomView, PlanInfo planInfo) {
            this.bottomView = bottomView;
            this.planInfo = planInfo;
        }

        @Override
        public final void onClick(View view) {
            if (planInfo != null && planInfo.isAip()) {
                DJEvent event = new DJEvent(10740, 10);
                EventTracker.getInstance().track(event);
            } else if (planInfo != null && planInfo.isAllocation()) {
                DJEvent event = new DJEvent(10750, 10);
                EventTracker.getInstance().track(event);
            }
            // A null plan logs nothing and does not refresh.
            if (planInfo != null) {
                bottomView.listener.refreshData();
            }
        }
    }
}
