/*
 * Keeps one process-wide record of the app's activities, each marked foreground or background,
 * along with the current host activity and the application context. Lifecycle callbacks find an
 * activity's record by identity and then update or remove it. On resume and pause, an activity
 * with no record is logged and ignored.
 */
package com.sollenex.fund.commonlib.fundwindow;

import android.app.Activity;
import android.content.Context;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.DJHostActivity;
import com.sollenex.fund.commonlib.FundMainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class FundWindowManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FundWindowManager singleton = new FundWindowManager();

    public DJHostActivity hostActivity;
    public ArrayList<ActivityRecord> records = new ArrayList<>();
    public BaseActivity currentActivity;
    /**
     * Application context, set when the first activity is created; ViewInflater inflates with it.
     */
    public Context context;

    private FundWindowManager() {

    }

    public static FundWindowManager getInstance() {
        return singleton;
    }

    static final class ActivityRecord {
        Activity activity;
        ActivityState state;
    }

    public enum ActivityState {
        FOREGROUND, BACKGROUND
    }

    /**
     * The host gives up its place when it stops; another host takes it on resume.
     */
    public final void releaseHost(DJHostActivity activity) {
        // Compared by identity, so a host that stops after another host has taken over does not
        // clear the newer one.
        if (hostActivity == activity) {
            hostActivity = null;
        }
    }

    public final void onActivityResumed(Activity activity) {
        ActivityRecord record = findRecord(activity);
        if (record == null) {
            Logger2.d("ActivityHandler", " is this activity oncreate of this activity has remove ? ");
            return;
        }
        record.state = ActivityState.FOREGROUND;
    }

    public final void onActivityPaused(Activity activity) {
        ActivityRecord record = findRecord(activity);
        if (record == null) {
            Logger2.d("ActivityHandler", " is this activity oncreate of this activity has remove ? ");
            return;
        }
        record.state = ActivityState.BACKGROUND;
    }

    /**
     * Removes the record so the list does not hold a destroyed activity; a missing record is
     * ignored without logging.
     */
    final void onActivityDestroyed(Activity activity) {
        ActivityRecord record = findRecord(activity);
        if (record == null) {
            return;
        }
        this.records.remove(record);
    }

    /**
     * Linear search by reference that returns the first matching record, or null when there is
     * none.
     */
    final ActivityRecord findRecord(Activity activity) {
        for (ActivityRecord record : this.records) {
            if (record.activity == activity) {
                return record;
            }
        }
        return null;
    }

    @Deprecated
    public final FundMainActivity getMainActivity() {
        // Returns the first FundMainActivity in record order, whatever its state, or null.
        Iterator<ActivityRecord> it = this.records.iterator();
        while (it.hasNext()) {
            ActivityRecord record = it.next();
            if (record.activity instanceof FundMainActivity) {
                return (FundMainActivity) record.activity;
            }
        }
        return null;
    }
}
