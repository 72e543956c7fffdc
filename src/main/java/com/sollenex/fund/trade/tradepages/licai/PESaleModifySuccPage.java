/*
 * Shows a one-screen success summary for a private-fund sale order passed in the page arguments.
 * The constructor reads the order and action from the Bundle, inflates the layout once and fills
 * in the plan name, volume and next execution date. getContentView then returns that prebuilt
 * view. The Done button and the back key share one exit rule: close the page when the fingerprint
 * lock check is pending, otherwise reload it.
 */
package com.sollenex.fund.trade.tradepages.licai;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.trade.R;

import java.util.Date;

@DJRouteNode(pageId = 162, path = "/pe/sale/modify/succ", desc = "私募-修改赎回预约成功页面")
public class PESaleModifySuccPage extends FunctionPage {

    View contentView;
    PeOrder order;
    private String action;
    boolean isFirstPage;

    public PESaleModifySuccPage(WindowController windowController, Bundle arg) {
        super(windowController, arg);
        // The order is dereferenced below without a check, so a Bundle without key_order fails
        // with NullPointerException during construction.
        this.order = arg.getParcelable("key_order");
        action = arg.getString("key_action");
        isFirstPage = true;

        contentView = ViewInflater.inflate(R.layout.sale_succ, null);
        contentView.findViewById(R.id.title_explain);
        TextView productName = (TextView) contentView.findViewById(R.id.product_name);
        TextView productAmount = (TextView) contentView.findViewById(R.id.product_amount);
        TextView productTime = (TextView) contentView.findViewById(R.id.product_time);
        TextView title = (TextView) contentView.findViewById(R.id.tv_succ_title);

        // Only "new" and "modify" change the heading; a null, empty or other action keeps the
        // layout's own title text.
        if (!FundStringUtil.isEmpty(action)){
            if (action.equals("new")) {
                title.setText(ResourceHelper.getString(R.string.pe_sale_new_suc));
            } else if (action.equals("modify")){
                title.setText(ResourceHelper.getString(R.string.pe_sale_modify_suc));
            }
        }
        productName.setText(order.planName);
        // The volume is followed by the amount unit string from resources.
        productAmount.setText(FundStringUtil.formatTwoDecimal(order.volume) + ResourceHelper.getString(R.string.trade_amount));
        // nextExecuteDateTs is passed to Date as epoch milliseconds and shown in the date-only
        // pattern.
        productTime.setText(DateUtils.formatDate(new Date(order.nextExecuteDateTs), DateUtils.patternDate));
    }

    @Override
    public final boolean onBackPressed() {

        // The same close-or-reload choice as the Done button, so both exits behave alike.
        if (FingerprintLockChecker.getInstance().needCheckLock) {
            windowController.closePage(PESaleModifySuccPage.this);
        } else {
            windowController.reloadPage(PESaleModifySuccPage.this);
        }

        // Whether the back press counts as handled is left to the superclass result.
        return super.onBackPressed();
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarItem rightMenu = new Titlebar.TitlebarItem();
        rightMenu.type = 1;
        rightMenu.title = ResourceHelper.getString(R.string.done);
        rightMenu.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (FingerprintLockChecker.getInstance().needCheckLock) {
                    windowController.closePage(PESaleModifySuccPage.this);
                } else {
                    windowController.reloadPage(PESaleModifySuccPage.this);
                }
            }
        };


        Titlebar.TitlebarItem title = new Titlebar.TitlebarItem();
        title.type = 1;
        title.title = ResourceHelper.getString(R.string.pe_sale_result);

        Titlebar.TitlebarConfig titlebatConfig = new Titlebar.TitlebarConfig();
        // The page title goes into the left items and the Done button into the right items.
        titlebatConfig.leftItems.add(title);
        titlebatConfig.rightItems.add(rightMenu);
        return titlebatConfig;
    }

    @Override
    public final View getContentView() {
        return contentView;
    }


    @Override
    public final int getPageId() {
        return 162;
    }
}
