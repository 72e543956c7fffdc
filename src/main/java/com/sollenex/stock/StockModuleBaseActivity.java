package com.sollenex.stock;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sollenex.temp.AppBaseActivity;

/**
 * Base of the stock module's activities: pages can turn off the status bar tint and hide the
 * title bar.
 */
public abstract class StockModuleBaseActivity extends AppBaseActivity {

    /** Set false in onCreate to hide the action bar once the page is created. */
    protected boolean showTitleBar = true;

    /**
     * Whether the page's visits go to analytics; off unless a page turns it on.
     */
    public boolean shouldTrackPage() {
        return false;
    }

    /**
     * Whether the status bar takes the theme's navigation color.
     */
    public boolean useStatusBarTint() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the page's choice is already in place for everything
        // the base onCreate does.
        statusBarEnabled = useStatusBarTint();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Checked here, after the subclass's onCreate has run, so setting showTitleBar there still
        // takes effect. The null check covers themes without an action bar.
        if (!showTitleBar && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}
