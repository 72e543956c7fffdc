package com.sollenex.fund.commonlib.fundwindow;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: records each one in FundWindowManager with its foreground
 * state and keeps the manager's current activity up to date.
 */
public class BaseActivity extends AppCompatActivity {
    private final rx.internal.util.SubscriptionList subscriptions = new rx.internal.util.SubscriptionList();

    /**
     * Requests made for this activity; they are unsubscribed when it is destroyed.
     */
    public final void addSubscription(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FundWindowManager manager = FundWindowManager.getInstance();
        // Only the first onCreate of this instance adds a record, so the list never holds it
        // twice.
        if (manager.findRecord(this) == null) {
            FundWindowManager.ActivityRecord record = new FundWindowManager.ActivityRecord();
            record.activity = this;
            record.state = FundWindowManager.ActivityState.FOREGROUND;
            manager.records.add(record);
        }
        // Set here as well, so the manager has a current activity before the first onResume.
        manager.currentActivity = this;
        manager.context = getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, since another activity may have become current in between.
        FundWindowManager.getInstance().currentActivity = this;
        FundWindowManager.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FundWindowManager.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity's requests so their callbacks stop once it is destroyed.
        subscriptions.unsubscribe();
        FundWindowManager manager = FundWindowManager.getInstance();
        manager.onActivityDestroyed(this);
        // Cleared only if it still points here, so a newer activity that took over stays current.
        if (manager.currentActivity == this) {
            manager.currentActivity = null;
        }
    }
}
