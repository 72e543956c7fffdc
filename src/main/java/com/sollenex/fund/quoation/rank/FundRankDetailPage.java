package com.sollenex.fund.quoation.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.fund.FundDerived;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.widget.FundDetailPerformance;

/**
 * Period returns of one fund with its rank among similar funds. Opened from the performance card of
 * the fund detail page (PerformanceClickListener) with the FundDetail as JSON under "key_data".
 */
@DJRouteNode(desc = "业绩表现页", pageId = 12, path = "/rank/detail")
public class FundRankDetailPage extends FunctionPage {
    ScrollView rootView;
    FundDetail fundDetail;

    public FundRankDetailPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // With no bundle or no "key_data", fundDetail stays null and the page shows only the title
        // row.
        String data = bundle != null ? bundle.getString("key_data") : null;
        if (data != null) {
            fundDetail = JsonMapper.getInstance().fromJson(data, FundDetail.class);
        }
        rootView = new ScrollView(windowController.getActivity());
        rootView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
        LinearLayout container = new LinearLayout(windowController.getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(container);
        container.addView(FundDetailPerformance.createTitleView(container));
        // Without fund_derived, only the title row is shown.
        if (fundDetail != null && fundDetail.fund_derived != null) {
            FundDerived d = fundDetail.fund_derived;
            // Only used for its row builder; the rows go into this page's container.
            FundDetailPerformance rows = new FundDetailPerformance(windowController.getActivity(), null);
            // The one-week row has no rank: it passes null where the other rows pass their srank
            // field.
            container.addView(rows.createRankItem("近1周", d.nav_grl1w, FundDetailPerformance.highlightRank(null), container));
            container.addView(rows.createRankItem("近1月", d.nav_grl1m, FundDetailPerformance.highlightRank(d.srank_l1m), container));
            container.addView(rows.createRankItem("近3月", d.nav_grl3m, FundDetailPerformance.highlightRank(d.srank_l3m), container));
            container.addView(rows.createRankItem("近6月", d.nav_grl6m, FundDetailPerformance.highlightRank(d.srank_l6m), container));
            container.addView(rows.createRankItem("今年来", d.nav_grlty, FundDetailPerformance.highlightRank(d.srank_lty), container));
            container.addView(rows.createRankItem("近1年", d.nav_grl1y, FundDetailPerformance.highlightRank(d.srank_l1y), container));
            container.addView(rows.createRankItem("近3年", d.nav_grl3y, FundDetailPerformance.highlightRank(d.srank_l3y), container));
            container.addView(rows.createRankItem("近5年", d.nav_grl5y, FundDetailPerformance.highlightRank(d.srank_l5y), container));
            container.addView(rows.createRankItem("成立来", d.nav_grbase, FundDetailPerformance.highlightRank(d.srank_base), container));
        }
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // Falls back to the same title as the route's desc when the fund or its name is missing.
        return Titlebar.createConfig(fundDetail != null && fundDetail.fd_name != null ? fundDetail.fd_name : "业绩表现");
    }

    @Override
    public View createView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        // Kept equal to pageId in the @DJRouteNode annotation above.
        return 12;
    }
}
