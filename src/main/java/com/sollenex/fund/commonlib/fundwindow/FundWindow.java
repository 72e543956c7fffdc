/*
 * Keeps a stack of function pages, each wrapped in a FrameLayout with its content view and an
 * optional titlebar, shown as children of a GestureViewFlipper. addEntry and discardEntry change
 * pageEntries and the flipper's children together, so entry i sits at child i and the last entry
 * is the top page. Pushing adds an entry and flips forward, and going back flips to the previous
 * child. onFlipEnd moves currentIndex and posts messages to a main-thread handler, which sends
 * onShow/onHide, removes the page left behind and clears the animating flag that blocks pushes,
 * slide-backs and back presses mid-transition. When the stack is empty, lifecycle calls go to
 * mainWindow's current window, and loading, empty and error overlays take the place of a page's
 * content view inside its container.
 */
package com.sollenex.fund.commonlib.fundwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.download.UpdateChecker;
import com.sollenex.fund.commonlib.mainwindow.MainWindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.NotificationRsp;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

import java.util.ArrayList;
import java.util.Iterator;

public final class FundWindow extends WindowController implements Titlebar.TitlebarListener,FlipListener{
    /**
     * May be null; every use below checks it, and when set its current window stands for the
     * screen under an empty page stack.
     */
    public MainWindowController mainWindow;
    /**
     * Bundle from setPendingBundle, given once to the page shown after a backward flip (handler
     * message 1) and then cleared.
     */
    private Bundle subviewContainer;
    /**
     * Ordered bottom to top, in step with the flipper's children; the last element is the top
     * page.
     */
    private ArrayList<PageEntry> pageEntries = new ArrayList<>();
    /**
     * True while a push/pop animation or a flipper flip runs; set in onAnimationStart and
     * onFlipStart, cleared at animation end or by handler message 3.
     */
    private boolean animating = false;
    /**
     * Index of the visible entry, with -1 meaning no stack page is current; updateCurrentIndex
     * sets it to the flipper's last child and onFlipEnd moves it by one.
     */
    int currentIndex = -1;
    private final int tipIcon = 1;
    private final int payChannelBlockTips = 2;
    private final int tipContainer = 3;

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void attachToActivity(FrameLayout.LayoutParams layoutParams) {

    }

    public FundWindow(Activity activity) {
        super(activity);
    }

    public GestureViewFlipper getFlipper() {
        return flipper;
    }

    @Override
    public void setPendingBundle(Bundle bundle) {
        this.subviewContainer = bundle;
    }

    @Override
    public void onBack() {
        handleBackPress();
    }

    @Override
    protected void configureFlipper() {
        flipper.enabled = true;
        flipper.edgeMode = true;
        flipper.circular = true;
        flipper.interceptable = true;
        flipper.forward = false;
        flipper.addListener(this);
    }

