/*
 * Shows a dialog that prompts the user to turn on gesture unlock. The constructor inflates the
 * layout and wires two buttons. Close only dismisses the dialog. Open dismisses it, fetches the
 * account with its bank cards, stores them locally and routes to page id 4 with that data. show()
 * dims the background and records per user that the dialog was shown, and dismiss() restores the
 * alpha, which both buttons pass through.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.db.account.AccountDaoHelper;
import com.sollenex.fund.commonlib.db.bankcard.BankCardDaoHelper;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.AccountAndCards;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;

public final class GestureGuideDialog extends BaseActivityDialog {
    protected ImageView gestureImage;
    protected ImageView closeButton;
    protected TextView titleView;
    protected Button openButton;
    protected LinearLayout container;

    /**
     * Lets the open button reach the current home page, which holds the request subscription, and
     * is the window the next page opens in.
     */
    WindowController windowController;
    /**
     * Appended to the shown-flag preference key, so the flag is kept per user; a null id becomes
     * the suffix "null".
     */
    String userId;

    public GestureGuideDialog(Activity activity, String userId, WindowController windowController) {
        super(activity, R.style.NoBgDialogStyle);

        this.userId = userId;
        this.windowController = windowController;
        this.setContentView(ViewInflater.inflate(R.layout.layout_open_gesture, null));
        closeButton = (ImageView) findViewById(R.id.iv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        gestureImage = (ImageView) findViewById(R.id.iv_open_gesture);
        openButton = (Button) findViewById(R.id.btn_open);
        container = (LinearLayout) findViewById(R.id.ll_container);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        this.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Dismissing first restores the background alpha before the request starts; the
                // subscription is tied to the home page rather than to this dialog.
                dismiss();
                // Save the account and first bank card, then open the gesture setup page.
                ApiSubscriber findAccountSubscriber = new ApiSubscriber<AccountAndCards>() {

                    @Override
                    public final void onNext(AccountAndCards ac) {

                        // A null result ends here with nothing saved and no navigation.
                        if (ac != null) {
                            AccountDaoHelper.getInstance().saveAccount(ac.user);

                            // Only the first card is stored, and only when the list is non-null
                            // and non-empty; the whole object, every card included, still goes to
                            // the next page.
                            if (ac.bankcards != null && ac.bankcards.size() > 0) {
                                BankCardDaoHelper.getInstance().saveBankCard(ac.bankcards.get(0));
                            }

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("key_account_and_bankcards", ac);
                            UrlRouter.getInstance().openPageId(GestureGuideDialog.this.windowController, Integer.valueOf(4), bundle);
                        }
                    }
                };

                // Registered before the request is issued, so the home page holds the subscription
                // from the start.
                GestureGuideDialog.this.windowController.getCurrentHomePage().addSubscription(findAccountSubscriber);
                FundCore.getInstance().getAccountApi().getAccountAndCards(findAccountSubscriber);
            }
        });
    }

    @Override
    public final void show() {
        this.dimBackground();
        UserPrefs userPrefs = UserPrefs.getInstance();
        // commit() writes the flag synchronously before the dialog appears; with user id 42 the
        // key becomes key_has_show_gesture_dlg_42.
        userPrefs.prefs.edit().putBoolean("key_has_show_gesture_dlg_".concat(String.valueOf(this.userId)), true).commit();
        super.show();
    }

    @Override
    public final void dismiss() {
        // Undoes the dimming applied in show().
        this.restoreAlpha();
        super.dismiss();
    }
}
