/*
 * Builds the settings screen for a fund trading account. It shows masked personal details, the
 * bank card count, the login and trade password rows, a logout action, and app-lock controls: a
 * gesture-lock switch, a fingerprint switch and an online-time interval. The constructor inflates
 * the layout, wires click handlers and fills the views from the AccountAndCards in the page
 * params, setting each switch's starting state before its listener is attached. Every onShow
 * re-requests account and card data, passes the result through updateAccountInfo to rebind the
 * card and password rows, and re-reads the stored LockData for the current uid to resync the
 * switches. Lock records live in LockDaoHelper keyed by the login uid, and the online interval
 * lives on the shared FingerprintLockChecker and, when logged in, in user prefs.
 */
package com.sollenex.fund.account.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.account.password.PasswordPageForLock;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.db.lock.LockDaoHelper;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintHelper;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.AccountAndCards;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.LockData;
import com.sollenex.fund.commonlib.model.UserConfigRsp;
import com.sollenex.fund.commonlib.moduleService.trade.ITradeService;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.SwitchButton;

/**
 * Route registration for this page; its pageId of 4 is the same value getPageId returns, so the
 * two should be changed together.
 */
@DJRouteNode(pageId = 4, desc = "交易账户设置页", path = "/account/detail")
public class TradeAccountSettingPage extends FunctionPage {

    private LinearLayout personInfoLayout;
    private TextView nameText;
    private TextView phoneNoText;
    private TextView idCardText;
    private View idCardContainer;

    /**
     * Latest account snapshot: set from the page params in the constructor and replaced by
     * updateAccountInfo whenever onShow receives fresh data. Click handlers read this field rather
     * than a captured copy, so they see the newest user object.
     */
    AccountAndCards accountAndCards;

    /**
     * View references for the lock, online-time and password rows, looked up once from contentView
     * in the constructor and reused by the refresh methods.
     */
    FrameLayout gestureLockLayout;
    TextView onlineTimeText;
    RelativeLayout onlineTimeLayout;
    View changeLockPasswordView;
    SwitchButton lockPasswordSwitch;
    View fingerprintContainer;
    SwitchButton fingerprintSwitch;
    View tradePswContainer;
    View phoneNoContainer;
    View phoneNextIcon;
    View loginPswContainer;
    TextView loginPswText;

    private FingerprintHelper cacheManager;

    private View contentView;

