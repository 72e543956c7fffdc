/*
 * Recomputes the sale flag, buy flag and buy action on the presenter's holding node from a PE
 * trade status response, then hands the node to the presenter's static publishTradeStatus.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.model.HoldingNodeRsp;
import com.sollenex.fund.commonlib.model.pe.PeTradeStatusRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class PeTradeStatusSubscriber extends ApiSubscriber<PeTradeStatusRsp> {
    private final PeHoldingDetailPresenter presenter;

    PeTradeStatusSubscriber(PeHoldingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(PeTradeStatusRsp peTradeStatusResult){
        HoldingNodeRsp rsp = presenter.holdingNode;
        if (rsp!=null&& rsp.holding != null && rsp.trade_info != null) {
            // Selling needs both a status that allows it and a positive usable share, so a share
            // of 0 makes can_sale false even when canSale() is true.
            boolean remainShare = rsp.holding.usable_remain_share > 0;
            boolean canSale = peTradeStatusResult.canSale() && remainShare;
            rsp.trade_info.can_sale = canSale;
        } else if (rsp != null && rsp.trade_info != null) {
            rsp.trade_info.can_sale = false;
        }
        if (rsp!=null &&rsp.holding != null && rsp.trade_info != null) {
            rsp.trade_info.can_buy = presenter.peDetail.canBuy();
        } else if (rsp != null && rsp.trade_info != null) {
            rsp.trade_info.can_buy = false;
        }
        if (rsp!=null && rsp.trade_info != null) {
            // declareStatus is checked first, so when both statuses are "1" buyAction becomes
            // "022"; when neither is, buyAction keeps its prior value.
            if (peTradeStatusResult.declareStatus.equalsIgnoreCase("1")) {
                rsp.trade_info.buyAction = "022";
            } else if (peTradeStatusResult.subscribeStatus.equalsIgnoreCase("1")) {
                rsp.trade_info.buyAction = "020";
            }
        }
        // Publishing happens on every response, even when rsp is null and nothing was changed.
        PeHoldingDetailPresenter.publishTradeStatus(rsp);
    }

    @Override
    public void onCompleted() {

    }
}
