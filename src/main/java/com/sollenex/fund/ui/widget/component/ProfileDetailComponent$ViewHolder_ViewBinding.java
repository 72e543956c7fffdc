/*
 * Looks up each profile header view by id and stores it on ProfileDetailComponent$ViewHolder, then
 * clears them all in unbind, which may run once per binding.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class ProfileDetailComponent$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the binding as already released.
     */
    private ProfileDetailComponent$ViewHolder target;

    @UiThread
    public ProfileDetailComponent$ViewHolder_ViewBinding(ProfileDetailComponent$ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view has another
        // type.
        target.verifyIcon = Utils.findRequiredViewAsType(source, R.id.verify_icon, "field 'verifyIcon'", ImageView.class);
        target.verify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'verify'", LinearLayout.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.vgDesc = Utils.findRequiredViewAsType(source, R.id.vg_desc, "field 'vgDesc'", FrameLayout.class);
        target.num0 = Utils.findRequiredViewAsType(source, R.id.num0, "field 'num0'", TextView.class);
        target.label0 = Utils.findRequiredViewAsType(source, R.id.label0, "field 'label0'", TextView.class);
        target.num1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'num1'", TextView.class);
        target.label1 = Utils.findRequiredViewAsType(source, R.id.label1, "field 'label1'", TextView.class);
        target.num2 = Utils.findRequiredViewAsType(source, R.id.num2, "field 'num2'", TextView.class);
        target.label2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'label2'", TextView.class);
        // verifyLine and topContainer are only shown or hidden, so they are kept as plain View
        // without a type check.
        target.verifyLine = Utils.findRequiredView(source, R.id.verify_line, "field 'verifyLine'");
        target.topContainer = Utils.findRequiredView(source, R.id.top_container, "field 'topContainer'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ProfileDetailComponent$ViewHolder target = this.target;
        // Calling unbind twice is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.verifyIcon = null;
        target.verify = null;
        target.desc = null;
        target.vgDesc = null;
        target.num0 = null;
        target.label0 = null;
        target.num1 = null;
        target.label1 = null;
        target.num2 = null;
        target.label2 = null;
        target.verifyLine = null;
        target.topContainer = null;
    }
}
