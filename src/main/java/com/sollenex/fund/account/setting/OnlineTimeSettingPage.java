/*
 * Lets the user pick one of four durations for the background lock interval and reports the choice
 * back to the page that opened it. The constructor reads the current interval from
 * FingerprintLockChecker, inflates the layout and marks the matching row. Each row's click
 * listener records its value through updateTimeSelection, shows a toast and closes the page 300 ms
 * later. onFinish then returns the stored onlineTime in a Bundle through bundleCallback, so the
 * caller, not this page, decides what to do with it.
 */
package com.sollenex.fund.account.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

@DJRouteNode(path = "/online/time/setting", pageId = 173, desc = "设置后台在线时长页面")
public class OnlineTimeSettingPage extends FunctionPage {

    View rootView;
    /**
     * Last chosen interval in milliseconds. It starts as the checker's current value and is what
     * onFinish hands back, even if the user leaves without tapping a row.
     */
    private long onlineTime;

    protected ImageView icon5Sec;
    protected RelativeLayout row5Sec;
    protected ImageView icon15Min;
    protected RelativeLayout row15Min;
    protected ImageView icon60Min;
    protected RelativeLayout row60Min;
    protected ImageView icon180Min;
    protected RelativeLayout row180Min;

    /**
     * Stores the value and shows the checkmark for its row only. All four icons are cleared first,
     * so at most one is ever visible. A value matching none of the four, for instance 600000,
     * leaves every icon hidden but is still stored. The comparison uses equals on a boxed Long, so
     * the value must match exactly in milliseconds: 900000 is 15 × 60 × 1000, 3600000 is 60
     * minutes, 10800000 is 180 minutes and 5000 is 5 seconds.
     */
    private void updateTimeSelection(Long lockInterval) {
        onlineTime = lockInterval;
        icon15Min.setVisibility(View.GONE);
        icon5Sec.setVisibility(View.GONE);
        icon60Min.setVisibility(View.GONE);
        icon180Min.setVisibility(View.GONE);
        if (lockInterval.equals(Long.valueOf(900000))) {
            icon15Min.setVisibility(View.VISIBLE);
        } else if (lockInterval.equals(Long.valueOf(3600000))) {
            icon60Min.setVisibility(View.VISIBLE);
        } else if (lockInterval.equals(Long.valueOf(10800000))) {
            icon180Min.setVisibility(View.VISIBLE);
        } else if (lockInterval.equals(Long.valueOf(5000))) {
            icon5Sec.setVisibility(View.VISIBLE);
        }
    }

    public OnlineTimeSettingPage(WindowController controller, Bundle bundle) {
        super(controller, bundle);
        // Read before any views exist. updateTimeSelection is only called after all the lookups
        // below, because it dereferences every icon field.
        onlineTime = FingerprintLockChecker.getInstance().getLockInterval();
        rootView = ViewInflater.inflate(R.layout.layout_online_time_setting, null);
        icon5Sec = rootView.findViewById(R.id.iv_check_5sec);
        row5Sec = rootView.findViewById(R.id.rl_5_sec);
        icon15Min = rootView.findViewById(R.id.iv_check_15min);
        row15Min = rootView.findViewById(R.id.rl_15_min);
        icon60Min = rootView.findViewById(R.id.iv_check_60min);
        row60Min = rootView.findViewById(R.id.rl_60_min);
        icon180Min = rootView.findViewById(R.id.iv_check_180min);
        row180Min = rootView.findViewById(R.id.rl_180_min);
        updateTimeSelection(onlineTime);

        row15Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 900000 ms is 15 × 60 × 1000, the same value the 15-minute branch of
                // updateTimeSelection checks for.
                updateTimeSelection(900000L);
                Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.user_account_online_time_committed), Toast.LENGTH_SHORT).show();

                // A Handler built with no looper argument binds to the calling thread's looper,
                // here the UI thread. goBackDefault runs 300 ms after this handler returns, so the
                // new checkmark and toast are on screen for that span before the page closes and
                // onFinish returns the value.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        windowController.goBackDefault();
                    }
                }, 300);
            }
        });
        row60Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTimeSelection(60 * 60 * 1000L);
                Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.user_account_online_time_committed), Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        windowController.goBackDefault();
                    }
                }, 300);
            }
        });
        row180Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTimeSelection(180 * 60 * 1000L);
                Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.user_account_online_time_committed), Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        windowController.goBackDefault();
                    }
                }, 300);
            }
        });
        row5Sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTimeSelection(5 * 1000L);
                Toast.makeText(windowController.getActivity(), ResourceHelper.getString(R.string.user_account_online_time_committed), Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        windowController.goBackDefault();
                    }
                }, 300);
            }
        });

    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("设置后台在线时长");
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // With no callback the chosen interval is discarded, since nothing else in this page saves
        // it.
        if (bundleCallback != null) {
            Bundle result = new Bundle();
            result.putLong("key_online_time", onlineTime);
            bundleCallback.onBundle(result);
        }
    }

    @Override
    public int getPageId() {
        return 173;
    }
}
