/*
 * Shows the outcome of a group adjustment from a GroupAdjustResult passed in under "key_order".
 * createView inflates the layout and keeps view references that onFirstShow later fills. These are
 * a status icon and texts, a flattened step list, an optional trade list and an optional buy-again
 * button. The Done button and Back share one rule: close the page when
 * FingerprintLockChecker.needCheckLock is set, otherwise reload it.
 */
package com.sollenex.fund.trade.result;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustOrder;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustResult;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.widget.StepAdapter;
import com.sollenex.fund.trade.ui.widget.TradeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合调整成功界面
 */
@DJRouteNode(desc = "组合调仓结果页", path = "/purchase/succ", pageId = 185)
public class GroupAdjustSuccessPage extends FunctionPage {
    private View rootView;
    private ImageView statusImageView;
    private TextView statusTitleView;
    private TextView descView;
    private TextView nameView;
    private WrapContentListView stepList;
    private WrapContentListView tradeList;
    private Button confirmButton;
    private View dividerView;
    private View confirmContainer;
    /**
     * Read once in the constructor and used only by onFirstShow and the buy-again click.
     */
    GroupAdjustResult result;

    public GroupAdjustSuccessPage(WindowController windowController, Bundle data) {
        super(windowController, data);
        result = data.getParcelable("key_order");
    }

    @Override
    public final View createView() {
        rootView = ViewInflater.inflate(R.layout.page_group_adjust_result, null);
        statusImageView = rootView.findViewById(R.id.iv_status);
        statusTitleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        nameView = rootView.findViewById(R.id.tv_name);
        stepList = rootView.findViewById(R.id.lv_step);
        tradeList = rootView.findViewById(R.id.lv_trade);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        dividerView = rootView.findViewById(R.id.v_divider);
        confirmContainer = rootView.findViewById(R.id.fl_confirm);
        return rootView;
    }

    @Override
    public final int getPageId() {
        return 185;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarItem itemTitle = Titlebar.createTitleItem("交易结果");
        Titlebar.TitlebarItem done = Titlebar.createTitleItem(ResourceHelper.getString(R.string.done));
        done.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is raised after a trade password is set without an order. In that case
                // the page is closed instead of reloaded.
                if(FingerprintLockChecker.getInstance().needCheckLock) {
                    windowController.closePage(GroupAdjustSuccessPage.this);
                } else {
                    windowController.reloadPage(GroupAdjustSuccessPage.this);
                }
            }
        };
        Titlebar.TitlebarConfig titlebarConfig = new Titlebar.TitlebarConfig();
        titlebarConfig.leftItems.add(itemTitle);
        titlebarConfig.rightItems.add(done);
        return titlebarConfig;
    }

    @Override
    public final boolean onBackPressed() {
        if(FingerprintLockChecker.getInstance().needCheckLock) {
            windowController.closePage(this);
        } else {
            windowController.reloadPage(this);
        }
        return true;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // Only "submit" and "failed" change the icon; any other status keeps the layout's default
        // image.
        switch (result.getStatus()) {
            case "submit":
                statusImageView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_account_complete));
                break;
            case "failed":
                statusImageView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_account_fault));
                break;
        }

        statusTitleView.setText(result.getStatusDesc());
        descView.setText(result.getDesc());
        nameView.setText(result.getName());

        StepAdapter stepAdapter = new StepAdapter();
        List stepItems = new ArrayList<>();
        // Step items from every StepInfo are joined in order. For example, steps with 2 and 3
        // items give 5 rows.
        for(GroupAdjustResult.StepInfo stepInfo : result.getStepInfos()) {
            stepItems.addAll(stepInfo.getItems());
        }

        // The adapter's items are replaced only when at least one step item exists.
        if (stepItems.size() > 0) {
            stepAdapter.items.clear();
            stepAdapter.items.addAll(stepItems);
            stepAdapter.notifyDataSetChanged();
        }
        stepList.setAdapter(stepAdapter);

        List<GroupAdjustResult.TradeInfo> tradeInfos = result.getTradeInfos();
        // The divider and the trade list's adapter appear only when there is at least one trade;
        // otherwise the trade list gets no adapter.
        if(tradeInfos != null && tradeInfos.size() > 0) {
            dividerView.setVisibility(View.VISIBLE);
            TradeAdapter tradeAdapter = new TradeAdapter();
            if (tradeInfos != null && tradeInfos.size() > 0) {
                tradeAdapter.items.clear();
                tradeAdapter.items.addAll(tradeInfos);
                tradeAdapter.notifyDataSetChanged();
            }
            tradeList.setAdapter(tradeAdapter);
        } else {
            dividerView.setVisibility(View.GONE);
        }

        // The buy-again area is visible only when the result allows buying again.
        confirmContainer.setVisibility(result.isBuyAgain() ? View.VISIBLE : View.GONE);

        // 按钮点击进入调仓界面
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new adjustment for the same fund code, with showAdjustPage turned off.
                GroupAdjustOrder option = new GroupAdjustOrder();
                option.showAdjustPage = false;
                option.fd_code = result.getCode();
                PlanOrderManager.getInstance().startGroupAdjust(option, windowController);
            }
        });
    }
}