    @Override
    protected PageEntry createPageEntry(FunctionPage page) {
        PageEntry entry = new PageEntry();
        entry.page = page;
        entry.contentView = page.getContentView();
        entry.titlebarConfig = page.getTitlebarConfig();
        //可能为空
        if (entry.titlebarConfig != null) {
            entry.titlebar = createTitlebar(entry.titlebarConfig);
        }
        Titlebar bar = entry.titlebar;
        View content = entry.contentView;
        // A null config means no titlebar, and this flag then stays false.
        boolean contentOnTop = entry.titlebarConfig != null && entry.titlebarConfig.transparent;
        FrameLayout container = new FrameLayout(activity);
        if (bar != null) {
            FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Titlebar.height);
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (!contentOnTop) {
                contentParams.topMargin = Titlebar.height;
            }
            container.addView(content, contentParams);
            container.addView(bar, barParams);

        } else {
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(content, contentParams);
        }
        entry.container = container;
        // The page's simple class name is set as the tag, so a container can be matched to its
        // page type.
        entry.container.setTag(page.getClass().getSimpleName());
        return entry;
    }

    @Override
    public void setPageTitlebar(Titlebar.TitlebarConfig config, FunctionPage page) {
        PageEntry entry = findEntry(page);
        if (entry == null) {
            return;
        }
        entry.titlebarConfig = config;

        Titlebar bar = entry.titlebar;

        if (bar != null) {
            bar.setConfig(config);
            return;
        }
        View content = entry.contentView;
        FrameLayout container = entry.container;
        container.removeAllViews();

        bar = createTitlebar(config);
        entry.titlebar = bar;
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!config.transparent) {
            contentParams.topMargin = Titlebar.height;
        }
        container.addView(content, contentParams);
        container.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Titlebar.height, Gravity.TOP | Gravity.LEFT));
    }

    @Override
    public Titlebar createTitlebar(Titlebar.TitlebarConfig config) {
        Titlebar titlebar = new Titlebar(activity, this);
        titlebar.setConfig(config);
        return titlebar;
    }

    @Override
    public void removePagesExcept(FunctionPage page) {
        Iterator<PageEntry> iterator = pageEntries.iterator();
        while (iterator.hasNext()) {
            PageEntry entry = iterator.next();
            if (entry.page != page) {
                iterator.remove();
                entry.page.destroy();
                flipper.removeView(entry.container);
            }
        }
        updateCurrentIndex();
    }

    @Override
    public boolean hasPageWithId(int targetId) {
        for (PageEntry entry : pageEntries) {
            if (entry.page.getPageId() == targetId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void removePageById(int targetId) {
        Iterator<PageEntry> iterator = pageEntries.iterator();
        PageEntry targetEntry = null;
        while (iterator.hasNext()) {
            PageEntry entry = iterator.next();
            if (entry.page.getPageId() == targetId) {
                targetEntry = entry;
                break;
            }
        }
        discardEntry(targetEntry);
    }

    private void updateCurrentIndex() {
        // Assumes the top child is the visible one, so an empty flipper gives -1.
        currentIndex = flipper.getChildCount() - 1;
        Logger2.log("setCurrentIndex  :  "+currentIndex);
    }

    /**
     * The entry leaves the list and the flipper before anything else, so the flipper's last child
     * is then the page beneath. Pushed-over pages are set GONE after their push animation, so a
     * hidden child is made visible and told onShow, or mainWindow's current window is told when no
     * entries remain. Example: stack [A, B] with A hidden, discard B: A becomes visible,
     * A.onShow() runs, B is destroyed and currentIndex becomes 0.
     */
    private void discardEntry(PageEntry entry) {
        if (entry == null) {
            return;
        }
        pageEntries.remove(entry);
        flipper.removeView(entry.container);
        if (flipper.getChildCount() > 0 && flipper.getChildAt(flipper.getChildCount() - 1).getVisibility() != View.VISIBLE) {
            flipper.getChildAt(flipper.getChildCount() - 1).setVisibility(View.VISIBLE);
            if (pageEntries.size() > 0) {
                pageEntries.get(pageEntries.size() - 1).page.onShow();
            } else if (pageEntries.size() == 0 && mainWindow != null) {
                BaseWindow window = mainWindow.getCurrentWindow();
                if (window != null) {
                    window.onShow();
                }
            }

        }
        entry.page.destroy();
        updateCurrentIndex();
    }

    @Override
    public Titlebar.TitlebarConfig getPageTitlebarConfig(FunctionPage page) {
        for (PageEntry entry : pageEntries) {
            if (entry.page == page) {
                return entry.titlebarConfig;
            }
        }
        return null;
    }

    @Override
    public void removePage(FunctionPage page) {
        if (page == null) {
            return;
        }
        PageEntry targetEntry = null;
        Iterator<PageEntry> iterator = pageEntries.iterator();
        while (iterator.hasNext()) {
            PageEntry entry = iterator.next();
            if (entry.page == page) {
                targetEntry = entry;
                break;
            }
        }
        discardEntry(targetEntry);
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        // Same flag configureFlipper turns on; it toggles the flipper's gesture handling.
        flipper.enabled = enabled;
    }

    @Override
    public FunctionPage getTopPage() {
        if (pageEntries.size() <= 0) {
            return null;
        }

        return pageEntries.get(pageEntries.size() - 1).page;
    }

    @Override
    @Deprecated
    public BaseWindow getCurrentHomePage() {
        if (pageEntries.size() > currentIndex && currentIndex >= 0) {
            return pageEntries.get(currentIndex).page;
        }
        if (pageEntries.size() == 0 && mainWindow != null) {
            return mainWindow.getCurrentWindow();
        }

        return null;
    }

    @Override
    PageEntry findEntry(FunctionPage page) {
        for (PageEntry entry : pageEntries) {
            if (entry.page == page) {
                return entry;
            }
        }
        return null;
    }

    @Override
    PageEntry currentEntry() {
        if (pageEntries.size() > currentIndex && currentIndex >= 0) {
            return pageEntries.get(currentIndex);
        } else {
            return null;
        }
    }

    @Override
    public boolean isInAnimation() {
        return animating;
    }

    @Override
    public void refreshCurrentPage() {
        reloadPage(getTopPage());
    }

    @Override
    public void reloadPage(FunctionPage page) {
        replacePage(10001, page);
    }

    @Override
    public void closePage(FunctionPage page) {
        FingerprintLockChecker.getInstance().needCheckLock = true;
        if (page != null) {
            PluginRegistry.get("Fund");
            AnalyticsHelper.reset();
            AnalyticsHelper.flush();
            removePagesExcept(page);
            if (mainWindow != null) {
                mainWindow.selectPage(10001);
            }
            FingerprintLockChecker.getInstance().checkLock(new FingerprintLockChecker.LockCallback() {
                @Override
                public void onResult(int action) {
                    FingerprintLockChecker.getInstance().needCheckLock = false;
                }
            });
            alphaBackground.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goBackDefault();
                }
            }, 400);
        }
    }

    @Override
    public void showHome(final FunctionPage page) {
        FingerprintLockChecker.getInstance().needCheckLock = true;
        if (page != null) {
            removePagesExcept(page);
        }
        // mainWindow is null-checked here, as in closePage and replacePage.
        if (mainWindow != null) {
            mainWindow.selectPage(10003);
        }
        alphaBackground.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page != null) {
                    removePageById(page.getPageId());
                }
            }
        }, 400);
    }

    @Override
    public void replacePage(int tabId, FunctionPage page) {
        if (page != null) {
            PluginRegistry.get("Fund");
            AnalyticsHelper.reset();
            AnalyticsHelper.flush();
            removePagesExcept(page);
            alphaBackground.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goBackDefault();
                }
            }, 100);
            if (mainWindow != null) {
                mainWindow.selectPage(tabId);
            }
        }
    }

    @Override
    public FunctionPage pushPage(FunctionPage page) {
        // Animated push that leaves the uncovered page GONE once the flip finishes.
        return pushPageAnimated(page, true);
    }

    @Override
    public FunctionPage pushPageAnimated(FunctionPage page, boolean animated) {
        return pushPageWithAnim(page, animated, View.GONE);
    }

    @Override
    public FunctionPage popToCheckpoint() {
        if (hasPageWithId(166)) {
            int index = indexOfPageId(166);
            for (int i = pageEntries.size() - 1; i >= index; i--) {
                removePage(pageEntries.get(i).page);
            }
            return getTopPage();
        } else {
            return null;
        }
    }

    @Override
    public FunctionPage popToMainPage() {
        int index = indexOfPageId(30);
        for (int i = pageEntries.size() - 1; i > index; i--) {
            Logger2.log("removePage",pageEntries.get(i).page.getClass().getSimpleName());
            removePage(pageEntries.get(i).page);
        }
        return getTopPage();
    }
    /**
     * First match from the bottom, or -1 when absent.
     */
    private int indexOfPageId(int pageId) {
        for (int i = 0; i < pageEntries.size(); i++) {
            if (pageEntries.get(i).page.getPageId() == pageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public FunctionPage pushPageWithAnim(FunctionPage page, boolean animated, int backVisibility) {
        if (animating) {
            return null;
        }
        BaseWindow currentPage = getCurrentHomePage();
        if (currentPage != null) {
            currentPage.onLeave();
        }

        if (page == null) {
            Logger2.debug("page instance did not create successfully!");
            return null;
        }

        addEntry(createPageEntry(page));

        // page.getTitlebarHeight() is used as the animation resource id, and -1 here selects the
        // plain flip below.
        final int animId = page.getTitlebarHeight();
        if (animId != -1 && animated) {
            final View contentView = flipper.getChildAt(flipper.getChildCount() - 1);
            Animation animation = AnimationUtils.loadAnimation(activity, animId);
            contentView.setVisibility(View.INVISIBLE);
            animation.setFillBefore(true);
            animation.setFillAfter(false);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger2.log("page jump", flipper.getChildCount());
                    // The page being covered is shown again for the length of the animation, so it
                    // stays behind the incoming page.
                    View w = flipper.getChildAt(flipper.getChildCount() - 2);
                    if (w != null) {
                        w.setVisibility(View.VISIBLE);
                    }
                    if (contentView != null) {
                        contentView.setVisibility(View.VISIBLE);
                    }
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The tidy-up is posted with a 1 ms delay rather than run inside the listener.
                    // It then hides the covered page, clears animating and flips with the
                    // flipper's own animation turned off, since the page animation already played.
                    alphaBackground.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View w = flipper.getChildAt(flipper.getChildCount() - 2);
                            if (w != null) {
                                w.setVisibility(View.GONE);
                            }
                            animating = false;
                            flipper.flipToNext(false, backVisibility);
                            contentView.clearAnimation();
                        }
                    }, 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentView.startAnimation(animation);
        } else {
            flipper.flipToNext(animated, backVisibility);
        }
        return page;
    }

    @Override
    public void slideBack(boolean animated) {
        if (animating) {
            return;
        }
        BaseWindow currentPage = getCurrentHomePage();
        if (currentPage != null) {
            currentPage.onLeave();
        }
        int animId = -1;
        FunctionPage topPage = getTopPage();
        if (topPage != null) {
            animId = topPage.getExitAnimation();
        }
        if (animId != -1 && animated) {
            final View contentView = flipper.getChildAt(flipper.getChildCount() - 1);
            Animation animation = AnimationUtils.loadAnimation(activity, animId);
            animation.setFillBefore(true);
            // Fill-after keeps the leaving page at its final frame until flipToPrevious swaps
            // children, so it does not snap back for a frame.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    View w = flipper.getChildAt(flipper.getChildCount() - 2);
                    // No child beneath means nothing to go back to, so the activity finishes while
                    // the exit animation plays.
                    if (w != null) {
                        w.setVisibility(View.VISIBLE);
                    } else {
                        getActivity().finish();
                    }
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    flipper.flipToPrevious(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentView.startAnimation(animation);
        } else {
            if (flipper.getChildCount() - 1 == 0) {
                activity.finish();
            } else {
                flipper.flipToPrevious(animated);
            }
        }
    }

    @Override
    public void goBack(boolean animated) {
        slideBack(animated);
    }

    @Override
    public void openUrl(String url) {
        UrlRouter.getInstance().openWebUrl(this, url);
    }

    @Override
    public boolean handleBackPress() {
        if (animating) {
            return true;
        }
        if (getTopPage() != null) {
            if (getTopPage().onBackPressed()) {
                return true;
            }
            if (hasSingleEntry() && mainWindow == null) {
                activity.finish();
            } else {
                slideBack(true);
            }
            return true;
        }
        if (mainWindow != null) {
            return mainWindow.canClose();
        }

        return false;
    }

    @Override
    public void hideKeyboard() {
        // Uses the flipper's window token, so it works whichever page holds focus; HIDE_NOT_ALWAYS
        // leaves a keyboard that was opened explicitly.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(flipper.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDragStart() {
        hideKeyboard();
    }

    @Override
    public void onFlipStart(int pageEvent) {
        animating = true;
        hideKeyboard();
        if (pageEvent == 2) {
            currentEntry();
            getTopPage();
        } else if (pageEvent == 0) {
            currentEntry();
            int index = currentIndex - 1;
            if (index >= 0 && index < pageEntries.size()) {
                pageEntries.get(index);
            }
        }
    }

    @Override
    public void onFlipEnd(int direction) {
        if (direction == 0) {
            currentIndex--;
            alphaBackground.sendEmptyMessage(1);
        }
        else if(direction == 2){
            currentIndex++;
            alphaBackground.sendEmptyMessage(2);
        }
        alphaBackground.sendEmptyMessageDelayed(3,0);
    }
    private boolean hasSingleEntry() {
        // True only when exactly one page is on the stack.
        return pageEntries.size() == 1;
    }
    @Override
    void destroyPages() {
        for (PageEntry entry : pageEntries) {
            if (entry.page != null) {
                entry.page.destroy();
            }
        }
    }
    @Override
    public void showCurrentView(){
        if(currentIndex >=0){
            flipper.getChildAt(currentIndex).setVisibility(View.VISIBLE);
        }
    }



    /**
     * Bound to the main looper, so posted and delayed work (overlays, delayed slide-backs, flip
     * tidy-up) always runs on the UI thread. Messages: 1 after a backward flip, 2 after a forward
     * flip, 3 to clear animating.
     */
    private Handler alphaBackground = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Logger2.log("zhangsan", "mCurrentViewIndex  : " + currentIndex);
                    FunctionPage laterPage = null;
                    FunctionPage currentPage = null;
                    // currentIndex has already been decremented, so the page just left is at
                    // currentIndex + 1. Example: [A, B] with index 1 to 0 hides B, shows A and
                    // hands it any pending bundle, then removes B. From index 0 to -1 there is no
                    // current page, and once entry 0 is removed the empty stack makes mainWindow's
                    // current window onShow.
                    if (currentIndex >= -1 && pageEntries.size() > currentIndex + 1)
                        laterPage = pageEntries.get(currentIndex + 1).page;
                    if (currentIndex >= 0 && pageEntries.size() > currentIndex)
                        currentPage = pageEntries.get(currentIndex).page;

                    if (laterPage != null) {
                        laterPage.onHide();
                    }
                    if (currentPage != null) {
                        currentPage.onShow();
                        if(subviewContainer !=null){
                            currentPage.onReceiveBundle(subviewContainer);
                            subviewContainer = null;
                        }

                    }
                    if (laterPage != null) {
                        // Removal runs after onHide/onShow so the page left is hidden before
                        // discardEntry destroys it and recomputes currentIndex.
                        removePage(laterPage);
                    }
                    if (pageEntries.size() == 0 && mainWindow != null && mainWindow.getCurrentWindow() != null) {
                        mainWindow.getCurrentWindow().onShow();
                    }
                }
                break;
                case 2: {
                    Logger2.log("zhangsan", " mCurrentViewIndex  : " + currentIndex);
                    FunctionPage page = null;
                    // currentIndex has already been incremented. At 0 the screen being covered is
                    // mainWindow's current window; otherwise the entry just below is hidden.
                    // Example: index 1 to 2 hides entry 1 and shows entry 2, if it exists.
                    if (currentIndex >= 0) {
                        if (currentIndex == 0) {
                            if (null != mainWindow && mainWindow.getCurrentWindow() != null) {
                                mainWindow.getCurrentWindow().onHide();
                            }
                        } else {
                            FunctionPage laterPage = null;
                            laterPage = pageEntries.get(currentIndex - 1).page;
                            laterPage.onHide();
                        }

                        if (pageEntries.size() > currentIndex) {
                            page = pageEntries.get(currentIndex).page;
                            page.onShow();
                        }
                    }
                }
                break;
                case 3:
                    animating = false;
                    break;
            }
        }
    };


    @Override
    void showLoading(final FunctionPage page) {

        // Posted so the overlay is built on the main thread after the current work finishes.
        alphaBackground.post(new Runnable() {
            @Override
            public void run() {
                showLoadingView(page, "加载中...", R.drawable.common_icon_loading);
            }
        });

    }

    @Override
    public void goBackDefault() {
        slideBack(true);
    }

    @Override
    void showLoadingView(final FunctionPage page, String text, int image) {
        PageEntry entry = findEntry(page);
        if (entry == null) {
            return;
        }


        if (entry.overlayView != null && entry.overlayView.getParent() != null) {
            entry.container.removeView(entry.overlayView);
        }
        ViewGroup container = (ViewGroup) ViewInflater.inflate(R.layout.default_bg_loading_view, null, false);
        SimpleDraweeView topImage = (SimpleDraweeView) container.findViewById(R.id.top_image);
        // The top image is hidden even though a placeholder is set; the progress view stands in
        // for it.
        topImage.setVisibility(View.GONE);
        topImage.getHierarchy().setPlaceholderImage(image);
        container.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        TextView contentText = (TextView) container.findViewById(R.id.content_text);
        contentText.setText(text);
        TextView explainText = (TextView) container.findViewById(R.id.explain_text);
        explainText.setVisibility(View.GONE);
        entry.overlayView = container;
        ViewGroup.LayoutParams params = entry.contentView.getLayoutParams();
        entry.contentView.setVisibility(View.GONE);
        entry.container.addView(entry.overlayView, params);
    }

    @Override
    void showEmpty(final FunctionPage page) {
        alphaBackground.post(new Runnable() {
            @Override
            public void run() {
                showEmptyView(page, "还没有发现内容", R.drawable.image_empty_nomessage);
            }
        });
    }

    @Override
    void showEmptyView(final FunctionPage page, String text, int image) {
        PageEntry entry = findEntry(page);
        if (entry == null) {
            return;
        }
        if (entry.overlayView != null && entry.overlayView.getParent() != null) {
            entry.container.removeView(entry.overlayView);
        }
        View container = ViewInflater.inflate(R.layout.default_view, null, false);
        SimpleDraweeView topImage = (SimpleDraweeView) container.findViewById(R.id.top_image);
        topImage.getHierarchy().setPlaceholderImage(image);
        TextView contentText = (TextView) container.findViewById(R.id.content_text);
        contentText.setText(text);
        TextView explainText = (TextView) container.findViewById(R.id.explain_text);
        explainText.setVisibility(View.GONE);
        entry.overlayView = (ViewGroup) container;
        ViewGroup.LayoutParams params = entry.contentView.getLayoutParams();
        entry.contentView.setVisibility(View.GONE);
        entry.container.addView(entry.overlayView, params);
    }

    @Override
    void showNetworkError(final FunctionPage page, final RetryListener retryListener, boolean showTitlebar) {
        if (showTitlebar) {
            showErrorViewWithAction(page, "网络不给力，轻触屏幕刷新", "", R.drawable.image_empty_networkerror, retryListener, false);
        } else {
            alphaBackground.post(new Runnable() {
                @Override
                public void run() {
                    showErrorViewWithAction(page, "网络不给力，轻触屏幕刷新", "", R.drawable.image_empty_networkerror, retryListener, false);
                }
            });
        }


    }

    @Override
    void showEmptyMessage(final FunctionPage page, final String messsage) {
        alphaBackground.post(new Runnable() {
            @Override
            public void run() {
                showEmptyView(page, messsage, R.drawable.image_empty_nomessage);
            }
        });
    }

    @Override
    void showErrorView(final FunctionPage page, String text, String explain, final RetryListener retryListener) {

        alphaBackground.post(new Runnable() {
            @Override
            public void run() {
                showErrorViewWithAction(page, text, explain, R.drawable.image_empty_networkerror, retryListener, false);
            }
        });
    }

    @Override
    void showErrorViewWithAction(final FunctionPage page, String text, String explain, int image, final RetryListener retryListener, boolean hasTitleBar) {
        PageEntry entry = findEntry(page);
        if (entry == null) {
            return;
        }
        if (entry.overlayView != null && entry.overlayView.getParent() != null) {
            entry.container.removeView(entry.overlayView);
        }
        entry.overlayView = createDefaultView(entry.container);
        if (hasTitleBar) {
            Titlebar bar = createTitlebar(Titlebar.createConfig(""));
            ((LinearLayout) entry.overlayView).addView(bar, 0);
        }
        View container = entry.overlayView;

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        SimpleDraweeView topImage = (SimpleDraweeView) container.findViewById(R.id.top_image);
        topImage.getHierarchy().setPlaceholderImage(image);
        TextView contentText = (TextView) container.findViewById(R.id.content_text);
        contentText.setText(text);
        TextView explainText = (TextView) container.findViewById(R.id.explain_text);
        explainText.setVisibility(View.VISIBLE);
        explainText.setText(explain);
        ViewGroup.LayoutParams params = entry.contentView.getLayoutParams();
        entry.contentView.setVisibility(View.GONE);
        entry.container.addView(container, params);
    }

    @Override
    void hideErrorView(FunctionPage page) {
        PageEntry entry = findEntry(page);
        if (entry == null) {
            return;
        }
        if (entry.overlayView != null && entry.overlayView.getParent() != null) {
            entry.container.removeView(entry.overlayView);
            if (page.contentVisible) {
                entry.contentView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Passing the container as parent gives the inflated root its layout params, and attachToRoot
     * false leaves the attaching to the caller.
     */
    private static ViewGroup createDefaultView(ViewGroup c) {
        ViewGroup container = (ViewGroup) ViewInflater.inflate(R.layout.default_view, c, false);
        return container;
    }
    @Override
    public boolean hasHomePage(){
        return currentIndex == -1 && mainWindow != null && mainWindow.getCurrentWindow() != null;
    }

    @Override
    public void onDestroy() {
        // Pages are destroyed before mainWindow releases its windows.
        destroyPages();
        if (getCurrentHomePage() != null) {
            getCurrentHomePage();
        }
        if (mainWindow != null) {
            mainWindow.releaseAll();
        }
    }

    /**
     * A null entry is ignored; otherwise list and flipper grow together, keeping indices aligned.
     * currentIndex is not touched here; onFlipEnd moves it once the push flip ends.
     */
    private void addEntry(PageEntry entry) {
        if (entry != null) {
            pageEntries.add(entry);
            flipper.addView(entry.container);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        handleIntentWithFlag(intent, false);
    }

    @Override
    public void handleIntentWithFlag(Intent intent, boolean animated) {
        if (intent == null) {
            return;
        }
        Logger2.log("intent uri  : " + intent.getData());
        Logger2.log("intent  : " + intent.getStringExtra("openUrl"));
        //如果是打开应用的push消息
        String pushHelper = intent.getStringExtra("notification_helper_key");
        // The extra must equal its own key name, so any other value under that key falls to the
        // next branches.
        if (!FundStringUtil.isEmpty(pushHelper) && "notification_helper_key".equals(pushHelper)) {
            AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
            if (appConfig != null) {
                appConfig.handleNotificationOpen();
            }
        } else if (intent.getParcelableExtra("notification_key") != null) {
            //push消息监听 上报
            final NotificationRsp rsp = intent.getParcelableExtra("notification_key");
            // The tracking event is sent before the null check and the page-id check, so it fires
            // even when nothing else happens.
            EventTracker.getInstance().track(new DJEvent(10000, 10));
            if (rsp == null) {
                return;
            }
            Logger2.log("notification   action  : " + rsp.v);
            Logger2.log("notification   action  K  : " + rsp.k);
            FunctionPage page = getTopPage();
            // A top page with id 32 makes the notification payload be ignored.
            if(page != null && page.getPageId() == 32){
                return;
            }
            Logger2.log("key = " + rsp.k);
            if (TextUtils.isEmpty(rsp.k)) {
                return;
            }
            // Dispatch on the payload key. "home" passes the top page to replacePage, so with an
            // empty stack it does nothing. "fund" with an empty value shows the wrong-id page.
            // "client_upgrade" starts an update check, and "holding" reloads the top page.
            switch (rsp.k) {
                case "url":
                    break;
                case "home":
                    replacePage(10003, page);
                    break;
                case "fund":
                    if (TextUtils.isEmpty(rsp.v)) {
                        new Bundle();
                        showWrongIdPage();
                    }
                    break;
                case "client_upgrade":
                    UpdateChecker.getInstance((Context) activity).checkUpdate(activity);
                    break;
                case "holding":
                    refreshCurrentPage();

                default:

                    break;
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("openUrl"))) {
            Bundle b = new Bundle();
            b.putBoolean("key_immediate", animated);
        } else {
            Uri uri = intent.getData();

            if (uri != null) {
                uri.toString().startsWith("https://app.example");
            }
        }
    }


}
