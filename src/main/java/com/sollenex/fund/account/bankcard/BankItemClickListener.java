/*
 * Handles a tap on one bank row of BankSelectDialog. It passes the row's BankInfo to the dialog's
 * listener when one is set. It then shows iv_check on the tapped row, hides it on every other row
 * of contentLayout, and dismisses the dialog.
 */
package com.sollenex.fund.account.bankcard;

import android.view.View;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;

final class BankItemClickListener implements View.OnClickListener {
    final BankSelectDialog dialog;
    final BankListRsp.BankInfo info;

    BankItemClickListener(BankSelectDialog dialog, BankListRsp.BankInfo info) {
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.selectBank(info);
        }

        // show the check mark only on the clicked item
        if (dialog.contentLayout.getChildCount() > 0) {
            for (int j = 0; j < dialog.contentLayout.getChildCount(); j++) {
                View itemView = dialog.contentLayout.getChildAt(j);
                View check = itemView.findViewById(R.id.iv_check);

                // Rows are matched by view identity, so v must be the row view itself, which
                // setBankList ensures by attaching this listener to each inflated row.
                if (itemView == v) {
                    check.setVisibility(View.VISIBLE);
                } else if (check != null) {
                    check.setVisibility(View.GONE);
                }
            }
        }
        dialog.dismiss();
    }
}