    public TradeAccountSettingPage(WindowController controller, Bundle params) {
        super(controller, params);

        // May be null when the caller passed no account; updateAccountInfo returns early on null
        // and bindBankCards falls back to the "no card" branch, so the page still renders.
        accountAndCards = params.getParcelable("key_account_and_bankcards");

        // Inflated with no parent; the window framework gets this view through getContentView.
        contentView = ViewInflater.inflate(R.layout.trade_user_message, null, false);

        idCardContainer = contentView.findViewById(R.id.idcard_container);
        personInfoLayout = contentView.findViewById(R.id.ll_person_info);
        nameText = contentView.findViewById(R.id.name);
        phoneNoText = contentView.findViewById(R.id.phone_no);
        idCardText = contentView.findViewById(R.id.idcard);
        phoneNextIcon = contentView.findViewById(R.id.phone_next_icon);
        phoneNoContainer = contentView.findViewById(R.id.phone_no_container);
        // 长时间在线
        onlineTimeLayout = contentView.findViewById(R.id.rl_online_time);
        gestureLockLayout = contentView.findViewById(R.id.fl_gesture_lock);
        onlineTimeText = contentView.findViewById(R.id.tv_online_time);

        // 修改手机号码
        phoneNoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the phone-number change page through the router. updateAccountInfo
                // disables this row when the account has no bank cards.
                UrlRouter.getInstance().openPageInt(windowController, 97);
            }
        });

        // 修改个人身份信息
        personInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/ccount/info");
            }
        });

        contentView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before logging out; only the positive button ends the
                // session.
                AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                builder.setMessage("是否确定退出登录？");
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Logout runs before navigation so the default page is reached with the
                        // session already cleared.
                        LoginManager.getInstance().logout();
                        windowController.goBackDefault();
                    }
                });
                builder.create().show();
            }
        });

        idCardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (cacheManager == null) {
            cacheManager = new FingerprintHelper(windowController.getActivity());
        }

        tradePswContainer = contentView.findViewById(R.id.trade_psw_container);
        loginPswContainer = contentView.findViewById(R.id.login_psw_container);
        loginPswText = contentView.findViewById(R.id.login_psw_text);
        lockPasswordSwitch = contentView.findViewById(R.id.lock_password);
        changeLockPasswordView = contentView.findViewById(R.id.change_lock_password);
        fingerprintContainer = contentView.findViewById(R.id.vg_fingerprint);
        fingerprintSwitch = contentView.findViewById(R.id.lock_fingerprint);
        fingerprintContainer.setVisibility(View.GONE);


        // Fills the info rows from the parameter data; updateAccountInfo also calls bindBankCards
        // and bindAccount, so all rows are bound before the first show.
        updateAccountInfo(accountAndCards);
        bindBankCards(accountAndCards);
        // 手势密码初始化
        LockData lockData = LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid);
        // Both listeners are cleared before the starting state is applied, so setting the switches
        // here cannot run the lock or fingerprint handlers, which would open dialogs or write lock
        // data.
        lockPasswordSwitch.onCheckedChangeListener = null;
        fingerprintSwitch.onCheckedChangeListener = null;
        // With no stored lock record for this uid, the change-lock-password row is hidden and the
        // switch starts off.
        if (lockData == null) {
            changeLockPasswordView.setVisibility(View.GONE);
            lockPasswordSwitch.setCheckedSilently(false);
        } else {
            changeLockPasswordView.setVisibility(View.VISIBLE);
        }
        // 在线时间
        onlineTimeText.setText(formatOnlineTime(FingerprintLockChecker.getInstance().getLockInterval()));

        onlineTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current interval is handed to the picker page so it can mark the present
                // choice, and the picker returns its choice under the same key.
                bundle.putLong("key_online_time", FingerprintLockChecker.getInstance().getLockInterval());
                UrlRouter.getInstance().openPageId(windowController, 173, bundle, new BundleCallback() {
                    @Override
                    public void onBundle(Bundle bundle) {
                        // Bundle.getLong returns 0 when the key is absent, so a result without the
                        // key sets the interval to 0 and the label to an empty string.
                        Long mOnlineTime = bundle.getLong("key_online_time");
                        FingerprintLockChecker checker = FingerprintLockChecker.getInstance();
                        long interval = mOnlineTime;
                        // 已登录时按用户保存在线时长
                        if (LoginManager.getInstance().isLoggedIn()) {
                            String uid = LoginManager.getInstance().uid;
                            // The interval is stored per user under "key_online_time_" plus the
                            // uid, and commit writes it synchronously. When logged out only the
                            // in-memory value on the checker changes, so the choice is not
                            // persisted.
                            UserPrefs.getInstance().prefs.edit()
                                    .putLong("key_online_time_".concat(String.valueOf(uid)), interval).commit();
                        }
                        // Updating the shared checker makes the new interval take effect right
                        // away for later lock checks, without waiting for prefs to be reloaded.
                        checker.lockInterval = interval;
                        onlineTimeText.setText(formatOnlineTime(mOnlineTime));
                    }
                });
            }
        });

        FingerprintLockChecker.getInstance();
        fingerprintSwitch.setCheckedSilently(false);
        // Gesture-lock toggle handler. Turning on with no lock record first requires a trade
        // password. With a trade password it sends the user to verify it, and with an existing
        // record it simply reopens the lock. Turning off with a record asks for confirmation and
        // deletes it.
        lockPasswordSwitch.onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean open) {
                // Lock data and account are re-read at toggle time rather than taken from the
                // constructor, because the user may have set a trade password or created a lock
                // since the page opened.
                final LockData onlineLockData = LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid);
                Account account = LoginManager.getInstance().getCurrentAccount();
                boolean accountNull = account == null;
                // True only when an account exists and reports a trade password; a null account
                // counts as having no trade password.
                boolean openTradePwd = !accountNull && LoginManager.getInstance().getCurrentAccount().getSetTradePwd();
                if (open) {
                    if (onlineLockData == null) {
                        // No trade password yet: a gesture lock cannot be created, so the user is
                        // offered the set-trade-password flow instead.
                        if (accountNull || !openTradePwd) {
                            final TradeAccountSettingPage page = TradeAccountSettingPage.this;
                            final WindowController controller = page.windowController;
                            final boolean switchBack = true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
                            builder.setMessage("您还没有设置交易密码，请先设置交易密码");
                            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Cancel turns the switch back off, since no lock was created.
                                    // That call re-enters this handler with open false, and with
                                    // no lock record it does nothing.
                                    if (switchBack) {
                                        lockPasswordSwitch.setChecked(false);
                                    }
                                }
                            });
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Bundle bundle = new Bundle();
                                    // The set-password page is opened only when both the
                                    // controller and the trade service are available; otherwise
                                    // confirming just closes the dialog.
                                    if (controller != null) {
                                        ITradeService tradeService = ServiceRegistry.getInstance().getTradeService();
                                        if (tradeService != null) {
                                            tradeService.showSetTradePwdPage(controller, bundle, false);
                                        }
                                    }
                                }
                            });
                            builder.create().show();
                        } else {
                            // A trade password exists but no lock record does: after an
                            // informational dialog, the user must re-enter the trade password
                            // before a gesture lock is set up.
                            final TradeAccountSettingPage page = TradeAccountSettingPage.this;
                            AlertDialog.Builder builder = new AlertDialog.Builder(page.windowController.getActivity());
                            builder.setMessage(ResourceHelper.getString(R.string.msg_open_lock));
                            builder.setPositiveButton(ResourceHelper.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();

                                    // The verification page is built and restyled directly here
                                    // instead of through the router, because its fields (title,
                                    // tips, back icon, margins, nav colours) must be changed
                                    // before it is pushed.
                                    PasswordPageForLock passwordPage = new PasswordPageForLock(page.windowController, null);
                                    // pwdForGesture marks this verification as the start of
                                    // gesture-lock setup, and closeOnBack is switched off for this
                                    // flow.
                                    passwordPage.closeOnBack = false;
                                    passwordPage.pwdForGesture = true;
                                    passwordPage.navTitle.setText("验证交易密码");
                                    passwordPage.navTitle.setTextColor(Color.WHITE);
                                    passwordPage.tipsText.setVisibility(View.GONE);
                                    passwordPage.explainText.setVisibility(View.GONE);
                                    passwordPage.contentView.findViewById(R.id.fl_root).setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
                                    passwordPage.backIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_nav_close));
                                    passwordPage.backIcon.setImageTintList(null);
                                    passwordPage.pwdTitle.setText("请输入交易密码，确认本次操作");
                                    ((LinearLayout.LayoutParams) passwordPage.pwdTitle.getLayoutParams()).topMargin = (int) FundUiUtils.getFontSizeScale(120);
                                    passwordPage.pwdTitle.requestLayout();
                                    passwordPage.navBar.setBackgroundColor(ResourceHelper.getColor(R.color.nav_background));
                                    passwordPage.bundleCallback = new BundleCallback() {
                                        @Override
                                        public void onBundle(Bundle resultBundle) {
                                            // Any non-zero "result" means verification did not
                                            // succeed, so the switch is turned back off. A missing
                                            // bundle or a missing key (getInt then returns 0)
                                            // leaves the switch on.
                                            if (resultBundle != null && resultBundle.getInt("result") != 0) {
                                                lockPasswordSwitch.setChecked(false);
                                            }
                                        }
                                    };
                                    page.windowController.pushPage(passwordPage);

                                }
                            });
                            // The dialog cannot be dismissed by back or an outside tap, so the
                            // user must press the button and reach the verification page.
                            builder.setCancelable(false);
                            builder.show();
                        }
                    } else {
                        // A lock record already exists for this uid: it is marked open and saved,
                        // then refreshLockState shows the change-password row again.
                        onlineLockData.setOpen(true);
                        LockDaoHelper.getInstance().saveLockData(onlineLockData);
                        refreshLockState();
                    }
                } else if (onlineLockData != null) {
                    // Turning off an existing lock needs confirmation; with no record, switching
                    // off has nothing to undo and the handler does nothing.
                    final TradeAccountSettingPage page = TradeAccountSettingPage.this;
                    final SwitchButton button = lockPasswordSwitch;
                    AlertDialog.Builder builder = new AlertDialog.Builder(page.windowController.getActivity());
                    builder.setMessage(ResourceHelper.getString(R.string.msg_close_lock));
                    builder.setPositiveButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming deletes the whole lock record for the uid rather than
                            // only marking it closed, so turning the lock on later goes through
                            // setup again.
                            LockDaoHelper.getInstance().deleteLock(LoginManager.getInstance().uid);
                            Toast.makeText(page.windowController.getActivity().getApplicationContext(), ResourceHelper.getString(R.string.close_succ), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            page.refreshLockState();
                        }
                    });
                    builder.setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel restores the switch to on, matching the record that is still
                            // stored.
                            button.setChecked(true);
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        };

        // Fingerprint toggle: writes the enabled flag through the static FingerprintLockChecker
        // setter and shows a toast naming the new state.
        fingerprintSwitch.onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean open) {
                FingerprintLockChecker.getInstance();
                FingerprintLockChecker.setFingerprintLockEnabled(open);
                Toast.makeText(windowController.getActivity(), open ? "已开启指纹解锁" : "已取消指纹解锁", Toast.LENGTH_SHORT).show();
            }
        };
        changeLockPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the lock-password page with type 3 passed under "key_type"; the target
                // page reads that value.
                bundle.putInt("key_type", 3);
                UrlRouter.getInstance().openPageId(windowController, 32, bundle);
            }
        });

        // Sets the switches from the stored record before the page is first shown; onShow repeats
        // this so changes made on other pages appear on return.
        refreshLockSwitches();

        AnalyticsHelper.trackCreate();
        AnalyticsHelper.trackBind();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Runs the shared lock check whenever the page attaches to an activity; status 0 clears
        // needCheckLock so the check is not requested again. Other statuses are ignored here,
        // unlike onShow.
        FingerprintLockChecker.getInstance().checkLock(new FingerprintLockChecker.LockCallback() {
            @Override
            public void onResult(int status) {
                if (status == 0) {
                    Logger2.log("lock_lg", "activity resume");
                    FingerprintLockChecker.getInstance().needCheckLock = false;
                }
            }
        });
    }

    /**
     * Maps an interval in milliseconds to its label, as the 5000 entry labelled 5 seconds shows.
     * For example 3600000 returns the 60-minute string and 10800000 the 180-minute one. Any value
     * outside the four listed returns an empty string, so the label goes blank.
     */
    private static String formatOnlineTime(Long time) {
        // Long.equals compares values, so the boxed argument matches these long literals whether
        // or not it is the same object.
        if (time.equals(900000L)) {
            return ResourceHelper.getString(R.string.user_account_online_15_min);
        } else if (time.equals(3600000L)) {
            return ResourceHelper.getString(R.string.user_account_online_60_min);
        } else if (time.equals(10800000L)) {
            return ResourceHelper.getString(R.string.user_account_online_180_min);
        } else if (time.equals(5000L)) {
            return "5秒(测试)";
        }

        return "";
    }

    /**
     * Binds the trade-password and login-password rows for one snapshot; called from
     * updateAccountInfo each time new data arrives, so click listeners are replaced rather than
     * stacked.
     */
    private void bindAccount(final AccountAndCards accountAndCards) {
        if (accountAndCards == null) return;

        // The trade-password row appears only for users with trading opened; otherwise it is
        // hidden and keeps any old listener, which cannot be clicked while hidden.
        if (!accountAndCards.user.getOpenTrade()) {
            tradePswContainer.setVisibility(View.GONE);
        } else {
            tradePswContainer.setVisibility(View.VISIBLE);
            tradePswContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The trade-password page receives the whole snapshot captured in this call.
                    bundle.putParcelable("key_data", accountAndCards);
                    UrlRouter.getInstance().openPageId(windowController, 128, bundle);
                }
            });
        }

        if (accountAndCards.user.getSetPwd()) {
            loginPswText.setText("已设置");
        } else {
            loginPswText.setText("未设置");
        }
        loginPswContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The login-password page is given the user object from the field, which
                // updateAccountInfo set just before calling this method.
                bundle.putParcelable("key_account", TradeAccountSettingPage.this.accountAndCards.user);
                UrlRouter.getInstance().openPageId(windowController, 21, bundle, new BundleCallback() {
                    @Override
                    public void onBundle(Bundle bundle) {
                        // The default of 1 makes a missing result code count as failure; only an
                        // explicit 0 marks the password as set locally and switches the label to
                        // the reset text without a refetch.
                        if (bundle != null && bundle.getInt("result_code", 1) == 0) {
                            TradeAccountSettingPage.this.accountAndCards.user.setSetPwd(true);
                            loginPswText.setText(ResourceHelper.getString(R.string.reset_pwd));
                        }
                    }
                });
            }
        });
    }

    /**
     * Lighter refresh used after the switch handlers change the lock record: it only toggles the
     * change-password row and leaves the switch itself alone, since the user has just moved it.
     */
    final void refreshLockState() {
        LockData lockData = LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid);
        // The row shows only when a record exists and is marked open; a record that is stored but
        // closed hides it.
        if (lockData != null && lockData.getOpen()) {
            changeLockPasswordView.setVisibility(View.VISIBLE);
        } else {
            changeLockPasswordView.setVisibility(View.GONE);
        }
    }

    /**
     * Full resync from storage: sets the change-password row and the lock switch from the uid's
     * record without triggering the switch handler, and resets the fingerprint switch to off.
     */
    private void refreshLockSwitches() {
        LockData mLockData = LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid);
        if (mLockData == null) {
            changeLockPasswordView.setVisibility(View.GONE);
            lockPasswordSwitch.setCheckedSilently(false);
        } else {
            if (mLockData.getOpen()) {
                changeLockPasswordView.setVisibility(View.VISIBLE);
            } else {
                changeLockPasswordView.setVisibility(View.GONE);
            }
            // The switch mirrors the record's open flag; for example a stored record with open
            // false shows the switch off and the row hidden.
            lockPasswordSwitch.setCheckedSilently(mLockData.getOpen());
        }

        FingerprintLockChecker.getInstance();
        fingerprintSwitch.setCheckedSilently(false);
    }

    /**
     * Sets the bank card count and what tapping the card row does. Users with trading opened go to
     * the card page; everyone else, including a null snapshot or user, goes to account opening.
     */
    private void bindBankCards(final AccountAndCards accountAndCards) {
        final View bindBankView = contentView.findViewById(R.id.bind_bank);
        TextView bankNoText = contentView.findViewById(R.id.bank_no);
        if (accountAndCards != null && accountAndCards.user != null && accountAndCards.user.getOpenTrade()) {
            // Shows the card count followed by a unit, for example 2 cards gives "2张".
            bankNoText.setText(accountAndCards.bankcards.size() + "张");
            bindBankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card page needs if_allow_multi_card from the user config. A cached
                    // config is used directly; otherwise it is fetched first and the page opens
                    // only when the response arrives.
                    final UserConfigRsp userConfig = UserPrefs.getInstance().getUserConfig();
                    if (userConfig == null) {
                        ApiSubscriber subscriber = new ApiSubscriber<UserConfigRsp>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(UserConfigRsp userConfigRsp) {
                                // The fetched config is cached, so later taps take the cached
                                // branch without a network call.
                                UserPrefs.getInstance().setUserConfig(userConfigRsp);
                                EventTracker.getInstance().track(new DJEvent(10520, 1));

                                Bundle bundle = new Bundle();
                                bundle.putBoolean("key_data", userConfigRsp.if_allow_multi_card);
                                UrlRouter.getInstance().openPageId(windowController, 30, bundle);
                            }

                            @Override
                            public void onRspError(int code, String msg) {
                                // Errors are left to ApiSubscriber's default handling; on failure
                                // the card page is not opened.
                                super.onRspError(code, msg);
                            }

                            @Override
                            public void onHttpError(VolleyError error) {
                                super.onHttpError(error);
                            }
                        };

                        // The subscriber is registered with the current top page, so its lifetime
                        // is tied to that page rather than to this one.
                        windowController.getTopPage().addSubscriber(subscriber);
                        FundCore.getInstance().getUserApi().getUserConfig(subscriber);
                    } else {
                        EventTracker.getInstance().track(new DJEvent(10520, 1));

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_data", userConfig.if_allow_multi_card);
                        UrlRouter.getInstance().openPageId(windowController, 30, bundle);
                    }
                }
            });
        } else {
            bankNoText.setText("未绑卡");
            bindBankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without trading opened, tapping the card row hands off to the order
                    // manager's account-opening flow instead.
                    SubmitOrderManager.getInstance().openAccountIfNeeded(windowController, null, null);
                }
            });
        }

    }

    /**
     * Central rebind for new account data, used by the constructor and by onShow's network result.
     * Null input is ignored, so the previous snapshot and views stay as they are.
     */
    final void updateAccountInfo(AccountAndCards data) {
        if (data == null) return;
        accountAndCards = data;
        // With no bank cards, the identity row is hidden and phone changes are disabled; name and
        // ID text are filled only when at least one card exists.
        if (data.bankcards == null || data.bankcards.size() == 0) {
            idCardContainer.setVisibility(View.GONE);
            phoneNextIcon.setVisibility(View.GONE);
            phoneNoContainer.setEnabled(false);
        } else {
            idCardContainer.setVisibility(View.VISIBLE);
            nameText.setText(data.user.getMask_realname());
            idCardText.setText(data.user.getMask_idcard());
            phoneNextIcon.setVisibility(View.VISIBLE);
            phoneNoContainer.setEnabled(true);
        }

        // The phone number is set whenever a user object exists, whether or not cards are bound.
        if (data != null && data.user != null) {
            phoneNoText.setText(data.user.getMask_telephone());
        }

        // Card and password rows are rebound last, after the field has been updated, so their
        // click handlers use the new snapshot.
        bindBankCards(data);
        bindAccount(data);
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("基金交易账户");
    }

    /**
     * On every show this refreshes account data from the server, resyncs the lock switches from
     * storage and runs the lock check.
     */
    @Override
    public final void onShow() {
        super.onShow();

        ApiSubscriber subscriber = new ApiSubscriber<AccountAndCards>() {
            @Override
            public void onNext(AccountAndCards data) {
                updateAccountInfo(data);
            }
        };
        // The subscriber is registered with this page before the request starts, which ties the
        // response to the page's lifetime.
        addSubscriber(subscriber);

        FundCore.getInstance().getAccountApi().getAccountAndCards(subscriber);


        // Resyncing here picks up lock changes made on pages opened from this screen, such as the
        // trade-password verification page.
        refreshLockSwitches();

        FingerprintLockChecker.getInstance().checkLock(new FingerprintLockChecker.LockCallback() {
            @Override
            public void onResult(int status) {
                // Status 0 clears needCheckLock; status 1 hands control to showHome with this
                // page; other statuses cause no action.
                if (status == 0) {
                    Logger2.log("lock_lg", "set need check : false");
                    FingerprintLockChecker.getInstance().needCheckLock = false;
                } else if (status == 1) {
                    windowController.showHome(TradeAccountSettingPage.this);
                }
            }
        });
    }

    @Override
    public final int getPageId() {
        // Must stay equal to the pageId in the route annotation on this class.
        return 4;
    }
}
