/*
 * Fetches the conversion list for the plan code given at construction. The request runs on an IO
 * thread, its result is delivered on the main thread, and the items are passed to the attached
 * view.
 */
package com.sollenex.fund.trade.transform;

import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.plan.PlanConvertItem;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PlanConvertPresenterImpl extends PlanConvertContract.PlanConvertPresenter {
	
	private String planCode;
	
	public PlanConvertPresenterImpl(String planCode) {
		
		this.planCode = planCode;
	}

	@Override
	public final void loadConvertList() {
		com.sollenex.fund.commonlib.network.ApiSubscriber subscriber = new com.sollenex.fund.commonlib.network.ApiSubscriber<OptionalPage<PlanConvertItem>>() {

			@Override
			public final void onNext(OptionalPage<PlanConvertItem> result) {
				// The response arrives asynchronously, so the view may already be detached; when
				// the page's items are absent, nothing is shown.
				if (getView() != null) {
					if (result.items.isPresent()) {
						getView().showConvertItems(result.items.get());
					}
				}
			}
		};
		FundCore.getInstance().getPlanApi().getConvertList(planCode).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

}
