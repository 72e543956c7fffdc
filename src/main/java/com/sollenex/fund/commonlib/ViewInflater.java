/*
 * Inflates layouts through a LayoutInflater built from the application context of
 * FundWindowManager's context, so every window inflates with that same context whichever activity
 * is in front. That context must be set before either method is called.
 */
package com.sollenex.fund.commonlib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;

/**
 * SPA窗口体系中的View Inflate方法，以便统一使用某个Context的LayoutInflater
 */
public final class ViewInflater {

    /*
    Uses the application context.
     */
    public static View inflate(int resId, ViewGroup group) {
        return LayoutInflater.from(FundWindowManager
                .getInstance().context.getApplicationContext())
                .inflate(resId, group);
    }

    public static View inflate(int resId, ViewGroup group, boolean attachToRoot) {
        return LayoutInflater.from(FundWindowManager
                .getInstance().context.getApplicationContext())
                .inflate(resId, group, attachToRoot);
    }
}
