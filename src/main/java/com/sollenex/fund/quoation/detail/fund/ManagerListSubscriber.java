/*
 * Adds one block to the page's content container for each current manager. Each block holds a card
 * with the manager's name, an education-and-experience line and an expandable resume, then a
 * divider and a collapsed table of the funds that manager has run. A null or empty list adds
 * nothing.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.fund.FundManager;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.ExpandTextView;
import com.sollenex.fund.quoation.R;

import java.util.List;

final class ManagerListSubscriber extends ApiSubscriber<List<FundManager>> {
    final FundManagerPage owner;

    ManagerListSubscriber(FundManagerPage fundManagerPage) {
        this.owner = fundManagerPage;
    }

    @Override
    public final void onNext(List<FundManager> fundManagers) {
        FundManagerPage fundManagerPage = this.owner;
        if (fundManagers != null && fundManagers.size() > 0) {
            for (FundManager manager : fundManagers) {
                View itemView = ViewInflater.inflate(R.layout.fund_manager_info, fundManagerPage.contentLayout, false);
                itemView.findViewById(R.id.title).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(R.id.fund_manager_name)).setText(manager.name);
                // The subtitle joins the college and the work years with " / " only when both are
                // present. Only the resource prefix in front of the college is grey. For example,
                // college "X" and workYear "8" give prefix + "X / 8年从业经验", and an empty part is
                // left out.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(manager.college)) {
                    String prefix = ResourceHelper.getString(R.string.fund_company_info_graduate);
                    SpannableString text = new SpannableString(prefix + manager.college);
                    text.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level3_color)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(text);
                }
                if (!TextUtils.isEmpty(manager.workYear)) {
                    if (!TextUtils.isEmpty(manager.college)) {
                        builder.append(" / ");
                    }
                    builder.append(manager.workYear + "年从业经验");
                }
                ((TextView) itemView.findViewById(R.id.fund_manager_year)).setText(builder);
                ((ExpandTextView) itemView.findViewById(R.id.fund_manager_info)).setSourceText(manager.resume);
                fundManagerPage.contentLayout.addView(itemView);

                View divider = new View(fundManagerPage.windowController.getActivity());
                divider.setBackgroundColor(ResourceHelper.getColor(R.color.line));
                fundManagerPage.contentLayout.addView(divider);
                // Each manager gets a separate container, so expanding one manager's table
                // rebuilds only that table.
                LinearLayout linearLayout = fundManagerPage.createVerticalLayout();
                fundManagerPage.contentLayout.addView(fundManagerPage.fillAchievementView(linearLayout, manager.achievement_list, (byte) 1));
            }
        }

    }
}
