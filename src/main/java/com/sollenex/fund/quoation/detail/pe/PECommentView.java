/*
 * Page view at pager index 2 of PEDetailInfosView. That class sets detail, builds commentList
 * through the SNS service with list type 1 and registers itself as listener, so the callback
 * contract is the SNS service's own.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.moduleService.sns.ISNSService;

class PECommentView extends LinearLayout {
    RecyclerView commentList;
    CommentListener listener;

    public PECommentView(Context context) {
        super(context);
    }

    PeDetailRsp detail;

    interface CommentListener extends ISNSService.SnsCallback {
    }
}
