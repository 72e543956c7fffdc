/*
 * Binds and unbinds the three row views of the adapter's view holder by resource id. The
 * constructor looks each one up and fails if a view is missing or of the wrong type; unbind clears
 * them again.
 */
package com.sollenex.fund.fundmarket.weeklysale;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public  class WeeklySaleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WeeklySaleAdapter$ViewHolder target;

    @UiThread
    public WeeklySaleAdapter$ViewHolder_ViewBinding(WeeklySaleAdapter$ViewHolder target,View source) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
        target.mYeildContainer = Utils.findRequiredViewAsType(source, R.id.yeild_container, "field 'mYeildContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WeeklySaleAdapter$ViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mCode = null;
        target.mYeildContainer = null;
    }
}
