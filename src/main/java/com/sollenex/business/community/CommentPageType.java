/*
 * A Gson type token that captures the generic type PagedResult<Comment>, so comment pages can be
 * deserialized despite erasure.
 */
package com.sollenex.business.community;

import com.google.gson.reflect.TypeToken;
import com.sollenex.android.client.response.PagedResult;
import com.sollenex.business.community.model.Comment;

public final class CommentPageType extends TypeToken<PagedResult<Comment>> {

    final CommunityApi api;
    public CommentPageType(final CommunityApi ai) {
        super();
        this.api = ai;
    }
}
