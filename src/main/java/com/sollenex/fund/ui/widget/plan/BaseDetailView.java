/*
 * Builds a plan detail screen: a toolbar over a header image, and a scroll view whose inner
 * container and bottom frame callers fill through addContent, addBottomTips and addBottomView,
 * plus setters for the title, the subtitle and a mono text block. The toolbar background follows
 * scrolling through a ScrollListener stored on the scroll view, which updateScrollListener picks
 * from whether the header image is visible; setHeaderImage makes that choice again. Toolbar taps
 * pass through small listener classes that read the public searchListener and transmitListener
 * fields, and action links go through onActionClick, which tracks the tap, opens the link and
 * schedules a delayed page check.
 */
package com.sollenex.fund.ui.widget.plan;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.R;
import com.sollenex.fund.navigation.FundNavigator;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.BottomTips;
import com.sollenex.fund.commonlib.ui.widget.SBScrollView;
import com.sollenex.fund.utils.UrlUtils;

public class BaseDetailView extends FrameLayout {
    @BindView(R.id.container)
    public RelativeLayout mContainer;
    @BindView(R.id.iv_nav_bak)
    ImageView mIvNavBak;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.tv_action_title)
    TextView mTvActionTitle;
    @BindView(R.id.iv_nav_transmit)
    ImageView mIvNavTransmit;
    @BindView(R.id.toolbar)
    LinearLayout mToolbar;
    @BindView(R.id.loading_progress)
    ProgressBar mLoadingProgress;
    @BindView(R.id.img_header)
    SimpleDraweeView mImgHeader;
    @BindView(R.id.img_dot)
    ImageView mImgDot;
    @BindView(R.id.tv_mono_content)
    TextView mTvMonoContent;
    @BindView(R.id.vg_mono)
    RelativeLayout mVgMono;
    @BindView(R.id.inner_container)
    LinearLayout mInnerContainer;
    @BindView(R.id.scrollview)
    public SBScrollView mScrollView;
    @BindView(R.id.income_card)
    public IncomeCard mIncomeCard;
    @BindView(R.id.bottom_container)
    FrameLayout mBottomContainer;
    @BindView(R.id.tv_action_subtitle)
    TextView mTvActionSubtitle;
    @BindView(R.id.top_margin)
    public View mTopMargin;
    @BindView(R.id.coupon)
    public SimpleDraweeView mCoupon;

    @BindView(R.id.iv_nav_search)
    ImageView mSearch;


    /**
     * Optional handler that SearchClickListener calls on search icon taps; while it is null, taps
     * do nothing.
     */
    public View.OnClickListener searchListener;

    /**
     * Optional handler that TransmitClickListener calls after it disables the icon for one second;
     * it may stay null.
     */
    public View.OnClickListener transmitListener;

    public BaseDetailView(Context context) {
        super(context);
        initView();
    }

    public BaseDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * In the layout editor isInEditMode is true, so the plain LayoutInflater is used there, and
     * the app's ViewInflater is used at run time; both attach to this frame.
     */
    private void initView() {
        if (isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.simulation_plan_detail, this, true);
        } else {
            ViewInflater.inflate(R.layout.simulation_plan_detail, this, true);
        }
        // Binding must come before updateScrollListener, which reads mImgHeader and mScrollView.
        ButterKnife.bind(this);
        updateScrollListener();

        // Sizes the status bar spacer to the navigator's status bar height; the cast requires the
        // spacer's parent to be a LinearLayout.
        View statusBar = findViewById(R.id.status_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        params.height = FundNavigator.getInstance().getStatusBarHeight();
        statusBar.setLayoutParams(params);
        // This runs after updateScrollListener, so the toolbar starts at alpha 0 even when that
        // call set 255.
        setToolbarAlpha(0);
        mSearch.setOnClickListener(new SearchClickListener(this));
        mIvNavTransmit.setOnClickListener(new TransmitClickListener(this));


    }

    /**
     * Until this is called, the back icon has no listener from this class; the listener then calls
     * goBack(true) on the given context.
     */
    public final void setNavBackListener(final PageContext plan) {
        mIvNavBak.setOnClickListener(new NavBackClickListener(this, plan));
    }

    private void updateScrollListener() {
        // With no visible header there is nothing to fade over, so scrolling is ignored and the
        // toolbar is fixed at the alpha-255 end of its colour range.
        if (mImgHeader.getVisibility() != View.VISIBLE) {
            mScrollView.scrollListener = new HiddenScrollListener(this);
            setToolbarAlpha(255);
        } else {
            // scroll distance over which the toolbar fades in: header height minus toolbar and status bar
            int maxScroll = (int) (FundNavigator.getInstance().getScreenWidth() / 2.34F) - ResourceHelper.dpToPx(48) - FundNavigator.getInstance().getStatusBarHeight();
            // For example, with a 1080-pixel screen width, dpToPx(48) returning 144 and a 72-pixel
            // status bar, maxScroll is 461 - 144 - 72 = 245.
            mScrollView.scrollListener = new ScrollAlphaListener(this, maxScroll);
        }

    }

    /**
     * Child requests go to the scroll view instead of super, so they do not travel up to this
     * frame's own parent.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mScrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Expects 0 to 255. The value becomes a fraction (128 gives about 0.502) that picks a
     * background colour between white and black through ResourceHelper.evaluateColor; the view's
     * own alpha is not changed.
     */
    void setToolbarAlpha(int alpha) {
        mToolbar.setBackgroundColor(ResourceHelper.evaluateColor(((float) alpha) / 255, ResourceHelper.getColor(R.color.white), ResourceHelper.getColor(R.color.black)));
    }

    public final void addContent(View content) {
        mInnerContainer.addView(content);
    }

    public final void addBottomTips() {
        mInnerContainer.addView(new BottomTips(getContext()));
    }

    public final void setTitle(String title) {
        mTvActionTitle.setText(title);
    }

    public final void setSubtitle(String subtitle) {
        // An empty or null subtitle removes the line from layout with GONE, and a later non-empty
        // value shows it again.
        if (TextUtils.isEmpty(subtitle)) {
            mTvActionSubtitle.setVisibility(GONE);
        } else {
            mTvActionSubtitle.setVisibility(VISIBLE);
            mTvActionSubtitle.setText(subtitle);
        }
    }

    public final void addBottomView(View bottomView) {
        mBottomContainer.addView(bottomView);
    }

    public final void setMonoContent(String text) {
        // Empty or null text hides the whole mono group. Non-empty text is parsed as HTML, and the
        // group's visibility is left as it is.
        if (TextUtils.isEmpty(text)) {
            mVgMono.setVisibility(GONE);
        } else {
            mTvMonoContent.setText(Html.fromHtml(text));
        }
    }

    public final void setHeaderImage(final String str) {
        // A non-empty value is loaded as an image URI after UrlUtils.formatImageUrl; the header's
        // visibility is not changed here.
        if (!TextUtils.isEmpty(str)) {
            mImgHeader.setImageURI(Uri.parse(UrlUtils.formatImageUrl(str)));
        } else {
            // INVISIBLE keeps the space, and the height becomes 48 dp plus the top inset, so the
            // content still starts below the toolbar area.
            mImgHeader.setVisibility(INVISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImgHeader.getLayoutParams();
            layoutParams.height = ResourceHelper.dpToPx(48) + FundNavigator.getInstance().getTopInset();
            mImgHeader.setLayoutParams(layoutParams);
        }
        // Runs again because the header's visibility may have changed, so the scroll listener and
        // toolbar alpha match the new state.
        updateScrollListener();
    }

    /**
     * Package-private entry for action taps, reached directly or after a successful login. An
     * empty or null link does nothing, not even tracking.
     */
    final void onActionClick(String linkUrl, PageContext plan) {
        if (!TextUtils.isEmpty(linkUrl)) {
            EventTracker.getInstance().track(new AnalyticsEvent(10700, 27));
            FundNavigator.open(plan, linkUrl);
            // Posted to the main looper 800 ms after opening the link; DelayedCheckTask then
            // closes page 9 on the context if it is still open.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedCheckTask(this, plan), 800);
        }
    }
}
