/*
 * Shows the result of setting up a recurring investment plan from an AIPInfoRsp passed in the
 * bundle. The constructor fills in the fund or plan name, an amount chosen by run mode, the first
 * execution date, a schedule line chosen by cycle, the paying account and the optional deduction
 * tip. Like the stop page, it drops all other pages on resume. Both the done item and back either
 * close this page or reload it, depending on the fingerprint lock checker's needCheckLock flag.
 */
package com.sollenex.fund.trade.aip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sollenex.android.common.utils.DateUtils;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.AIPInfoRsp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.IntelligentAIPOrder;
import com.sollenex.fund.trade.R;

import java.util.Date;

@DJRouteNode(desc = "定投结果页", pageId = 37, path = "/aip/succ")
public class AIPFundSucc extends FunctionPage {
    TextView accountView;
    AIPInfoRsp AIPInfoRsp;
    boolean buyNow = false;
    TextView dateView;
    TextView fundNameView;
    TextView amountView;
    TextView firstAipDateView;
    View rootView;
    TextView titleView;

    public AIPFundSucc(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // The bundle is dereferenced without a null check, so callers must pass one holding
        // key_order.
        this.AIPInfoRsp = (AIPInfoRsp) bundle.getParcelable("key_order");
        this.buyNow = bundle.getBoolean("key_buy_now", false);
        this.rootView = ViewInflater.inflate(R.layout.aip_fund_succ, null);
        this.fundNameView = (TextView) this.rootView.findViewById(R.id.fund_name);
        this.amountView = (TextView) this.rootView.findViewById(R.id.aip_amount);
        this.dateView = (TextView) this.rootView.findViewById(R.id.aip_date);
        this.accountView = (TextView) this.rootView.findViewById(R.id.aip_account);
        this.firstAipDateView = (TextView) this.rootView.findViewById(R.id.aip_frist_aip_date);
        this.titleView = (TextView) this.rootView.findViewById(R.id.title);
        this.titleView.setText(R.string.aip_set_plan_succ);
        // The plan name is the fallback when the fund name is null or empty.
        if (TextUtils.isEmpty(this.AIPInfoRsp.fdName)) {
            this.fundNameView.setText(this.AIPInfoRsp.planName);
        } else {
            this.fundNameView.setText(this.AIPInfoRsp.fdName);
        }
        // Normal mode shows amount, and the two intelligent modes show scope_amount. Any other run
        // mode leaves the amount view as inflated.
        if (this.AIPInfoRsp.runMode == IntelligentAIPOrder.TYPE_NORMAL) {
            this.amountView.setText(this.AIPInfoRsp.amount + ResourceHelper.getString(R.string.aip_money));
        } else if (this.AIPInfoRsp.runMode == IntelligentAIPOrder.TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP) {
            this.amountView.setText(this.AIPInfoRsp.scope_amount + ResourceHelper.getString(R.string.aip_money));
        } else if (this.AIPInfoRsp.runMode == IntelligentAIPOrder.TYPE_INTELLIGENT_AIP_NO_CHANGE_STOCK_UP) {
            this.amountView.setText(this.AIPInfoRsp.scope_amount + ResourceHelper.getString(R.string.aip_money));
        }
        // next_execute_date_ts is taken as epoch milliseconds by java.util.Date and shown as
        // yyyy-MM-dd.
        this.firstAipDateView.setText(DateUtils.formatDate(new Date(this.AIPInfoRsp.next_execute_date_ts), "yyyy-MM-dd"));
        // Cycle 0 shows the label, investDay and the day suffix, and cycle 3 shows only the label.
        // Cycles 1 and 2 add a weekday from NormalAIPPage.weekdayNames at investDay - 2, so
        // investDay 2 reads index 0 and investDay 3 reads index 1. Other cycles leave the view
        // unchanged.
        if (this.AIPInfoRsp.cycle == 0) {
            this.dateView.setText(SubmitOrderManager.cycleLabels[this.AIPInfoRsp.cycle] + this.AIPInfoRsp.investDay + ResourceHelper.getString(R.string.aip_day));
        } else if (this.AIPInfoRsp.cycle == 3) {
            this.dateView.setText(SubmitOrderManager.cycleLabels[this.AIPInfoRsp.cycle]);
        } else if (this.AIPInfoRsp.cycle == 1 || this.AIPInfoRsp.cycle == 2) {
            this.dateView.setText(SubmitOrderManager.cycleLabels[this.AIPInfoRsp.cycle] + " " + NormalAIPPage.weekdayNames[this.AIPInfoRsp.investDay - 2]);
        }
        // Cash channels get a fixed label instead of bank details.
        if (PayChannel.isCashChannel(this.AIPInfoRsp.channel_view)) {
            this.accountView.setText("现金宝");
        } else {
            // The default string stands in when there is no card number. Otherwise the last four
            // characters are kept, so a number ending 1234 gives bank_name(1234).
            String string = ResourceHelper.getString(R.string.aip_bank_last_number_default);
            if (!TextUtils.isEmpty(this.AIPInfoRsp.bankcard_no)) {
                string = this.AIPInfoRsp.bankcard_no.subSequence(this.AIPInfoRsp.bankcard_no.length() - 4, this.AIPInfoRsp.bankcard_no.length()).toString();
            }
            // With no bank name, the account text is blank even if a card number exists.
            if (TextUtils.isEmpty(this.AIPInfoRsp.bank_name)) {
                this.accountView.setText("");
            } else {
                this.accountView.setText(this.AIPInfoRsp.bank_name + "(" + string + ")");
            }
        }
        if (this.buyNow) {
            // The deduction tip shows only when key_buy_now was true.
            this.rootView.findViewById(R.id.koukuang_tips).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(R.id.koukuang_tips).setVisibility(View.GONE);
        }
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarItem doneItem = new Titlebar.TitlebarItem();
        doneItem.type = 1;
        doneItem.title = ResourceHelper.getString(R.string.done);
        doneItem.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // needCheckLock picks the exit: close this page when true, reload it when false.
                // onBackPressed below makes the same choice.
                if (FingerprintLockChecker.getInstance().needCheckLock) {
                    AIPFundSucc.this.windowController.closePage(AIPFundSucc.this);
                    return;
                }
                AIPFundSucc.this.windowController.reloadPage(AIPFundSucc.this);
            }
        };
        Titlebar.TitlebarItem titleItem = new Titlebar.TitlebarItem();
        titleItem.type = 1;
        titleItem.title = ResourceHelper.getString(R.string.aip_plan_detail);
        Titlebar.TitlebarConfig titlebarConfig = new Titlebar.TitlebarConfig();
        titlebarConfig.leftItems.add(titleItem);
        titlebarConfig.rightItems.add(doneItem);
        return titlebarConfig;
    }

    @Override
    public final boolean onBackPressed() {
        if (FingerprintLockChecker.getInstance().needCheckLock) {
            this.windowController.closePage(this);
        } else {
            this.windowController.reloadPage(this);
        }
        // The page is closed or reloaded first, and the base class's result is still returned.
        return super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on each resume and leaves this result page as the only page kept in the window.
        this.windowController.removePagesExcept(this);
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final int getPageId() {
        return 37;
    }
}
