/*
 * Connects each @BindView field of TradeTime to its view inside the given source, and later
 * detaches them. The constructor fills all eleven fields, and unbind, which may succeed only once,
 * sets the same fields back to null.
 */
package com.sollenex.fund.ui.widget.tradetime;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class TradeTime_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private TradeTime target;

    @UiThread
    public TradeTime_ViewBinding(TradeTime target, View source) {
        this.target = target;

        target.mExplain = Utils.findRequiredViewAsType(source, R.id.explain, "field 'mExplain'", TextView.class);
        target.mShowRuleContainer = Utils.findRequiredViewAsType(source, R.id.show_rule_container, "field 'mShowRuleContainer'",
                LinearLayout.class);
        target.mLineTopOne = Utils.findRequiredViewAsType(source, R.id.line_top_one, "field 'mLineTopOne'", TextView.class);
        target.mLineBottomOne = Utils.findRequiredViewAsType(source, R.id.line_bottom_one, "field 'mLineBottomOne'", TextView.class);
        target.mLineTopTwo = Utils.findRequiredViewAsType(source, R.id.line_top_two, "field 'mLineTopTwo'", TextView.class);
        target.mLineBottomTwo = Utils.findRequiredViewAsType(source, R.id.line_bottom_two, "field 'mLineBottomTwo'", TextView.class);
        target.mLineTopThree = Utils.findRequiredViewAsType(source, R.id.line_top_three, "field 'mLineTopThree'", TextView.class);
        target.mLineBottomThree = Utils.findRequiredViewAsType(source, R.id.line_bottom_three, "field 'mLineBottomThree'",
                TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
        target.mTitleArrow = Utils.findRequiredViewAsType(source, R.id.title_arrow, "field 'mTitleArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        TradeTime target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExplain = null;
        target.mShowRuleContainer = null;
        target.mLineTopOne = null;
        target.mLineBottomOne = null;
        target.mLineTopTwo = null;
        target.mLineBottomTwo = null;
        target.mLineTopThree = null;
        target.mLineBottomThree = null;
        target.mTitle = null;
        target.mSubTitle = null;
        target.mTitleArrow = null;
    }
}
