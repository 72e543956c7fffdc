/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists bank cards as tappable
 * rows and reports the user's choice through BankSelectListener. The constructor inflates the
 * layout and finds its views, so setBankList works at any point after construction.
 * BankItemClickListener and CancelClickListener read the package-private listener and
 * contentLayout fields directly, which is why those fields are not private.
 */
package com.sollenex.fund.account.bankcard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;

import java.util.List;

public final class BankSelectDialog extends BaseActivityDialog {

    private final Activity activity2;

    TextView titleText;
    LinearLayout contentLayout;
    ImageView closeButton;

    /**
     * Null is allowed; both click listeners check it before calling selectBank or cancel.
     */
    BankSelectListener listener;

    final int defaultCode = 210;
    /**
     * Keeps the last list passed to setBankList, including null.
     */
    List<BankListRsp.BankInfo> bankList;

    ImageView explainIcon;

    private boolean enabled = true;

    public BankSelectDialog(Activity activity, BankSelectListener listener) {
        super(activity, R.style.BottomDialogStyle);
        activity2 = activity;
        this.listener = listener;
        setContentView(R.layout.dialog_select_card);

        titleText = (TextView) findViewById(R.id.title);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        closeButton = (ImageView) findViewById(R.id.close);
        explainIcon = (ImageView) findViewById(R.id.iv_explain);

        Window window = getWindow();
        // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height give a bottom sheet whose
        // height follows the number of rows.
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The close icon only dismisses the dialog; no listener method is called from here.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankSelectDialog.this.dismiss();
            }
        });

        titleText.setText("请选择银行卡");
    }

    /**
     * One row per card, "bank name (last four digits)", with a check mark shown by
     * BankItemClickListener on the tapped row.
     */
    public final void setBankList(List<BankListRsp.BankInfo> list) {
        bankList = list;
        // Old rows are cleared first, so each call replaces the list rather than appending to it;
        // a null list leaves the dialog empty.
        contentLayout.removeAllViews();
        if (list == null) {
            return;
        }
        for (BankListRsp.BankInfo info : list) {
            View itemView = getLayoutInflater().inflate(R.layout.dialog_select_card_item, contentLayout, false);
            ((TextView) itemView.findViewById(R.id.bank_name)).setText(
                    String.format("%s(%s)", info.bank_name, info.last4_card_no));
            // Every row starts unchecked; only a tap makes a check mark visible.
            itemView.findViewById(R.id.iv_check).setVisibility(View.GONE);
            itemView.setOnClickListener(new BankItemClickListener(this, info));
            contentLayout.addView(itemView);
        }
    }

    /**
     * selectBank is called by BankItemClickListener, and cancel by CancelClickListener.
     */
    public interface BankSelectListener {
        void selectBank(BankListRsp.BankInfo bank);
        void cancel();
    }
}
