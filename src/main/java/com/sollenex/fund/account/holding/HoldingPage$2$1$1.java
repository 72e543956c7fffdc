/*
 * Shows the rebalance result. When the response's result flag is true, its msg is toasted for a
 * long duration on the page's activity; a false result shows nothing.
 */
package com.sollenex.fund.account.holding;

import android.widget.Toast;

import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.RebalanceRsp;

final class HoldingPage$2$1$1 extends ApiSubscriber<RebalanceRsp> {
    final HoldingPage$2$1 parent;

    HoldingPage$2$1$1(HoldingPage$2$1 parent) {
        this.parent = parent;
    }

    @Override
    public final void onNext(RebalanceRsp rebalanceRsp) {
        if (rebalanceRsp.result) {
            Toast.makeText(this.parent.parent.page.windowController.getActivity(), rebalanceRsp.msg, Toast.LENGTH_LONG).show();
        }
    }
}
