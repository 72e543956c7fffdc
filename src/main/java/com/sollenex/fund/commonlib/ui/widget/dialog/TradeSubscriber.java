/*
 * Handles the result that shareTradeFromOrder subscribes to. On a trade it closes the progress
 * dialog, then shows the envelope if the amount is above zero or a network error toast otherwise.
 * HTTP and response errors only close the progress dialog, after the base handling.
 */
package com.sollenex.fund.commonlib.ui.widget.dialog;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.model.ShareTrade;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

public final class TradeSubscriber extends ApiSubscriber<ShareTrade> {

    public TradeSubscriber(RedEnvelopeDialog d) {
        this.dialog = d;
    }

    final RedEnvelopeDialog dialog;

    @Override
    public void onNext(ShareTrade trade) {
        if (dialog.progressDialog.isShowing()) {
            dialog.progressDialog.dismiss();
        }
        // An amount of exactly 0 counts as no award and takes the toast branch.
        if (trade != null && trade.amount > 0) {
            dialog.showTrade(trade);
        } else {
            Toast.makeText(dialog.getContext(), R.string.network_erro, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onHttpError(VolleyError error) {
        super.onHttpError(error);
        if (dialog.progressDialog.isShowing()) {
            dialog.progressDialog.dismiss();
        }
    }

    @Override
    public void onRspError(int error, String msg) {
        super.onRspError(error, msg);
        if (dialog.progressDialog.isShowing()) {
            dialog.progressDialog.dismiss();
        }
    }
}
