package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.analyse.AnalyseMonthGainRsp;

import java.util.List;

/**
 * Gson type holder that captures List<AnalyseMonthGainRsp> as a runtime type; the outer instance
 * is only stored.
 */
public final class AnalyseApi$1 extends com.google.gson.reflect.TypeToken<List<AnalyseMonthGainRsp>> {
    final /* synthetic */ AnalyseApi this$0;

    public AnalyseApi$1(AnalyseApi analyseApi) {
        this.this$0 = analyseApi;
    }
}
