/*
 * Main host screen. It holds a FrameLayout root that window code adds views to, checks storage and
 * phone-state runtime permissions on creation, and forwards lifecycle, result, intent and back
 * events to its WindowController's current home page. Permission handling runs as a loop:
 * checkPermissions records each permission as granted or not, and a rationale dialog's confirm
 * button requests them with code 100. onRequestPermissionsResult then either re-runs the check or,
 * for permissions denied with no further rationale, sends the user to system settings. The class
 * also stamps stop times for the fingerprint lock and needs a double back press to leave.
 */
package com.sollenex.fund.commonlib;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.statemachine.AppStateMachine;
import com.sollenex.fund.commonlib.ui.widget.dialog.PermissionDialog;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FundMainActivity extends DJHostActivity {
    /**
     * Both entries are requested together when neither is granted; requestMissingPermissions
     * compares list sizes against this array's length of 2.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, //读写SD卡 权限 组
            Manifest.permission.READ_PHONE_STATE,//读电话 权限 组
    };

    /**
     * Not created here; callers obtain it through ensureWindowController. Until then it is null,
     * so back presses are ignored and new intents finish the activity.
     */
    public WindowController windowController;
    public FrameLayout mainRoot;

    public WindowController getWindowController() {
        return windowController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fetched before super.onCreate so it is set for the rest of the lifecycle; it is null
        // when no "Fund" plugin is registered, which onResume checks for.
        fundApp = (AppConfig) PluginRegistry.get("Fund");
        super.onCreate(savedInstanceState);
        Logger2.log("MainActivity onCreate");
        if (mainRoot == null) {
            mainRoot = new FrameLayout(getApplicationContext());
        }
        // A reused root may still sit in a previous parent; it is detached and emptied because
        // setContentView would throw for a view that already has a parent.
        if (mainRoot.getParent() != null) {
            ((ViewGroup) mainRoot.getParent()).removeView(mainRoot);
            mainRoot.removeAllViews();
        }

        setContentView(mainRoot);
        // State 4 is entered here and state 16 in onDestroy, bracketing this activity's life in
        // the app state machine.
        AppStateMachine.getInstance().enterState(4, this);
        //判断权限
        checkPermissions();
    }

    /*
        when permissions are granted, this field is set to true.
    */
    public boolean permissionsGranted;

    /**
     * Fired once the check finds both permissions granted, or at once below Android 6.0; it is not
     * assigned in this class, so it must be set before checkPermissions runs for it to fire.
     */
    PermissionReadyCallback readyCallback;

    /**
     * Each pass re-reads both permissions, storing 1 for granted and 0 for not granted. The pair
     * then picks the action: both 1 marks permissions granted and fires the callback, and both 0
     * shows rationale type 0. Only phone state missing shows type 2, and only storage missing
     * shows type 1.
     */
    void checkPermissions() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.e("WRITE_EXTERNAL_STORAGE:", String.valueOf(storagePermission));
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                storagePermissionState = 0;
                // Holds exactly one permission. If both are missing, the phone-state assignment
                // below replaces this one, and the both-missing rationale requests
                // requiredPermissions instead.
                pendingPermissions = new String[1];
                pendingPermissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

            } else {
                storagePermissionState = 1;
            }
            int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            Log.e("READ_PHONE_STATE:", String.valueOf(phonePermission));
            if (phonePermission != PackageManager.PERMISSION_GRANTED) {
                phonePermissionState = 0;
                pendingPermissions = new String[1];
                pendingPermissions[0] = Manifest.permission.READ_PHONE_STATE;
            } else {
                phonePermissionState = 1;
            }

            if (phonePermissionState == 1 && storagePermissionState == 1) {
                permissionsGranted = true;
                if (this.readyCallback != null) {
                    readyCallback.onReady();
                }

                return;
            } else if (phonePermissionState == -1 && storagePermissionState == -1) {
                List<String> permissions = Arrays.asList(requiredPermissions);
                requestMissingPermissions(permissions);
                return;
            } else if ((phonePermissionState == 0 && storagePermissionState == 0)) {
                //两个权限都被拒绝
                showPermissionRationale(0);
                return;
            } else if (phonePermissionState == 0) {
                showPermissionRationale(2);
            } else if ((storagePermissionState == 0)) {
                showPermissionRationale(1);
            } else if (phonePermissionState == -1) {
                List<String> permissions = Arrays.asList(pendingPermissions);
                requestMissingPermissions(permissions);
            } else if (storagePermissionState == -1) {
                List<String> permissions = Arrays.asList(pendingPermissions);
                requestMissingPermissions(permissions);
            }

        } else {
            //低于安卓6.0没有运行时权限，直接打开界面
            permissionsGranted = true;
            if (this.readyCallback != null) {
                readyCallback.onReady();
            }
        }
    }

    /**
     * The one missing permission, requested by a single-permission rationale and scanned by
     * requestMissingPermissions.
     */
    private String[] pendingPermissions;
    /**
     * -1 means not yet checked; on Android 6.0 and above, checkPermissions overwrites both with 0
     * or 1 before deciding.
     */
    private int phonePermissionState = -1;
    private int storagePermissionState = -1;

    /**
     * The type is passed to PermissionDialog. Confirming requests every required permission for
     * type 0, or only pendingPermissions otherwise. Both use request code 100, so the answer
     * arrives in onRequestPermissionsResult.
     */
    private void showPermissionRationale(int t) {
        PermissionDialog dialog = new PermissionDialog(FundMainActivity.this, t);
        dialog.listener = new PermissionDialog.PermissionListener() {
            @Override
            public void onSubmit() {
                if (t == 0) {
                    ActivityCompat.requestPermissions(FundMainActivity.this, requiredPermissions, 100);
                } else {
                    ActivityCompat.requestPermissions(FundMainActivity.this, pendingPermissions, 100);
                }
            }

            @Override
            public void onCancel() {
                // Declining shows a non-cancelable alert: OK closes the activity, while cancel
                // runs checkPermissions again, which shows the rationale again while a permission
                // is still missing.
                AlertDialog.Builder builder = new AlertDialog.Builder(FundMainActivity.this);
                builder.setMessage(ResourceHelper.getString(R.string.external_storage_permission_msg));
                builder.setCancelable(false);
                builder.setPositiveButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        checkPermissions();
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        };
        dialog.show();
    }

    /**
     * Used when a permission can no longer be requested in the app. Confirming opens this app's
     * system details screen and finishes the activity, so permissions are checked again only when
     * the activity is next created.
     */
    private void showSettingsDialog(int type) {
        PermissionDialog dialog = new PermissionDialog(FundMainActivity.this, type);
        dialog.listener = new PermissionDialog.PermissionListener() {
            @Override
            public void onSubmit() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {
                AlertDialog.Builder builder = new AlertDialog.Builder(FundMainActivity.this);
                builder.setMessage(ResourceHelper.getString(R.string.external_storage_permission_msg));
                builder.setCancelable(false);
                builder.setPositiveButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        checkPermissions();
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        };
        dialog.show();
    }

    /**
     * Creates the controller on first call and returns that same instance afterwards; onDestroy
     * clears it.
     */
    public WindowController ensureWindowController() {
        if (windowController == null) {
            windowController = new WindowController(this);
        }
        return windowController;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Empty results, as when the request is interrupted, leave every state untouched.
                if (grantResults.length > 0) {
                    List<String> denialPermissions = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        // Collects only denials for which the system no longer offers a rationale,
                        // i.e. the user chose not to be asked again. A plain denial is not
                        // collected, so it counts as all granted here and goes back through
                        // checkPermissions.
                        if (grantResults[i] != PermissionChecker.PERMISSION_GRANTED && (!shouldShowRequestPermissionRationale(permissions[i]))) {
                            denialPermissions.add(permissions[i]);
                        }
                    }
                    boolean allGranted = denialPermissions.isEmpty();
                    if (allGranted) {
                        // Perfect!
                        permissionsGranted = true;
                        // Re-running the check reads the real grant state, so a plain denial leads
                        // back to a rationale dialog and a full grant fires readyCallback.
                        checkPermissions();
                    } else {
                        permissionsGranted = false;
                        // Settings dialog type 5 covers both permissions; with one entry, its name
                        // picks type 4 for storage or 3 for phone state.
                        if (denialPermissions.size() == 2) {
                            showSettingsDialog(5);
                        } else if (denialPermissions.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showSettingsDialog(4);
                        } else if (denialPermissions.get(0).equals(Manifest.permission.READ_PHONE_STATE)) {
                            showSettingsDialog(3);
                        }
                    }
                }

                break;

            case 200://打开通话界面的时候，是否允许拨打电话
                // Each denied permission shows the same toast, and permissionsGranted becomes true
                // only if none was denied. With empty results it keeps its earlier value, which
                // then decides whether the number is dialled.
                if (grantResults.length > 0) {
                    List<String> denialPermissions = new ArrayList<>();

                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PermissionChecker.PERMISSION_GRANTED) {
                            denialPermissions.add(permissions[i]);
                            Toast.makeText(this, "请在设置中开启拨打电话的权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                    permissionsGranted = denialPermissions.isEmpty();
                }

                if (permissionsGranted) {
                    DeviceUtils.dial(FundMainActivity.this, ResourceHelper.getString(R.string.phone_number_real));
                }
                break;
        }

    }

    /**
     * When the list matches requiredPermissions in size (both missing), settings dialog type 0 is
     * shown. Otherwise it scans pendingPermissions, not the argument, and shows type 4 for a
     * storage permission or type 3 for phone state.
     */
    private void requestMissingPermissions(@NonNull List<String> permissions) {
        if (permissions.size() == requiredPermissions.length) {
            showSettingsDialog(0);
        } else {
            for (String permission : pendingPermissions) {
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showSettingsDialog(4);

                } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    showSettingsDialog(3);
                }
            }
        }
    }

    private AppConfig fundApp;

    @Override
    public void onResume() {
        if (fundApp != null)
            fundApp.setMainActive(true);
        super.onResume();
        Logger2.log("MainActivity onResume");
        FingerprintLockChecker checker = FingerprintLockChecker.getInstance();
        // lastCheckTime is stamped in onStop and is -1 otherwise. Returning after more than
        // lockInterval ms flags the fingerprint lock: with a 60000 ms interval, coming back after
        // 90000 ms sets needCheckLock, while 30000 ms does not.
        if (checker.lastCheckTime != -1) {
            long interval = System.currentTimeMillis() - checker.lastCheckTime;
            if (interval > checker.lockInterval) {
                checker.needCheckLock = true;
            }
        }
        // Reset so a later resume without a stop in between does not measure elapsed time again.
        FingerprintLockChecker.getInstance().lastCheckTime = -1;

        if (windowController != null && windowController.getCurrentHomePage() != null) {
            windowController.getCurrentHomePage().onHostResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.log("MainActivity onPause");
    }

    @Override
    public void onStop() {
        // Releases the window manager's host slot before the base onStop flushes analytics and
        // uploads events.
        FundWindowManager.getInstance().releaseHost(this);
        super.onStop();
        Logger2.log("MainActivity onStop");
        if (windowController != null && windowController.getCurrentHomePage() != null) {
            windowController.getCurrentHomePage();
        }

        // Start of the background interval that onResume compares with lockInterval.
        FingerprintLockChecker.getInstance().lastCheckTime = System.currentTimeMillis();
        CacheManager.getInstance(getApplicationContext()).close();
    }

    @Override
    public void onDestroy() {
        Logger2.log("MainActivity onDestroy");
        // The controller is destroyed and dropped first, so later window callbacks here see null
        // and are skipped.
        if (windowController != null) {
            windowController.onDestroy();
            windowController = null;
        }

        AppStateMachine.getInstance().enterState(16, this);
        fundApp.onMainDestroy();
        // Cleared so a new instance does not treat the time since this one stopped as a lock
        // interval.
        FingerprintLockChecker.getInstance().lastCheckTime = -1;
        fundApp.setMainActive(false);
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.log("MainActivity onActivityResult");
        if (windowController != null && windowController.getCurrentHomePage() != null) {
            windowController.getCurrentHomePage().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowController != null && windowController.getCurrentHomePage() != null) {
            windowController.getCurrentHomePage();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a controller the press is ignored. When the controller does not consume it, the
        // task goes to the background instead of the activity finishing.
        if (windowController != null) {
            boolean handled = windowController.handleBackPress();
            if (!handled)
                moveTaskToBack(true);
        }
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The controller routes the new intent; without one there is nothing to show, so the
        // activity closes.
        if (windowController != null) {
            windowController.handleIntent(intent);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PluginRegistry.get("Fund");

        // The double-press rule applies only once a home page exists, and analytics are flushed on
        // each back key down.
        if (windowController != null && windowController.hasHomePage()) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                AnalyticsHelper.prepare();
                AnalyticsHelper.flush();
                long curTime = System.currentTimeMillis();
                // lastBackPressTime starts at 0, so the first press only shows the toast and is
                // consumed. A second press within 2000 ms, e.g. at 1500 ms, goes to default
                // handling, which lets it reach onBackPressed; one at 2500 ms shows the toast
                // again.
                if (curTime - lastBackPressTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出青禾理财", Toast.LENGTH_SHORT).show();

                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //上次按返回键的时间，两次间隔超过2秒时只提示不退出
    private long lastBackPressTime;

    /**
     * Both do nothing before onCreate has created mainRoot.
     */
    public void addViewToMainRoot(View view) {
        if (mainRoot == null)
            return;
        mainRoot.addView(view);
    }

    public void removeViewFromMainRoot(View view) {
        if (mainRoot == null)
            return;
        mainRoot.removeView(view);
    }
}
