/*
 * Shows the result of a plan purchase or sale, using the order parcel passed under "key_order".
 * The constructor inflates the layout and fills it from either a PlanBuyRsp or a PlanSaleRsp,
 * setting isBuy, which createTitlebar reads afterwards to choose the title. When shown, the page
 * removes every other page, and both the done button and the back key either close or reload it
 * depending on the fingerprint lock flag.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.Titlebar.TitlebarConfig;
import com.sollenex.fund.commonlib.fundwindow.Titlebar.TitlebarItem;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.plan.PlanBuyRsp;
import com.sollenex.fund.commonlib.model.plan.PlanSaleRsp;
import com.sollenex.fund.trade.R;

@DJRouteNode(path = "/plan/trade/result", pageId = 49, desc = "组合交易结果页")
public class PlanTradeResultPage extends FunctionPage {
    View rootView;
    TextView titleView;
    TextView planNameView;
    TextView amountTitleView;
    TextView amountView;
    TextView bankTitleView;
    TextView accountView;
    TextView explainView;
    ImageView bankIconView;

    Parcelable order;

    /**
     * Stays true when the parcel is neither type; such a page gets the buy title and keeps the
     * layout's default texts.
     */
    boolean isBuy = true;

    public PlanTradeResultPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);

        order = bundle.getParcelable("key_order");
        rootView = ViewInflater.inflate(R.layout.plan_trade_result, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        planNameView = (TextView) rootView.findViewById(R.id.plan_name);
        amountTitleView = (TextView) rootView.findViewById(R.id.plan_amount_title);
        amountView = (TextView) rootView.findViewById(R.id.plan_amount);
        bankTitleView = (TextView) rootView.findViewById(R.id.plan_bank_title);
        accountView = (TextView) rootView.findViewById(R.id.plan_account);
        explainView = (TextView) rootView.findViewById(R.id.explan);
        bankIconView = (ImageView) rootView.findViewById(R.id.bank_icon);

        if (order instanceof PlanBuyRsp) {
            isBuy = true;
            final PlanBuyRsp buyRsp = (PlanBuyRsp) order;

            titleView.setText(ResourceHelper.getString(R.string.plan_trade_result_action_buy));
            planNameView.setText(buyRsp.name);
            amountTitleView.setText(ResourceHelper.getString(R.string.plan_buy_amount));
            // Buy amounts show with two decimals followed by a unit string.
            amountView.setText(FundStringUtil.formatTwoDecimal(buyRsp.amount) + ResourceHelper.getString(R.string.aip_money));
            bankTitleView.setText(ResourceHelper.getString(R.string.aip_plan_trade_account_bank));
            String bankNo = ResourceHelper.getString(R.string.aip_bank_last_number_default);
            if (!TextUtils.isEmpty(buyRsp.bankcardNo)) {
                // Keeps the last four characters of the card number, so "1234567890" becomes
                // "7890"; an empty number keeps the default text.
                bankNo = buyRsp.bankcardNo.subSequence(buyRsp.bankcardNo.length() - 4, buyRsp.bankcardNo.length()).toString();
            }
            accountView.setText(buyRsp.bankName + "储蓄卡(" + bankNo + ")");
            explainView.setText(ResourceHelper.getString(R.string.plan_trade_result_buy_explain));
        } else if (order instanceof PlanSaleRsp) {
            isBuy = false;
            PlanSaleRsp sellRsp = (PlanSaleRsp) order;

            titleView.setText(ResourceHelper.getString(R.string.plan_trade_result_action_sale));
            planNameView.setText(sellRsp.name);
            amountTitleView.setText(ResourceHelper.getString(R.string.plan_sale_amount));
            // Sale results show the sold percentage instead of money, so a volume of 50 shows as
            // "50%".
            amountView.setText(sellRsp.volume + "%");
            bankTitleView.setText(ResourceHelper.getString(R.string.plan_trade_result_sale_bank_title));
            String bankNo = ResourceHelper.getString(R.string.aip_bank_last_number_default);
            if (!TextUtils.isEmpty(sellRsp.bankcardNo)) {
                bankNo = sellRsp.bankcardNo.subSequence(sellRsp.bankcardNo.length() - 4, sellRsp.bankcardNo.length()).toString();
            }
            accountView.setText(sellRsp.bankName + "储蓄卡(" + bankNo + ")");
            explainView.setText(ResourceHelper.getString(R.string.plan_trade_result_sale_explain));
        }
    }

    @Override
    public final TitlebarConfig createTitlebar() {
        TitlebarConfig config = null;

        // Relies on the constructor having already set isBuy from the parcel type.
        if (isBuy) {
            config = Titlebar.createConfig(ResourceHelper.getString(R.string.plan_trade_result_buy_title));
        } else {
            config = Titlebar.createConfig(ResourceHelper.getString(R.string.plan_trade_result_sale_title));
        }

        // The done item behaves like the back key: it closes the page when a lock check is pending
        // and reloads it otherwise.
        TitlebarItem right = Titlebar.createTitleItem(ResourceHelper.getString(R.string.done));
        right.clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (FingerprintLockChecker.getInstance().needCheckLock) {
                    windowController.closePage(PlanTradeResultPage.this);
                } else {
                    windowController.reloadPage(PlanTradeResultPage.this);
                }
            }
        };

        // Clearing the left items leaves the done item as the title bar's only action.
        config.leftItems.clear();
        config.rightItems.add(right);
        return config;
    }

    @Override
    public final int getPageId() {
        return 49;
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Every other page is removed, so the result page is the only one left in the window.
        windowController.removePagesExcept(this);
    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final boolean onBackPressed() {
		// Returns true in both branches, so the key is always consumed here and never handled by
		// the default back behaviour.
		if (FingerprintLockChecker.getInstance().needCheckLock) {
			windowController.closePage(this);
			return true;
		} else {
			windowController.reloadPage(this);
			return true;
		}
	}
}
