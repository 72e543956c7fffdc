/*
 * Shows a confirmation page for a fixed-income order and submits it once the user ticks the
 * agreement box. The constructor reads the order from the bundle, builds the views and wires the
 * checkbox to the next button. Each onShow asks the trade API for confirm info on the order's code
 * and action, copies its risk, name, open date and yield onto the order, and rebuilds the item
 * rows. The next button raises the order and user risk to their shared maximum, then routes the
 * order to buyDirect or buy depending on its action. onDestroy hands back saved state and calls
 * clearAllPwd on the order.
 */
package com.sollenex.fund.trade.tradepages.licai;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.order.FundOrderManager;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.BrokerConfirmInfo;
import com.sollenex.fund.commonlib.model.LicaiBookRsp;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.trade.R;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

@DJRouteNode(desc = "理财产品确认", pageId = 70, path = "/licai/confirm")
public class ConfirmFixedDetailPage extends ExFunctionPage {
    /**
     * Shared by the constructor, onShow's response handler, the next-button listener and
     * onDestroy; it stays null when the bundle holds no FixedOrder under "key_order".
     */
    FixedOrder order;
    View rootView;
    LinearLayout itemsContainer;
    TextView planExplainView;
    TextView agreementView;
    Button nextButton;
    CheckBox agreeCheckBox;
    /**
     * Passed to bundleCallback in onDestroy only when both it and the callback are non-null.
     */
    private Bundle savedState;

