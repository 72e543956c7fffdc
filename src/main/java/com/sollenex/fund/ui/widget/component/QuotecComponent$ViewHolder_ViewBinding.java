/*
 * Fills the six views of QuotecComponent$ViewHolder by id and nulls them in unbind. Each lookup
 * throws, naming the field, when the id is missing or the type differs, and a second unbind
 * throws.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class QuotecComponent$ViewHolder_ViewBinding implements Unbinder {
    private QuotecComponent$ViewHolder target;

    @UiThread
    public QuotecComponent$ViewHolder_ViewBinding(QuotecComponent$ViewHolder target, View source) {
        this.target = target;

        target.mName1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'mName1'", TextView.class);
        target.mValue1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'mValue1'", TextView.class);
        target.mItem1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'mItem1'", LinearLayout.class);
        target.mName2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'mName2'", TextView.class);
        target.mValue2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'mValue2'", TextView.class);
        target.mItem2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'mItem2'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QuotecComponent$ViewHolder target = this.target;
        // target is cleared before the fields, so any repeated unbind call is caught by the check
        // above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName1 = null;
        target.mValue1 = null;
        target.mItem1 = null;
        target.mName2 = null;
        target.mValue2 = null;
        target.mItem2 = null;
    }
}
