package com.sollenex.fund.account.bankcard;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

/**
 * Handles the verify_card response; the parser yields a String.
 */
final class OpenQuickPayPage$4 extends ApiSubscriber {
    final OpenQuickPayPage page;

    OpenQuickPayPage$4(OpenQuickPayPage page) {
        this.page = page;
    }

    @Override
    public final void onNext(Object retObject) {
        String r = (String)retObject;
        // Only a case-insensitive "true" counts as success; any other body is reported as a
        // failure and the page stays open.
        if("true".equalsIgnoreCase(r)){
            Toast.makeText(page.windowController.getActivity(),"开通成功", Toast.LENGTH_LONG).show();
            // Leaves this page only on success, so the user can retry the code after a failure.
            page.windowController2.goBack(true);
        }else{
            Toast.makeText(page.windowController.getActivity(),"开通失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        page.showDefaultLoading();
    }

    @Override
    public final void onCompleted() {
        super.onCompleted();
        page.dismissLoading();
    }

    /**
     * Progress is hidden on every terminal path (completed, HTTP error, response error) so the
     * spinner cannot stay on screen.
     */
    @Override
    public final void onHttpError(VolleyError e) {
        super.onHttpError(e);
        page.dismissLoading();
    }

    @Override
    public final void onRspError(int errCode, String errMsg) {
        super.onRspError(errCode, errMsg);
        page.dismissLoading();
    }
}
