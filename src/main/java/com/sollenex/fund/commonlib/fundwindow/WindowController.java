/*
 * Keeps a stack of pages layered over a main window inside one GestureViewFlipper. It drives each
 * page's show, hide, leave and destroy callbacks as pages are pushed, popped or cleared. The main
 * window's container is the flipper's first child and each page container follows, so currentIndex
 * (the shown page's place in pageStack) is the child count minus two, and -1 means the main
 * window. Pushes and back moves start a flip or a view animation. The flipper reports through
 * onFlipStart and onFlipEnd, which set the inAnimation guard and post handler messages that update
 * currentIndex and remove the page left behind.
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

import androidx.annotation.Keep;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.download.UpdateChecker;
import com.sollenex.fund.commonlib.mainwindow.MainWindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.NotificationRsp;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Registered with every titlebar it creates and with the flipper, so titlebar back presses reach
 * handleBackPress and flip events reach onDragStart, onFlipStart and onFlipEnd.
 */
@Keep
public class WindowController implements Titlebar.TitlebarListener, FlipListener {
  private final String tag = "FunctionWindowController";
  public MainWindowController mainWindow;
  protected GestureViewFlipper flipper;
  protected Activity activity;
  /**
   * Ordered bottom to top; entry i's container is flipper child i + 1 because child 0 is the main
   * window container.
   */
  private ArrayList<PageEntry> pageStack = new ArrayList();

  /**
   * Held until the next backward switch, then delivered once to the page that becomes current and
   * cleared.
   */
  private Bundle pendingBundle;
  /**
   * Set at animation or flip start and cleared at the end; while true, pushes and back moves are
   * refused and back presses are swallowed.
   */
  private boolean inAnimation = false;

  /**
   * Index into pageStack of the page in front, or -1 when the main window is in front; stepped by
   * onFlipEnd and recomputed from the child count whenever an entry is removed.
   */
  int currentIndex = -1;

