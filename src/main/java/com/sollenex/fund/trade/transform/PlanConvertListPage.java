/*
 * Page where the user picks the target plan for a plan conversion order. createPresenter reads the
 * order from the arguments and builds the presenter for its origin code. onFirstShow asks that
 * presenter to load the list, and the list arrives through showConvertItems, which sorts by
 * status, finds the header position and refills the adapter. Tapping an enabled row fills the
 * order's target fields and hands the order to TransformOrderManager.
 */
package com.sollenex.fund.trade.transform;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.order.TransformOrderManager;
import com.sollenex.fund.commonlib.model.plan.PlanConvertItem;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.trade.R;

import java.util.Collections;
import java.util.List;

@DJRouteNode(desc = "组合转换选择列表", path = "/plan/trans/list", pageId = 75)
public class PlanConvertListPage extends MVPPage implements PlanConvertContract.PlanConvertView {

    private TransformOrder order;
    private PlanConvertListAdapter adapter = new PlanConvertListAdapter(windowController.getActivity());

    private RecyclerView recyclerView;

    public PlanConvertListPage(WindowController controller, @Nullable Bundle bundle) {
        super(controller, bundle);
        // The listener writes into order, which createPresenter sets. It can only fire after rows
        // exist, and rows only arrive through the presenter.
        adapter.planSelectListener = new PlanConvertListAdapter.PlanSelectListener() {
            @Override
            public void onPlanSelected(String planCode, String name) {
                order.target_code = planCode;
                order.target_name = name;
                order.target_type = "plan";

                TransformOrderManager.getInstance().transform(order, windowController);
            }
        };
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("选择转入组合");
    }

    @Override
    public final View createView() {
        View root = ViewInflater.inflate(R.layout.page_plan_convert_list, null);
        recyclerView = root.findViewById(R.id.rv_list);

        LinearLayoutManager manager = new LinearLayoutManager(windowController.getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();

        // The cast relies on the PlanConvertPresenterImpl built in createPresenter implementing
        // PlanConvertPresenter.
        PlanConvertContract.PlanConvertPresenter planPresenter = (PlanConvertContract.PlanConvertPresenter) presenter;
        planPresenter.loadConvertList();
    }

    @Override
    public final int getPageId() {
        return 75;
    }

    // - PlanConvertContract.PlanConvertView

    @Override
    public void showConvertItems(List<PlanConvertItem> items) {
        // Sorting by descending status puts enabled items first, and because the sort is stable,
        // items of equal status keep their received order. For example, statuses 0,1,2,1 become
        // 2,1,1,0, and the loop below puts the header at 3.
        Collections.sort(items, new PlanStatusComparator(adapter));

        // the separator goes in front of the first item with status 0
        int separatorPosition = RecyclerView.NO_POSITION;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // A null status counts as 0 here, as it does in the comparator and the adapter.
            if (items.get(i).status.or(Integer.valueOf(0)).intValue() == 0) {
                separatorPosition = i;
                break;
            }
        }

        // The position and the items are replaced together before one full refresh, because every
        // row index depends on where the header sits.
        adapter.selectedPosition = separatorPosition;
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    // - MVPPage

    @Override
    public final BasePresenter createPresenter() {
        order = arguments.getParcelable("key_order");
        return new PlanConvertPresenterImpl(order.origin_code);
    }

}
