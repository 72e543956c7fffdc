package com.sollenex.fund.trade.transform;

import com.sollenex.fund.commonlib.model.plan.PlanConvertItem;

import java.util.Comparator;

// orders items by status, highest first
final class PlanStatusComparator implements Comparator {
    final PlanConvertListAdapter adapter;

    /**
     * The adapter is kept but never read in compare.
     */
    PlanStatusComparator(PlanConvertListAdapter planconvertlistadapter) {
        adapter = planconvertlistadapter;
    }

    public final int compare(Object obj, Object obj1) {
        PlanConvertItem planconvertitem = (PlanConvertItem)obj;
        PlanConvertItem planconvertitem1 = (PlanConvertItem)obj1;
        return planconvertitem1.status.or(Integer.valueOf(0)).compareTo(planconvertitem.status.or(Integer.valueOf(0)));
    }
}
