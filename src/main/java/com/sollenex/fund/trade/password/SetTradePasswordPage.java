/*
 * Lets the user set a trade password: the entry is first checked with checkTradePassword, and only
 * if the server marks it valid is it encrypted and sent with changeTradePassword. Which follow-up
 * runs depends on whether an Order arrived in the bundle. With an order, account type 3 is
 * resubmitted at once and other types are continued from onFinish. Without one, the stored account
 * is marked as having a trade password and the fingerprint lock flag is raised. The passwordSet
 * flag is shared by the callbacks, submitClearedOrder and onFinish, gating order continuation and
 * reported through bundleCallback.
 */
package com.sollenex.fund.trade.password;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.password.BaseLoadingPage;
import com.sollenex.fund.commonlib.db.account.AccountDaoHelper;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundutils.DialogUtils;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.CheckPwdRsp;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.trade.R;
import com.sollenex.gear.common.util.PasswordEncryptor;

/**
 * 设置交易码
 */
@DJRouteNode(desc = "设置交易密码", path = "/set/trade/pwd", pageId = 26)
public class SetTradePasswordPage extends BaseLoadingPage {

    /**
     * Pending order read from the "key_order" bundle entry; null selects the branch that updates
     * the local account instead of continuing an order.
     */
    Order order;
    /**
     * Created lazily on the first non-empty submission and reused for both requests and later
     * retries.
     */
    Dialog loadingDialog;
    /**
     * Turns true only when the change response carries modify_trade_pwd as true; stays false on
     * every error path.
     */
    boolean passwordSet = false;
    /**
     * Assigned from outside; handed to continueOrderByAccountType, and told onCancelled by each
     * failure path of the no-order branch.
     */
    public TradeOrderHandler.OrderCallback callback;

    public SetTradePasswordPage(WindowController windowController, Bundle data) {
        super(windowController, data);
        order = data.getParcelable("key_order");
    }

    @Override
    public final void onPasswordComplete(final String password) {
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(windowController.getActivity(), R.string.trade_input_right_pwd, Toast.LENGTH_SHORT).show();
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showRequestingDialog();
        }

