/*
 * Provides a detail-page frame: a scrolling body under a fake status bar, with a toolbar whose
 * background fades from transparent to the main colour as the body scrolls past a header image.
 * The constructors inflate the page layout into this FrameLayout, bind the views, install the
 * scroll handling, and wire the search and transmit icons to public listener fields. Callers then
 * fill the page through the add, set and inflate methods. setHeaderImage re-runs the scroll setup,
 * because header visibility decides whether the toolbar fades or stays opaque. setCoupon shows a
 * coupon icon whose click tracks an event and opens a URL, going through login first when the user
 * is not logged in.
 */
package com.sollenex.fund.quoation.detail.group;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.BottomTips;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.commonlib.ui.widget.SBScrollView;
import com.sollenex.fund.djbasiclib.utils.BitmapUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.widget.IncomeCard;

public class BaseDetailView extends FrameLayout {
    protected ProgressBar loadingProgress;
    protected FrameLayout bottomContainer;
    protected SimpleDraweeView headerImage;
    protected ImageView dotImage;
    protected TextView monoContent;
    protected RelativeLayout monoContainer;
    protected View topMargin;
    protected IncomeCard incomeCard;
    protected LinearLayout innerContainer;
    protected SBScrollView scrollView;
    protected View statusBar;
    protected ImageView navBackIcon;
    protected TextView actionTitle;
    protected DINTextView actionSubtitle;
    protected ImageView navTransmitIcon;
    protected ImageView searchIcon;
    protected LinearLayout toolbar;
    protected SimpleDraweeView couponImage;
    protected RelativeLayout container;
    /**
     * These listeners are read at click time, so they can be set or replaced after construction.
     * When one is null, the click does nothing, apart from the transmit icon's one-second lockout.
     */
    public View.OnClickListener transmitClickListener;
    public View.OnClickListener searchClickListener;
    /**
     * Defaults to "1", which handleCouponClick tracks with the default event id. setCoupon
     * replaces it.
     */
    String couponType;

    public BaseDetailView(Context context) {
        super(context);
        couponType = "1";
        initView();
    }

