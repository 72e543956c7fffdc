/*
 * Base fragment with the same page analytics as the activity base. onCreate stamps startTime and
 * reads the source page from the host activity's intent, and onResume and onPause send paired page
 * events. onDestroy releases the RxJava 1 and 2 subscriptions. It also adds push slide transitions
 * to activities it starts, gives null-safe access to the application and views, and reports itself
 * active while its view exists.
 */
package com.sollenex.temp;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.rensara.framework.base.PageInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.client.Host;
import com.sollenex.android.foundation.view.BaseFragment;
import com.sollenex.gear.common.SNBPageInfo;

import io.reactivex.disposables.CompositeDisposable;

import rx.internal.util.SubscriptionList;

public abstract class AppBaseFragment extends BaseFragment implements Host {
    protected CompositeDisposable disposables;
    private final SubscriptionList subscriptions = new SubscriptionList();

    /**
     * Stamped in onResume; onPause subtracts it to get the resumed time.
     */
    private long resumeTime = 0;
    private boolean tracking = false;
    private AnalyticsEvent pendingEvent = null;

    private AnalyticsEvent createEvent(int eventType) {
        AnalyticsEvent event = new AnalyticsEvent(1000, eventType);
        event.addProperty("session_id", String.valueOf(startTime));
        return event;
    }

    private SNBPageInfo pageInfo;
    private SNBPageInfo sourcePageInfo;
    private long startTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();

        // The source is read from the host activity's intent, so every fragment in one activity
        // reports the same source page.
        if (getActivity() != null && getActivity().getIntent() != null) {
            sourcePageInfo = (SNBPageInfo) getActivity().getIntent().getParcelableExtra("extra_source_page_info");
        }

        disposables = new CompositeDisposable();
    }

    @Override
    public void onResume() {
        super.onResume();
        long now = System.currentTimeMillis();
        // A stamp less than 1000 ms old is kept, as on the first resume after onCreate; a later
        // resume starts a new session.
        if (now - startTime > 1000) {
            startTime = now;
        }
        trackPage(50);

        MobclickAgent.onPageStart(getClass().getName());
        resumeTime = System.currentTimeMillis();
    }

    private void trackPage(int eventType) {
        // No event is sent while pageInfo is null.
        if (pageInfo != null) {
            AnalyticsEvent event = createEvent(eventType);
            event.addProperty("page_info", PageInfoHelper.getSerializer().serialize(pageInfo));
            if (sourcePageInfo != null) {
                String sourcePageInfoStr = PageInfoHelper.getSerializer().serialize(sourcePageInfo);
                event.addProperty("source_page_info", sourcePageInfoStr);
            }
            // 51: page stop event
            if (eventType == 51 && startTime > 0) {
                // Milliseconds since the session stamp, e.g. startTime 2000 and pause at 9000
                // gives "7000".
                event.addProperty("duration", String.valueOf(System.currentTimeMillis() - startTime));
            }
            EventTracker.getInstance().track(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }


    protected final Application getApplication() {
        // Returns null while the fragment is detached, so callers must check.
        if (getActivity() != null) {
            return getActivity().getApplication();
        }
        return null;
    }

    protected final View findViewByIdSafe(int id) {
        // Returns null before onCreateView produces a view and after the view is destroyed.
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        int layout_anim = R.anim.push_right_in;
        int enter_anim = R.anim.push_left_out;
        super.startActivity(intent);
        // getActivity() is used without a check here, so the fragment must be attached.
        getActivity().overridePendingTransition(layout_anim, enter_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Tags only explicit intents into this app's package and keeps any source already set;
        // like startActivity, this needs an attached fragment.
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(getActivity().getPackageName())) {
            if (intent.getParcelableExtra("extra_source_page_info") == null) {
                intent.putExtra("extra_source_page_info", pageInfo);
            }
        }
        int layout_anim = R.anim.push_right_in;
        int enter_anim = R.anim.push_left_out;
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(layout_anim, enter_anim);
    }

    @Override
    public void onPause() {
        super.onPause();
        trackPage(51);

        MobclickAgent.onPageEnd(getClass().getName());

        if (tracking && pendingEvent != null) {
            // Resumed time in milliseconds, measured from the stamp taken in onResume.
            pendingEvent.addProperty("duration", String.valueOf(System.currentTimeMillis() - resumeTime));
            EventTracker.getInstance().track(pendingEvent);
        }
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    public final boolean isActive() {
        // Active only while the fragment holds a view, not merely while it is attached.
        return getView() != null;
    }
}
