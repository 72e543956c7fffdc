/*
 * Fills the view fields of FixedincomePage from a source view hierarchy in the constructor and
 * sets them back to null in unbind. Each lookup uses Utils.findRequiredViewAsType, which throws if
 * the id is missing or the view has the wrong type. The quoted field description names the field
 * in that error. unbind works once per instance.
 */
package com.sollenex.fund.fixedincome;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class FixedincomePage_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks bindings that were already cleared.
     */
    private FixedincomePage target;

    @UiThread
    public FixedincomePage_ViewBinding(FixedincomePage target, View source) {
        this.target = target;

        // The lookups run in declaration order, so a missing view stops binding at that field and
        // leaves the later fields unset.
        target.mTvOpenDate = Utils.findRequiredViewAsType(source, R.id.tv_open_date, "field 'mTvOpenDate'", TextView.class);
        target.mTvConfirmDate = Utils.findRequiredViewAsType(source, R.id.tv_confirm_date, "field 'mTvConfirmDate'", TextView.class);
        target.mTvWithdrawDate = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_date, "field 'mTvWithdrawDate'", TextView.class);
        target.mTvProductNameValue = Utils.findRequiredViewAsType(source, R.id.tv_product_name_value, "field 'mTvProductNameValue'", TextView.class);
        target.mTvAdministrationValue = Utils.findRequiredViewAsType(source, R.id.tv_administration_value, "field 'mTvAdministrationValue'", TextView.class);
        target.mTvIssingScaleValue = Utils.findRequiredViewAsType(source, R.id.tv_issing_scale_value, "field 'mTvIssingScaleValue'", TextView.class);
        target.mVgProductContract = Utils.findRequiredViewAsType(source, R.id.vg_product_contract, "field 'mVgProductContract'", FrameLayout.class);
        target.mVgProductManual = Utils.findRequiredViewAsType(source, R.id.vg_product_manual, "field 'mVgProductManual'", FrameLayout.class);
        target.mVgProductRisk = Utils.findRequiredViewAsType(source, R.id.vg_product_risk, "field 'mVgProductRisk'", FrameLayout.class);
        target.mTvCloseDate = Utils.findRequiredViewAsType(source, R.id.tv_close_date, "field 'mTvCloseDate'", TextView.class);
        target.mIvRoundLeft = Utils.findRequiredViewAsType(source, R.id.iv_round_left, "field 'mIvRoundLeft'", ImageView.class);
        target.mIvRoundCenter = Utils.findRequiredViewAsType(source, R.id.iv_round_center, "field 'mIvRoundCenter'", ImageView.class);
        target.mIvRoundRight = Utils.findRequiredViewAsType(source, R.id.iv_round_right, "field 'mIvRoundRight'", ImageView.class);
        target.mTvProductNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_product_name_label, "field 'mTvProductNameLabel'", TextView.class);
        target.mTvAdministrationLabel = Utils.findRequiredViewAsType(source, R.id.tv_administration_label, "field 'mTvAdministrationLabel'", TextView.class);
        target.mTvIssingScaleLabel = Utils.findRequiredViewAsType(source, R.id.tv_issing_scale_label, "field 'mTvIssingScaleLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        FixedincomePage target = this.target;
        // A second call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields, so the guard above stays in force for any
        // later call.
        this.target = null;

        // Once nulled, any page code that still touches these fields, such as showFixedincome,
        // fails with NullPointerException, so unbind belongs after the page stops updating its
        // views.
        target.mTvOpenDate = null;
        target.mTvConfirmDate = null;
        target.mTvWithdrawDate = null;
        target.mTvProductNameValue = null;
        target.mTvAdministrationValue = null;
        target.mTvIssingScaleValue = null;
        target.mVgProductContract = null;
        target.mVgProductManual = null;
        target.mVgProductRisk = null;
        target.mTvCloseDate = null;
        target.mIvRoundLeft = null;
        target.mIvRoundCenter = null;
        target.mIvRoundRight = null;
        target.mTvProductNameLabel = null;
        target.mTvAdministrationLabel = null;
        target.mTvIssingScaleLabel = null;
    }
}
