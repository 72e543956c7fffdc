/*
 * Binds the child views of an AIP item detail page into fields of an AIPItemDetailPage and later
 * clears them. The constructor looks up each view by id under the given root view, casts it to the
 * widget class the field expects and assigns it to the target. unbind nulls those same fields and
 * drops its own reference to the target. The target may read its fields only between construction
 * and unbind.
 */
package com.sollenex.fund.trade.aip;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.trade.R;

public class AIPItemDetailPage_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses the null value to detect that
     * bindings are already cleared.
     */
    private AIPItemDetailPage target;

    @UiThread
    public AIPItemDetailPage_ViewBinding(AIPItemDetailPage target, View view) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType fails if the id is absent or the view is not of
        // the given class, and the quoted field description appears in that failure message.
        target.mName = Utils.findRequiredViewAsType(view, R.id.name, "field 'mName'", TextView.class);
        target.mPauseTextIcon = Utils.findRequiredViewAsType(view, R.id.tv_pause, "field 'mPauseTextIcon'", TextView.class);
        target.mWarningText = Utils.findRequiredViewAsType(view, R.id.tv_warning, "field 'mWarningText'", TextView.class);
        target.mArrow = Utils.findRequiredViewAsType(view, R.id.img_arrow_type, "field 'mArrow'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'mTitle'", LinearLayout.class);
        target.mAipInfo = Utils.findRequiredViewAsType(view, R.id.aip_type, "field 'mAipInfo'", TextView.class);
        target.mInfo = Utils.findRequiredViewAsType(view, R.id.info, "field 'mInfo'", ImageView.class);
        target.mAipBankName = Utils.findRequiredViewAsType(view, R.id.aip_bank_name, "field 'mAipBankName'", TextView.class);
        target.mAipCount = Utils.findRequiredViewAsType(view, R.id.aip_count, "field 'mAipCount'", TextView.class);
        target.mAipAllCost = Utils.findRequiredViewAsType(view, R.id.aip_all_cost, "field 'mAipAllCost'", TextView.class);
        target.mAipNum = Utils.findRequiredViewAsType(view, R.id.aip_num, "field 'mAipNum'", TextView.class);
        target.mAipNextTime = Utils.findRequiredViewAsType(view, R.id.aip_apply_next_date, "field 'mAipNextTime'", TextView.class);
        target.mAipYeild = Utils.findRequiredViewAsType(view, R.id.aip_yield, "field 'mAipYeild'", TextView.class);
        target.mIntelligentIcon = Utils.findRequiredViewAsType(view, R.id.aip_intelligent_icon, "field 'mIntelligentIcon'", TextView.class);
    }

    @Override
    public void unbind() {
        AIPItemDetailPage target = this.target;
        // Calling unbind again returns here, because the first call already set this.target to
        // null.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mName = null;
        target.mPauseTextIcon = null;
        target.mWarningText = null;
        target.mArrow = null;
        target.mTitle = null;
        target.mAipInfo = null;
        target.mInfo = null;
        target.mAipBankName = null;
        target.mAipCount = null;
        target.mAipAllCost = null;
        target.mAipNum = null;
        target.mAipNextTime = null;
        target.mAipYeild = null;
        target.mIntelligentIcon = null;
    }
}
