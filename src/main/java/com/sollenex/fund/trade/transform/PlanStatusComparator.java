/*
 * Comparator used by PlanConvertListPage.showConvertItems. A null status is read as 0, so items
 * without a status sort with the status 0 group and end up after the header row.
 */
package com.sollenex.fund.trade.transform;

import com.sollenex.fund.commonlib.model.plan.PlanConvertItem;

import java.util.Comparator;

// orders items by status, highest first
final class PlanStatusComparator implements Comparator {
    final PlanConvertListAdapter adapter;

    PlanStatusComparator(PlanConvertListAdapter planconvertlistadapter) {
        adapter = planconvertlistadapter;
    }

    public final int compare(Object lhs, Object rhs) {
        PlanConvertItem left = (PlanConvertItem)lhs;
        PlanConvertItem right = (PlanConvertItem)rhs;
        return right.status.or(Integer.valueOf(0)).compareTo(left.status.or(Integer.valueOf(0)));
    }
}
