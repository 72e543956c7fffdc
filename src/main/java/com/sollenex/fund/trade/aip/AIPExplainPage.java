/*
 * Shows a static explanation screen: the constructor inflates one fixed layout, and the overrides
 * below give the framework a simple title bar, that view and the page id.
 */
package com.sollenex.fund.trade.aip;

import android.os.Bundle;
import android.view.View;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.trade.R;

@DJRouteNode(desc = "定投说明", pageId = 113, path = "/aip/explain")
public class AIPExplainPage extends FunctionPage {
    View rootView;

    public AIPExplainPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // Inflated once with a null parent, so every getContentView call returns this same view
        // instance.
        this.rootView = ViewInflater.inflate(R.layout.aip_explain_page, null);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("定投说明");
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final int getPageId() {
        // Kept equal to the pageId in the route annotation above.
        return 113;
    }
}
