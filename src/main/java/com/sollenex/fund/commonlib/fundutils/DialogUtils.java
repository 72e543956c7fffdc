/*
 * Builds the app's dialogs: a cancellable progress dialog with a message, a non-cancellable
 * loading dialog with an optional tip, and a bottom sheet for choosing between normal and
 * intelligent regular investment. loadAndShowAipDialog fetches the fund's derived data and, once
 * it arrives, passes it to showAipChooseDialog, which fills in past return rates and wires each
 * choice to an analytics event and an AipOrderHandler dispatch. The progress and loading builders
 * return null for a missing or finishing Activity, so callers must check the result before use.
 */
package com.sollenex.fund.commonlib.fundutils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.TipsAdManager;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.fund.FundDerived;
import com.sollenex.fund.commonlib.model.trade.IntelligentAIPOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

public final class DialogUtils
{
    static Dialog dialog;

    /**
     * Uses whichever Activity FundWindowManager holds as current; the dialog comes back unshown,
     * or null when there is no usable Activity.
     */
    public static Dialog showRequestingDialog()
    {
        Activity activity = FundWindowManager.getInstance().currentActivity;
        return createProgressDialog(activity, ResourceHelper.getString(R.string.requesting));
    }

    /**
     * 支付加载中的dialog
     * @return Dialog
     */
    public static Dialog createLoadingDialog(Activity activity) {
        if (activity == null || activity.isFinishing())
        {
            return null;
        }
        // NoBgDialogStyle supplies the window look; unlike createProgressDialog, this dialog is
        // already shown when returned.
        Dialog dialog = new AlertDialog.Builder(activity, R.style.NoBgDialogStyle).create();
        dialog.setCancelable(false);//不响应返回键

        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        View view = View.inflate(activity, R.layout.pay_loading_dialog, null);

        String tips = TipsAdManager.getInstance().getTipText();

        // The tips view is only made visible and filled when TipsAdManager has text.
        if (!TextUtils.isEmpty(tips))
        {
            TextView tipsView = view.findViewById(R.id.tips);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
        }

        dialog.setContentView(view);
        return dialog;
    }

