/*
 * Connects BankCardPage's @BindView fields to views in its inflated layout and releases them
 * again. The constructor looks up each id in the source tree and assigns it to the matching field.
 * Unbind nulls the same fields and may succeed only once per binding.
 */
package com.sollenex.fund.setting.bankcard;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;

public class BankCardPage_ViewBinding implements Unbinder {
    /**
     * Page whose fields are filled. Unbind clears it so a second unbind can be detected.
     */
    private BankCardPage target;

    @UiThread
    public BankCardPage_ViewBinding(BankCardPage target, View source) {
        this.target = target;

        // Each lookup requires the id to exist with the given type; otherwise ButterKnife throws
        // with the quoted field name in its message.
        target.mBankIcon = Utils.findRequiredViewAsType(source, R.id.bank_icon, "field 'mBankIcon'", SimpleDraweeView.class);
        target.mBankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'mBankName'", TextView.class);
        target.mBankContent = Utils.findRequiredViewAsType(source, R.id.bank_content, "field 'mBankContent'", TextView.class);
        target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
        target.mBankIconBg = Utils.findRequiredViewAsType(source, R.id.bank_icon_bg, "field 'mBankIconBg'", ImageView.class);
        target.mChangeCard = Utils.findRequiredViewAsType(source, R.id.change_card, "field 'mChangeCard'", TextView.class);
        target.mSafetyInfo = Utils.findRequiredViewAsType(source, R.id.safety_info, "field 'mSafetyInfo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BankCardPage target = this.target;
        // A second call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBankIcon = null;
        target.mBankName = null;
        target.mBankContent = null;
        target.mMore = null;
        target.mBankIconBg = null;
        target.mChangeCard = null;
        target.mSafetyInfo = null;
    }
}
