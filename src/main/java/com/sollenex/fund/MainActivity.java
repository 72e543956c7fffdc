/*
 * Hosts the app's page stack in a single activity: onCreate attaches a root FrameLayout owned by
 * the FundNavigator singleton, and a lazily built PageContext forwards resume, activity results,
 * back presses and new intents to the current page. The lifecycle methods also keep shared process
 * state in step: the navigator's alive flag, UsageTimer.stopTime, and the root layout, which can
 * outlive any one activity instance. onStop gzips the user's behaviour log and uploads it with a
 * set of descriptive headers whenever a network is available, then flushes Tracker. onDestroy
 * tears the pages down, detaches and drops the root layout, and unregisters the navigator's
 * receiver.
 */
package com.sollenex.fund;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollenex.android.foundation.c.Logger2;
import com.umeng.analytics.MobclickAgent;
import com.sollenex.android.device.info.DeviceInfo;
import com.sollenex.android.foundation.AppEnvironment;
import com.sollenex.android.foundation.b.a.MultipartBody;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.tracking.EventTracker$1;
import com.sollenex.fund.core.ActivityMonitor;
import com.sollenex.fund.core.BaseActivity;
import com.sollenex.fund.core.PageContext;
import com.sollenex.fund.core.PageItem;
import com.sollenex.fund.manager.EventReporter;
import com.sollenex.fund.manager.FundNavigator;
import com.sollenex.fund.stats.UsageTimer;
import com.sollenex.fund.utils.Tracker;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class MainActivity extends BaseActivity {

    /**
     * Built lazily by getPresenter and otherwise left null, so every callback below checks for
     * null before using it.
     */
    public PageContext presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info("MainActivity onCreate");
        FundNavigator navigator = FundNavigator.getInstance();
        // The root layout lives on the singleton and can outlive this activity; a new one is built
        // only when the field is null, that is, on first launch or after onDestroy has cleared it.
        if (navigator.rootLayout == null) {
            navigator.rootLayout = new FrameLayout(FundNavigator.getAppContext());
        }
        // A View can have only one parent, so a layout still held by an earlier activity instance
        // is detached and emptied first; otherwise setContentView would throw
        // IllegalStateException when it adds the view.
        if (navigator.rootLayout.getParent() != null) {
            ((ViewGroup) navigator.rootLayout.getParent()).removeView(navigator.rootLayout);
            navigator.rootLayout.removeAllViews();
        }
        setContentView(navigator.rootLayout);
        EventReporter.getInstance().report(4, getApplicationContext());
    }

    /**
     * Creates the PageContext bound to this activity on the first call and returns that same
     * instance on every later call.
     */
    public final PageContext getPresenter() {
        if (presenter == null) {
            presenter = new PageContext(this);
        }
        return presenter;
    }

    @Override
    protected void onResume() {
        // The alive flag is raised before super.onResume, so it is already true while the rest of
        // resume runs; onDestroy lowers it again.
        FundNavigator.getInstance().setActivityAlive(true);
        super.onResume();
        Logger2.info("MainActivity onResume");
        if (presenter != null && presenter.currentPage() != null) {
            presenter.currentPage().onHostResume(this);
        }
        // checkElapsed runs while stopTime still holds the timestamp written by the last onStop
        // (or -1 after a destroy or an earlier resume); only after that call is it reset to -1.
        UsageTimer.checkElapsed();
        UsageTimer.stopTime = -1L;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Logger2.info("MainActivity onPause");
    }

    @Override
    protected void onStop() {
        ActivityMonitor.getInstance().onActivityStop(this);
        super.onStop();
        Logger2.info("MainActivity onStop");
        if (presenter != null && presenter.currentPage() != null) {
            presenter.currentPage();
        }
        EventTracker tracker = EventTracker.getInstance();
        Context context = AppEnvironment.getInstance().context;
        NetworkInfo activeNetworkInfo;
        boolean available;
        // Availability is false when the environment has no context or there is no active network,
        // so a stop while offline skips both compression and upload.
        if (context != null && (activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getActiveNetworkInfo()) != null) {
            available = activeNetworkInfo.isAvailable();
        } else {
            available = false;
        }
        // Compress the behaviour log and upload it while a network is available
        if (available) {
            // The files are named after the numeric user id: for userId 42 the code reads 42.log
            // and writes 42.tar.gz in the app's private files directory.
            byte[] buffer = new byte[1024];
            String logFileName = String.format(Locale.CHINA, "%d.log", Long.valueOf(tracker.userId));
            String archiveFileName = String.format(Locale.CHINA, "%d.tar.gz", Long.valueOf(tracker.userId));
            try {
                FileInputStream input = AppEnvironment.getInstance().context.openFileInput(logFileName);
                // Mode 0 is Context.MODE_PRIVATE, so a leftover archive is replaced rather than
                // getting a second gzip member added.
                FileOutputStream output = AppEnvironment.getInstance().context.openFileOutput(archiveFileName, 0);
                GZIPOutputStream gzipOutput = new GZIPOutputStream(output);
                // Copies in 1 KB chunks until read returns -1 at end of file; a count of zero also
                // ends the loop.
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    gzipOutput.write(buffer, 0, read);
                }
                input.close();
                // finish writes the gzip trailer before close. If any step above throws, for
                // example because the log file does not exist, the error is only logged and the
                // upload below is still attempted with whatever archive file is present.
                gzipOutput.finish();
                gzipOutput.close();
            } catch (IOException e) {
                Logger2.error(EventTracker.TAG, e.toString());
            }
            EventTracker$1 callback = new EventTracker$1(tracker);
            Map<String, String> headers = new HashMap<>();
            headers.put("X-category", "user_behavior");
            headers.put("X-uid", String.valueOf(tracker.userId));
            headers.put("X-isCompress", "tar");
            headers.put("Content-Encoding", "UTF-8");
            // The User-Agent header is four space-separated parts in this order: client info,
            // carrier label, network type and the device user agent.
            Object[] userAgentParts = new Object[4];
            userAgentParts[0] = tracker.clientInfo;
            String simOperator = ((TelephonyManager) AppEnvironment.getInstance().context.getSystemService("phone"))
                    .getSimOperator();
            String carrier;
            // SIM operator codes map to a fixed carrier label: three codes share the first label,
            // two others get a label each, and any other code or a null operator yields unknown.
            if (simOperator != null) {
                if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                    carrier = "CMCC";
                } else if (simOperator.equals("46001")) {
                    carrier = "ChinaUnicom";
                } else if (simOperator.equals("46003")) {
                    carrier = "ChinaNet";
                } else {
                    carrier = "unknown";
                }
            } else {
                carrier = "unknown";
            }
            userAgentParts[1] = carrier;
            NetworkInfo networkInfo = ((ConnectivityManager) AppEnvironment.getInstance().context
                    .getSystemService("connectivity")).getActiveNetworkInfo();
            String networkType;
            // Network type is wifi for connection type 1 (ConnectivityManager.TYPE_WIFI), a
            // generation label for type 0 (TYPE_MOBILE), and empty for any other type or when
            // nothing is connected.
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == 1) {
                    networkType = "wifi";
                } else if (networkInfo.getType() == 0) {
                    // The subtype name is the fallback: the listed subtype codes are bucketed into
                    // 2G, 3G or 4G, and an unlisted subtype keeps its platform name unless that
                    // name is TD-SCDMA, WCDMA or CDMA2000, which also count as 3G.
                    networkType = networkInfo.getSubtypeName();
                    switch (networkInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            networkType = "2G";
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            networkType = "3G";
                            break;
                        case 13:
                            networkType = "4G";
                            break;
                        default:
                            if (!networkType.equalsIgnoreCase("TD-SCDMA") && !networkType.equalsIgnoreCase("WCDMA")
                                    && !networkType.equalsIgnoreCase("CDMA2000")) {
                                break;
                            }
                            networkType = "3G";
                            break;
                    }
                } else {
                    networkType = "";
                }
            } else {
                networkType = "";
            }
            userAgentParts[2] = networkType;
            // Spaces in the device user agent become underscores so it stays one token in the
            // space-separated header; for example "Linux; Android" becomes "Linux;_Android".
            userAgentParts[3] = DeviceInfo.getUserAgent().replaceAll(" ", "_");
            headers.put("User-Agent", String.format("%s %s %s %s", userAgentParts));
            try {
                // Reopens the archive under the same name as above; a missing file raises
                // FileNotFoundException, an IOException, which is logged and skips the upload.
                String uploadFileName = String.format(Locale.CHINA, "%d.tar.gz", Long.valueOf(tracker.userId));
                FileInputStream uploadInput = AppEnvironment.getInstance().context.openFileInput(uploadFileName);
                MultipartBody body = new MultipartBody();
                body.addFilePart("file", uploadFileName, uploadInput);
                // The multipart body carries the archive as the part named file, and the response
                // parser is set up to read the isSuccess key as a Boolean.
                AppEnvironment.getInstance().httpClient()
                        .upload("/upload/mobile/offlineFile", body, headers, callback,
                        new ResponseParser("isSuccess", Boolean.class));
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
        // Stamped on every stop, with or without a network, so the next onResume's checkElapsed
        // has it; Tracker is flushed on every stop as well.
        UsageTimer.stopTime = System.currentTimeMillis();
        Tracker.getInstance().flush();
    }

    @Override
    protected void onDestroy() {
        Logger2.info("MainActivity onDestroy");
        if (presenter != null) {
            // Each page's controller is destroyed before the root layout is torn down; pages
            // without a controller are skipped.
            for (PageItem item : presenter.pages) {
                if (item.controller != null) {
                    item.controller.destroy();
                }
            }
            if (presenter.currentPage() != null) {
                presenter.currentPage();
            }
        }
        EventReporter.getInstance().report(16, getApplicationContext());
        FundNavigator navigator = FundNavigator.getInstance();
        // The layout is detached from its parent and emptied here, so that it holds no views from
        // this activity.
        if (navigator.rootLayout != null && navigator.rootLayout.getParent() != null) {
            ((ViewGroup) navigator.rootLayout.getParent()).removeView(navigator.rootLayout);
        }
        if (navigator.rootLayout != null) {
            navigator.rootLayout.removeAllViews();
        }
        try {
            // The field is cleared before unregisterReceiver, so it is null even when that call
            // throws; unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, and that case is only logged here.
            navigator.rootLayout = null;
            FundNavigator.getAppContext().unregisterReceiver(navigator.getReceiver());
            System.gc();
        } catch (IllegalArgumentException e) {
            Logger2.error(e);
        }
        // stopTime goes back to -1 and the alive flag that onResume raised is lowered, both before
        // super.onDestroy.
        UsageTimer.stopTime = -1L;
        FundNavigator.getInstance().setActivityAlive(false);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.info("MainActivity onActivityResult");
        // The result goes to the current page only; with no presenter or no current page it is
        // dropped.
        if (presenter != null && presenter.currentPage() != null) {
            presenter.currentPage().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (presenter != null && presenter.currentPage() != null) {
            presenter.currentPage();
        }
    }

    @Override
    public void onBackPressed() {
        // With no presenter, back does nothing; when the presenter does not consume it, the task
        // moves to the background instead of finishing, so the activity and its pages are kept.
        if (presenter != null && !presenter.handleBack()) {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is routed into the existing page stack with false as the second argument;
        // without a presenter there is nothing to route it to, and the activity finishes.
        if (presenter != null) {
            presenter.handleIntent(intent, false);
        } else {
            finish();
        }
    }
}