    public static Dialog createProgressDialog(Activity activity, String msg)
    {
        if (activity == null || activity.isFinishing())
        {
            return null;
        }
        Dialog dialog = new Dialog(activity);
        // Dims what is behind by 40% and makes the window background fully transparent, so only
        // the progress layout shows.
        dialog.getWindow().setDimAmount(0.4F);
        dialog.setCancelable(true);//响应返回键
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));//background
        // Must run before setContentView; Android rejects feature requests once content has been
        // added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //获取loading的view
        View view = View.inflate(activity, R.layout.progress_view, null);
        TextView textView = view.findViewById(R.id.load_more_text);
        textView.setText(msg);
        dialog.setContentView(view);
        // Returned without show(); the caller decides when to display it.
        return dialog;
    }

    /**
     * 请求基金的定投收益数据，成功后弹出定投选择框
     */
    public static void loadAndShowAipDialog(final String code, final String codeType, final String source, final WindowController windowController) {
        // Only onNext is handled, and a null result shows nothing; errors keep the ApiSubscriber
        // defaults.
        ApiSubscriber<FundDerived> subscriber = new ApiSubscriber<FundDerived>(){
            @Override
            public void onNext(FundDerived fundDerived) {
                if(fundDerived != null ){
                    showAipChooseDialog(code, codeType, source, windowController, fundDerived);
                }
            }
        };
        // The request is asynchronous; the sheet appears only after onNext, on the Activity held
        // by windowController at that time.
        FundCore.getInstance().getFundApi().getFundDerived(code, subscriber);
    }

    /**
     * 选择定投方式的底部弹出框 包括普通定投和智能定投
     */
    public static void showAipChooseDialog(final String code, final String codeType, final String source,
                                           final WindowController windowController, FundDerived fundDerived) {
        // Inflated without a parent; it is attached to the dialog window further down.
        View choose_view = ViewInflater.inflate(R.layout.aip_choose_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(windowController.getActivity(), R.style.BottomDialogStyle).create();
        // Shown first so the AlertDialog's own layout is already installed before the window's
        // content view replaces it below.
        alertDialog.show();
        Window dlgWin = alertDialog.getWindow();
        dlgWin.setGravity(Gravity.BOTTOM);

        // Each line prefers the three-year rate, falls back to the one-year rate with its own
        // label, and is hidden when both are NaN.
        if (!Double.isNaN(fundDerived.aip_grl3y)) {
            String rate = ColorUtil.formatSignedPercent(fundDerived.aip_grl3y);
            SpannableString ss = new SpannableString(ResourceHelper.getString(R.string.aip_show_rate_explain) +
                    rate);
            // Colours only the appended rate: the span starts at the first occurrence of the rate
            // text and ends after its length, using the colour ColorUtil.colorForChange picks for
            // that rate.
            ss.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(fundDerived.aip_grl3y)), ss.toString().indexOf(rate),
                    ss.toString().indexOf(rate) + rate.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) choose_view.findViewById(R.id.normal_text))
                    .setText(ss);
        } else if (!Double.isNaN(fundDerived.aip_grl1y)) {
            String rate1y = ColorUtil.formatSignedPercent(fundDerived.aip_grl1y);
            SpannableString ss = new SpannableString(ResourceHelper.getString(R.string.aip_show_rate_explain_one_year) +
                    rate1y);
            ss.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(fundDerived.aip_grl1y)), ss.toString().indexOf(rate1y),
                    ss.toString().indexOf(rate1y) + rate1y.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) choose_view.findViewById(R.id.normal_text))
                    .setText(ss);
        } else {
            choose_view.findViewById(R.id.normal_text).setVisibility(View.GONE);
        }

        // Same choice for the intelligent line, using the itg_ rates.
        if (!Double.isNaN(fundDerived.itg_aip_grl3y)) {
            String rate = ColorUtil.formatSignedPercent(fundDerived.itg_aip_grl3y);
            SpannableString ss = new SpannableString(ResourceHelper.getString(R.string.aip_show_rate_explain) +
                    rate);
            ss.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(fundDerived.itg_aip_grl3y)), ss.toString().indexOf(rate),
                    ss.toString().indexOf(rate) + rate.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) choose_view.findViewById(R.id.intelligent_text))
                    .setText(ss);
        } else if (!Double.isNaN(fundDerived.itg_aip_grl1y)) {
            String rate = ColorUtil.formatSignedPercent(fundDerived.itg_aip_grl1y);
            SpannableString ss = new SpannableString(ResourceHelper.getString(R.string.aip_show_rate_explain_one_year) +
                    rate);
            ss.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(fundDerived.itg_aip_grl1y)), ss.toString().indexOf(rate),
                    ss.toString().indexOf(rate) + rate.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) choose_view.findViewById(R.id.intelligent_text))
                    .setText(ss);
        } else {
            choose_view.findViewById(R.id.intelligent_text).setVisibility(View.GONE);
        }
        // Full width and wrap-content height, then the width is set again from the app display
        // width so the bottom sheet matches it.
        dlgWin.setContentView(choose_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dlgWin.setWindowAnimations(R.style.slidedialogWindowAnim);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        lp.width = FundUiUtils.getAppDisplayWidth(windowController.getActivity());
        dlgWin.setAttributes(lp);

        // Cancel only closes the sheet.
        choose_view.findViewById(R.id.cancel_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        choose_view.findViewById(R.id.normal_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Tracks the click with invest_channel normal_aip, then AipOrderHandler picks the
                // order flow by fund type.
                AnalyticsEvent event = new DJEvent("fund_detail_page_invest_click");
                event.addProperty("code", code);
                event.addProperty("invest_channel", "normal_aip");
                EventTracker.getInstance().track(event);
                AipOrderHandler.getInstance().dispatchByFundType(code, codeType, source, null, windowController);
            }
        });
        choose_view.findViewById(R.id.intelligent_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent event = new DJEvent("fund_detail_page_invest_click");
                event.addProperty("code", code);
                event.addProperty("invest_channel", "intelligent_aip");
                EventTracker.getInstance().track(event);
                alertDialog.dismiss();
                // The intelligent order is prefilled from this method's arguments, with hasCheck
                // and titleCanTransform set and action "039", then dispatched directly.
                IntelligentAIPOrder intelligentAIPOrder = new IntelligentAIPOrder();
                intelligentAIPOrder.fd_code = code;
                intelligentAIPOrder.code_type = codeType;
                intelligentAIPOrder.hasCheck = true;
                intelligentAIPOrder.action = "039";
                intelligentAIPOrder.source = source;
                intelligentAIPOrder.titleCanTransform = true;
                AipOrderHandler.getInstance().dispatchIntelligentOrder(intelligentAIPOrder, windowController);
            }
        });
    }

}
