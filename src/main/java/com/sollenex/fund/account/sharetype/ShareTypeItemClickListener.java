/*
 * Opens the detail page for one fund row through UrlRouter, by id 33, using the list page's window
 * controller reached through the adapter. The row's current dividends way, fund code and fund name
 * go in a Bundle under key_type, key_fd_code and key_name.
 */
package com.sollenex.fund.account.sharetype;

import android.os.Bundle;
import android.view.View;

import com.sollenex.fund.commonlib.model.ShareTypeItemRsp;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

final class ShareTypeItemClickListener implements View.OnClickListener {
    ShareTypeItemClickListener(ShareTypeListPage.ShareTypeListAdapter adapter, ShareTypeItemRsp item) {
        this.adapter = adapter;
        rsp = item;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("key_type", this.rsp.dividends_way);
        bundle.putString("key_fd_code", this.rsp.fd_code);
        bundle.putString("key_name",this.rsp.fd_name);
        UrlRouter.getInstance().openPageId(adapter.getPage().windowController, Integer.valueOf(33), bundle);
    }

    final ShareTypeItemRsp rsp;
    private final ShareTypeListPage.ShareTypeListAdapter adapter;
}
