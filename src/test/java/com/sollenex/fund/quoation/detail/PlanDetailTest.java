package com.sollenex.fund.quoation.detail;

import static com.sollenex.fund.quoation.detail.FundDetailTest.find;
import static com.sollenex.fund.quoation.detail.FundDetailTest.top;
import static com.sollenex.fund.quoation.detail.ProductDetailTest.open;
import static com.sollenex.fund.quoation.detail.ProductDetailTest.screen;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.os.Bundle;
import android.view.View;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.group.GroupPlanDetailPage;
import com.sollenex.fund.quoation.detail.plan.detail.PlanDetailExplainPage;
import com.sollenex.fund.quoation.detail.group.InvestPlanPage;
import com.sollenex.fund.quoation.detail.group.YieldListPage;
import com.sollenex.fund.quoation.detail.group.PlanDetailPageNew;
import com.sollenex.fund.quoation.detail.plan.planrate.PlanRatePage;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plans and strategies: /plan/<id>, /strategy/<name>, /groupplan/<id>, trade rules, schemes and yields. */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailTest {

    @Test
    public void planPagesShowThePlanAndItsRules() {
        // One launch covers every plan page. Each later open pushes onto the same window
        // controller.
        Activity a = StartRunner.launch("https://fundapp.example/plan/CSI1001");
        PlanDetailPageNew page = (PlanDetailPageNew) top(a);
        StartRunner.assertSeen(find(screen(a), "稳健增长组合"));
        StartRunner.assertSeen(find(screen(a), "+8.52%"));
        StartRunner.assertSeen(find(screen(a), "配置思路"));

        // Visibility is asserted first because performClick also works on hidden views.
        StartRunner.assertSeen(page.getContentView().findViewById(R.id.show_rule_container));
        page.getContentView().findViewById(R.id.show_rule_container).performClick();
        StartRunner.settle(a);
        assertTrue(top(a) instanceof PlanRatePage);
        StartRunner.assertSeen(find(screen(a), "信用债券A"));
        StartRunner.assertSeen(find(screen(a), "T+5"));

        // A strategy name resolves to its plan code through the server's mapping.
        open(a, "/strategy/steady");
        assertTrue(top(a) instanceof PlanDetailPageNew);
        StartRunner.assertSeen(find(screen(a), "CSI1001"));

        // A fixed-investment plan: its investment schemes (/invest/plan) and holding yields (/yield/list).
        open(a, "/plan/CSI1002");
        // This content view is used again after the back press below, so the plan page must still
        // hold it then.
        View plan = ((PlanDetailPageNew) top(a)).getContentView();
        plan.findViewById(R.id.ll_change_holding_title).performClick();
        StartRunner.settle(a);
        assertTrue(top(a) instanceof InvestPlanPage);
        StartRunner.assertSeen(find(screen(a), "2026-12-02"));
        ((FundMainActivity) a).getWindowController().handleBackPress();
        StartRunner.settle(a);
        plan.findViewById(R.id.rl_group_holding_title).performClick();
        StartRunner.settle(a);
        assertTrue(top(a) instanceof YieldListPage);
        StartRunner.assertSeen(find(screen(a), "+25.13%"));

        // The group view of the same plan (page 136, /group/plan/detail) and the plan explanation.
        Bundle group = new Bundle();
        group.putString("id", "CSI1002");
        group.putString("group_plan_code", "CSI1002");
        UrlRouter.getInstance().openPageId(((FundMainActivity) a).getWindowController(), 136, group);
        StartRunner.settle(a);
        assertTrue(top(a) instanceof GroupPlanDetailPage);
        StartRunner.assertSeen(find(screen(a), "最新调仓：2026-12-02"));
        open(a, "/plan/explain");
        assertTrue(top(a) instanceof PlanDetailExplainPage);

        // The unknown plan's message is found in the view tree, not read from a toast.
        open(a, "/groupplan/CSI9999");
        StartRunner.assertSeen(find(screen(a), "组合不存在"));
    }
}
