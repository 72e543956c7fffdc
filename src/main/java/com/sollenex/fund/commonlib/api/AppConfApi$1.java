package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.appconf.AD;

import java.util.List;

/**
 * Gson type holder that captures List<AD> as a runtime type; the outer instance is only stored.
 */
public final class AppConfApi$1 extends com.google.gson.reflect.TypeToken<List<AD>> {
    final /* synthetic */ AppConfApi this$0;

    public AppConfApi$1(AppConfApi appConfApi) {
        this.this$0 = appConfApi;
    }
}
