/*
 * Binds ten views of WeeklySaleView by resource id: the title, a type container, the RecyclerView,
 * four labels, and a "more" label with its container and image. Each lookup uses
 * findRequiredViewAsType, so a missing view or one of the wrong class makes the constructor fail.
 * unbind sets all ten fields to null and clears target, so the binding no longer refers to the
 * view object.
 */
package com.sollenex.fund.fundmarket.weeklysale;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WeeklySaleView_ViewBinding implements Unbinder {
    private WeeklySaleView target;

    @UiThread
    public WeeklySaleView_ViewBinding(WeeklySaleView target, View source) {
        this.target = target;

        // Fields are assigned directly on target, so they must stay accessible from this package
        // and cannot be private in WeeklySaleView.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTypeContainer = Utils.findRequiredViewAsType(source, R.id.type_container, "field 'mTypeContainer'", LinearLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mSale = Utils.findRequiredViewAsType(source, R.id.sale, "field 'mSale'", TextView.class);
        target.mDayYeild = Utils.findRequiredViewAsType(source, R.id.day_yeild, "field 'mDayYeild'", TextView.class);
        target.mWeekYeild = Utils.findRequiredViewAsType(source, R.id.week_yeild, "field 'mWeekYeild'", TextView.class);
        target.mMonthYeild = Utils.findRequiredViewAsType(source, R.id.month_yeild, "field 'mMonthYeild'", TextView.class);
        target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
        target.mMoreContainer = Utils.findRequiredViewAsType(source, R.id.more_container, "field 'mMoreContainer'", LinearLayout.class);
        target.mMoreImage = Utils.findRequiredViewAsType(source, R.id.more_image, "field 'mMoreImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        WeeklySaleView target = this.target;
        // Calling unbind twice throws IllegalStateException because the first call set target to
        // null, so each binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mTypeContainer = null;
        target.mRecycler = null;
        target.mSale = null;
        target.mDayYeild = null;
        target.mWeekYeild = null;
        target.mMonthYeild = null;
        target.mMore = null;
        target.mMoreContainer = null;
        target.mMoreImage = null;
    }
}
