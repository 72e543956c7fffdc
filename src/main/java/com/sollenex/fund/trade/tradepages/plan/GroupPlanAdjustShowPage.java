/*
 * Loads the latest adjustment plan for a fund group and shows its name, owner, trade date, remark,
 * example buy total, and buy and sale element lists. The constructor reads the group code and
 * source from the params bundle, inflates the layout and binds the views. onFirstShow then
 * requests the plan, and the subscriber's onNext fills those views. onNext also wires the confirm
 * button, which either shows a trading-paused toast or hands a GroupAdjustOrder to
 * PlanOrderManager. The buy and sale element lists are instance fields that onNext appends to.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustData;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.widget.AdjustBuyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pageId here is the same value that getPageId returns.
 */
@DJRouteNode(desc = "组合调仓内容展示页", path = "/group/plan/adjust_show", pageId = 182)
public class GroupPlanAdjustShowPage extends FunctionPage {
    /**
     * Inflated once in the constructor with no parent; getView hands back this same instance every
     * time.
     */
    private final ViewGroup rootView;

    TextView titleText;//标题
    TextView dateText;
    TextView updateDateText;
    TextView descText;//描述
    TextView amountText;//金额
    TextView saleTitleText;//卖出标题
    TextView buyTitleText;//买入标题
    LinearLayout saleLayout;
    LinearLayout buyLayout;
    WrapContentListView buyList;
    WrapContentListView saleList;
    Button confirmButton;
    /**
     * These two lists are appended to in onNext and are never cleared in this class.
     */
    List<GroupAdjustData.Info.TradingElement> buyElements = new ArrayList<>();
    List<GroupAdjustData.Info.TradingElement> saleElements = new ArrayList<>();

    String groupCode;
    private String source;
    /**
     * Holds the most recent non-null plan delivered to onNext.
     */
    GroupAdjustData adjustData;

    public GroupPlanAdjustShowPage(WindowController windowController, Bundle params) {
        super(windowController, params);
        // May be null or empty; in that case onFirstShow returns before any request, so the views
        // stay unfilled and the confirm button gets no listener.
        groupCode = params.getString("key_code");
        source = params.getString("source");

        rootView = (ViewGroup) ViewInflater.inflate(R.layout.layout_group_plan_adjust_show, null);

        titleText = rootView.findViewById(R.id.tv_title);
        dateText = rootView.findViewById(R.id.tv_date);
        updateDateText = rootView.findViewById(R.id.tv_update_date);
        descText = rootView.findViewById(R.id.tv_desc);
        amountText = rootView.findViewById(R.id.tv_amount);
        saleTitleText = rootView.findViewById(R.id.tv_title_sale);
        buyTitleText = rootView.findViewById(R.id.tv_title_buy);
        saleLayout = rootView.findViewById(R.id.ll_sale);
        buyLayout = rootView.findViewById(R.id.ll_buy);
        buyList = rootView.findViewById(R.id.lv_buy);
        saleList = rootView.findViewById(R.id.lv_sale);
        confirmButton = rootView.findViewById(R.id.btn_confirm);

    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.new_adjust_plan));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        if (FormatUtils.isEmpty(groupCode)) {
            return;
        }
        ApiSubscriber<GroupAdjustData> sub = new ApiSubscriber<GroupAdjustData>() {
            @Override
            public final void onNext(GroupAdjustData data) {
                // A null response leaves the page exactly as inflated.
                if (data != null) {
                    adjustData = data;

                    titleText.setText(data.getPlanName());
                    dateText.setText("主理人：" + data.getOwner());
                    // The trade date value goes to the java.util.Date constructor, which reads it
                    // as milliseconds since the epoch.
                    updateDateText.setText("本次方案说明(" + DateUtils.formatDateTime(new java.util.Date(data.getInfo().getTradeDate())) + ")");
                    descText.setText(data.getInfo().getRemark());
                    amountText.setText("买入总金额(示例)：" + FormatUtils.formatTwoDecimals(data.getInfo().getBuyAmount().doubleValue()) + "元");
                    GroupAdjustData.Info info = data.getInfo();
                    // Elements with an empty action go into neither list, so they are never
                    // displayed.
                    if (info.getTradingElements() != null && info.getTradingElements().size() > 0) {
                        for (GroupAdjustData.Info.TradingElement element : info.getTradingElements()) {
                            if (!FundStringUtil.isEmpty(element.getAction())) {
                                // action "022" marks a buy element, any other action a sale
                                if (element.getAction().equals("022")) {
                                    buyElements.add(element);
                                } else {
                                    saleElements.add(element);
                                }
                            }
                        }
                        // The section and its title are only switched to visible here; when the
                        // list is empty, they keep whatever visibility the layout gives them.
                        if (buyElements.size() > 0) {
                            buyLayout.setVisibility(View.VISIBLE);
                            buyTitleText.setVisibility(View.VISIBLE);
                            AdjustBuyAdapter buyAdapter = new AdjustBuyAdapter();
                            // Only the buy adapter gets tradeMode 136; the sale adapter keeps the
                            // default value.
                            buyAdapter.tradeMode = 136;
                            buyAdapter.setItems(buyElements);
                            buyList.setAdapter(buyAdapter);
                        }
                        if (saleElements.size() > 0) {
                            saleLayout.setVisibility(View.VISIBLE);
                            saleTitleText.setVisibility(View.VISIBLE);
                            AdjustBuyAdapter saleAdapter = new AdjustBuyAdapter();
                            saleAdapter.setItems(saleElements);
                            saleList.setAdapter(saleAdapter);
                        }
                    }
                    // The listener captures the data from this callback rather than reading
                    // adjustData, so each response installs its own listener.
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Trading is blocked when one status is 4 and the other is 0 or 4; for
                            // example, buy 0 with sell 4 shows the toast, while buy 4 with sell 1
                            // falls through to the order.
                            if ((data.getBuyStatus() == 0 && data.getSellStatus() == 4)
                                    || (data.getBuyStatus() == 4 && data.getSellStatus() == 0)
                                    || (data.getBuyStatus() == 4 && data.getSellStatus() == 4)) {
                                Toast.makeText(windowController.getActivity(), "组合基金暂停交易", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            GroupAdjustOrder adjustOrder = new GroupAdjustOrder();
                            // The order carries only the group code, with showAdjustPage set to
                            // false; startGroupAdjust receives the page's window controller to
                            // drive the next step.
                            adjustOrder.showAdjustPage = false;
                            adjustOrder.fd_code = groupCode;
                            PlanOrderManager.getInstance().startGroupAdjust(adjustOrder, windowController);
                        }
                    });
                }
            }
        };

        // The subscriber is registered with the page before the request is issued.
        addSubscriber(sub);
        FundCore.getInstance().getTradeApi().getPlanLastDetail(groupCode, sub);
    }

    @Override
    public final int getPageId() {
        return 182;
    }
}
