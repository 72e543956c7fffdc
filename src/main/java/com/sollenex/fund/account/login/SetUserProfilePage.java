/*
 * Builds a page with a single text field. createView fills an EditText with the current screen
 * name. The title bar's done item trims the input, rejects blank text with a toast, writes the
 * name into the stored login result and goes back. onFinish answers the opener with an empty
 * Bundle, so the opener learns the outcome only from AccountManager.
 */
package com.sollenex.fund.account.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;

/**
 * Asks a signed-in user without a screen name (for example after a WeChat login) for one (page
 * 88). The name is kept on the login result; on leaving, the opener's bundle callback runs so
 * AccountManager.requireLogin checks again.
 */
@DJRouteNode(pageId = 88, desc = "设置用户资料", path = "/setprofile")
public class SetUserProfilePage extends FunctionPage {
    /**
     * Created in createView. The done listener reads it, so the view must be built before done can
     * be tapped.
     */
    EditText nameInput;

    public SetUserProfilePage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
    }

    @Override
    public int getPageId() {
        return 88;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig config = Titlebar.createConfig("设置昵称");
        Titlebar.TitlebarItem done = Titlebar.createTextItem(ResourceHelper.getString(R.string.done));
        done.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty.
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(windowController.getActivity(), "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                AccountManager accountManager = AccountManager.getInstance();
                // With no login result or no user, nothing is saved, but the page still goes back.
                if (accountManager.loginResult != null && accountManager.loginResult.getUser() != null) {
                    accountManager.loginResult.getUser().setScreenName(name);
                    // The same object is passed back through setLoginResult instead of only being
                    // edited in place, so the setter sees the new name.
                    accountManager.setLoginResult(accountManager.loginResult);
                }
                windowController.goBackDefault();
            }
        };
        config.rightItems.add(done);
        return config;
    }

    @Override
    public View createView() {
        LinearLayout root = new LinearLayout(windowController.getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = ResourceHelper.dpToPx(15);
        root.setPadding(padding, padding, padding, padding);
        nameInput = new EditText(windowController.getActivity());
        nameInput.setHint("请输入昵称");
        // Prefilled with the screen name AccountManager currently holds.
        nameInput.setText(AccountManager.getInstance().getScreenName());
        root.addView(nameInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onFinish() {
        // bundleCallback is null when the page was opened without one. The empty Bundle carries no
        // name or status.
        if (bundleCallback != null) {
            bundleCallback.onBundle(new Bundle());
        }
    }
}
