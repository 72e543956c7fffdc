package com.sollenex.fund.account.bankcard;

import android.widget.Toast;

import com.sollenex.fund.commonlib.model.bankcard.BankCardSendAuth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

/**
 * Send-code result for the channel path; it stores the serials that confirm requires.
 */
final class OpenQuickPayPage$5 extends ApiSubscriber {
    final OpenQuickPayPage page;

    OpenQuickPayPage$5(OpenQuickPayPage page) {
        this.page = page;
    }

    @Override
    public final void onNext(Object retObject) {
        // Each successful send overwrites both serials, so only the latest code can be verified.
        BankCardSendAuth bankAuth = (BankCardSendAuth) retObject;
        page.accoReqSerial = bankAuth.accoreqserial;
        page.otherSerial = bankAuth.otherserial;
        Toast.makeText(page.windowController.getActivity(),"验证码已发送", Toast.LENGTH_SHORT).show();
    }
}
