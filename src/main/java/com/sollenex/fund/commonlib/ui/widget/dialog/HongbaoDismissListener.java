/*
 * Subscriber for a ShareTrade response aimed at a RedEnvelopeDialog; each callback closes the
 * dialog's progress dialog if it is showing. A trade with a positive amount goes to showTrade,
 * while a null trade or an amount of zero or less brings up a network error toast.
 */
package com.sollenex.fund.commonlib.ui.widget.dialog;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.model.ShareTrade;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

public final class HongbaoDismissListener extends ApiSubscriber<ShareTrade> {

    public HongbaoDismissListener(RedEnvelopeDialog d) {
        super();
        this.dialog = d;
    }

    final RedEnvelopeDialog dialog;

    @Override
    public void onNext(ShareTrade trade) {
        // dialog.progressDialog must be non-null here; shareTradeFromOrder is what assigns it.
        if (dialog.progressDialog.isShowing()) {
            dialog.progressDialog.dismiss();
        }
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
