/*
 * Static explanation page: its layout is inflated when the page is built and returned unchanged,
 * under a plain titlebar.
 */
package com.sollenex.fund.trade.transform.cash;

import android.os.Bundle;
import android.view.View;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.trade.R;

@DJRouteNode(desc = "货基互转说明",pageId = 122, path = "/cash/trans/explain")
public class CashTransformExplainPage extends FunctionPage{

    /**
     * Inflated as a field initializer, once per page instance, without a parent.
     */
    View contentView = ViewInflater.inflate(R.layout.cash_transform_explain, null);

    public CashTransformExplainPage(WindowController wc, Bundle bundle) {
        super(wc, bundle);
    }

    @Override
    public final int getPageId() {
        // The list page opens this page by this id, which must stay equal to the route
        // annotation's pageId.
        return 122;
    }

    @Override
    public final View getContentView() {
        return contentView;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("说明");
    }
}
