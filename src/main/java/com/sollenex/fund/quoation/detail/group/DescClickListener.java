/*
 * Click listener that hands a tap to the page's presenter, which must implement
 * PlanPresenterContract to open the plan page.
 */
package com.sollenex.fund.quoation.detail.group;

import android.view.View;

final class DescClickListener implements View.OnClickListener {

    final BasePlanDetailPage page;

        DescClickListener(BasePlanDetailPage quotation) {
            page = quotation;
        }

        @Override
        public void onClick(View v) {
            ((PlanDetailContract.PlanPresenterContract) page.presenter).openPlanPage();
        }
    }
