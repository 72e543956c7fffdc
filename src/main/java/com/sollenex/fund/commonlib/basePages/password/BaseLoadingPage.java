/*
 * Six-digit password entry page. It inflates the set_trade_psw layout and routes PayKeyboardView
 * keys into six TextViews. When the sixth digit arrives, it joins them, encrypts the result with
 * PasswordEncryptor and hands it to the subclass's onPasswordComplete. index and inputComplete are
 * shared by the keyboard listener, clearPassword and the retry dialogs. handleResult maps a result
 * code from the caller to a dialog or a toast.
 */
package com.sollenex.fund.commonlib.basePages.password;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.PayKeyboardView;
import com.sollenex.gear.common.util.PasswordEncryptor;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseLoadingPage extends FunctionPage {
    public View contentView;
    /**
     * Slot the next key writes to, from 0 to 5. It stops at 5, so the sixth key fills slot 5
     * without advancing.
     */
    int index = 0;
    /**
     * Set once the sixth slot is filled and the password submitted. It is cleared by a delete or
     * by the retry dialog.
     */
    protected boolean inputComplete = false;
    /**
     * Filled in display order, and getPassword concatenates in this same order.
     */
    private ArrayList<TextView> digitViews = new ArrayList<>();

    public BaseLoadingPage(final WindowController controller, Bundle arguments) {
        super(controller, arguments);
        this.contentView =
                LayoutInflater.from(this.windowController.getActivity()).inflate(R.layout.set_trade_psw, null);
        PayKeyboardView keyboardView = this.contentView.findViewById(R.id.keyboard);
        keyboardView.hideOverlay();
        this.digitViews.add((TextView) this.contentView.findViewById(R.id.password_one));
        this.digitViews.add((TextView) this.contentView.findViewById(R.id.password_two));
        this.digitViews.add((TextView) this.contentView.findViewById(R.id.password_three));
        this.digitViews.add((TextView) this.contentView.findViewById(R.id.password_four));
        this.digitViews.add((TextView) this.contentView.findViewById(R.id.password_five));
        this.digitViews.add((TextView) this.contentView.findViewById(R.id.password_six));
        // Assigned straight to the keyboard's field, so it replaces any listener set before.
        keyboardView.listener = new PayKeyboardView.PayKeyboardListener() {
            @Override
            public final void onKey(String key) {
                // The sixth key submits only once. Later keys do nothing until a delete clears
                // inputComplete or clearPassword lowers index.
                if (!BaseLoadingPage.this.inputComplete && BaseLoadingPage.this.index == BaseLoadingPage.this.digitViews.size() - 1) {
                    BaseLoadingPage.this.inputComplete = true;
                    BaseLoadingPage.this.digitViews.get(BaseLoadingPage.this.index).setText(key);
                    // With keys 1 through 6, the views hold "123456" at this point, and that
                    // string is encrypted before it is passed on.
                    BaseLoadingPage.this.onPasswordComplete(PasswordEncryptor.encrypt(BaseLoadingPage.this.getPassword()));
                } else if (BaseLoadingPage.this.index < BaseLoadingPage.this.digitViews.size() - 1) {
                    BaseLoadingPage.this.inputComplete = false;
                    BaseLoadingPage.this.digitViews.get(BaseLoadingPage.this.index).setText(key);
                    ++BaseLoadingPage.this.index;
                }

            }

            @Override
            public final void onDelete() {
                // When complete, the sixth slot is cleared and index stays at 5. Otherwise index
                // steps back, not below 0, and the last typed slot is cleared.
                if (BaseLoadingPage.this.inputComplete) {
                    BaseLoadingPage.this.inputComplete = false;
                    BaseLoadingPage.this.digitViews.get(BaseLoadingPage.this.index).setText("");
                } else if (BaseLoadingPage.this.index > 0) {
                    --BaseLoadingPage.this.index;
                    BaseLoadingPage.this.digitViews.get(BaseLoadingPage.this.index).setText("");
                }

            }

            @Override
            public final void onHide() {
            }
        };
    }

    protected abstract void onPasswordComplete(String password);

    /**
     * Resets the views and index only. inputComplete is left as it was, so callers that want a
     * fresh entry clear it too, as the retry button does.
     */
    public final void clearPassword() {
        Iterator iterator = this.digitViews.iterator();

        while (iterator.hasNext()) {
            TextView textView = (TextView) iterator.next();
            textView.setText("");
        }

        this.index = 0;
    }

    /**
     * Empty slots add nothing, so the result is shorter than six characters if some slots are
     * blank.
     */
    protected final String getPassword() {
        StringBuilder password = new StringBuilder();
        Iterator iterator = this.digitViews.iterator();

        while (iterator.hasNext()) {
            TextView textView = (TextView) iterator.next();
            password.append(textView.getText());
        }

        return password.toString();
    }

    /**
     * One-button dialog showing the given message. The button dismisses it and then asks the
     * controller to go back.
     */
    private void showErrorDialog(String errorMsg, final WindowController wc) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(wc.getActivity());
        alertBuilder.setMessage(errorMsg);
        alertBuilder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                wc.goBackDefault();
            }
        });
        alertBuilder.show();
    }

    /**
     * Titled one-button dialog whose button only dismisses it.
     */
    private void showInsufficientBalanceDialog(Activity activity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("支付失败");
        dialogBuilder.setMessage("银行卡余额不足次数超过限制，请明日再试");
        dialogBuilder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Same shape as the dialog above, with a different message; the button only dismisses.
     */
    private void showInsufficientFundsDialog(Activity activity) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle("支付失败");
        b.setMessage("银行卡余额不足，请调整购买金额或保证卡内余额充足");
        b.setNegativeButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.show();
    }

    /**
     * The button dismisses the dialog first and then refreshes the controller's current page.
     */
    private void showPendingPaymentDialog(final WindowController controller) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(controller.getActivity());
        alertBuilder.setMessage("正在等待支付结果,稍后可在交易记录查询最新状态。");
        alertBuilder.setNegativeButton("好的,知道了", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                controller.refreshCurrentPage();
            }
        });
        alertBuilder.show();
    }

    /**
     * Clears the order's stored passwords when it has any, whatever the code. Only code 100008
     * then shows the retry dialog.
     */
    private void handleOrderError(int errorCode, Order order) {
        if (order != null && order.password != null) {
            order.clearAllPwd();
        }

        if (errorCode == 100008) {
            // Built on FundWindowManager's current activity, not on the page controller's
            // activity.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
            dialogBuilder.setMessage("交易密码错误，请重试");
            dialogBuilder.setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Opens route 24 through UrlRouter on this page's controller.
                    UrlRouter.getInstance().openPageInt(BaseLoadingPage.this.windowController, 24);
                }
            });
            dialogBuilder.setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // clearPassword resets views and index, and inputComplete is cleared here. The
                    // next six keys then submit again.
                    BaseLoadingPage.this.clearPassword();
                    BaseLoadingPage.this.inputComplete = false;
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
        }

    }

    /**
     * Same retry dialog as handleOrderError, used when there is no order to clear.
     */
    private void handleErrorCode(int errorCode) {
        if (errorCode == 100008) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
            dialogBuilder.setMessage("交易密码错误，请重试");
            dialogBuilder.setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    UrlRouter.getInstance().openPageInt(BaseLoadingPage.this.windowController, 24);
                }
            });
            dialogBuilder.setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    BaseLoadingPage.this.clearPassword();
                    BaseLoadingPage.this.inputComplete = false;
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
        }

    }

    /**
     * Checks codes in order. 500020 and 500025 show their payment dialogs, and -999 shows the
     * pending dialog that refreshes the page. 9999 and 500026 show result with a back action. Any
     * other code shows result as a short toast. Example: code 100008 with a non-null order clears
     * the order's passwords before the retry dialog; with a null order only the dialog appears.
     */
    public final void handleResult(int code, String result, Order order) {
        if (code == 500020) {
            this.showInsufficientFundsDialog(this.windowController.getActivity());
        } else if (code == 100008) {
            if (order != null) {
                this.handleOrderError(code, order);
            } else {
                this.handleErrorCode(code);
            }
        } else if (code == -999) {
            this.showPendingPaymentDialog(this.windowController);
        } else if (code == 500025) {
            this.showInsufficientBalanceDialog(this.windowController.getActivity());
        } else if (code == 9999) {
            this.showErrorDialog(result, this.windowController);
        } else if (code == 500026) {
            this.showErrorDialog(result, this.windowController);
        } else {
            Toast.makeText(this.windowController.getActivity(), result, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public final int getTitlebarHeight() {
        return R.anim.slide_bottom_in;
    }

    @Override
    public final int getExitAnimation() {
        return R.anim.slide_bottom_out;
    }

    /**
     * Returns the view inflated in the constructor, the same instance every call.
     */
    @Override
    public final View getContentView() {
        return this.contentView;
    }
}
