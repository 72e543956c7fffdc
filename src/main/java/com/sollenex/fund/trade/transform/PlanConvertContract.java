/*
 * Contract between a view that renders plan conversion items and a presenter whose loadConvertList
 * fetches them and hands the list to showConvertItems.
 */
package com.sollenex.fund.trade.transform;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;
import com.sollenex.fund.commonlib.model.plan.PlanConvertItem;

import java.util.List;

public interface PlanConvertContract {
	interface PlanConvertView extends View {

		void showConvertItems(List<PlanConvertItem> convertItems);
	}

	abstract class PlanConvertPresenter extends BasePresenter<PlanConvertView> {
		public abstract void loadConvertList();
	}
}
