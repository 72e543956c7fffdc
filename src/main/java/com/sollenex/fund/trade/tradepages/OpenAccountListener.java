/*
 * Positive button of the open-account dialog. It opens page id 135 with the selected channel under
 * "key_channel" and does not submit the order.
 */
package com.sollenex.fund.trade.tradepages;

import android.content.DialogInterface;
import android.os.Bundle;

import com.sollenex.fund.commonlib.ui.route.UrlRouter;

class OpenAccountListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle p = new Bundle();
        p.putParcelable("key_channel", buyListener.page.selectedChannel);
        UrlRouter.getInstance().openPageId(buyListener.page.windowController, Integer.valueOf(135), p);
    }

    final BuyClickListener buyListener;

    OpenAccountListener(BuyClickListener listener) {
        this.buyListener = listener;
    }
}
