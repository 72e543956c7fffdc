/*
 * Shows a bottom sheet that lists the user's trade accounts from account.list in a
 * TradeChannelAdapter. Tapping a row dismisses the sheet and then hands the account at that
 * position to OnTradeAccountSelectListener. Tapping the warning row opens a separate alert that
 * explains what a trade account is, and its button closes only that alert through
 * DismissOnClickListener. The cancel button just dismisses.
 */
package com.sollenex.fund.trade.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.model.trade.AllTradeAccount;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.widget.TradeChannelAdapter;

import java.util.List;

public final class SelectTradeAccountDialog extends BaseActivityDialog {
    final Activity activity;
    LinearLayout warnLayout;
    WrapContentListView accountListView;
    Button cancelButton;
    private final OnTradeAccountSelectListener listener;
    private final AllTradeAccount account;
    /**
     * Its accounts list is filled from account.list in the same order, so list positions match
     * indexes in account.list.
     */
    private TradeChannelAdapter adapter;

    /**
     * account must be non-null, because account.list is read here and again on each item click.
     */
    public SelectTradeAccountDialog(Activity activity, AllTradeAccount account, OnTradeAccountSelectListener listener) {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
        this.account = account;
        this.listener = listener;
        setContentView(R.layout.dialog_select_trade_account);
        warnLayout = (LinearLayout) findViewById(R.id.ll_warn);
        accountListView = (WrapContentListView) findViewById(R.id.wclv_trade_accounts);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // Full width and content height, at the bottom of the screen, make the dialog behave as a
        // bottom sheet.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Opens an explanation alert on top of this sheet, using the host activity as its context.
        warnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final SelectTradeAccountDialog dialog = SelectTradeAccountDialog.this;
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.activity);
                builder.setTitle(R.string.what_is_trade_account);
                builder.setMessage(ResourceHelper.getString(R.string.what_is_trade_account_desc));
                // DismissOnClickListener dismisses the alert that is clicked, so this account
                // sheet stays open underneath.
                builder.setPositiveButton(ResourceHelper.getString(R.string.i_know), new DismissOnClickListener(dialog));
                builder.show();
            }
        });
        adapter = new TradeChannelAdapter();
        accountListView.setAdapter(adapter);
        List<AllTradeAccount.TradeAccount> list = account.list;
        // If the list is null or empty, the adapter is left as it was, and no refresh is
        // requested.
        if (list != null && list.size() > 0) {
            adapter.accounts.addAll(list);
            adapter.notifyDataSetChanged();
        }
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before the listener runs, so the caller acts after the
                // dismiss request.
                dismiss();
                if(listener != null){
                    // position indexes account.list directly, which is correct only while the
                    // adapter shows that list unchanged and in the same order.
                    listener.onTradeAccountSelected(account.list.get(position));
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Receives the single account the user tapped.
     */
    public interface OnTradeAccountSelectListener {
        void onTradeAccountSelected(AllTradeAccount.TradeAccount tradeAccount);
    }
}
