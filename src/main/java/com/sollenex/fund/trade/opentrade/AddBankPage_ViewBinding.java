/*
 * Links the page's annotated fields to views in the inflated layout. The constructor looks up each
 * id in the source view and assigns it to the matching field on the target. ButterKnife throws if
 * a view is missing or has the wrong type, so the page's constructor cannot carry on with unset
 * fields.
 */
package com.sollenex.fund.trade.opentrade;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;
import com.sollenex.fund.ui.widget.InputItem;

public class AddBankPage_ViewBinding implements Unbinder {
    private AddBankPage target;

    @UiThread
    public AddBankPage_ViewBinding(AddBankPage target, View source) {
        this.target = target;
        // The description string is only used in ButterKnife's error message when this lookup
        // fails.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mNameInfo = Utils.findRequiredViewAsType(source, R.id.name_info, "field 'mNameInfo'", ImageView.class);
        target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'mTvLimit'", TextView.class);
        target.mTvSupportBank = Utils.findRequiredViewAsType(source, R.id.tv_support_bank, "field 'mTvSupportBank'", TextView.class);
        target.mInputTel = Utils.findRequiredViewAsType(source, R.id.input_tel, "field 'mInputTel'", InputItem.class);
        target.mInputVericode = Utils.findRequiredViewAsType(source, R.id.input_vericode, "field 'mInputVericode'", InputItem.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
        target.mTvBindcardIssue = Utils.findRequiredViewAsType(source, R.id.tv_bindcard_issue, "field 'mTvBindcardIssue'", TextView.class);
        target.mInputBank = Utils.findRequiredViewAsType(source, R.id.input_bank, "field 'mInputBank'", InputItem.class);
    }

    @Override
    public void unbind() {
        // Only drops the reference to the page; the view fields already set on it stay assigned.
        this.target = null;
    }
}
