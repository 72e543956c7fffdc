/*
 * A Runnable that puts the group adjust result in a Bundle under "key_order" and asks UrlRouter to
 * open page id 0xb9 on the controller held by the GroupAdjustCallback that created it.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;

import com.sollenex.fund.commonlib.model.trade.GroupAdjustResult;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

final class GroupAdjustResultPoster
    implements Runnable
{
    final GroupAdjustCallback adjustCallback;
    final GroupAdjustResult result;

    public void run()
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_order", result);
        UrlRouter.getInstance().openPageId(adjustCallback.controller, Integer.valueOf(0xb9), bundle);
    }

    GroupAdjustResultPoster(GroupAdjustCallback groupadjustcallback, GroupAdjustResult groupadjustresult)
    {
        adjustCallback = groupadjustcallback;
        result = groupadjustresult;
    }
}
