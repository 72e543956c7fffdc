package com.sollenex.fund.account.bankcard;

import android.widget.Toast;

import com.sollenex.fund.commonlib.model.bankcard.BankCardSendAuth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

/**
 * Send-code result for the bank-card path; it stores the serials that confirm requires.
 */
final class OpenQuickPayPage$6 extends ApiSubscriber {
    final OpenQuickPayPage page;

    OpenQuickPayPage$6(OpenQuickPayPage page) {
        this.page = page;
    }

    @Override
    public final void onNext(Object retObject) {
        // Overwrites both serials with the latest send, matching the channel path.
        BankCardSendAuth bankAuth = (BankCardSendAuth) retObject;
        page.accoReqSerial = bankAuth.accoreqserial;
        page.otherSerial = bankAuth.otherserial;
        Toast.makeText(page.windowController.getActivity(),"验证码已发送", Toast.LENGTH_SHORT).show();
    }
}
