/*
 * Pairs a compose view with its presenter: the presenter sends the typed text and supplies
 * starting text, and the view hears back with the posted status or comment.
 */
package com.sollenex.fund.sns.page.post;

import android.content.Context;

import com.sollenex.business.community.model.Comment;
import com.sollenex.business.community.model.Status;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;

public interface PostContract {


    interface PostView extends View {
        void onStatusPosted(Status status);
        void onCommentPosted(Comment comment);
        Context getContext();
    }

    abstract class PostPresenter extends BasePresenter<PostView> {
        public abstract void submit(String content);
        public abstract String getPrefix();
    }
}
