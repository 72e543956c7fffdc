/*
 * Renders a plan's holdings in one of two forms and removes all earlier children on each call. One
 * form is a HorizentalHistogramView with one bar per allocation item; the other is an inflated
 * gain view listing at most five yield items. bindData takes the form from its isYield flag and
 * casts data to match, while setData chooses it with instanceof and hides the view for any other
 * type. Both forms use portionColors for bar colors and takeTopFive for the list cap, and both
 * give the gain view an explain dialog and a tracked title click.
 */
package com.sollenex.fund.quoation.detail.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.AllocationHoldingRsp;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.YieldBean;
import com.sollenex.fund.commonlib.ui.widget.HorizentalHistogramView;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

public class GroupPlanHoldingView extends LinearLayout {
    /**
     * Optional; title taps skip navigation when it is null, and no constructor sets it.
     */
    GroupPageContract.PageHost routeCallback;
    /**
     * The constructor's context, used to build the histogram and layout manager; the dialogs use
     * getContext() instead.
     */
    Context context;

    public GroupPlanHoldingView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * data must be an AllocationHoldingRsp when isYield is false and a YieldBean when true, or the
     * cast throws ClassCastException. Unlike setData, this never changes the view's own
     * visibility.
     */
    public final void bindData(Object data, String planCode, boolean isYield) {
        removeAllViews();
        if (!isYield) {
            // The histogram is added before the data is checked, so null or empty allocation data
            // leaves an empty histogram in place.
            HorizentalHistogramView view = new HorizentalHistogramView(this.context);
            addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            AllocationHoldingRsp allocationHoldingRsp = (AllocationHoldingRsp) data;
            if (allocationHoldingRsp != null) {
                if (allocationHoldingRsp.items != null && allocationHoldingRsp.items.size() != 0) {
                    for (int i = 0; i < allocationHoldingRsp.items.size(); i++) {
                        AllocationHoldingRsp.ItemsBean items = allocationHoldingRsp.items.get(i);
                        // Only the color lookup gets portion times 100: a portion of 0.15 becomes
                        // 15 and picks the blue_level_2/blue_level_3 pair, while the bar itself
                        // receives the unscaled 0.15.
                        int[] rs = portionColors(items.portion * 100);
                        view.addItem(items.fd_name, items.fd_code, items.portion, rs);
                    }
                }
            }
        } else {

            View view = ViewInflater.inflate(R.layout.group_holding_gain_view, null);
            addView(view);

            YieldListAdapter adapter = new YieldListAdapter();

            WrapContentListView listView = view.findViewById(R.id.can_content_view);

            ImageView explainIcon = view.findViewById(R.id.iv_holding_gain_explain);
            // setCancelable(false) means back or an outside touch does not close the dialog; only
            // its positive button does.
            explainIcon.setOnClickListener(v -> new AlertDialog.Builder(getContext()).setTitle(R.string.group_plan_holding_gain)
                    .setMessage(ResourceHelper.getString(R.string.group_plan_holding_gain_explain))
                    .setPositiveButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })

                    .setCancelable(false)
                    .create()
                    .show());


            RelativeLayout titleLayout = view.findViewById(R.id.rl_group_holding_title);
            titleLayout.setOnClickListener(v -> {
                DJEvent listEvent = new DJEvent(10740, 13);
                EventTracker.getInstance().track(listEvent);
                //原生页面跳转
                Bundle bundle = new Bundle();
                // The planCode argument goes to page 138 under "key_code".
                bundle.putString("key_code", planCode);
                if (routeCallback != null) {
                    routeCallback.openPage(138, bundle);

                }

            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            layoutManager.setSmoothScrollbarEnabled(true);

            listView.setAdapter(adapter);
            YieldBean yieldBean = (YieldBean) data;
            if (yieldBean != null && yieldBean.getItems() != null && yieldBean.getItems().size() > 0) {
                // At most five yield items are shown, in the order received.
                adapter.addItems(takeTopFive(yieldBean.getItems()));
            }

        }


    }


