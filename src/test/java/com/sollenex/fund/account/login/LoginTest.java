package com.sollenex.fund.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.DJHostActivity;
import com.sollenex.fund.commonlib.db.user.UserDaoHelper;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.TwolineTextView;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

/** Sign-in pages against the stand-in server, through their views. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The last shown view that matches (pages under the top one keep their views). */
    private static View find(View view, Predicate<View> match) {
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isShown() && match.test(view) ? view : null;
    }

    private static View find(Activity activity, int id) {
        return find(activity.getWindow().getDecorView(), v -> v.getId() == id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        find(activity, id).performClick();
        StartRunner.settle(activity);
    }

    private static void open(Activity activity, String url) {
        UrlRouter.getInstance().openUrlWithBundle(((DJHostActivity) activity).getWindowController(), url, null);
        StartRunner.settle(activity);
    }

    /** One start walks the pages: a second start in the same run does not reach the main screen. */
    @Test
    public void signInPages() {
        // /account/login, password form: a wrong password is refused with the server's message.
        Activity activity = StartRunner.launch("https://fundapp.example/account/login");
        assertNull(find(activity, R.id.verify_code_container));
        type(activity, R.id.et_phone, "13800000001");
        type(activity, R.id.et_password, "wrong");
        click(activity, R.id.btn_login);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        // The right password signs in; the session is kept in prefs and the user db.
        type(activity, R.id.et_password, "abc12345");
        click(activity, R.id.btn_login);
        assertEquals("1001", LoginManager.getInstance().uid);
        assertEquals("1001", AppPrefs.getInstance().prefs.getString("key_uid", ""));
        assertEquals(LoginManager.getInstance().getAccessToken(),
                UserDaoHelper.getInstance().getUser("1001").getAccessToken());
        assertEquals("13800000001,", AppPrefs.getInstance().getHistoryTelNo());

        // /login/result loads the recommended plan before its button works.
        open(activity, "https://fundapp.example/login/result");
        assertTrue(find(activity, R.id.btn_confirm).isClickable());

        // SMS-code form: the code the server sent signs in the other user.
        LoginManager.getInstance().logout();
        open(activity, "https://fundapp.example/account/login");
        click(activity, R.id.tv_switch_login_mode);
        type(activity, R.id.et_phone, "13900000002");
        click(activity, R.id.btn_get_vericode);
        type(activity, R.id.et_verify_code, HostApplication.server.lastSmsCode("13900000002"));
        click(activity, R.id.btn_login);
        assertEquals("1002", LoginManager.getInstance().uid);

        // /choose/login stays open for a user not signed in to the community.
        open(activity, "https://fundapp.example/choose/login");
        assertTrue(((DJHostActivity) activity).getWindowController().getTopPage() instanceof ChooseLoginPage);

        // /xueqiu/login opens the community login. Reached from the /choose/login that a page
        // needing the community opens (requireLogin, as 写评论 does): code, password, signed in,
        // and that page goes on (here to /setprofile, below).
        open(activity, "https://fundapp.example/xueqiu/login");
        assertTrue(((DJHostActivity) activity).getWindowController().getTopPage() instanceof XueqiuLoginPage);
        AccountManager.getInstance().requireLogin(((DJHostActivity) activity).getWindowController(),
                complete -> UrlRouter.getInstance().openUrlWithBundle(((DJHostActivity) activity).getWindowController(),
                        "https://fundapp.example/setprofile", null));
        StartRunner.settle(activity);
        click(activity, R.id.login_xueqiu);
        type(activity, R.id.et_phone, "13800000001");
        click(activity, R.id.btn_get_vericode);
        type(activity, R.id.et_verify_code, HostApplication.server.lastSmsCode("13800000001"));
        type(activity, R.id.et_password, "abc12345");
        click(activity, R.id.btn_login);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("稳健投资者", AccountManager.getInstance().getScreenName());

        // /setprofile keeps a new screen name on the stored login result.
        assertTrue(((DJHostActivity) activity).getWindowController().getTopPage() instanceof SetUserProfilePage);
        View root = activity.getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText)).setText("长期主义者");
        find(root, v -> v.hasOnClickListeners() && v instanceof TwolineTextView
                && "完成".contentEquals(((TwolineTextView) v).titleView.getText())).performClick();
        StartRunner.settle(activity);
        assertEquals("长期主义者", AccountManager.getInstance().getScreenName());
        assertTrue(AppPrefs.getInstance().prefs.getString("key_xueqiu_login_rsp", "").contains("长期主义者"));
    }
}
