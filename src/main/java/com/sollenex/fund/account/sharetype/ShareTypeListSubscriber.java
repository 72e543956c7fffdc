/*
 * Receives the fund list requested in ShareTypeListPage.onFirstShow, puts it into the page's
 * adapter and refreshes the rows. Every outcome ends with finishSelf and then showEmptyState.
 * Because items start empty and only this class fills them, an empty or failed first reply leaves
 * the empty-state view in place of the list.
 */
package com.sollenex.fund.account.sharetype;

import android.view.View;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.model.ShareTypeItemRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

import java.util.List;

final class ShareTypeListSubscriber extends ApiSubscriber {
    private final ShareTypeListPage page;

    ShareTypeListSubscriber(ShareTypeListPage shareTypeListPage) {
        super();
        page = shareTypeListPage;
    }

    @Override
    public void onNext(Object object) {
        List<ShareTypeItemRsp> shareTypeItemRsp = (List<ShareTypeItemRsp>) object;

        // Clearing first means a null or empty reply leaves no old rows. A non-empty reply then
        // replaces the adapter's list with the response list itself.
        page.adapter.items.clear();

        if (shareTypeItemRsp == null || shareTypeItemRsp.size() == 0) {
            page.adapter.notifyDataSetChanged();
        } else {
            page.adapter.items = shareTypeItemRsp;
            page.adapter.notifyDataSetChanged();
        }

        if (page.adapter.getCount() == 0) {
            page.autoTransformContainer.setVisibility(View.GONE);
        }else {
            page.autoTransformContainer.setVisibility(View.VISIBLE);
        }

        page.finishSelf();
        page.showEmptyState();

    }

    @Override
    public void onHttpError(VolleyError volleyError) {
        // On errors adapter.items is not touched, so whatever it held before decides whether
        // showEmptyState replaces the layout.
        super.onHttpError(volleyError);
        page.finishSelf();
        page.showEmptyState();
    }

    @Override
    public void onRspError(int i, String msg) {
        super.onRspError(i, msg);
        page.finishSelf();
        page.showEmptyState();
    }
}
