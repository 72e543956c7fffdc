/*
 * Shows a settings page for the trade password, the login password, the lock password switch and
 * the fingerprint switch. The constructor inflates the layout, wires the lock switches from the
 * LockData stored for the current uid, and binds any AccountAndCards passed in the bundle under
 * "key_account". When the page is attached and on every resume, the account is fetched again
 * through the account API and rebound, and the switches are re-read from storage, so changes made
 * on pages opened from here show up on return. The lock switch listener is detached while a switch
 * is set from code, so restoring its state does not write back to storage.
 */
package com.sollenex.fund.account.password;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.db.lock.LockDaoHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintHelper;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.AccountAndCards;
import com.sollenex.fund.commonlib.model.LockData;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.SwitchButton;

/**
 * Route page id 5 matches the value returned by getPageId.
 */
@DJRouteNode(pageId = 5, path = "/setting/password", desc = "设置-设置密码页")
public class PasswordPage extends FunctionPage {

    View tradePwdContainer;
    TextView tradePwdText;
    View loginPwdContainer;
    TextView loginPwdText;
    SwitchButton lockPasswordSwitch;
    View changeLockPasswordView;
    View fingerprintContainer;
    SwitchButton fingerprintSwitch;

    private View rootView;
    AccountAndCards accountAndCards;

    private FingerprintHelper accountDataSource;

