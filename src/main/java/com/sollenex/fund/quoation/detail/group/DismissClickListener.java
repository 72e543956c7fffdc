/*
 * Dialog button listener that dismisses the dialog it belongs to, whichever button index it
 * receives.
 */
package com.sollenex.fund.quoation.detail.group;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

        final BasePlanDetailPage page;

        DismissClickListener(BasePlanDetailPage quotation) {
            page = quotation;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }
