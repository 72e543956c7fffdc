/*
 * Connects ChangeSafetyCardListPage's @BindView fields (the content container, the new-card row
 * and the Next button) to its layout and clears them on unbind. Each lookup requires the view to
 * exist with the stated type. Unbind nulls the stored target first, so a second call throws.
 */
package com.sollenex.fund.setting.bankcard;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class ChangeSafetyCardListPage_ViewBinding implements Unbinder {
    /**
     * Page being bound. It is non-null only between construction and the first unbind.
     */
    private ChangeSafetyCardListPage target;

    @UiThread
    public ChangeSafetyCardListPage_ViewBinding(ChangeSafetyCardListPage target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
        target.mNewCard = Utils.findRequiredViewAsType(source, R.id.new_card, "field 'mNewCard'", LinearLayout.class);
        target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", Button.class);
    }

    @Override
    public void unbind() {
        ChangeSafetyCardListPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.mNewCard = null;
        target.mNext = null;
    }
}