    public PasswordPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);

        // A null bundle leaves accountAndCards null; bindAccount then does nothing until
        // loadAccount delivers data.
        if (bundle != null) {
            accountAndCards = bundle.getParcelable("key_account");
        }

        accountDataSource = new FingerprintHelper(windowController.getActivity());
        rootView = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.user_password, null, false);
        tradePwdContainer = rootView.findViewById(R.id.trade_psw_container);
        tradePwdText = (TextView) rootView.findViewById(R.id.trade_psw_text);
        loginPwdContainer = rootView.findViewById(R.id.login_psw_container);
        loginPwdText = (TextView) rootView.findViewById(R.id.login_psw_text);
        lockPasswordSwitch = (SwitchButton) rootView.findViewById(R.id.lock_password);
        changeLockPasswordView = rootView.findViewById(R.id.change_lock_password);
        fingerprintContainer = rootView.findViewById(R.id.vg_fingerprint);
        fingerprintSwitch = (SwitchButton) rootView.findViewById(R.id.lock_fingerprint);
        // The fingerprint row is hidden from construction, and nothing in this class makes it
        // visible again.
        fingerprintContainer.setVisibility(View.GONE);

        initLockSwitches();
        bindAccount(accountAndCards);
    }

    private void initLockSwitches() {

        // Reads the lock record for the current login uid; null means no lock password has been
        // saved for that user.
        LockData lockData = LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid);

        // Both listeners are cleared before the setChecked calls below, so no handler that opens a
        // page or writes storage is attached while the initial state is set.
        lockPasswordSwitch.onCheckedChangeListener = null;
        fingerprintSwitch.onCheckedChangeListener = null;

        if (lockData == null) {
            //如果尚未设置锁屏密码则没有修改锁屏密码选项
            changeLockPasswordView.setVisibility(View.GONE);
            lockPasswordSwitch.setChecked(false);
        } else {
            changeLockPasswordView.setVisibility(View.VISIBLE);
            lockPasswordSwitch.setChecked(lockData.getOpen());
        }

        FingerprintLockChecker.getInstance();
        fingerprintSwitch.setChecked(false);


        // The store is read again at toggle time rather than trusting the record captured above,
        // since pages opened from here can create or remove it. With no record, any toggle opens
        // page 32 with key_type 1. With a record, turning off deletes the record for the uid, and
        // turning on flips the stored open flag and saves it. refreshLockSwitches then resyncs the
        // switch and the change row to what is now stored, so with no record yet the switch falls
        // back to unchecked.
        lockPasswordSwitch.onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                LockData lockData = LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid);
                if (lockData == null) {
                    //点击开启锁屏密码-》进去设置密码页
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_type", 1);
                    UrlRouter.getInstance().openPageId(windowController, 32, bundle);
                } else {
                    //有密码直接修改状态
                    if (!checked) {
                        LockDaoHelper.getInstance().deleteLock(LoginManager.getInstance().uid);
                    } else {
                        lockData.setOpen(!lockData.getOpen());
                        LockDaoHelper.getInstance().saveLockData(lockData);
                    }
                }
                refreshLockSwitches();
            }
        };

        // Passes the new state straight to the fingerprint checker; nothing is stored by this
        // page.
        fingerprintSwitch.onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                FingerprintLockChecker.getInstance().setFingerprintLockEnabled(checked);
            }
        };

        // The change row opens the same page 32 as the lock switch, but with key_type 3.
        changeLockPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击修改锁屏密码-》进去修改密码页
                Bundle bundle = new Bundle();
                bundle.putInt("key_type", 3);
                UrlRouter.getInstance().openPageId(windowController, 32, bundle);
            }
        });

        // Runs after the listeners are attached; the lock switch listener is held back during its
        // setChecked. Unlike the pass above, this shows the change row only when the lock is open.
        refreshLockSwitches();
    }

    /**
     * Re-reads the uid's LockData and sets the switch and the change row from it while the lock
     * listener is detached. The change row is visible only when a record exists and is open; for
     * example, a record with open false gives an unchecked switch and a hidden row.
     */
    void refreshLockSwitches() {
        //锁屏密码
        LockData lockData = LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid);
        SwitchButton.OnCheckedChangeListener lockListener = lockPasswordSwitch.onCheckedChangeListener;
        lockPasswordSwitch.onCheckedChangeListener = null;
        if (lockData == null) {
            //如果尚未设置锁屏密码则没有修改锁屏密码选项
            changeLockPasswordView.setVisibility(View.GONE);
            lockPasswordSwitch.setChecked(false);
        } else {
            if (lockData.getOpen()) {
                changeLockPasswordView.setVisibility(View.VISIBLE);
            } else {
                changeLockPasswordView.setVisibility(View.GONE);
            }
            lockPasswordSwitch.setChecked(lockData.getOpen());
        }
        // Reattaching the saved listener, not a new one, keeps whichever handler initLockSwitches
        // installed, so later user toggles still reach it.
        lockPasswordSwitch.onCheckedChangeListener = lockListener;

        //指纹
        FingerprintLockChecker.getInstance();
        fingerprintSwitch.setChecked(false);
    }

    /**
     * A null input leaves labels and click handlers as they were. This happens when the page was
     * opened without an account and the fetch has not yet returned.
     */
    void bindAccount(AccountAndCards cards) {
        if (cards == null) {
            return;
        }
        //绑定交易密码
        if (cards.user.getSetTradePwd()) {
            //已设置
            tradePwdText.setText(R.string.user_account_changePwd);
            tradePwdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FunctionPage.BundleCallback callback = new FunctionPage.BundleCallback() {
                        @Override
                        public void onBundle(Bundle bundle) {
                            if (bundle != null) {
                                bundle.getInt("result_code", 1);
                            }
                        }
                    };
                    UrlRouter.getInstance().openPageId(windowController, 24, null, callback);
                }
            });
        } else {
            //未设置
            tradePwdText.setText(R.string.user_account_set_pwd);
            // With no trade password, tapping shows a dialog chosen by the bank card list. A null
            // or empty list offers, on confirm, to open an account through SubmitOrderManager.
            // Otherwise the missing-trade-password message is shown, and confirm only closes the
            // dialog.
            tradePwdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    // Reads the field rather than the parameter, so the check uses the most
                    // recently loaded account at tap time.
                    if (accountAndCards.bankcards == null || accountAndCards.bankcards.size() <= 0) {
                        builder.setMessage(ResourceHelper.getString(R.string.user_account_has_not_bind_bank_card));
                        builder.setPositiveButton(ResourceHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SubmitOrderManager.getInstance().openAccountIfNeeded(windowController, null, null);
                            }
                        });
                    } else {
                        builder.setMessage(ResourceHelper.getString(R.string.user_account_has_not_trade_pwd));
                        builder.setPositiveButton(ResourceHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                    }
                    builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        }

        //绑定登录密码
        if (cards.user.getSetPwd()) {
            loginPwdText.setText(ResourceHelper.getString(R.string.reset_pwd));
        } else {
            loginPwdText.setText(ResourceHelper.getString(R.string.set_pwd));
        }

        // The login row listener is set whether or not a login password exists; it passes the user
        // to page 21 under "key_account".
        loginPwdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_account", accountAndCards.user);
                FunctionPage.BundleCallback callback = new FunctionPage.BundleCallback() {
                    @Override
                    public void onBundle(Bundle bundle) {
                        // The result code defaults to 1 when absent. Only an explicit 0 from the
                        // opened page marks the login password as set and switches the label to
                        // the reset text.
                        if (bundle != null && bundle.getInt("result_code", 1) == 0) {
                            //登录/修改密码成功
                            accountAndCards.user.setSetPwd(true);
                            loginPwdText.setText(ResourceHelper.getString(R.string.reset_pwd));
                        }
                    }
                };
                UrlRouter.getInstance().openPageId(windowController, 21, bundle, callback);
            }
        });
    }

    /**
     * Each call starts a new fetch, with the subscriber registered through addSubscriber before
     * the request is made. onNext replaces accountAndCards and rebinds, which resets both rows'
     * labels and click handlers from the fresh data.
     */
    private void loadAccount() {
        ApiSubscriber<AccountAndCards> s = new ApiSubscriber<AccountAndCards>() {
            @Override
            public void onNext(AccountAndCards n) {
                accountAndCards = n;
                bindAccount(accountAndCards);
            }
        };
        addSubscriber(s);
        FundCore.getInstance().getAccountApi().getAccountAndCards(s);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadAccount();
    }

    /**
     * Refetches the account and reruns initLockSwitches, which rebuilds all three listeners and
     * syncs the switches with anything pages opened from here may have stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAccount();
        //重新加载切换按钮的状态
        initLockSwitches();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public Titlebar.TitlebarConfig getTitlebarConfig() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.user_account_pwd));
    }

    /**
     * Must stay equal to the pageId in the route annotation.
     */
    @Override
    public int getPageId() {
        return 5;
    }
}
