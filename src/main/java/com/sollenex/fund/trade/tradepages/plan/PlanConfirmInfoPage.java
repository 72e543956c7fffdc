/*
 * Shows the plan service confirmation page, working on the order passed in the bundle. On first
 * show it fetches plan confirmation data, writes risk and name into the order, and builds the fund
 * rows, option rows and description. The agreement checkbox sets whether Next is enabled. Next
 * reports "hasCheck" true to the opener's bundle callback and then goes back. onResume resets the
 * order's amount and, for AIP orders, its date each time the page resumes.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.plan.PlanConfirmInfo;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;

/**
 * The route's pageId matches the value returned by getPageId.
 */
@DJRouteNode(pageId = 52, path = "/plan/confirm/info", desc = "组合服务确认页")
public class PlanConfirmInfoPage extends FunctionPage {
    View contentView;
    LinearLayout fundContainer;
    ImageView planTypeIcon;
    LinearLayout itemsContainer;
    TextView planExplan;
    TextView agreementText;
    CheckBox agreeCheckBox;
    Button nextButton;

    Order order;

    public PlanConfirmInfoPage(WindowController controller, Bundle bundle) {
        super(controller, bundle);

        if (bundle != null) {
            // Without a bundle or "key_order", order stays null, and onFirstShow then skips the
            // fetch.
            order = bundle.getParcelable("key_order");
        }

        // Inflated without a parent. The frame attaches it through getContentView.
        contentView = ViewInflater.inflate(R.layout.plan_info_confirm, null);
        fundContainer = (LinearLayout) contentView.findViewById(R.id.fund_container);
        planTypeIcon = (ImageView) contentView.findViewById(R.id.plan_type_icon);
        itemsContainer = (LinearLayout) contentView.findViewById(R.id.items);
        planExplan = (TextView) contentView.findViewById(R.id.plan_explan);
        agreementText = (TextView) contentView.findViewById(R.id.confirm_agreement);

        nextButton = (Button) contentView.findViewById(R.id.next);

        agreeCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setEnabled(isChecked);
            }
        });

        // The link covers the first place the plan_agreement text appears inside confirm_explain.
        // That text must be present, because indexOf returning -1 would give setSpan an invalid
        // range and make it throw.
        String aggrement = ResourceHelper.getString(R.string.confirm_explain);
        String text = ResourceHelper.getString(R.string.plan_agreement);
        SpannableString spannableString = new SpannableString(aggrement);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);  // 去掉下划线
            }

            @Override
            public void onClick(View view) {
                // A tap opens a fixed web page through the router.
                String planAggrementUrl = "https://fundapp.example/app/plandetail/plan_protocol.html";
                UrlRouter.getInstance().openWebUrl(windowController, planAggrementUrl);
            }
        }, aggrement.indexOf(text), aggrement.indexOf(text) + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bundleCallback may be null when the page was opened without one. The page goes
                // back either way.
                if (bundleCallback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasCheck", true);
                    bundleCallback.onBundle(bundle);
                }
                windowController.goBackDefault();
            }
        });
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("确认服务协议");
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final int getPageId() {
        return 52;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();

        if (order == null) {
            return;
        }

        ApiSubscriber fetchPlanSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                final PlanConfirmInfo planConfirmInfo = (PlanConfirmInfo) result;

                // The response fills in the order's risk and name, and the order object is shared
                // with the opener through the bundle. Without "key_order" in the bundle, order is
                // null and the fetch below is skipped.
                order.orderRisk = planConfirmInfo.risk_level;
                order.fd_name = planConfirmInfo.plan_name;

                // The plan type is compared without regard to case. Any other value leaves the
                // icon as inflated.
                if ("anshui".equalsIgnoreCase(planConfirmInfo.plan_type)) {
                    planTypeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tabbar_icon_sleep_selected));
                } else if ("douniu".equalsIgnoreCase(planConfirmInfo.plan_type)) {
                    planTypeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.tabbar_icon_bullfight_selected));
                }

                if (planConfirmInfo.funds != null && planConfirmInfo.funds.size() > 0) {
                    for (int i = 0; i < planConfirmInfo.funds.size(); i++) {
                        PlanConfirmInfo.Item item = planConfirmInfo.funds.get(i);

                        // On the last row this is false, which hides the dash line so no separator
                        // trails the list.
                        boolean notLast = (i != planConfirmInfo.funds.size() - 1);
                        // Inflated with attachToRoot false so that addView below attaches it once.
                        View row = ViewInflater.inflate(R.layout.plan_info_confirm_fund, fundContainer, false);
                        // Type 1 hides the label when explain is empty. Type 2 always shows it,
                        // with no background and level-1 text color. Rows of any other type are
                        // added without title or label being set.
                        if (item.type == 1) {
                            TextView fundName = row.findViewById(R.id.fund_name);
                            fundName.setText(item.title);
                            if (TextUtils.isEmpty(item.explain)) {
                                TextView type = row.findViewById(R.id.type);
                                type.setVisibility(View.GONE);
                            } else {
                                TextView type = row.findViewById(R.id.type);
                                type.setText(item.explain);
                            }
                        } else if (item.type == 2) {
                            TextView fundName = row.findViewById(R.id.fund_name);
                            fundName.setText(item.title);
                            TextView type = row.findViewById(R.id.type);
                            type.setVisibility(View.VISIBLE);
                            type.setBackgroundDrawable(null);
                            type.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                            type.setText(item.explain);
                        }
                        if (!notLast) {
                            row.findViewById(R.id.dash_line).setVisibility(View.GONE);
                        }
                        fundContainer.addView(row);
                    }
                }
                if (planConfirmInfo.items != null && planConfirmInfo.items.size() > 0) {
                    for (int i = 0; i < planConfirmInfo.items.size(); i++) {
                        final PlanConfirmInfo.Item item = planConfirmInfo.items.get(i);

                        boolean notLast = (i != planConfirmInfo.items.size() - 1);
                        final View row = ViewInflater.inflate(R.layout.plan_confirm_item, itemsContainer, false);

                        TextView title = row.findViewById(R.id.title);
                        title.setText(item.title);
                        TextView explan = row.findViewById(R.id.explain);
                        explan.setText(item.explain);
                        // Color.parseColor throws on formats it cannot read, so explain_color must
                        // be a color string it accepts.
                        if (!TextUtils.isEmpty(item.explain_color)) {
                            TextView text = row.findViewById(R.id.explain);
                            text.setTextColor(Color.parseColor(item.explain_color));
                        }
                        // Only rows with choices get the arrow and a picker. The chosen text only
                        // replaces the row's label and is not written to the order.
                        if (item.choose == null || item.choose.size() <= 0) {
                        } else {
                            row.findViewById(R.id.next_icon).setVisibility(View.VISIBLE);
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final TextView explain = row.findViewById(R.id.explain);
                                    // setItems needs an array, so the list is copied into one of
                                    // the same size.
                                    final String[] items = new String[item.choose.size()];
                                    item.choose.toArray(items);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                                    builder.setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            explain.setText(items[which]);
                                        }
                                    });
                                    builder.create().show();
                                }
                            });
                        }

                        itemsContainer.addView(row);
                    }
                }
                // The description is shown only when present and is rendered as HTML.
                if (!TextUtils.isEmpty(planConfirmInfo.plan_desc)) {
                    planExplan.setVisibility(View.VISIBLE);
                    FundStringUtil.setHtmlText(windowController, planExplan, planConfirmInfo.plan_desc);
                }
            }
        };
        addSubscriber(fetchPlanSubscriber);
        // The request is keyed by the order's fund code and action. The order is non-null here
        // because of the check above.
        FundCore.getInstance().getTradeApi().getPlanConfirmInfo(order.fd_code, order.action, fetchPlanSubscriber);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (order != null) {
            // Runs on every resume, including the first, so -1 stays in count until the opener
            // sets a new amount.
            order.count = -1;
            if (order instanceof AIPOrder) {
                ((AIPOrder) order).date = -1;
            }
        }
    }
}
