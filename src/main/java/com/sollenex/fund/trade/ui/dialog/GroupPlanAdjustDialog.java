/*
 * Builds a bottom sheet that explains one group plan adjustment: a remark, a sample total buy
 * amount with two decimals, and a title stamped with the trade date. It then sorts the plan's
 * trading elements into a buy list and a sale list by their action code. All of this runs once,
 * from the constructor through initViews, so groupData and its info must already be filled when
 * the dialog is created. Each list section is made visible and given its own AdjustBuyAdapter only
 * when it has at least one element. The close icon and the confirm button both just dismiss.
 */
package com.sollenex.fund.trade.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustData;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.widget.AdjustBuyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明详情
 *
 */

public final class GroupPlanAdjustDialog extends BaseActivityDialog {
    private final Activity activity;
    private final GroupAdjustData groupData;
    private TextView descView;
    private TextView amountView;
    private LinearLayout saleLayout;
    private LinearLayout buyLayout;
    private TextView saleTitleView;
    private TextView buyTitleView;
    private TextView explainView;
    private WrapContentListView buyListView;
    private WrapContentListView saleListView;
    private Button confirmButton;
    /**
     * Both lists are filled only inside initViews, and they are filled only once. An element whose
     * action is empty goes into neither list.
     */
    List<GroupAdjustData.Info.TradingElement> buyElements = new ArrayList<>();
    List<GroupAdjustData.Info.TradingElement> saleElements = new ArrayList<>();

    public GroupPlanAdjustDialog(Activity activity, GroupAdjustData groupData) {
        super(activity);
        this.activity = activity;
        this.groupData = groupData;
        // This runs after groupData is assigned, because initViews reads it right away to fill
        // every view.
        initViews();
    }

    private void initViews() {
        // The window's default background is made transparent, so only the inflated layout is
        // drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_group_plan_adjust);
        setWindowAnimation(R.style.slidedialogWindowSlowAnim);
        ImageView closeView = (ImageView) findViewById(R.id.iv_close);
        Window window = this.getWindow();
        // Pins the dialog to the bottom of the screen at full width. Its height follows the
        // content, so it grows with the two lists.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        descView = (TextView) findViewById(R.id.tv_desc);
        explainView = (TextView) findViewById(R.id.tv_adjust_plan_explain);
        amountView = (TextView) findViewById(R.id.tv_amount);
        saleTitleView = (TextView)findViewById(R.id.tv_title_sale);
        buyTitleView = (TextView) findViewById(R.id.tv_title_buy);
        saleLayout = (LinearLayout) findViewById(R.id.ll_sale);
        buyLayout = (LinearLayout) findViewById(R.id.ll_buy);
        buyListView = (WrapContentListView) findViewById(R.id.lv_buy);
        saleListView = (WrapContentListView) findViewById(R.id.lv_sale);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        // groupData.getInfo() and its buy amount are dereferenced directly, so both must be
        // non-null here. For example, a buy amount of 1234.5 is shown through formatTwoDecimals.
        descView.setText(groupData.getInfo().getRemark());
        amountView.setText("买入总金额(示例)："+FormatUtils.formatTwoDecimals(groupData.getInfo().getBuyAmount().doubleValue())
        +"元");
        // getTradeDate is passed to Date(long), so it is taken as epoch milliseconds.
        explainView.setText("本次方案说明("+ DateUtils.formatDateTime(new java.util.Date(groupData.getInfo().getTradeDate())) +")");
        GroupAdjustData.Info info = groupData.getInfo();
        // If the element list is null or empty, no adapters are set, and both sections keep the
        // visibility they have in the layout.
        if(info.getTradingElements() != null && info.getTradingElements().size() > 0){
            for (GroupAdjustData.Info.TradingElement element : info.getTradingElements()) {
                if (!FundStringUtil.isEmpty(element.getAction())) {
                    // Only action "022" counts as a buy. Any other non-empty action, for example
                    // "024", goes to the sale list.
                    if (element.getAction().equals("022")) {
                        buyElements.add(element);
                    } else {
                        saleElements.add(element);
                    }
                }
            }
            if(buyElements.size() > 0){
                buyLayout.setVisibility(View.VISIBLE);
                buyTitleView.setVisibility(View.VISIBLE);
                AdjustBuyAdapter buyAdapter = new AdjustBuyAdapter();
                // tradeMode is set only on the buy adapter, so the sale adapter keeps whatever
                // default AdjustBuyAdapter has.
                buyAdapter.tradeMode = 136;
                buyAdapter.setItems(buyElements);
                buyListView.setAdapter(buyAdapter);
            }
            if(saleElements.size() > 0){
                saleLayout.setVisibility(View.VISIBLE);
                saleTitleView.setVisibility(View.VISIBLE);
                AdjustBuyAdapter saleAdapter = new AdjustBuyAdapter();
                saleAdapter.setItems(saleElements);
                saleListView.setAdapter(saleAdapter);
            }
        }
    }
}