    public ConfirmFixedDetailPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        if (bundle != null) {
            Order parcelable = bundle.getParcelable("key_order");
            // Any other Order subtype, or a missing entry, leaves order null, and the next button
            // then does nothing.
            if (parcelable instanceof FixedOrder) {
                this.order = (FixedOrder) parcelable;
            }
        }
        this.rootView = ViewInflater.inflate(R.layout.fixed_info_confirm, null);
        this.itemsContainer = (LinearLayout) this.rootView.findViewById(R.id.items);
        this.planExplainView = (TextView) this.rootView.findViewById(R.id.plan_explan);
        this.agreementView = (TextView) this.rootView.findViewById(R.id.confirm_agreement);
        this.nextButton = (Button) this.rootView.findViewById(R.id.next);
        this.agreeCheckBox = (CheckBox) this.rootView.findViewById(R.id.checkbox);
        this.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The next button follows the checkbox, so a submit is only possible while the
                // agreement is ticked.
                ConfirmFixedDetailPage.this.nextButton.setEnabled(isChecked);
            }
        });
        ResourceHelper.getString(R.string.fixed_income_agreement);
        ResourceHelper.getString(R.string.plan_agreement);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The agreement line is built as fixed_agree, then the three highlighted spans joined by
        // "，" and "和", ending with "。".
        spannableStringBuilder.append((CharSequence) ResourceHelper.getString(R.string.fixed_agree));
        SpannableString infoText = new SpannableString(ResourceHelper.getString(R.string.fixed_info));
        infoText.setSpan(new ClickableSpan() {
            @Override
            public final void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Each span only restyles its text in the support color without underline.
                textPaint.setColor(ResourceHelper.getColor(R.color.common_support_color));
                textPaint.setUnderlineText(false);
            }

            @Override
            public final void onClick(View view) {
            }
        }, 0, infoText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString explainText = new SpannableString(ResourceHelper.getString(R.string.fixed_explain_info));
        explainText.setSpan(new ClickableSpan() {
            @Override
            public final void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(ResourceHelper.getColor(R.color.common_support_color));
                textPaint.setUnderlineText(false);
            }

            @Override
            public final void onClick(View view) {
            }
        }, 0, explainText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString riskText = new SpannableString(ResourceHelper.getString(R.string.fixed_explain_risk_info));
        riskText.setSpan(new ClickableSpan() {
            @Override
            public final void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(ResourceHelper.getColor(R.color.common_support_color));
                textPaint.setUnderlineText(false);
            }

            @Override
            public final void onClick(View view) {
            }
        }, 0, riskText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append((CharSequence) infoText).append((CharSequence) "，").append((CharSequence) explainText).append((CharSequence) "和").append((CharSequence) riskText).append("。");
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it they render
        // but ignore clicks.
        this.agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreementView.setText(spannableStringBuilder);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ConfirmFixedDetailPage.this.order != null) {
                    // hasCheck is set before the order reaches FundOrderManager.
                    ConfirmFixedDetailPage.this.order.hasCheck = true;
                    ConfirmFixedDetailPage.this.order.orderRisk = Math.max(ConfirmFixedDetailPage.this.order.orderRisk, ConfirmFixedDetailPage.this.order.userRisk);
                    ConfirmFixedDetailPage.this.order.userRisk = Math.max(ConfirmFixedDetailPage.this.order.orderRisk, ConfirmFixedDetailPage.this.order.userRisk);
                    // Orders with action "023", which onShow sets for LicaiBookRsp.Item orders, go
                    // through buyDirect, and all others through buy.
                    if (ConfirmFixedDetailPage.this.order.action.equals("023")) {
                        FundOrderManager.getInstance().buyDirect(ConfirmFixedDetailPage.this.order, ConfirmFixedDetailPage.this.windowController);
                    } else {
                        FundOrderManager.getInstance().buy(ConfirmFixedDetailPage.this.order, ConfirmFixedDetailPage.this.windowController);
                    }
                }
            }
        });
    }

    @Override
    public final void onShow() {
        super.onShow();
        // A booking item is rewritten before the request, using its plan_code as the fund code,
        // "023" as the action and -1 as the count, so the request and the later buy routing both
        // see these values.
        if (this.order instanceof LicaiBookRsp.Item) {
            ((LicaiBookRsp.Item) this.order).action = "023";
            ((LicaiBookRsp.Item) this.order).fd_code = ((LicaiBookRsp.Item) this.order).plan_code;
            ((LicaiBookRsp.Item) this.order).count = -1.0d;
        }
        String code = this.order.fd_code;
        String action = this.order.action;
        // Runs on the main thread because of observeOn below, so it may touch views directly.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object obj) {
                final BrokerConfirmInfo brokerConfirmInfo = (BrokerConfirmInfo) obj;
                if (ConfirmFixedDetailPage.this.order != null) {
                    // The risk level from the server replaces orderRisk, which the next button
                    // later compares with userRisk.
                    ConfirmFixedDetailPage.this.order.orderRisk = brokerConfirmInfo.risk_level;
                    ConfirmFixedDetailPage.this.order.fd_name = brokerConfirmInfo.name;
                }
                ConfirmFixedDetailPage.this.order.opentime = brokerConfirmInfo.open_date;
                ConfirmFixedDetailPage.this.order.income_yeild = brokerConfirmInfo.income_yeild;
                // onShow can run more than once, so old rows are removed first to avoid
                // duplicating them.
                ConfirmFixedDetailPage.this.itemsContainer.removeAllViews();
                if (brokerConfirmInfo.items != null && brokerConfirmInfo.items.size() > 0) {
                    for (int i = 0; i < brokerConfirmInfo.items.size(); i++) {
                        final BrokerConfirmInfo.Item item = brokerConfirmInfo.items.get(i);
                        LinearLayout container = ConfirmFixedDetailPage.this.itemsContainer;
                        final View itemView = ViewInflater.inflate(R.layout.plan_confirm_item, ConfirmFixedDetailPage.this.itemsContainer, false);
                        ((TextView) itemView.findViewById(R.id.title)).setText(item.title);
                        ((TextView) itemView.findViewById(R.id.explain)).setText(item.explain);
                        // explain_color must be a string Color.parseColor accepts, such as
                        // "#RRGGBB", or it throws IllegalArgumentException.
                        if (!TextUtils.isEmpty(item.explain_color)) {
                            ((TextView) itemView.findViewById(R.id.explain)).setTextColor(Color.parseColor(item.explain_color));
                        }
                        // Only items with a non-empty choose list get the arrow icon and a tap
                        // handler; the others are plain rows.
                        if (item.choose != null && item.choose.size() > 0) {
                            itemView.findViewById(R.id.next_icon).setVisibility(View.VISIBLE);
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    final TextView textView = (TextView) itemView.findViewById(R.id.explain);
                                    // The list is copied to an array so the dialog and the
                                    // selection callback index the same values.
                                    final String[] choices = item.choose.toArray(new String[item.choose.size()]);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmFixedDetailPage.this.windowController.getActivity());
                                    builder.setItems(choices, new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                            // The chosen entry only replaces the row's displayed
                                            // text; nothing is written back to the order or the
                                            // item.
                                            textView.setText(choices[which]);
                                        }
                                    });
                                    builder.create().show();
                                }
                            });
                        }
                        // The first item hides its divider line, and every later item shows it.
                        itemView.findViewById(R.id.line).setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                        // Rows are added in server order, so index 0 is the top row without a
                        // divider.
                        container.addView(itemView);
                    }
                }
                // The description panel is made visible and filled with HTML only when the server
                // sends a non-empty desc; otherwise its visibility stays as the layout sets it.
                if (!TextUtils.isEmpty(brokerConfirmInfo.desc)) {
                    ConfirmFixedDetailPage.this.planExplainView.setVisibility(View.VISIBLE);
                    FundStringUtil.setHtmlText(ConfirmFixedDetailPage.this.windowController, ConfirmFixedDetailPage.this.planExplainView, brokerConfirmInfo.desc);
                }
                if (!TextUtils.isEmpty(brokerConfirmInfo.confirm_explain)) {
                    ConfirmFixedDetailPage.this.agreementView.setVisibility(View.VISIBLE);
                    // A non-empty confirm_explain replaces the locally built agreement text set in
                    // the constructor.
                    FundStringUtil.setHtmlText(ConfirmFixedDetailPage.this.windowController, ConfirmFixedDetailPage.this.agreementView, brokerConfirmInfo.confirm_explain);
                }
            }
        };
        // The subscriber goes to addSubscription before the request subscribes to it.
        addSubscription(subscriber);
        TradeApi tradeApi = FundCore.getInstance().getTradeApi();
        // A GET with "code" and "type" parameters, parsed into BrokerConfirmInfo; the network call
        // and its unsubscription run on the io scheduler, and results come back on the Android
        // main thread.
        tradeApi.apiClient.get("/viewapi/trade/broker/confirminfo", new BasicNameValuePair[]{new BasicNameValuePair("code", code), new BasicNameValuePair("type", action)}, new ObjectParser(BrokerConfirmInfo.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (!(this.bundleCallback == null || this.savedState == null)) {
            this.bundleCallback.onBundle(this.savedState);
        }
        // Called after super.onDestroy and after the saved-state callback.
        this.order.clearAllPwd();
    }

    @Override
    public final Titlebar.TitlebarConfig getTitlebarConfig() {
        return Titlebar.createConfig("确认产品信息");
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final int getPageId() {
        // Matches the pageId in the route annotation on this class.
        return 70;
    }
}