  private final int MSG_SWITCH_PAGE = 1;
  private final int MSG_PAGE_JUMP = 2;
  private final int MSG_ANIM_DONE = 3;
  /**
   * Bound to the main looper, so every message and posted runnable touches views on the UI thread
   * even when posted from another thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public final void handleMessage(Message msg) {
      switch (msg.what) {
          // Runs after a backward flip has already lowered currentIndex; for stack [A, B] with
          // index now 0, B is hidden, A is shown, then B is removed and the index recomputes to 0.
          case MSG_SWITCH_PAGE:
              Logger2.debug("mCurrentViewIndex  : " + currentIndex);
              FunctionPage delayPage = null;
              FunctionPage currentPage = null;
              // Bounds checks keep both lookups null when the index is out of range, so a switch
              // with an empty or shorter stack does nothing but the main-window check below.
              if (currentIndex >= -1 && pageStack.size() > currentIndex + 1) {
                  delayPage = pageStack.get(currentIndex + 1).page;
              }
              if (currentIndex >= 0 && pageStack.size() > currentIndex) {
                  currentPage = pageStack.get(currentIndex).page;
              }
              if (delayPage != null) {
                  delayPage.onHide();
              }
              if (currentPage != null) {
                  currentPage.onShow();
                  // The bundle goes only to a page made current by going back; if no page becomes
                  // current it stays pending for a later switch.
                  if (pendingBundle != null) {
                      currentPage.onReceiveBundle(pendingBundle);
                      pendingBundle = null;
                  }
              }
              // Removal comes after the new page's onShow; removeEntry can call onShow on the new
              // top again if that page's view was not visible.
              if (delayPage != null) {
                  removePage(delayPage);
              }

              // Once the last page is gone the main window's current window gets onShow, since no
              // page is left to take the callback.
              if (pageStack.size() == 0 && mainWindow != null && mainWindow.getCurrentWindow() != null) {
                  mainWindow.getCurrentWindow().onShow();
              }

              break;
          // Runs after a forward flip has raised currentIndex; the page or window that was in
          // front gets onHide before the new page gets onShow.
          case MSG_PAGE_JUMP:
              Logger2.debug("mCurrentViewIndex  : " + currentIndex);
              if (currentIndex >= 0) {
                  // Index 0 means the first page was pushed over the main window, so the main
                  // window's current window is the one hidden.
                  if (currentIndex == 0) {
                      if (mainWindow != null && mainWindow.getCurrentWindow() != null) {
                          mainWindow.getCurrentWindow().onHide();
                      }
                  } else {
                      pageStack.get(currentIndex - 1).page.onHide();
                  }
                  if (pageStack.size() > currentIndex) {
                      pageStack.get(currentIndex).page.onShow();
                  }
              }
              break;
          case MSG_ANIM_DONE:
              inAnimation = false;
              break;
          default:
              break;
      }
    }
  };

  /**
   * Order matters: attachToActivity creates the flipper's first child and the main window, and
   * configureFlipper then registers this as the flip listener.
   */
  public WindowController(Activity activity) {
    this.activity = activity;
    this.flipper = new GestureViewFlipper(this.activity);
    this.attachToActivity(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.configureFlipper();
  }

  public void setPendingBundle(Bundle pendingBundle) {
    this.pendingBundle = pendingBundle;
  }


  @Override
  public void onBack() {
    handleBackPress();
  }

  /**
   * Adds the flipper to the root of the activity held by FundWindowManager rather than the one
   * passed in, and only when that root exists.
   */
  protected void attachToActivity(FrameLayout.LayoutParams params) {
    FundMainActivity mainActivity = FundWindowManager.getInstance().getMainActivity();
    if (mainActivity.mainRoot != null) {
      mainActivity.mainRoot.addView(this.flipper, params);
    }
    this.flipper.bringToFront();

    // Added before any page so the main window container is child 0, which the currentIndex
    // arithmetic relies on.
    this.mainWindow = new MainWindowController(getActivity(), this);
    this.flipper.addView(this.mainWindow.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * Adding this as listener is what routes flip starts and ends back into the page-stack
   * bookkeeping.
   */
  protected void configureFlipper() {
    this.flipper.enabled = true;
    this.flipper.edgeMode = true;
    this.flipper.circular = true;
    this.flipper.interceptable = true;
    this.flipper.forward = false;
    this.flipper.addListener(this);
  }

  /**
   * Wraps a page's content and optional titlebar in one FrameLayout, the unit added to and removed
   * from the flipper.
   */
  protected PageEntry createPageEntry(FunctionPage page) {
    PageEntry entry = new PageEntry();
    entry.page = page;
    entry.contentView = page.getContentView();
    entry.titlebarConfig = page.getTitlebarConfig();
    if (entry.titlebarConfig != null) {
      entry.titlebar = this.createTitlebar(entry.titlebarConfig);
    }

    View view = entry.titlebar;
    View contentView = entry.contentView;
    boolean hideBar = entry.titlebarConfig != null && entry.titlebarConfig.transparent;

    FrameLayout container = new FrameLayout(this.getActivity());
    if (view != null) {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Titlebar.height);
      FrameLayout.LayoutParams contentViewLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // A transparent titlebar keeps the content at the top so the bar overlays it; otherwise the
      // content is pushed down by the bar height.
      if (!hideBar) {
        contentViewLayout.topMargin = Titlebar.height;
      }
      container.addView(contentView, contentViewLayout);
      // Added after the content so the titlebar is drawn above it.
      container.addView(view, lp);
    } else {
      container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    entry.container = container;
    entry.container.setTag(page.getClass().getSimpleName());

    return entry;
  }


  /**
   * When the entry has no titlebar yet, titlebarConfig must be non-null because its transparent
   * flag is read; unknown pages are ignored.
   */
  public void setPageTitlebar(Titlebar.TitlebarConfig titlebarConfig, FunctionPage page) {
    PageEntry entry = this.findEntry(page);
    if (entry != null) {
      entry.titlebarConfig = titlebarConfig;
      if (entry.titlebar != null) {
        entry.titlebar.setConfig(titlebarConfig);
      } else {
        View contentView = entry.contentView;
        FrameLayout container = entry.container;
        // Clearing the container also detaches any loading or error overlay; entry.overlayView
        // still refers to it, but since it has no parent later calls skip removing it.
        container.removeAllViews();
        entry.titlebar = this.createTitlebar(titlebarConfig);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!titlebarConfig.transparent) {
          lp.topMargin = Titlebar.height;
        }

        container.addView(contentView, lp);
        container.addView(entry.titlebar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Titlebar.height, Gravity.LEFT | Gravity.TOP));
      }
    }
  }

  public Titlebar createTitlebar(Titlebar.TitlebarConfig config) {
    Titlebar inst = new Titlebar(this.getActivity(), this);
    inst.setConfig(config);
    return inst;
  }

  /**
   * Destroys and detaches every other page by identity without hide or show callbacks or
   * visibility changes, then resets currentIndex from the child count (0 if except was stacked).
   */
  public void removePagesExcept(FunctionPage except) {
    Iterator iterator = this.pageStack.iterator();

    while (iterator.hasNext()) {
      PageEntry entry = (PageEntry) iterator.next();
      if (entry.page != except) {
        iterator.remove();
        entry.page.destroy();
        flipper.removeView(entry.container);
      }
    }

    updateCurrentIndex();
  }

  public boolean hasPageWithId(int checkpoint) {
    Iterator iterator = this.pageStack.iterator();

    while (iterator.hasNext()) {
      PageEntry entry = (PageEntry) iterator.next();
      if (entry.page.getPageId() == checkpoint) {
        return true;
      }
    }

    return false;
  }

  /**
   * Removes only the first entry, bottom to top, with that id; when none matches, removeEntry gets
   * null and just logs.
   */
  public void removePageById(int pageId) {
    Iterator iterator = this.pageStack.iterator();

    PageEntry entry;
    do {
      if (!iterator.hasNext()) {
        entry = null;
        break;
      }

      entry = (PageEntry) iterator.next();
    } while (entry.page.getPageId() != pageId);

    this.removeEntry(entry);
  }

  /**
   * With the main window plus three page containers the flipper has 4 children, giving index 2,
   * the top page.
   */
  private void updateCurrentIndex() {
    currentIndex = flipper.getChildCount() - 2;
    Logger2.debug("setCurrentIndex  :  " + currentIndex);
  }

  /**
   * Removes the entry, reveals and notifies whatever is now on top if its view was hidden,
   * destroys the page last, then resets the index.
   */
  private void removeEntry(WindowController.PageEntry entry) {
    if (entry == null) {
      Logger2.debug(this.tag, "remove failed because stack has not this page");
    } else {
      this.pageStack.remove(entry);
      flipper.removeView(entry.container);
      // Only when the new top child is not VISIBLE does it get made visible and get onShow; an
      // already visible top gets no callback here.
      if (this.flipper.getChildCount() > 0 && this.flipper.getChildAt(this.flipper.getChildCount() - 1).getVisibility() != View.VISIBLE) {
        this.flipper.getChildAt(this.flipper.getChildCount() - 1).setVisibility(View.VISIBLE);
          if (pageStack.size() > 0) {
              pageStack.get(pageStack.size() - 1).page.onShow();
          } else if (pageStack.size() == 0 && mainWindow != null) {
              BaseWindow homeWindow = mainWindow.getCurrentWindow();
              if (homeWindow != null) {
                  homeWindow.onShow();
              }
          }
      }

      entry.page.destroy();

        updateCurrentIndex();
    }
  }

  /**
   * Matches by reference, not equals; returns null for a page that is not stacked.
   */
  public Titlebar.TitlebarConfig getPageTitlebarConfig(FunctionPage page) {
    Iterator iterator = this.pageStack.iterator();

    PageEntry entry;
    do {
      if (!iterator.hasNext()) {
        return null;
      }

      entry = (PageEntry) iterator.next();
    } while (entry.page != page);

    return entry.titlebarConfig;
  }

  /**
   * Finds the page by reference and removes it wherever it sits; a page not in the stack is only
   * logged.
   */
  public void removePage(FunctionPage page) {
    if (page == null) {
      Logger2.debug(this.tag, "remove failed because page is null");
    } else {
      Iterator iterator = this.pageStack.iterator();

      PageEntry entry;
      do {
        if (!iterator.hasNext()) {
          entry = null;
          break;
        }

        entry = (PageEntry) iterator.next();
      } while (entry.page != page);

      this.removeEntry(entry);
    }
  }

  public void setSwipeEnabled(boolean enabled) {
    this.flipper.enabled = enabled;
  }

  /**
   * The last stacked page, which can differ from the page at currentIndex between a push and its
   * flip end.
   */
  public FunctionPage getTopPage() {
    return this.pageStack.size() <= 0 ? null : this.pageStack.get(this.pageStack.size() - 1).page;
  }

  /**
   * Returns the page at currentIndex, else the main window's current window when nothing is
   * stacked, else null, as during a first push before the flip ends.
   */
  @Deprecated
  public BaseWindow getCurrentHomePage() {
    if (this.pageStack.size() > currentIndex && currentIndex >= 0) {
      return this.pageStack.get(currentIndex).page;
    } else if (this.pageStack.size() == 0 && this.mainWindow != null) {
      return this.mainWindow.getCurrentWindow();
    } else {
      return null;
    }
  }

  WindowController.PageEntry findEntry(FunctionPage page) {
    Iterator iterator = this.pageStack.iterator();

    PageEntry entry;
    do {
      if (!iterator.hasNext()) {
        return null;
      }

      entry = (PageEntry) iterator.next();
    } while (entry.page != page);

    return entry;
  }

  /**
   * Null while the main window is in front or the index is out of range.
   */
  PageEntry currentEntry() {
      if (this.pageStack.size() > currentIndex && currentIndex >= 0) {
          return pageStack.get(currentIndex);
      } else  {
          return null;
      }
  }

  public boolean isInAnimation() {
    return this.inAnimation;
  }

  /** Stacked pages with this id load their data again, as they do when shown. */
  public void refreshPage(int pageId) {
    for (PageEntry entry : pageStack) {
      if (entry.page.getPageId() == pageId) {
        entry.page.onShow();
      }
    }
  }

  /**
   * Goes through replacePage, so every other page is removed, the top page is sent back and tab
   * 10001 is selected.
   */
  public void refreshCurrentPage() {
    this.reloadPage(getTopPage());
  }


  /**
   * Leaves only the given page, selects tab 10003, then removes that page 400 ms later; the
   * delayed removal takes the first page with that id at that time.
   */
  public void showHome(FunctionPage page) {
    // check fingerprint lock
    FingerprintLockChecker.getInstance().needCheckLock = true;

    if (page != null) {
      removePagesExcept(page);
    }
    if (mainWindow != null) {
      mainWindow.selectPage(10003);
    }

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (page != null) {
          removePageById(page.getPageId());
        }
      }
    }, 400L);
  }

  public void reloadPage(FunctionPage page) {
    this.replacePage(10001, page);
  }

  /**
   * Like showHome but selects tab 10001 and runs the lock check; without a main window the
   * activity is finished, after the other pages were already removed.
   */
  public void closePage(FunctionPage page) {
    // check fingerprint lock
    FingerprintLockChecker.getInstance().needCheckLock = true;

    if (page != null) {
      removePagesExcept(page);
    }
    if (mainWindow != null) {
      mainWindow.selectPage(10001);
        // The callback clears needCheckLock whatever result it receives.
        FingerprintLockChecker.getInstance().checkLock(new FingerprintLockChecker.LockCallback() {
            @Override
            public void onResult(int result) {
                FingerprintLockChecker.getInstance().needCheckLock = false;
            }
        });

      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (page != null) {
            removePageById(page.getPageId());
          }
        }
      }, 400L);
    } else {
      getActivity().finish();
    }
  }


  /**
   * With a page, all others go and the page slides back 100 ms later through the normal back path;
   * with null, only the tab changes.
   */
  public void replacePage(int mainTabType, FunctionPage page) {
    if (page != null) {
      removePagesExcept(page);
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          goBackDefault();
        }
      }, 100);
    }
    if (mainWindow != null) {
      mainWindow.selectPage(mainTabType);
    }
  }

  /**
   * Animated, with the page below set to GONE once the flip completes.
   */
  public FunctionPage pushPage(FunctionPage page) {
    return this.pushPageAnimated(page, true);
  }

  public FunctionPage pushPageAnimated(FunctionPage page, boolean animated) {
    return this.pushPageWithAnim(page, animated, View.GONE);
  }


  /**
   * Removes from the top down to and including the first page with id 166; for ids [30, 166, 50,
   * 60] it removes indices 3, 2, 1 and returns the id-30 page.
   */
  public FunctionPage popToCheckpoint() {
    if (hasPageWithId(166)) {
      int checkpointIndex = indexOfPageId(166);
      // Removing from the top keeps the lower indices still to be visited valid.
      for (int i = pageStack.size() - 1; i >= checkpointIndex; i--) {
        removePage(pageStack.get(i).page);
      }
      return getTopPage();
    }
    return null;
  }

  public void removePagesById(int... pages) {
    for (int i = 0; i < pages.length; i++) {
      removePageById(pages[i]);
    }
  }

  /**
   * Removes every page above the first one with id 30; with no such page the index is -1 and every
   * page is removed, returning null.
   */
  public FunctionPage popToMainPage() {
    int nearestHomeIndex = indexOfPageId(30);
    for (int i = pageStack.size() - 1; i > nearestHomeIndex; i--) {
      Logger2.debug("removePage", pageStack.get(i).page.getClass().getSimpleName());
      removePage(pageStack.get(i).page);
    }
    return getTopPage();
  }

  /**
   * First match from the bottom, or -1.
   */
  private int indexOfPageId(int pageID) {
    for (int i = 0; i < pageStack.size(); i++) {
      if (pageStack.get(i).page.getPageId() == pageID) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns null without stacking when animating or when page is null; the current page or window
   * gets onLeave before the null page check.
   */
  public FunctionPage pushPageWithAnim(FunctionPage page, boolean animated, int backVisibility) {
    if (this.inAnimation) {
      Logger2.debug(this.tag, "somthing is wrong can not show next   animation : " + this.inAnimation);
      return null;
    } else {
      if (this.getCurrentHomePage() != null) {
        this.getCurrentHomePage().onLeave();
      }

      if (page == null) {
        Logger2.error("page instance did not create successfully!");
        return null;
      } else {
        PageEntry entry = this.createPageEntry(page);
        this.pageStack.add(entry);
        this.flipper.addView(entry.container);
        // The value is used as an animation resource id, with -1 meaning no animation.
        final int pageType = page.getTitlebarHeight();
        int defaultEffect;

        if (pageType != -1 && animated) {
          final View newView = this.flipper.getChildAt(this.flipper.getChildCount() - 1);
          defaultEffect = pageType;
          Animation currentAni = AnimationUtils.loadAnimation(this.getActivity(), defaultEffect);
          int finalBackVisibility = backVisibility;
          // Hidden until the animation starts; fillBefore shows its first frame at once so the
          // page does not appear unanimated.
          newView.setVisibility(View.INVISIBLE);
          currentAni.setFillBefore(true);
          currentAni.setFillAfter(false);
          currentAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
              Logger2.debug("page jump", flipper.getChildCount());
              // The page below is made visible so it shows behind the animating page.
              View child = flipper.getChildAt(flipper.getChildCount() - 2);
              if (child != null) {
                child.setVisibility(View.VISIBLE);
              }
              if (newView != null) {
                newView.setVisibility(View.VISIBLE);
              }

              inAnimation = true;
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
              // The cleanup runs on a later handler turn rather than inside the animation
              // callback.
              handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                  View child = flipper.getChildAt(flipper.getChildCount() - 2);
                  if (child != null) {
                    child.setVisibility(View.GONE);
                  }

                  inAnimation = false;
                  // Switches the flipper without its own animation; the flip end raises
                  // currentIndex and sends MSG_PAGE_JUMP.
                  flipper.flipToNext(false, finalBackVisibility);
                  newView.clearAnimation();
                }
              }, 1);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
          });

          newView.startAnimation(currentAni);
        } else {
          Logger2.debug("zhaoqi", "no anim showNext");
          // Without a custom animation the flipper performs the move itself and the flip callbacks
          // do the same bookkeeping.
          defaultEffect = backVisibility;
          this.flipper.flipToNext(animated, defaultEffect);
        }
        return page;
      }
    }
  }

  public void goBackDefault() {
    this.goBack(true);
  }

  /**
   * Uses the top page's exit animation; with none, or when not animated, the flipper goes back
   * directly, and the flip end removes the top page.
   */
  public void slideBack(boolean animated) {
    if (this.inAnimation) {
      Logger2.debug(this.tag, "is in animation can not show previous");
    } else {
      if (this.getCurrentHomePage() != null) {
        this.getCurrentHomePage().onLeave();
      }

      FunctionPage page = this.getTopPage();
      final int delayType;
      if (page != null) {
        delayType = page.getExitAnimation();
      } else {
        delayType = -1;
      }

      if (delayType == -1 || !animated) {
        this.flipper.flipToPrevious(animated);
        return;
      }

      final View lastAni = this.flipper.getChildAt(this.flipper.getChildCount() - 1);
      Animation currentAni = AnimationUtils.loadAnimation(this.getActivity(), delayType);
      currentAni.setFillBefore(true);
      // fillAfter holds the final frame until the flip, so the page does not jump back into view
      // before it is removed.
      currentAni.setFillAfter(true);
      currentAni.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
          View child = flipper.getChildAt(flipper.getChildCount() - 2);
          if (child != null) {
            child.setVisibility(View.VISIBLE);
          }

          inAnimation = true;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
          inAnimation = false;
          // Completes the move without a second animation; the flip end lowers currentIndex and
          // sends MSG_SWITCH_PAGE, which removes the page.
          flipper.flipToPrevious(false);
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
      });
      lastAni.startAnimation(currentAni);
    }
  }

  public void goBack(boolean animated) {
    this.slideBack(animated);
  }

  public void openUrl(String url) {
    UrlRouter.getInstance().openWebUrl(this, url);
  }

  public Activity getActivity() {
    return this.activity;
  }

  public Context getContext() {
    return this.activity;
  }

  /**
   * True means the press was consumed. The top page may consume it first; a lone page with no main
   * window returns false so the activity handles it.
   */
  public boolean handleBackPress() {
    if (this.inAnimation) {
      return true;
    } else if (this.getTopPage() != null) {
      if (this.getTopPage().onBackPressed()) {
        return true;
      }
      boolean isMainHome = this.pageStack.size() == 1;
      if (isMainHome && this.mainWindow == null) {
        return false;
      }
      this.goBackDefault();
      return true;
    } else {
      // With no pages the main window decides; the press is consumed unless it can close.
      return !this.mainWindow.canClose();
    }
  }

  /**
   * The flipper's window token is used so the keyboard is hidden for whichever page is in front.
   */
  public void hideKeyboard() {
    ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(this.flipper.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override
  public void onDragStart() {
    hideKeyboard();
  }

  @Override
  public void onFlipStart(int what) {
    inAnimation = true;
    hideKeyboard();
    if (what == 2) {
      PageEntry older = currentEntry();
      FunctionPage oldPage = getTopPage();

    } else if (what == 0) {
      PageEntry entry = currentEntry();
      int previousIndex = currentIndex - 1;
      if (previousIndex < 0 || previousIndex >= pageStack.size()) {
        return;
      }
      PageEntry later = pageStack.get(previousIndex);
    }
  }

  @Override
  public void onFlipEnd(int where) {
    // The flip is over before the page on top is shown, so that page may push another.
    handler.sendEmptyMessageDelayed(MSG_ANIM_DONE, 0L);
    // A forward end (2) raises the index and shows the new page; a backward end (0) lowers it and
    // switches back; other values only clear the animation flag.
    switch (where) {
      case 2:
        currentIndex++;
        handler.sendEmptyMessage(MSG_PAGE_JUMP);
        break;
      case 0:
        currentIndex--;
        handler.sendEmptyMessage(MSG_SWITCH_PAGE);
        break;
      default:
        break;
    }
  }

  /**
   * Calls destroy on each stacked page but leaves pageStack and the flipper's children as they
   * are.
   */
  void destroyPages() {
    Iterator iterator = this.pageStack.iterator();

    while (iterator.hasNext()) {
      PageEntry entry = (PageEntry) iterator.next();
      if (entry.page != null) {
        entry.page.destroy();
      }
    }
  }

  /**
   * The flipper child at currentIndex is one below the current page's container, the main window
   * container when the index is 0; nothing happens at -1.
   */
  public void showCurrentView() {
    if (currentIndex >= 0) {
      flipper.getChildAt(currentIndex).setVisibility(View.VISIBLE);
    }
  }

  public void handleIntent(Intent intent) {
    this.handleIntentWithFlag(intent, false);
  }

  /**
   * Checks run in order (helper key, notification, openUrl extra, then the data URI) and only the
   * first that matches acts.
   */
  public void handleIntentWithFlag(Intent intent, boolean immediate) {
    if (intent == null) {
      return;
    }
    Logger2.debug("intent uri  : " + intent.getData());
    Logger2.debug("intent  : " + intent.getStringExtra("openUrl"));
    String key = intent.getStringExtra("notification_helper_key");
    // The helper opens only when the extra's value equals its own key name and the plugin
    // registered as "Fund" is present.
    if (!FundStringUtil.isEmpty(key) && "notification_helper_key".equals(key)) {
      PluginRegistry instance = PluginRegistry.instance;
      AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
      if (appConfig != null) {
        appConfig.openNotificationHelper();
      }
      return;
    }


    // Every notification open is tracked, even when nothing further happens.
    if (intent.getParcelableExtra("notification_key") != null) {
      NotificationRsp notification = intent.getParcelableExtra("notification_key");
      EventTracker.getInstance().track(new DJEvent(10000, 10));
      if (notification == null) {
        return;
      }
      Logger2.debug("notification   action  : " + notification.v);
      Logger2.debug("notification   action  K  : " + notification.k);

      FunctionPage page = getTopPage();
      // Notification actions are skipped while the page with id 32 is on top.
      if (page == null || page.getPageId() != 32) {
        Logger2.debug("key = " + notification.k);
        if (TextUtils.isEmpty(notification.k)) {
          return;
        }
        // An empty v for "fund" leads to showWrongIdPage instead of opening a fund; unknown keys
        // do nothing.
        switch (notification.k) {
          case "holding":
            refreshCurrentPage();
            break;
          case "home":
            replacePage(10003, page);
            break;
          case "fund":
            if (TextUtils.isEmpty(notification.v)) {
              Bundle bundle = new Bundle();
              showWrongIdPage();
            }else{
                FundRouter.openFundWithoutSource(WindowController.this, notification.v);

            }
            break;
          case "url":
            UrlRouter.getInstance().openWebUrl(this, notification.v);
            break;
            case "client_upgrade":
                UpdateChecker.getInstance(getActivity()).checkUpdate(getActivity());
                break;
          default:
            break;
        }
      }
      return;
    }


    // The immediate flag is forwarded to the router as "key_immediate".
    if (!TextUtils.isEmpty(intent.getStringExtra("openUrl"))) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("key_immediate", immediate);
      UrlRouter.getInstance().openUrlWithBundle(this, intent.getStringExtra("openUrl"), bundle);
      return;
    }

    //take care of system deeplink open.
    Uri uriIntent = intent.getData();
    // Only https links on the one fixed host are opened; any other URI is ignored.
    if (uriIntent != null) {
      String url = uriIntent.toString();
      if ("https".equals(uriIntent.getScheme()) && "fundapp.example".equals(uriIntent.getHost())) {
        UrlRouter.getInstance().openWebUrl(this, url);
      }
    }


  }

  /**
   * Pages are destroyed before the main window releases its resources.
   */
  public void onDestroy() {
    this.destroyPages();
    if (getCurrentHomePage() != null) {
      getCurrentHomePage();
    }

    this.mainWindow.releaseAll();
  }

  /**
   * Posting lets any thread call this; the overlay is built on the UI thread.
   */
  void showLoading(final FunctionPage targetPage) {
    handler.post(new Runnable() {
      @Override
      public void run() {
         showLoadingView(targetPage, "加载中...", R.drawable.common_icon_loading);
      }
    });

  }

  /**
   * Must run on the UI thread, as it changes views; a page not in the stack is ignored.
   */
  void showLoadingView(FunctionPage targetPage, String content, int resId) {
    PageEntry entry = this.findEntry(targetPage);
    if (entry == null) {
      return;
    }

    // Any earlier overlay is detached first, so a page carries at most one overlay.
    if (entry.overlayView != null && entry.overlayView.getParent() != null) {
      entry.container.removeView(entry.overlayView);
    }
    entry.overlayView = (ViewGroup) ViewInflater.inflate(R.layout.default_bg_loading_view , null, false);
    SimpleDraweeView topImg = entry.overlayView.findViewById(R.id.top_image);
    topImg.setVisibility(View.GONE);
    topImg.getHierarchy().setPlaceholderImage(resId);
    entry.overlayView.findViewById(R.id.progress).setVisibility(View.VISIBLE);

    ((TextView) entry.overlayView.findViewById(R.id.content_text)).setText(content);
    ((TextView) entry.overlayView.findViewById(R.id.explain_text)).setVisibility(View.GONE);

    // Reusing the content's layout params puts the overlay exactly where the content was, below a
    // non-transparent titlebar.
    ViewGroup.LayoutParams layoutParams = entry.contentView.getLayoutParams();
    View contentView = entry.contentView;
    contentView.setVisibility(View.GONE);

    entry.container.addView(entry.overlayView, layoutParams);

  }


  /**
   * Posted, so it is safe to call off the UI thread.
   */
  void showEmpty(final FunctionPage targetPage) {
    handler.post(new Runnable() {
      @Override
      public void run() {
         showEmptyView(targetPage, "还没有发现内容", R.drawable.image_empty_nomessage);
      }
    });
  }

  /**
   * Replaces the content with the shared default view; the same overlay rules as the loading view
   * apply.
   */
  void showEmptyView(FunctionPage targetPage, String message, int resID) {
    PageEntry entry = this.findEntry(targetPage);
    if (entry == null) {
      return;
    }

    if (entry.overlayView != null && entry.overlayView.getParent() != null) {
      entry.container.removeView(entry.overlayView);
    }

    entry.overlayView = this.createDefaultView(message, resID);
    ViewGroup.LayoutParams layoutParams = entry.contentView.getLayoutParams();
    View contentView = entry.contentView;

    contentView.setVisibility(View.GONE);
    entry.container.addView(entry.overlayView, layoutParams);
  }

  /**
   * Inflated without a parent, so layout params come from whoever adds it; the explain line stays
   * hidden.
   */
  public static ViewGroup createDefaultView(String message, int resID) {
    ViewGroup emptyView = (ViewGroup) ViewInflater.inflate(R.layout.default_view, null, false);
    SimpleDraweeView topImg = emptyView.findViewById(R.id.top_image);
    topImg.getHierarchy().setPlaceholderImage(resID);

    ((TextView) emptyView.findViewById(R.id.content_text)).setText(message);

    ((TextView) emptyView.findViewById(R.id.explain_text)).setVisibility(View.GONE);
    return emptyView;
  }

  /**
   * With sync true the overlay is built immediately on the caller's thread, which must then be the
   * UI thread; otherwise it is posted.
   */
  void showNetworkError(final FunctionPage targetPage,final RetryListener listener,boolean sync) {
    if (sync) {
      showErrorViewWithAction(targetPage, "网络不给力，轻触屏幕刷新","",R.drawable.image_empty_networkerror, listener, false);
    }else{
      handler.post(new Runnable() {
        @Override
        public void run() {
          showErrorViewWithAction(targetPage, "网络不给力，轻触屏幕刷新","",R.drawable.image_empty_networkerror, listener, false);
        }
      });
    }
  }

  void showEmptyMessage(final FunctionPage targetPage, final String message) {
    handler.post(new Runnable() {
      @Override
      public void run() {
         showEmptyView(targetPage, message, R.drawable.image_empty_nomessage);
      }
    });
  }

  /**
   * Posted; uses the network error image with the caller's message and explain text.
   */
  void showErrorView(final FunctionPage targetPage, final String message, final String explain, final RetryListener listener) {
    handler.post(new Runnable() {
      @Override
      public void run() {
         showErrorViewWithAction(targetPage, message, explain, R.drawable.image_empty_networkerror, listener, false);
      }
    });
  }

  /**
   * The whole overlay becomes a retry target; the explain line is shown even when explain is
   * empty.
   */
  void showErrorViewWithAction(FunctionPage targetPage, String message,String explain, int resID, RetryListener listener, boolean hideTitleBar) {
    PageEntry entry = this.findEntry(targetPage);
    if (entry == null) {
      return;
    }

    if (entry.overlayView != null && entry.overlayView.getParent() != null) {
      entry.container.removeView(entry.overlayView);
    }

    // Inflated with the container as parent only to get matching layout params; it is attached
    // later.
    entry.overlayView = (ViewGroup) ViewInflater.inflate(R.layout.default_view, entry.container, false);
    // When the flag is true a blank titlebar is inserted at the top, which requires the layout's
    // root to be a LinearLayout.
    if (hideTitleBar) {
      ((LinearLayout) entry.overlayView).addView(createTitlebar(Titlebar.createConfig("")), 0);
    }
    entry.overlayView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        if (listener != null) {
          listener.onRetry();
        }

      }
    });


    SimpleDraweeView topImg = (SimpleDraweeView) entry.overlayView.findViewById(R.id.top_image);
    topImg.getHierarchy().setPlaceholderImage(resID);

    ((TextView) entry.overlayView.findViewById(R.id.content_text)).setText(message);

    TextView explainText = entry.overlayView.findViewById(R.id.explain_text);
    explainText.setVisibility(View.VISIBLE);
    explainText.setText(explain);

    ViewGroup.LayoutParams layoutParams = entry.contentView.getLayoutParams();
    View contentView = entry.contentView;
    contentView.setVisibility(View.GONE);
    entry.container.addView(entry.overlayView, layoutParams);
  }

  /**
   * Removes whatever overlay is attached, loading, empty or error, and restores the content only
   * if the page marks it visible.
   */
  void hideErrorView(FunctionPage targetPage) {
    PageEntry entry = this.findEntry(targetPage);
    if (entry == null) {
      return;
    }

    if (entry.overlayView != null && entry.overlayView.getParent() != null) {
      entry.container.removeView(entry.overlayView);
      if (targetPage.contentVisible) {
        entry.contentView.setVisibility(View.VISIBLE);
      }

    }
  }

  /**
   * True only when the main window is in front and has a current window.
   */
  public boolean hasHomePage() {
    return this.currentIndex == -1 && this.mainWindow != null && this.mainWindow.getCurrentWindow() != null;
  }


  public interface RetryListener {
    void onRetry();
  }

  /**
   * Per-page record: the page, its titlebar config and view, its content, the wrapping container
   * added to the flipper and any overlay.
   */
  protected static final class PageEntry {
    FunctionPage page;
    Titlebar.TitlebarConfig titlebarConfig;
    Titlebar titlebar;
    View contentView;
    FrameLayout container;
    ViewGroup overlayView;

  }

  /**
   * Refused while animating; otherwise the current page or window gets onLeave and the id is
   * logged, and it returns null in both cases.
   */
  public final FunctionPage showWrongIdPage() {
    if (this.inAnimation) {
      Logger2.debug(this.tag, "somthing is wrong can not show next   animation : " + this.inAnimation);
      return null;
    } else {
      if (this.getCurrentHomePage() != null) {
        this.getCurrentHomePage().onLeave();
      }
      Logger2.debug(this.tag, "pageID is wrong ID :" + 59);
      return null;

    }
  }


}
