/*
 * Confirmation page for converting an order. It shows the origin and target names, lists the
 * plan's funds and terms, and requires the user to tick an agreement box before the next button
 * works. The view tree is built in the constructor and returned by createView, and onFirstShow
 * requests the plan confirm info that PlanConfirmSubscriber writes into the containers held in
 * these fields. Pressing next reports hasCheck through bundleCallback and goes back, and onFinish
 * then resets the order's conversion fields.
 */
package com.sollenex.fund.trade.transform;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;

@DJRouteNode(desc = "转换确认页", path = "/trans/confirm", pageId = 74)
public class TransformConfirmInfoPage extends FunctionPage {

    /**
     * These fields are package-visible so that PlanConfirmSubscriber can fill the views and update
     * the order.
     */
    View rootView;
    LinearLayout fundContainer;
    LinearLayout itemsContainer;
    TextView explainView;
    TextView agreementView;
    Button nextButton;
    CheckBox checkBox;
    TransformOrder order;


    public TransformConfirmInfoPage(WindowController w, @Nullable Bundle bundle) {
        super(w, bundle);
        // With no bundle, order stays null, so every later use of order is checked first.
        if (bundle != null) {
            order = bundle.getParcelable("key_order");
        }

        rootView = ViewInflater.inflate(R.layout.tansform_info_confirm, null);

        fundContainer = rootView.findViewById(R.id.fund_container);
        itemsContainer = rootView.findViewById(R.id.items);
        explainView = rootView.findViewById(R.id.plan_explan);
        agreementView = rootView.findViewById(R.id.confirm_agreement);
        nextButton = rootView.findViewById(R.id.next);
        checkBox = rootView.findViewById(R.id.checkbox);

        TextView originText = rootView.findViewById(R.id.origin_name);
        TextView targetText = rootView.findViewById(R.id.target_name);
        if (order != null) {
            originText.setText(order.origin_name);
            targetText.setText(order.target_name);
        }

        // The next button follows the box state, so it is enabled only while the agreement is
        // ticked. Its starting state comes from the layout.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setEnabled(isChecked);
            }
        });

        String text = ResourceHelper.getString(R.string.transform_info_explain);
        String agreement = ResourceHelper.getString(R.string.plan_agreement);
        String protocol = ResourceHelper.getString(R.string.transform_info_protocol);
        SpannableString ss = new SpannableString(text);

        // Each span covers the first occurrence of its resource string inside the explain text, so
        // that text must contain both the protocol string and the agreement string. If indexOf
        // returned -1, the span range would be invalid and setSpan would throw.
        ss.setSpan(new ClickableSpan() {
            // The link is drawn in the support color with no underline, so it stands out by color
            // alone.
            public void updateDrawState(TextPaint textpaint) {
                super.updateDrawState(textpaint);
                textpaint.setColor(ResourceHelper.getColor(R.color.common_support_color));
                textpaint.setUnderlineText(false);
            }

            public void onClick(View view) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/app/plandetail/plantransform/detail.html");
            }

        }, text.indexOf(protocol), text.indexOf(protocol) + protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            public void updateDrawState(TextPaint textpaint) {
                super.updateDrawState(textpaint);
                textpaint.setColor(ResourceHelper.getColor(R.color.common_support_color));
                textpaint.setUnderlineText(false);
            }

            public void onClick(View view) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://fundapp.example/app/plandetail/plan_protocol.html");
            }

        }, text.indexOf(agreement), text.indexOf(agreement) + agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans would be
        // drawn but would not respond.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(ss);

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // hasCheck is only ever sent as true, since the button is enabled only after the
                // box is ticked.
                if (bundleCallback != null) {
                    Bundle bundleNew = new Bundle();
                    bundleNew.putBoolean("hasCheck", true);
                    bundleCallback.onBundle(bundleNew);
                }

                windowController.goBackDefault();
            }
        });
    }

    @Override
    public final int getPageId() {
        return 74;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("确认服务协议");
    }

    @Override
    public final View createView() {
        return rootView;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        PlanConfirmSubscriber subscriber = new PlanConfirmSubscriber(this);
        // The subscriber is registered with the page before the request is made. The request is
        // sent only when there is an order, keyed by its fund code and action.
        addSubscriber(subscriber);
        if (order != null) {
            FundCore.getInstance().getTradeApi().getPlanConfirmInfo(order.fd_code, order.action, subscriber);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (order != null) {
            // This clears what the conversion flow set on the order, so once the page is gone the
            // order reads as unconfirmed, with no target, passwords or count.
            order.hasCheck = false;
            order.clearAllPwd();
            order.count = -1.0;
            order.target_code = "";
            order.target_name = "";
        }

    }
}
