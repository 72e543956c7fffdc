/*
 * Gson type token for List<InnerMsg>, subclassed so the generic type is kept; it stores a
 * MessageApi reference.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.InnerMsg;

import java.util.List;

public final class InnerMsgListToken extends com.google.gson.reflect.TypeToken<List<InnerMsg>> {
    final MessageApi owner;

    public InnerMsgListToken(MessageApi messageApi) {
        this.owner = messageApi;
    }
}
