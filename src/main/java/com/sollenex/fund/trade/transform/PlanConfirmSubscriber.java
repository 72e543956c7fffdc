/*
 * Fills TransformConfirmInfoPage from the plan confirm-info response. onNext first copies the risk
 * level and plan name into the page's order. It then inflates one row per fund into fundContainer
 * and one row per item into itemsContainer, and finally shows the plan description as HTML. Rows
 * are appended, so each delivery adds to whatever the containers already hold. Items with a choose
 * list get a ChooseItemClickListener, which opens a chooser and writes the pick back into that
 * row.
 */
package com.sollenex.fund.trade.transform;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.plan.PlanConfirmInfo;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.trade.R;

final class PlanConfirmSubscriber extends ApiSubscriber {

    final TransformConfirmInfoPage page;

    PlanConfirmSubscriber(TransformConfirmInfoPage t) {
        super();
        page = t;
    }

    public void onNext(Object obj) {
        PlanConfirmInfo confirmInfo = (PlanConfirmInfo)obj;

        // The page only issues this request when its order is non-null, so onNext can write
        // straight into page.order, and later readers of that order see these values.
        page.order.orderRisk = confirmInfo.risk_level;
        page.order.fd_name = confirmInfo.plan_name;

        if (confirmInfo.funds != null && confirmInfo.funds.size() > 0) {
            for (int i = 0; i < confirmInfo.funds.size(); i++) {
                PlanConfirmInfo.Item item = confirmInfo.funds.get(i);
                LinearLayout layout = page.fundContainer;
                boolean flag;
                View view;
                // flag is false only for the last fund. With three funds, rows 0 and 1 keep their
                // dash line and row 2 hides it.
                if (i == confirmInfo.funds.size() - 1) {
                    flag = false;
                } else {
                    flag = true;
                }
                view = ViewInflater.inflate(R.layout.plan_info_confirm_fund, page.fundContainer, false);

                // Type 1 shows explain in the type view with the layout's own styling, and hides
                // that view when explain is empty. Type 2 forces the view visible, drops its
                // background and uses the level 1 text color. Any other type keeps the inflated
                // defaults.
                if (item.type == 1) {
                    TextView fundName = view.findViewById(R.id.fund_name);
                    fundName.setText(item.title);
                    if (TextUtils.isEmpty(item.explain)) {
                        view.findViewById(R.id.type).setVisibility(View.GONE);
                    } else {
                        TextView type = view.findViewById(R.id.type);
                        type.setText(item.explain);
                    }
                } else {
                    if (item.type == 2) {
                        TextView fundName = view.findViewById(R.id.fund_name);
                        fundName.setText(item.title);

                        TextView type = view.findViewById(R.id.type);
                        type.setVisibility(View.VISIBLE);
                        type.setBackgroundDrawable(null);
                        type.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                        type.setText(item.explain);
                    }
                }

                if (!flag) {
                    View dashLine = view.findViewById(R.id.dash_line);
                    dashLine.setVisibility(View.GONE);
                }

                layout.addView(view);
            }

        }

        if (confirmInfo.items != null && confirmInfo.items.size() > 0) {
            for (int i = 0; i < confirmInfo.items.size(); i++) {
                PlanConfirmInfo.Item item = confirmInfo.items.get(i);
                LinearLayout layout = page.itemsContainer;
                confirmInfo.items.size();
                View view = ViewInflater.inflate(R.layout.plan_confirm_item, page.itemsContainer, false);
                TextView title = view.findViewById(R.id.title);
                title.setText(item.title);

                TextView explain = view.findViewById(R.id.explain);
                explain.setText(item.explain);

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so explain_color has to be a form it accepts, such as #RRGGBB.
                if (!TextUtils.isEmpty(item.explain_color)) {
                    TextView explainView = view.findViewById(R.id.explain);
                    explainView.setTextColor(Color.parseColor(item.explain_color));
                }
                if (item.choose != null && item.choose.size() > 0) {
                    View nextIcon = view.findViewById(R.id.next_icon);
                    nextIcon.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new ChooseItemClickListener(page, view, item));
                }
                layout.addView(view);
            }
        }

        if (!TextUtils.isEmpty(confirmInfo.plan_desc)) {
            page.explainView.setVisibility(View.VISIBLE);
            FundStringUtil.setHtmlText(page.windowController, page.explainView, confirmInfo.plan_desc);
        }
    }
}
