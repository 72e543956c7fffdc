/*
 * Passes holding yield data to the presenter's view, but only when the response has at least one
 * item and a view is still attached; otherwise the data is dropped.
 */
package com.sollenex.fund.quoation.detail.group;

import com.sollenex.fund.commonlib.model.YieldBean;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class YieldCallback extends ApiSubscriber {
    final PlanDetailPresenter presenter;

    YieldCallback(PlanDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object object) {
        YieldBean bean = (YieldBean) object;
        if (bean != null && bean.getItems() != null && bean.getItems().size() > 0 && presenter.getView() != null) {
            presenter.getView().showHoldingData(bean);
        }
    }
}
