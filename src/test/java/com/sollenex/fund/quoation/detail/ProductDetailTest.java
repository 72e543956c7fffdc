/*
 * Opens each kind of product detail page by URL through the router and checks what it shows and
 * where its controls lead. open, screen and text are small helpers that, like find, tap and top
 * from FundDetailTest, all work through the activity's window. A private fund first routes a
 * signed-out user to the login page, and only after sign-in to its detail page. There the test
 * injects a nav row into the info view's tab cache, then checks that binding new info reloads the
 * rows. It ends by opening pages 152, 160 and 161 with one bundle of fund code and order id.
 */
package com.sollenex.fund.quoation.detail;

import static com.sollenex.fund.quoation.detail.FundDetailTest.find;
import static com.sollenex.fund.quoation.detail.FundDetailTest.tap;
import static com.sollenex.fund.quoation.detail.FundDetailTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.model.pe.PeNavHistoryItem;
import com.sollenex.fund.djbasiclib.base.Optional;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.account.login.LoginPage;
import com.sollenex.fund.quoation.detail.fiscal.FiscalDetailPage;
import com.sollenex.fund.quoation.detail.pe.PEProductInfoView;
import com.sollenex.fund.quoation.detail.pe.PeDetailPage;
import com.sollenex.fund.quoation.detail.licai.FixedincomePage;
import com.sollenex.fund.quoation.detail.mf.FundCashDetailPage;
import com.sollenex.fund.quoation.detail.plan.ValueHistoryPage;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