    /**
     * Returns a new list of the first five entries when there are more than five, and otherwise
     * the same list object; with 8 items the adapter gets a copy of items 0 to 4, and with 3 it
     * gets the caller's list itself.
     */
    private static List<YieldBean.Item> takeTopFive(List<YieldBean.Item> items) {
        if (items.size() > 5) {
            List<YieldBean.Item> topFive = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                topFive.add(items.get(i));
            }
            return topFive;
        } else {
            return items;
        }

    }

    // 配比颜色分档
    private static int[] portionColors(double portion) {
        // Bands are on a 0 to 100 percent scale: [0,10) and [10,20) get blue pairs, [20,30) gets
        // yellow_level_0/1, and everything else gets yellow_level_2/3. Negative values and NaN
        // fail every earlier test and also land in the last pair.
        if (portion >= 0 && portion < 10) {
            return new int[]{ResourceHelper.getColor(R.color.blue_level_0), ResourceHelper.getColor(R.color.blue_level_1)};
        } else if (portion >= 10 && portion < 20) {
            return new int[]{ResourceHelper.getColor(R.color.blue_level_2), ResourceHelper.getColor(R.color.blue_level_3)};
        } else if (portion >= 20 && portion < 30) {
            return new int[]{ResourceHelper.getColor(R.color.yellow_level_0), ResourceHelper.getColor(R.color.yellow_level_1)};
        } else {
            return new int[]{ResourceHelper.getColor(R.color.yellow_level_2), ResourceHelper.getColor(R.color.yellow_level_3)};
        }
    }

    /**
     * Makes the view visible and clears earlier children, then chooses the form from the runtime
     * type of data; null or any other type ends with the view hidden.
     */
    public final void setData(Object data) {
        setVisibility(VISIBLE);
        removeAllViews();
        if (data instanceof AllocationHoldingRsp) {

            HorizentalHistogramView view = new HorizentalHistogramView(context);
            addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


            AllocationHoldingRsp allocationHoldingRsp = (AllocationHoldingRsp) data;
            if (allocationHoldingRsp != null) {
                // Returns after the empty histogram was already added, so the view stays visible
                // with no bars.
                if (allocationHoldingRsp.items == null || allocationHoldingRsp.items.size() == 0) {
                    return;
                }
                for (int i = 0; i < allocationHoldingRsp.items.size(); i++) {
                    AllocationHoldingRsp.ItemsBean items = allocationHoldingRsp.items.get(i);
                    int[] rs = portionColors(items.portion * 100);
                    view.addItem(items.fd_name, items.fd_code, items.portion, rs);
                }
            }
        } else if (data instanceof YieldBean) {

            View view = ViewInflater.inflate(R.layout.group_holding_gain_view, null);
            addView(view);

            YieldListAdapter adapter = new YieldListAdapter();
            WrapContentListView listView = view.findViewById(R.id.can_content_view);

            ImageView explainIcon = view.findViewById(R.id.iv_holding_gain_explain);
            explainIcon.setOnClickListener(v -> new AlertDialog.Builder(getContext()).setTitle(R.string.group_plan_holding_gain)
                    .setMessage(ResourceHelper.getString(R.string.group_plan_holding_gain_explain))
                    .setPositiveButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })

                    .setCancelable(false)
                    .create()
                    .show());

            RelativeLayout titleLayout = view.findViewById(R.id.rl_group_holding_title);
            titleLayout.setOnClickListener(v -> {
                DJEvent listEvent = new DJEvent(10740, 13);
                EventTracker.getInstance().track(listEvent);

                //原生页面跳转
                if (routeCallback != null) {
                    // This form passes only the id to setTitleRes and sends no plan code, unlike
                    // the bindData path.
                    routeCallback.setTitleRes(138);
                }

            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            layoutManager.setSmoothScrollbarEnabled(true);

            listView.setAdapter(adapter);

            YieldBean yieldBean = (YieldBean) data;
            if (yieldBean != null && yieldBean.getItems() != null && yieldBean.getItems().size() > 0) {
                adapter.addItems(takeTopFive(yieldBean.getItems()));
            }

        } else {
            setVisibility(GONE);
        }


    }
}
