/*
 * A Gson type token for ArrayList<Status> that also keeps the CommunityApi instance it was built
 * with.
 */
package com.sollenex.business.community;

import com.google.gson.reflect.TypeToken;
import com.sollenex.business.community.model.Status;

import java.util.ArrayList;

public final class StatusListTypeToken extends TypeToken<ArrayList<Status>> {
    final CommunityApi api;
    public StatusListTypeToken(final CommunityApi ai) {
        super();
        this.api = ai;
    }
}
