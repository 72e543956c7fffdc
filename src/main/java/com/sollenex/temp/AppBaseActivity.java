/*
 * Base activity that adds shared behavior to every subclass's lifecycle: a centered custom title
 * in the action bar, status bar coloring, swipe-back registration, push slide transitions on start
 * and finish, and page analytics. onCreate stamps startTime and reads the source page from the
 * intent. onResume and onPause send paired page events through trackPage and createEvent, and
 * onStop adds the visible time measured from onStart. The static current field points at whichever
 * instance was last resumed and is cleared by onPause. onDestroy releases subscriptions,
 * disposables, the local broadcast receiver and any dialog, then sends one final event.
 */
package com.sollenex.temp;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rensara.framework.base.PageInfoHelper;
import com.rensara.framework.base.swipe.SwipeManager;
import com.rensara.framework.logging.LogManager;
import com.rensara.framework.route.PluginRegistry;
import com.umeng.analytics.MobclickAgent;
import com.sollenex.host.HostExtension;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.client.Host;
import com.sollenex.android.commonui.a.StatusBarStyler;
import com.sollenex.android.commonui.a.ThemeResources;
import com.sollenex.android.commonui.d.StatusBarUtil;
import com.sollenex.b.SignSelector;
import com.sollenex.gear.common.SNBPageInfo;

import io.reactivex.disposables.CompositeDisposable;

import rx.internal.util.SubscriptionList;

