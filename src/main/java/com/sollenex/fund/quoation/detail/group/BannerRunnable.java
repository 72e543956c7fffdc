/*
 * Runnable that picks the detail page's header image from the plan's operating fund banner and
 * passes it to the page's detail view, or passes null when there is none.
 */
package com.sollenex.fund.quoation.detail.group;

import android.text.TextUtils;

import com.sollenex.fund.commonlib.model.plan.PlanInfo;

 final class BannerRunnable implements Runnable {

    final BasePlanDetailPage page;
    final PlanInfo plan;

        BannerRunnable(BasePlanDetailPage quotation, PlanInfo plan) {
            page = quotation;
            this.plan = plan;
        }

        @Override
        public void run() {
            // A null opFund and an empty or null bannerImg both fall through to
            // setHeaderImage(null) below.
            if (plan.opFund != null && !TextUtils.isEmpty(plan.opFund.bannerImg)) {
                page.detailView.setHeaderImage(plan.opFund.bannerImg);
                return;
            }
            page.detailView.setHeaderImage(null);
        }
    }
