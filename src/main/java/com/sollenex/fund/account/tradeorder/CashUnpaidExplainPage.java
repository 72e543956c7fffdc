/*
 * Shows a static explanation page for unpaid cash-fund income: createView inflates a fixed layout
 * with no data loading, the title bar has a fixed title, and page id 126 matches the route
 * annotation.
 */
package com.sollenex.fund.account.tradeorder;

import android.os.Bundle;
import android.view.View;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

@DJRouteNode(pageId = 126, desc = "货基未付收益说明", path = "/cash/unpaid/explain")
public class CashUnpaidExplainPage extends FunctionPage {

    /**
     * Passes the bundle through unchanged; this page reads no arguments.
     */
    public CashUnpaidExplainPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("说明");
    }

    @Override
    public int getPageId() {
        return 126;
    }

    @Override
    public View createView() {
        return ViewInflater.inflate(R.layout.cash_unpaid_explain, null);
    }
}