    public BaseDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        couponType = "1";
        initView();
    }

    // 初始化View
    private void initView() {
        // In the layout editor preview, the platform LayoutInflater is used instead of
        // ViewInflater.
        if (isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page, this, true);
        } else {
            ViewInflater.inflate(R.layout.view_detail_page, this, true);
        }
        // bindViews must run first, because initScrollListener, setToolbarAlpha and the click
        // wiring below all read the bound fields.
        bindViews(this);
        initScrollListener();
        // 设置(fake)状态栏
        View view = findViewById(R.id.status_bar);
        // The cast assumes the status bar's parent is a LinearLayout. Its height is set to the
        // real status bar height, so the content starts below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = FundUiUtils.getStatusBarHeightOrDefault();
        view.setLayoutParams(layoutParams);
        // This runs after initScrollListener, so the toolbar starts transparent even when that
        // method has just made it opaque for a hidden header.
        setToolbarAlpha(0);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (searchClickListener != null) {
                    searchClickListener.onClick(view);
                }
            }
        });
        navTransmitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Disables the icon for 1000 ms, so a quick double tap cannot fire
                // transmitClickListener twice. The lockout applies even when no listener is set.
                navTransmitIcon.setClickable(false);
                navTransmitIcon.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        navTransmitIcon.setClickable(true);
                    }
                }, 1000L);
                if (transmitClickListener != null) {
                    transmitClickListener.onClick(view);
                }
            }
        });
    }

    // 设置导航返回事件
    public final void setNavBackAction(final WindowController controller) {
        navBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                controller.goBackDefault();
            }
        });
    }

    // 设置滚动事件
    public final void setScrollListener(SBScrollView.ScrollListener listener) {
        // Sets scrollListener, a separate field from the scrollChangeListener that drives the
        // toolbar fade, so calling this does not replace the fade.
        scrollView.scrollListener = listener;
    }

    /**
     * Each call replaces scrollChangeListener, so the behaviour follows the header's visibility at
     * the time of the latest call.
     */
    private void initScrollListener() {
        // With no visible header the toolbar stays opaque and scrolling does nothing.
        if (headerImage.getVisibility() != View.VISIBLE) {
            scrollView.scrollChangeListener = new SBScrollView.ScrollChangeListener() {
                @Override
                public final void onScrollChanged(int position, int oldPosition) {
                }
            };
            setToolbarAlpha(255);
            return;
        }
        // 头图可见时，滚动超过该距离后工具栏完全不透明
        final int fadeDistance = (int) (FundUiUtils.getAppDisplayWidth(getContext()) / 2.34F - FundUiUtils.getFontSizeScale(48) - FundUiUtils.getStatusBarHeightOrDefault());
        scrollView.scrollChangeListener = new SBScrollView.ScrollChangeListener() {
            @Override
            public final void onScrollChanged(int position, int oldPosition) {
                // Maps scroll position linearly onto 0..255. With fadeDistance 245, position 100
                // gives alpha 104, and position 300 gives 312, which is clamped to 255. Negative
                // positions clamp to 0.
                int alpha = (int) (position * 1.0F / fadeDistance * 255.0F);
                if (alpha > 255) {
                    alpha = 255;
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                setToolbarAlpha(alpha);
            }
        };
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Forwards the request to the scroll view instead of using this layout's default handling.
        scrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private void setToolbarAlpha(int alpha) {
        // Blends transparent and common_main_color by alpha / 255: 0 gives transparent, 255 gives
        // the main colour, and 128 gives roughly the midpoint.
        toolbar.setBackgroundColor(ResourceHelper.evaluateColor(alpha / 255.0F, ResourceHelper.getColor(R.color.transparent), ResourceHelper.getColor(R.color.common_main_color)));
    }

    // 添加内部View
    public final void addInnerView(View view) {
        // Each view is appended after the ones added earlier.
        innerContainer.addView(view);
    }

    // 添加底部提示
    public final void addBottomTips() {
        // Each call appends a new BottomTips view.
        innerContainer.addView(new BottomTips(getContext()));
    }

    // 获取收益卡片
    public final IncomeCard getIncomeCard() {
        return incomeCard;
    }

    // 设置Title
    public final void setTitle(String text) {
        actionTitle.setText(text);
    }

    // 设置副标题
    public final void setSubtitle(String text) {
        if (TextUtils.isEmpty(text)) {
            actionSubtitle.setVisibility(View.GONE);
        } else {
            actionSubtitle.setVisibility(View.VISIBLE);
            actionSubtitle.setText(text);
        }
    }

    // 隐藏顶部Margin
    public final void hideTopMargin() {
        topMargin.setVisibility(View.GONE);
    }

    // 添加底部的View
    public final void addBottomView(View view) {
        bottomContainer.addView(view);
    }

    public final View inflateContainerView(int layoutId) {
        // Inflates against container to get its layout params, then adds the view. The returned
        // view lets the caller fill it in.
        View itemView = ViewInflater.inflate(layoutId, container, false);
        container.addView(itemView);
        return itemView;
    }

    // 设置内容
    public final void setMonoContent(String content) {
        // Non-empty content is parsed as HTML, so its tags are rendered rather than shown
        // literally.
        if (TextUtils.isEmpty(content)) {
            monoContainer.setVisibility(View.GONE);
        } else {
            monoContent.setText(Html.fromHtml(content));
        }
    }

    // 设置头部图片
    public final void setHeaderImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) { // 有图
            // The URL is rewritten using the display width before the image is loaded.
            headerImage.setImageURI(Uri.parse(BitmapUtils.toSizedImageUrl(imageUrl, FundUiUtils.getAppDisplayWidth(getContext()))));
        } else { // 没图片  撑起placeHolder
            // INVISIBLE keeps the view's space. Its height becomes 48 dp plus the status bar
            // height, so the header still reserves room at the top.
            headerImage.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
            p.height = ResourceHelper.dpToPx(48) + FundUiUtils.getStatusBarHeight();
            headerImage.setLayoutParams(p);
        }
        // Re-runs the scroll setup because visibility may have changed here: an invisible header
        // makes the toolbar opaque with no fade.
        initScrollListener();
    }

    // 点击优惠券图标
    final void handleCouponClick(String url, final WindowController controller) {
        // An empty URL does nothing: no tracking and no navigation.
        if (!TextUtils.isEmpty(url)) {
            if (!FundStringUtil.isEmpty(couponType)) {
                // couponType is compared case-insensitively. "2" and "3" get their own event ids,
                // and anything else, including the default "1" or an empty value, uses 10700.
                if (couponType.equalsIgnoreCase("2")) {
                    EventTracker.getInstance().track(new DJEvent(10740, 27));
                } else if (couponType.equalsIgnoreCase("3")) {
                    EventTracker.getInstance().track(new DJEvent(10750, 27));
                } else {
                    EventTracker.getInstance().track(new DJEvent(10700, 27));
                }
            } else {
                EventTracker.getInstance().track(new DJEvent(10700, 27));
            }
            UrlRouter.getInstance().openWebUrl(controller, url);
            // After 800 ms on the main thread, page id 9 is removed from the controller if the
            // controller has it. The hasPageWithId check skips the removal when no such page
            // exists.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (controller.hasPageWithId(9)) {
                        controller.removePageById(9);
                    }

                }
            }, 800L);
        }
    }

    public final void setCoupon(final String url, final WindowController controller, String couponType) {
        this.couponType = couponType;
        couponImage.setVisibility(View.VISIBLE);
        couponImage.setImageURI("res://com.sollenex.fund/" + R.drawable.icon_redbag);
        couponImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Logged-in users go straight to handleCouponClick, and all other users get the
                // login window.
                if (LoginManager.getInstance().isLoggedIn()) {
                    handleCouponClick(url, controller);
                    return;
                }
                LoginManager.getInstance();
                // canShowGift runs the coupon action and returns true, while canShowLogin returns
                // false. When these callbacks run is decided by LoginManager.
                LoginManager.showLogin(controller, new LoginManager.LoginWindowListener() {
                    @Override
                    public final boolean canShowGift() {
                        handleCouponClick(url, controller);
                        return true;
                    }

                    @Override
                    public final boolean canShowLogin() {
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Each cast must match the view type in view_detail_page, or a ClassCastException is thrown
     * during construction.
     */
    private void bindViews(View view) {
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress);
        bottomContainer = (FrameLayout) view.findViewById(R.id.bottom_container);
        headerImage = (SimpleDraweeView) view.findViewById(R.id.img_header);
        dotImage = (ImageView) view.findViewById(R.id.img_dot);
        monoContent = (TextView) view.findViewById(R.id.tv_mono_content);
        monoContainer = (RelativeLayout) view.findViewById(R.id.vg_mono);
        topMargin = view.findViewById(R.id.top_margin);
        incomeCard = (IncomeCard) view.findViewById(R.id.income_card);
        innerContainer = (LinearLayout) view.findViewById(R.id.inner_container);
        scrollView = (SBScrollView) view.findViewById(R.id.scrollView);
        statusBar = view.findViewById(R.id.status_bar);
        navBackIcon = (ImageView) view.findViewById(R.id.iv_nav_bak);
        actionTitle = (TextView) view.findViewById(R.id.tv_action_title);
        actionSubtitle = (DINTextView) view.findViewById(R.id.tv_action_subtitle);
        navTransmitIcon = (ImageView) view.findViewById(R.id.iv_nav_transmit);
        searchIcon = (ImageView) view.findViewById(R.id.search);
        toolbar = (LinearLayout) view.findViewById(R.id.toolbar);
        couponImage = (SimpleDraweeView) view.findViewById(R.id.coupon);
        container = (RelativeLayout) view.findViewById(R.id.container);
    }
}
