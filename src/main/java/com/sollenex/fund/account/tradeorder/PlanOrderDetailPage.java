/*
 * Shows the details of one plan order. The constructor reads the order id from key_order, inflates
 * the layout and requests the order at once through the plan API client, parsing the body into a
 * PlanOrderDetailRsp. The subscriber then fills the amount, the plan name with a buy or sale
 * suffix, the bank line, the trade time and the order number on the main thread. With null params
 * the constructor returns before inflating or requesting, so rootView stays null.
 */
package com.sollenex.fund.account.tradeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.trade.PlanOrderDetailRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DateUtils;

import java.util.Date;

import rx.schedulers.Schedulers;

/**
 * 组合订单详情
 */
@DJRouteNode(path = "/plan/order/detail", desc = "组合订单详情页", pageId = 45)
public class PlanOrderDetailPage extends FunctionPage {

    String orderId;
    View rootView;
    TextView amountView;
    TextView planNameView;
    TextView tradeTypeView;
    TextView tradeTimeView;
    TextView tradeNumberView;
    TextView bankTitleView;

    public PlanOrderDetailPage(WindowController windowController, Bundle params) {
        super(windowController, params);
        if (params == null) {
            return;
        }
        // The id read here is the only input; it goes straight into the request path below.
        orderId = params.getString("key_order");
        rootView = ViewInflater.inflate(R.layout.plan_order_detail, null);
        amountView = rootView.findViewById(R.id.plan_amount);
        planNameView = rootView.findViewById(R.id.plan_name);
        tradeTypeView = rootView.findViewById(R.id.trade_type);
        tradeTimeView = rootView.findViewById(R.id.trade_time);
        tradeNumberView = rootView.findViewById(R.id.trade_number);
        bankTitleView = rootView.findViewById(R.id.plan_trade_bank_title);
        // Every view is filled in one pass when the single detail response arrives.
        ApiSubscriber<PlanOrderDetailRsp> subscriber = new ApiSubscriber<PlanOrderDetailRsp>() {
            @Override
            public void onNext(PlanOrderDetailRsp planOrderDetailRsp) {
                amountView.setText(FundStringUtil.formatTwoDecimal(planOrderDetailRsp.amount));
                // Action.isBuy decides both the suffix after the plan name and the bank line's
                // title, so buy and sale orders read differently.
                if (Action.isBuy(planOrderDetailRsp.action)) {
                    planNameView.setText(planOrderDetailRsp.name + "(" + ResourceHelper.getString(R.string.plan_trade_buy) + ")");
                    bankTitleView.setText(ResourceHelper.getString(R.string.plan_trade_result_trade_buy));
                } else {
                    planNameView.setText(planOrderDetailRsp.name + "(" + ResourceHelper.getString(R.string.plan_trade_sale) + ")");
                    bankTitleView.setText(ResourceHelper.getString(R.string.plan_trade_result_sale_bank_title));
                }
                // The bank line shows the card's last four digits: a bankcardNo ending 5678 gives
                // "<bankName>储蓄卡(5678)". With no card number, the default string fills the
                // parentheses.
                String bankNumber =
                        ResourceHelper.getString(R.string.aip_bank_last_number_default);
                if (!TextUtils.isEmpty(planOrderDetailRsp.bankcardNo)) {
                    bankNumber =
                            planOrderDetailRsp.bankcardNo
                                    .subSequence(
                                            planOrderDetailRsp.bankcardNo.length() - 4, planOrderDetailRsp.bankcardNo.length())
                                    .toString();
                }

                tradeTypeView.setText(planOrderDetailRsp.bankName + "储蓄卡(" + bankNumber + ")");
                // ts arrives as a string and is parsed to epoch milliseconds, then formatted with
                // both date and time.
                tradeTimeView.setText(DateUtils.formatDate(new Date(Long.valueOf(planOrderDetailRsp.ts)),
                        DateUtils.patternDateTime));
                tradeNumberView.setText(planOrderDetailRsp.orderId);
            }
        };
        // Registered with the page before the request starts. The order id is placed into the URL
        // path, so order A1 is fetched from /plan/order/A1.
        addSubscriber(subscriber);
        PlanApi planApi = FundCore.getInstance().getPlanApi();
        // subscribe on io, deliver results on the main thread
        planApi.client.get(String.format("/plan/order/%1$s", orderId), null,
                        new ObjectParser(PlanOrderDetailRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Matches the pageId declared in the route annotation.
     */
    @Override
    public final int getPageId() {
        return 45;
    }

    /**
     * Unlike the reserve-order page, this page uses the framework titlebar with a fixed title
     * string.
     */
    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.plan_trade_result_title));
    }

    @Override
    public final View createView() {
        return rootView;
    }
}
