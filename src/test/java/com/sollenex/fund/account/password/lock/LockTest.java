package com.sollenex.fund.account.password.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.sollenex.fund.account.R;
import com.sollenex.fund.account.password.PasswordPageForLock;
import com.sollenex.fund.account.setting.TradeAccountSettingPage;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.db.lock.LockDaoHelper;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.LockPatternView;
import com.sollenex.fund.commonlib.ui.widget.SwitchButton;
import com.sollenex.fund.start.StartRunner;
import com.sollenex.gear.common.util.PasswordEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The lock a return to the app sets on the my-money tab (/pwd/lock by trade password), a gesture lock
 * set (/account/detail, /gesture/lock, shown on /setting/password) and asked for, fingerprint unlock (/finger/lock).
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    Activity activity;
    WindowController wc;

    /**
     * The first cells of the 3x3 grid in row order; for example, 5 gives (0,0) (0,1) (0,2) (1,0)
     * (1,1). More than 9 cells would go past the grid.
     */
    static List<LockPatternView.Cell> pattern(int cells) {
        List<LockPatternView.Cell> list = new ArrayList<>();
        for (int i = 0; i < cells; i++) list.add(new LockPatternView.Cell(i / 3, i % 3));
        return list;
    }

    /**
     * Calls the pattern listener directly, so the top page must be a LockPage at that moment.
     */
    void draw(int cells) {
        LockPage lock = (LockPage) wc.getTopPage();
        lock.patternView.onPatternListener.onPatternDetected(pattern(cells));
        StartRunner.settle(activity);
    }

    /** The host goes to the background and comes back after more than the online time (3 hours). */
    void awayFourHours() {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnStop(activity);
        // Moves the last check back 4 hours between stop and restart, so the restart sees more
        // than the 3-hour online time as passed.
        FingerprintLockChecker.getInstance().lastCheckTime -= Duration.ofHours(4).toMillis();
        host.callActivityOnRestart(activity);
        host.callActivityOnStart(activity);
        host.callActivityOnResume(activity);
        StartRunner.settle(activity);
    }

    @Test
    public void tradePasswordThenGestureUnlockAfterAReturn() {
        activity = StartRunner.launch(null);
        assertEquals(0, StartRunner.signIn(activity, "13800000001", "abc12345"));
        wc = ((FundMainActivity) activity).getWindowController();
        activity.findViewById(10001).performClick();
        StartRunner.settle(activity);
        awayFourHours();

        PasswordPageForLock pwd = (PasswordPageForLock) wc.getTopPage();
        // A wrong trade password leaves the lock page up and shows a toast; the right one below
        // closes it and clears needCheckLock.
        pwd.onPasswordComplete(PasswordEncryptor.encrypt("654321"));
        StartRunner.settle(activity);
        assertEquals("交易密码错误，请重试", ShadowToast.getTextOfLatestToast());
        pwd.onPasswordComplete(PasswordEncryptor.encrypt("123456"));
        StartRunner.settle(activity);
        assertEquals(null, wc.getTopPage());
        assertFalse(FingerprintLockChecker.getInstance().needCheckLock);

        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/account/detail");
        StartRunner.settle(activity);
        TradeAccountSettingPage detail = (TradeAccountSettingPage) wc.getTopPage();
        // The detail page shows the phone number masked, with only the first 3 and the last 4
        // digits.
        assertEquals("138****0001", ((TextView) detail.getContentView().findViewById(R.id.phone_no)).getText().toString());
        StartRunner.assertSeen(detail.getContentView().findViewById(R.id.phone_no));

        // gesture lock on: the trade password again, then a pattern drawn twice
        detail.getContentView().findViewById(R.id.lock_password).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartRunner.settle(activity);
        ((PasswordPageForLock) wc.getTopPage()).onPasswordComplete(PasswordEncryptor.encrypt("123456"));
        StartRunner.settle(activity);
        LockPage set = (LockPage) wc.getTopPage();
        // 3 cells are below the four-cell minimum, so the hint shows and nothing is saved.
        draw(3);
        assertEquals(activity.getString(R.string.lock_at_least_four_round), set.wrongTimeView.getText().toString());
        StartRunner.assertSeen(set.wrongTimeView);
        // The same 5-cell pattern drawn twice confirms it; the page then returns to the account
        // detail.
        draw(5);
        draw(5);
        assertEquals(activity.getString(R.string.lock_set_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid).getOpen());
        assertEquals(TradeAccountSettingPage.class, wc.getTopPage().getClass());

        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/setting/password");
        StartRunner.settle(activity);
        assertTrue(((SwitchButton) wc.getTopPage().getContentView().findViewById(R.id.lock_password)).isChecked());
        StartRunner.assertSeen(wc.getTopPage().getContentView().findViewById(R.id.lock_password));
        // The first goBack leaves /setting/password. The second one below leaves the account
        // detail before the app goes away.
        wc.goBack(false);
        StartRunner.settle(activity);

        // the next return asks for the pattern
        wc.goBack(false);
        StartRunner.settle(activity);
        awayFourHours();
        LockPage check = (LockPage) wc.getTopPage();
        // A 4-cell pattern differs from the 5-cell one set; the message is lock_wrong_times
        // formatted with 4.
        draw(4);
        assertEquals(String.format(activity.getString(R.string.lock_wrong_times), 4), check.wrongTimeView.getText().toString());
        StartRunner.assertSeen(check.wrongTimeView);
        draw(5);
        assertEquals(null, wc.getTopPage());
        assertFalse(FingerprintLockChecker.getInstance().needCheckLock);

        // fingerprint unlock (/finger/lock): refused on a device without a reader, then a finger read
        UrlRouter.getInstance().openWebUrl(wc, "https://fundapp.example/finger/lock");
        StartRunner.settle(activity);
        assertEquals("您的设备不支持指纹识别", ShadowToast.getTextOfLatestToast());
        // Gives the device the feature, the hardware and one enrolled fingerprint, so the same
        // page now accepts a finger.
        Shadows.shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager reader = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        wc.getTopPage().getView().findViewById(R.id.iv_fp).performClick();
        // The success is reported after the click, because the click is what starts listening.
        reader.authenticationSucceeds();
        StartRunner.settle(activity);
        assertEquals(null, wc.getTopPage());
    }
}
