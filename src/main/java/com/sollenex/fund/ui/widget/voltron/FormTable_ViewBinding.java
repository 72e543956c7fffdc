/*
 * Binds FormTable's single field mVgTable to the vg_table view of the given source, and clears it
 * in unbind.
 */
package com.sollenex.fund.ui.widget.voltron;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class FormTable_ViewBinding implements Unbinder {
    private FormTable target;

    @UiThread
    public FormTable_ViewBinding(FormTable target, View source) {
        this.target = target;

        target.mVgTable = Utils.findRequiredViewAsType(source, R.id.vg_table, "field 'mVgTable'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FormTable target = this.target;
        // Target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVgTable = null;
    }
}