public abstract class AppBaseActivity extends AppCompatActivity implements
        Host {
    /**
     * Set to this instance in onResume and reset to null in onPause of any instance.
     */
    private static AppBaseActivity current;
    /**
     * Created in onCreate and disposed in onDestroy, so RxJava 2 work that subclasses add here
     * ends with the activity.
     */
    protected CompositeDisposable disposables;
    /**
     * RxJava 1 subscriptions, unsubscribed together in onDestroy.
     */
    private final SubscriptionList subscriptions = new SubscriptionList();
    /**
     * Set in onDestroy and returned by isDestroyed only below API 17.
     */
    private boolean destroyed = false;
    private boolean restarted = false;
    /**
     * Set true in onCreate, onStart and onResume, false in onPause, onStop and onDestroy;
     * onBackPressed does nothing while it is false.
     */
    private boolean visible = false;

    /**
     * Stamped in onStart; onStop subtracts it to get the visible time.
     */
    private long visibleStartTime = 0;
    private boolean tracking = false;
    private AnalyticsEvent pendingEvent = null;

    /**
     * Serialized into every page event; trackPage sends nothing while it is null.
     */
    private SNBPageInfo pageInfo;
    /**
     * Page passed by the launching screen under "extra_source_page_info"; stays null when the
     * intent has none.
     */
    private SNBPageInfo sourcePageInfo;
    /**
     * Session stamp in milliseconds, sent as session_id and used as the start point for page
     * durations.
     */
    private long startTime;

    private AnalyticsEvent createEvent(int eventType) {
        AnalyticsEvent event = new AnalyticsEvent(1000, eventType);
        event.addProperty("session_id", String.valueOf(startTime));
        return event;
    }

    @CallSuper
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Subclasses opt out by overriding isSwipeBackEnabled.
        if(isSwipeBackEnabled()) {
            SwipeManager.getInstance().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the shared colors are set before any fragments that
        // super.onCreate restores are created.
        checkAppInit();
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();

        if (getIntent() != null) {
            sourcePageInfo = getIntent().getParcelableExtra("extra_source_page_info");
        }
        // Needs both the subclass opt-in and a theme that supplies an action bar; otherwise
        // titleView stays null and both setTitle overloads do nothing.
        if (isCustomTitleEnabled() && getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            titleView = new TextView(getApplicationContext());
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(layoutParams);
            titleView.setTextColor(ThemeResources.getThemeColor(R.attr.attr_nav_text_color, this));
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(18);
            titleView.setLines(1);
            // Long titles are cut to one line with a trailing ellipsis.
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // Setting only DISPLAY_SHOW_CUSTOM clears the other display options, so the default
            // title is hidden; home and up are switched back on below.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(titleView);
            Drawable bgDrawable = ThemeResources.getThemeDrawable(R.attr.attr_action_bar_bg, this);
            getSupportActionBar().setBackgroundDrawable(bgDrawable);
            getSupportActionBar().setStackedBackgroundDrawable(bgDrawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Removes the action bar shadow.
            getSupportActionBar().setElevation(0);
        }

        visible = true;

        disposables = new CompositeDisposable();
    }

    private TextView titleView = null;

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle is never called, so without a custom title view the title is dropped.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    @Override
    public void finish() {
        // Exit pairs push_left_in for the screen underneath with push_right_out for this one, the
        // reverse of the pair used in startActivityForResult.
        int layout_anim = R.anim.push_left_in;
        int finish_anim = R.anim.push_right_out;
        super.finish();
        dismissDialog();
        overridePendingTransition(layout_anim, finish_anim);
    }

    protected void checkAppInit() {
        // With no "App" host extension registered, SignSelector is left uninitialized.
        HostExtension app = (HostExtension) PluginRegistry.get("App");
        if (app == null) {
            return;
        }
        SignSelector.Holder.getInstance().init(getResources().getColor(R.color.dj_fund_up),
                getResources().getColor(R.color.dj_fund_down), ThemeResources.getThemeColor(R.attr.attr_text_level1_color, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The up arrow acts like back, so it is also ignored while the activity is not
            // visible.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subclasses set statusBarEnabled to false before onStart to keep their own status bar;
        // StatusBarStyler still runs in either case.
        if(statusBarEnabled) {
            boolean hasActionBar = false;
            if (getSupportActionBar() != null) {
                hasActionBar = getSupportActionBar().isShowing();
            }
            // Below Lollipop the color passed is 0; from Lollipop on it is the theme's navigation
            // color.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                StatusBarUtil.setStatusBarColor(this, 0, hasActionBar);
            } else {
                StatusBarUtil.setStatusBarColor(this, ThemeResources.getThemeColor(R.attr.attr_nav_color, this), hasActionBar);
            }
            if (!statusBarHandled) {
                StatusBarUtil.setLightStatusBar(this, true);
                StatusBarUtil.setStatusBarDark(getWindow());
            }
        }
        StatusBarStyler.applyStatusBarStyle(this);
        visible = true;
        visibleStartTime = System.currentTimeMillis();

        // The app is marked foreground only when the "App" host extension is registered.
        HostExtension app = (HostExtension) PluginRegistry.get("App");
        if (app == null) {
           return;
        }
        app.setForeground(true);
    }

    @Override
    public void onStop() {
        LogManager.debug("onStop");
        super.onStop();

        visible = false;

        if (tracking && pendingEvent != null) {
            // Visible time in milliseconds, e.g. onStart at 5000 and onStop at 12000 gives "7000".
            pendingEvent.addProperty("duration", String.valueOf(System.currentTimeMillis() - visibleStartTime));
            EventTracker.getInstance().track(pendingEvent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only intents whose explicit component is in this app's package are tagged with this page
        // as their source, and a source already set is kept; implicit intents pass through
        // unchanged.
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(getPackageName())) {
            if (intent.getParcelableExtra("extra_source_page_info") == null) {
                intent.putExtra("extra_source_page_info", pageInfo);
            }
        }
        int layout_anim = R.anim.push_right_in;
        int enter_anim = R.anim.push_left_out;
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(layout_anim, enter_anim);
    }

    /**
     * Subclasses store their dialog here so that finish and onDestroy dismiss it.
     */
    protected Dialog dialog;

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // An IllegalArgumentException from dismiss is swallowed, and in that case dialog keeps
            // its reference.
            try {
                dialog.dismiss();
                dialog = null;
            } catch (IllegalArgumentException e) {
                // ignored
            }
        }
    }

    /**
     * Subclasses set this to false to skip status bar coloring in onStart.
     */
    protected boolean statusBarEnabled = true;
    private boolean statusBarHandled = false;

    @Override
    public void onResume() {
        super.onResume();
        current = this;
        long now = System.currentTimeMillis();
        // A resume within 1000 ms of the last stamp keeps it, as on first launch after onCreate; a
        // later one starts a new session, e.g. created at 0 and resumed at 400 keeps 0, resumed
        // again at 60000 becomes 60000.
        if (now - startTime > 1000) {
            startTime = now;
        }
        // Event 50 here pairs with event 51 sent from onPause.
        trackPage(50);
        visible = true;

        // The class name serves as the page name; the page ends in onPause.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    private void trackPage(int eventType) {
        if (pageInfo != null) {
            AnalyticsEvent event = createEvent(eventType);
            event.addProperty("page_info", PageInfoHelper.getSerializer().serialize(pageInfo));
            if (sourcePageInfo != null) {
                String sourcePageInfoStr = PageInfoHelper.getSerializer().serialize(sourcePageInfo);
                event.addProperty("source_page_info", sourcePageInfoStr);
            }
            // 51: page stop event
            if (eventType == 51 && startTime > 0) {
                // Duration since the session stamp, e.g. startTime 60000 and pause at 65000 gives
                // "5000".
                event.addProperty("duration", String.valueOf(System.currentTimeMillis() - startTime));
            }
            EventTracker.getInstance().track(event);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        trackPage(51);

        visible = false;

        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        current = null;
    }

    @Override
    public void onDestroy() {
        LogManager.info(AppBaseActivity.this + "---" + "onDestroy");
        visible = false;
        subscriptions.unsubscribe();

        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }

        destroyed = true;
        // A failure to unregister is only logged, so the rest of the teardown still runs.
        try {
            if (receiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            LogManager.exception(e);
        }
        // Exceptions from super.onDestroy are logged too, so the dialog is still dismissed and the
        // final event still sent.
        try {
            super.onDestroy();
        } catch (Exception e) {
            LogManager.exception(e);
        }

        dismissDialog();

        // Sent on every destroy, without the page info or session id that trackPage events carry.
        AnalyticsEvent event = new AnalyticsEvent(1000, 24);
        EventTracker.getInstance().track(event);
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists only from API 17; older devices use the flag set in
        // onDestroy.
        if (Build.VERSION.SDK_INT < 17) {
            return destroyed;
        }
        return super.isDestroyed();
    }

    @Override
    public boolean isActive() {
        return !isDestroyed();
    }

    private BroadcastReceiver receiver;

    @Override
    public void onBackPressed() {
        if (!visible) return;
        super.onBackPressed();
    }

    //是否开启滑动返回，默认开启，子类可覆盖此方法
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Subclasses return false to keep the standard action bar title.
     */
    public boolean isCustomTitleEnabled() {
        return true;
    }

}