/** Cash (/mf/<id>), fiscal (/fiscal/<id>), fixed-income (/licai/<id>, /bam/<id>) and private products. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * The path is appended to the app host, and the queue is settled so the caller sees the new
     * page on top.
     */
    static void open(Activity a, String path) {
        UrlRouter.getInstance().openWebUrl(((FundMainActivity) a).getWindowController(), "https://fundapp.example" + path);
        StartRunner.settle(a);
    }

    /**
     * The decor view is the root of the window's view tree, so searches from it cover the whole
     * page.
     */
    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The cast and lookup throw if the id is missing or is not a TextView, failing the test at
     * that point.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void productPagesShowTheirProducts() throws Exception {
        // Launching straight at a cash fund's URL makes its detail page the first one shown.
        Activity a = StartRunner.launch("https://fundapp.example/mf/000009");
        assertTrue(top(a) instanceof FundCashDetailPage);
        StartRunner.assertSeen(find(screen(a), "+2.3510%"));
        // tap finds the view holding this text and clicks it, opening the history page.
        tap(a, "查看历史收益");
        assertTrue(top(a) instanceof ValueHistoryPage);
        StartRunner.assertSeen(find(screen(a), "万份收益"));
        StartRunner.assertSeen(find(screen(a), "0.6512"));
        // the cash treasure fund: its 万份收益 (gain_10k) and a day of its history rows
        open(a, "/mf/000730");
        // Reading the field from the top page's own view keeps the value from coming from a page
        // underneath.
        TextView gain = ((FunctionPage) top(a)).getContentView().findViewById(R.id.cash_daily);
        assertEquals("0.5891", gain.getText().toString());
        StartRunner.assertSeen(gain);
        StartRunner.assertSeen(find(screen(a), "0.5913"));

        open(a, "/fiscal/000010");
        assertTrue(top(a) instanceof FiscalDetailPage);
        StartRunner.assertSeen(find(screen(a), "月月盈理财28天"));

        open(a, "/licai/LC0001");
        assertTrue(top(a) instanceof FixedincomePage);
        StartRunner.assertSeen(find(screen(a), "稳盈90天银行理财"));
        StartRunner.assertSeen(find(screen(a), "每日15:00前购买，当日确认"));
        StartRunner.assertSeen(find(screen(a), "立即购买"));
        open(a, "/bam/LC9999");
        // An id the server does not know leaves no new page and shows a toast instead.
        assertEquals("产品不存在", ShadowToast.getTextOfLatestToast());

        // A private fund asks a signed-out user to sign in; signed in (qualified, risk matched) it shows.
        open(a, "/pf/P00001");
        // A signed-out user opening a private fund is routed to LoginPage, not to the detail page.
        assertTrue(top(a) instanceof LoginPage);
        assertEquals(0, StartRunner.signIn(a, "13800000001", "abc12345"));
        open(a, "/pf/P00001");
        assertTrue(top(a) instanceof PeDetailPage);
        StartRunner.assertSeen(find(screen(a), "远航价值一号私募证券投资基金"));
        StartRunner.assertSeen(find(screen(a), "股票多头"));
        tap(a, "业绩表现");
        StartRunner.assertSeen(find(screen(a), "+2.25%"));
        tap(a, "风险评估");
        StartRunner.assertSeen(find(screen(a), "1.8421"));
        // A nav row without a change rate shows "--"; the info bound again shows the reloaded rows.
        PEProductInfoView info = StartRunner.first(screen(a), PEProductInfoView.class);
        // Only the end date is set, so the change rate stays unset, and the row must fall back to
        // "--".
        PeNavHistoryItem noRate = new PeNavHistoryItem();
        noRate.endDate = "2026-12-05";
        OptionalPage<PeNavHistoryItem> navs = new OptionalPage<>();
        navs.items = Optional.of(Collections.singletonList(noRate));
        // tabData is private, so reflection reaches it. Putting the page under key 1 fills the
        // nav-history tab's cache, and the tap that follows shows the injected row without a load.
        Field tabData = PEProductInfoView.class.getDeclaredField("tabData");
        tabData.setAccessible(true);
        ((SparseArray<Object>) tabData.get(info)).put(1, navs);
        tap(a, "净值历史");
        // find returns the date's text view, whose parent is the row that holds rank_rank.
        assertEquals("--", text((View) find(info, "2026-12-05").getParent(), R.id.rank_rank));
        // Binding info with only fd_code reloads the tabs, as the next two asserts show: the
        // injected row is gone and a row from the server appears.
        info.updateInfo(new Gson().fromJson("{\"fd_code\":\"P00001\"}", PeDetailRsp.class));
        StartRunner.settle(a);
        // find returns null when no view under info holds the text.
        assertEquals(null, find(info, "2026-12-05"));
        StartRunner.assertSeen(find(info, "2026-11-06"));
        tap(a, "所有点评");
        StartRunner.assertSeen(find(screen(a), "净值稳步向上。"));
        // The attachments' filter tapped again stays selected.
        tap(a, "产品附件");
        TextView publish = ((FunctionPage) top(a)).getContentView().findViewById(R.id.tv_publish);
        publish.performClick();
        // The second click on an already selected filter must not clear it, so its text stays
        // white.
        publish.performClick();
        assertEquals(a.getColor(R.color.white), publish.getCurrentTextColor());

        // The user's contracts of the fund (page 152) and the files of one contract order (page 160).
        Bundle contract = new Bundle();
        contract.putString("key_code", "P00001");
        contract.putString("key_order_id", "PO20261201");
        for (int pageId : new int[]{152, 160}) {
            // Each page gets its own copy of the bundle, so nothing a page writes into it leaks
            // into the next open.
            UrlRouter.getInstance().openPageId(((FundMainActivity) a).getWindowController(), pageId, new Bundle(contract));
            StartRunner.settle(a);
            RecyclerView list = ((FunctionPage) top(a)).getContentView().findViewById(R.id.rv_contract);
            // The contract list holds one row for page 152 and two files for page 160.
            assertEquals(pageId == 152 ? 1 : 2, list.getAdapter().getItemCount());
            StartRunner.assertSeen(list);
        }
        // The fund's documents (page 161, as a private holding opens it).
        UrlRouter.getInstance().openPageId(((FundMainActivity) a).getWindowController(), 161, new Bundle(contract));
        StartRunner.settle(a);
        StartRunner.assertSeen(find(screen(a), "远航价值一号2026年三季度报告"));
    }
}
