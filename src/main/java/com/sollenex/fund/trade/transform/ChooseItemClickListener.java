/*
 * Click handler for a confirm-info row that offers choices. It turns the item's choose list into
 * an array, shows it as an AlertDialog list on the page's activity, and gives ChoiceDialogListener
 * the row's explain view so the pick is shown there.
 */
package com.sollenex.fund.trade.transform;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.commonlib.model.plan.PlanConfirmInfo;
import com.sollenex.fund.trade.R;

final class ChooseItemClickListener implements android.view.View.OnClickListener {

    final TransformConfirmInfoPage page;
    final View itemView;
    final PlanConfirmInfo.Item item;

    ChooseItemClickListener(TransformConfirmInfoPage p, View v, PlanConfirmInfo.Item i) {
        page = p;
        itemView = v;
        item = i;
    }

    public void onClick(View v) {
        TextView textView = itemView.findViewById(R.id.explain);
        // The same array both fills the dialog and is indexed by the pick, so the positions always
        // line up.
        String choices[] = item.choose.toArray(new String[item.choose.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(page.windowController.getActivity());
        builder.setItems(choices, new ChoiceDialogListener(page, textView, choices));
        builder.create().show();
    }

}
