/*
 * Reacts to a successful one-click dividend change by showing a long toast that the change was
 * submitted and leaving the list page; error callbacks are left to ApiSubscriber.
 */
package com.sollenex.fund.account.sharetype;

import android.widget.Toast;

import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class SetWayResultSubscriber extends ApiSubscriber {
    private final ShareTypeListPage page;

    SetWayResultSubscriber(ShareTypeListPage page) {
        this.page = page;

    }

    @Override
    public void onNext(Object obj) {
        Toast.makeText(page.windowController.getActivity(), "分红方式修改已提交", Toast.LENGTH_LONG).show();
        page.windowController.goBackDefault();
    }
}
