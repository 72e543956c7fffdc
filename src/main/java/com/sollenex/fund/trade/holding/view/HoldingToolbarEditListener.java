/*
 * Forwards a click to the toolbar's HoldingToolbarListener as onEdit, with the editing flag fixed
 * at construction; nothing happens while that listener is null.
 */
package com.sollenex.fund.trade.holding.view;

import android.view.View;

public final class HoldingToolbarEditListener implements View.OnClickListener {
    final HoldingToolbar toolbar;
    final boolean editing;

    public HoldingToolbarEditListener(HoldingToolbar toolbar, boolean editing) {
        this.toolbar = toolbar;
        this.editing = editing;
    }

    @Override
    public final void onClick(View v) {
        if (toolbar.listener != null) {
            toolbar.listener.onEdit(editing);
        }
    }
}