        // The value checked and sent comes from getPassword(), not from the parameter, which is
        // only tested for emptiness above.
        final String encryptPwd = getPassword();
        ApiSubscriber subscriber = new ApiSubscriber<CheckPwdRsp>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(final CheckPwdRsp checkPwdRsp) {
                // Only a valid check leads to the second request; otherwise the server's message
                // is shown and nothing changes.
                if (checkPwdRsp.trade_password_valid) {//密码校验成功

                    if (loadingDialog == null) {
                        loadingDialog = DialogUtils.showRequestingDialog();
                    }
                    // Shown again for the change request; each failure path of that request
                    // dismisses it.
                    loadingDialog.show();

                    //设置交易密码
                    if (order != null) {
                        order.password = new SoterData();
                        // The checked password is encrypted once more before upload and kept on
                        // the order.
                        order.password.password = PasswordEncryptor.encrypt(encryptPwd);

                        ApiSubscriber ms = new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                JsonObject jsonObject = (JsonObject) o;
                                if( jsonObject==null){
                                    Toast.makeText(windowController.getActivity().getApplicationContext(), R.string.trade_set_pwd_erro, Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    return;
                                }
                                // A missing key or an explicit JSON null is treated as failure.
                                boolean modifySuccess = jsonObject.has("modify_trade_pwd") && !(jsonObject.get("modify_trade_pwd") instanceof JsonNull) && jsonObject.get("modify_trade_pwd").getAsBoolean();
                                if (!modifySuccess) {
                                    Toast.makeText(windowController.getActivity().getApplicationContext(), R.string.trade_set_pwd_erro, Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                } else {
                                    passwordSet = true;
                                    Toast.makeText(windowController.getActivity().getApplicationContext(), R.string.trade_set_pwd_succ, Toast.LENGTH_SHORT).show();
                                    // Type 3 is resubmitted right here; onFinish skips types 3 and
                                    // 5, so this order is never continued twice.
                                    if (order.accountType == 3) {
                                        submitClearedOrder();
                                    } else {
                                        windowController.goBackDefault();
                                    }
                                }
                            }

                            @Override
                            public void onHttpError(VolleyError error) {
                                super.onHttpError(error);
                                Toast.makeText(windowController.getActivity().getApplicationContext(), R.string.trade_set_pwd_erro, Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onRspError(int error_code, String error_description) {
                                super.onRspError(error_code, error_description);
                                Toast.makeText(windowController.getActivity().getApplicationContext(), R.string.trade_set_pwd_erro, Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            }
                        };
                        FundCore.getInstance().getAccountApi()
                                .changeTradePassword("", order.password.password,
                                        ms);
                    } else {
                        String modifiedPwd = PasswordEncryptor.encrypt(encryptPwd);
                        ApiSubscriber ms = new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                JsonObject jsonObject = (JsonObject) o;
                                if( jsonObject==null){
                                    Toast.makeText(windowController.getActivity().getApplicationContext(), R.string.trade_set_pwd_erro, Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    if (callback != null) {
                                        callback.onCancelled();
                                    }
                                    return;
                                }
                                // For example {"modify_trade_pwd": true} gives true, while {} or
                                // {"modify_trade_pwd": null} give false without reaching
                                // getAsBoolean.
                                boolean modifySuccess = jsonObject.has("modify_trade_pwd") && !(jsonObject.get("modify_trade_pwd") instanceof JsonNull) && jsonObject.get("modify_trade_pwd").getAsBoolean();
                                if (!modifySuccess) {
                                    Toast.makeText(windowController.getActivity().getApplicationContext(), R.string.trade_set_pwd_erro, Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    if (callback != null) {
                                        callback.onCancelled();
                                    }
                                } else {
                                    passwordSet = true;
                                    Toast.makeText(windowController.getActivity().getApplicationContext(), R.string.trade_set_pwd_succ, Toast.LENGTH_SHORT).show();
                                    // Marks the current user's stored account as having a trade
                                    // password, so later reads of that account see the change.
                                    Account account = AccountDaoHelper.getInstance().getAccount(LoginManager.getInstance().uid);
                                    account.setSetTradePwd(true);
                                    AccountDaoHelper.getInstance().saveAccount(account);
                                    // GroupAdjustSuccessPage reads this flag to choose between
                                    // closing and reloading itself.
                                    FingerprintLockChecker.getInstance().needCheckLock = true;
                                    windowController.goBackDefault();
                                }
                            }

                            @Override
                            public void onHttpError(VolleyError error) {
                                super.onHttpError(error);
                                Toast.makeText(windowController.getActivity().getApplicationContext(), R.string.trade_set_pwd_erro, Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                                if (callback != null) {
                                    callback.onCancelled();
                                }
                            }

                            @Override
                            public void onRspError(int error_code, String error_description) {
                                super.onRspError(error_code, error_description);
                                Toast.makeText(windowController.getActivity().getApplicationContext(), R.string.trade_set_pwd_erro, Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                                if (callback != null) {
                                    callback.onCancelled();
                                }
                            }
                        };
                        FundCore.getInstance().getAccountApi()
                                .changeTradePassword("", modifiedPwd
                                        , ms);
                    }
                } else {//密码校验失败
                    // The requesting dialog is left to this subscriber's onCompleted.
                    Toast.makeText(windowController.getActivity(), checkPwdRsp.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                loadingDialog.dismiss();
            }

            @Override
            public void onRspError(int error_code, String error_description) {
                super.onRspError(error_code, error_description);
                loadingDialog.dismiss();
            }
        };
        // Registered with the page before the request starts.
        addSubscriber(subscriber);
        FundCore.getInstance().getUserApi().checkTradePassword(encryptPwd, subscriber);
        // Tracked once per non-empty submission, right after the check is issued and whatever its
        // outcome.
        EventTracker.getInstance().track(new DJEvent(10800, 5));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters this page from the window controller once it is destroyed.
        windowController.removePage(this);
    }

    final void submitClearedOrder() {
        // Does nothing until a change has succeeded, so a cancelled page never continues the
        // order.
        if (passwordSet) {
            loadingDialog.dismiss();
            Handler handle = new Handler();
            // Runs 20 ms later on the calling thread's looper, after the dialog has been
            // dismissed.
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Type 3 becomes 5 and any other type becomes 6, with the order's passwords
                    // cleared in both cases. For example, an order of type 2 leaves here as type
                    // 6.
                    if (order.accountType == 3) {
                        order.accountType = 5;
                        order.clearAllPwd();
                    } else {
                        order.clearAllPwd();
                        order.accountType = 6;
                    }

                    SubmitOrderManager.getInstance().continueOrderByAccountType(order, windowController, callback);
                }
            }, 20);
        }
    }

    @Override
    public final int getPageId() {
        return 26;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Continues orders of any type other than 3 and 5. Type 3 was already resubmitted on
        // success, and that sets it to 5.
        if (this.order != null && this.order.accountType != 3 && order.accountType != 5) {
            submitClearedOrder();
        }

        if(this.bundleCallback != null) {
            Bundle resultBundle = new Bundle();
            // The caller learns through "result" whether the password was actually changed.
            resultBundle.putBoolean("result", passwordSet);
            bundleCallback.onBundle(resultBundle);
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Back is always consumed: leaving requires confirming the dialog, and Cancel keeps the
        // page open.
        EventTracker.getInstance().track(new DJEvent(10800, 6));
        AlertDialog.Builder builder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
        builder.setMessage("为了保障账户安全，设置交易密码才能交易。确定退出吗？");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                windowController.goBackDefault();
            }
        });

        builder.create().show();
        return true;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.trade_set_pwd_title_and_buy));
    }
}
