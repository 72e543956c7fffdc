/*
 * Fills and clears the six view fields of TradePasswordPage for ButterKnife. The constructor looks
 * each view up by id in the source view with a type check, and unbind sets the fields back to
 * null. A binding can be unbound only once.
 */
package com.sollenex.fund.setting.page;

import com.sollenex.fund.R;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.ui.widget.SwitchButton;

public class TradePasswordPage_ViewBinding implements Unbinder {
    private TradePasswordPage target;

    @UiThread
    public TradePasswordPage_ViewBinding(TradePasswordPage target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name goes into that error message.
        target.mTradePswIcon = Utils.findRequiredViewAsType(source, R.id.trade_psw_icon,"field \'mTradePswIcon\'", ImageView.class);
        target.mTradePswText = Utils.findRequiredViewAsType(source, R.id.trade_psw_text,"field \'mTradePswText\'", TextView.class);
        target.mTradePswContainer = Utils.findRequiredViewAsType(source, R.id.trade_psw_container,"field \'mTradePswContainer\'", RelativeLayout.class);
        target.mExplain = Utils.findRequiredViewAsType(source, R.id.explain,"field \'mExplain\'", TextView.class);
        target.mOpen = Utils.findRequiredViewAsType(source, R.id.open,"field \'mOpen\'", SwitchButton.class);
        target.mSoterContainer = Utils.findRequiredViewAsType(source, R.id.soter_container,"field \'mSoterContainer\'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TradePasswordPage target = this.target;
        // target also serves as the bound marker. Once unbind has run it is null, and a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTradePswIcon = null;
        target.mTradePswText = null;
        target.mTradePswContainer = null;
        target.mExplain = null;
        target.mOpen = null;
        target.mSoterContainer = null;
    }

}
