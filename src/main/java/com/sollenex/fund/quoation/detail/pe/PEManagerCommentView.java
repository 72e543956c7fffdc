/*
 * Declares a LinearLayout that holds a PeDetailRsp, a RecyclerView and a CommentCallback; its one
 * constructor only passes the context to LinearLayout.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.moduleService.sns.ISNSService;

/**
 * - 私募经理评论视图
 */
class PEManagerCommentView extends LinearLayout {
    PeDetailRsp detailRsp;

    RecyclerView recyclerView;


    /**
     * Adds no members to ISNSService.SnsCallback; it only types the callback field.
     */
    interface CommentCallback extends ISNSService.SnsCallback {
    }

    CommentCallback callback;
    public PEManagerCommentView(Context context) {
        super(context);
    }
}
