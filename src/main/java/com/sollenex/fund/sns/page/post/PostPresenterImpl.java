/*
 * Sends the compose page's text to the community service over HTTP, choosing between two
 * endpoints. Arguments from the page bundle decide the route: a positive status id makes submit
 * post a reply to that status, optionally to one of its comments, and otherwise it posts a new
 * status. Each request's callback shows a toast and, on success, hands the parsed model back to
 * the view. It does nothing further once the view is gone.
 */
package com.sollenex.fund.sns.page.post;

import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.client.Host;
import com.sollenex.android.client.HostBoundCallback;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.foundation.Foundation;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.business.community.CommunityApi;
import com.sollenex.business.community.model.Comment;
import com.sollenex.business.community.model.Status;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;

import java.util.HashMap;
import java.util.Map;

public final class PostPresenterImpl extends PostContract.PostPresenter  implements Host {
    /**
     * 0, the default when the argument is missing, or anything below it means there is no status
     * to reply to, so submit posts a new status.
     */
    private long statusId;
    private long commentId;
    private String target;
    private String prefix;

    public PostPresenterImpl(Bundle bundle) {
        this.statusId = bundle.getLong("status_id", 0L);
        this.commentId = bundle.getLong("comment_id", 0L);
        target = bundle.getString("target");
        prefix = bundle.getString("key_prefix");
    }

    @Override
    public final String getPrefix() {
        return prefix;
    }

    @Override
    public final void submit(String content) {
        // Reply route: e.g. status_id 12 and comment_id 0 send id "12" and a null cid, so the
        // reply targets the status itself rather than a comment.
        if (statusId > 0) {
            CommunityApi.getInstance();
            // Bound to this presenter as its Host; isActive below reports whether a view is still
            // attached.
            Callback callback = new HostBoundCallback<Comment>(this) {
                @Override
                public final void onSuccess(Comment response) {
                    if (getView( ) !=null) {
                        Toast.makeText(getView().getContext().getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                        getView().onCommentPosted(response);
                    }
                }

                @Override
                public final void onError(FoundationException error) {
                    Logger2.d(error);
                    if (getView( ) !=null) {
                        Toast.makeText(getView().getContext().getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(statusId));
            params.put("cid", commentId == 0L ? null : String.valueOf(commentId));
            params.put("comment", content);
            params.put("device", String.format("%s_%s", Build.MODEL, Build.BRAND));
            params.put("forward", "0");
            params.put("split", "true");
            params.put("device", null);
            Foundation.getInstance().getHttpClient()
                    .post("/statuses/reply", params, callback, new ResponseParser<>(Comment.class));
            return;
        }

        //检查是否空白
        String[] statusArray = content.split("\\$");
        // Content is split on literal $ characters, and with at least three pieces the third,
        // trimmed, must be non-empty; e.g. "$abc$   " splits to "", "abc", "   " and is rejected
        // with a toast.
        if (statusArray != null && statusArray.length > 2 && FundStringUtil.isEmpty(statusArray[2].trim())) {
            Toast.makeText(getView().getContext().getApplicationContext(), "请输入基金相关的内容再发布", Toast.LENGTH_SHORT).show();
            return;
        }

        CommunityApi.getInstance();
        Callback callback = new Callback<Status>() {
            @Override
            public final void onSuccess(Status response) {
                if (getView( ) != null) {
                    Toast.makeText(getView().getContext().getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                    getView().onStatusPosted(response);
                }
            }

            @Override
            public final void onError(FoundationException error) {
                Logger2.d(error);
                if (getView( ) != null) {
                    Toast.makeText(getView().getContext().getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Optional fields go in as null values; device is the phone's model and brand joined by an
        // underscore.
        Map<String, String> params = new HashMap<>();
        params.put("title", null);
        params.put("status", content);
        params.put("module_id", null);
        params.put("device", String.format("%s_%s", Build.MODEL, Build.BRAND));
        params.put("card_type", null);
        params.put("card_param", null);
        params.put("right", "false");
        params.put("original", "false");
        Foundation.getInstance().getHttpClient()
                .post("/statuses/update", params, callback, new ResponseParser<>(Status.class));
    }

    @Override
    public final boolean isActive() {
        return getView() != null;
    }
}
