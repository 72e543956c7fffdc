/*
 * Shows the redemption result page. The constructor reads an order id, an optional order, a sale
 * amount and a type from the arguments. On first show, an order that was passed in is displayed at
 * once. Otherwise the order is fetched by id, and a second trade-info request follows using the
 * fetched fund code and channel. When that second request succeeds, the nested subscriber closes
 * the page through finishSelf and shows the fetched order. Each failure shows a network error page
 * whose retry repeats the step that failed. The done button and back close or reload the page
 * depending on the fingerprint lock flag.
 */
package com.sollenex.fund.trade.result;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.trade.R;

/**
 * 赎回结果页
 */
@DJRouteNode(path = "/redeming/succ", pageId = 17, desc = "赎回结果页")
public class RedemingSuccessPage extends FunctionPage {

    /**
     * Both success paths call showOrder on this field, so it must be set by createView before a
     * load finishes.
     */
    RedemingResultView resultView;
    /**
     * Starts as the "key_type" argument and is overwritten with the fetched order's ttype whenever
     * a non-null order comes back.
     */
    String type;
    private OrderResp order;
    private String orderId;
    private double saleMoney;

    public RedemingSuccessPage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
        // With null arguments all four fields keep their defaults, so loadOrder takes the fetch
        // path with a null orderId.
        if (arguments != null) {
            orderId = arguments.getString("key_order_id");
            order = arguments.getParcelable("key_order");
            saleMoney = arguments.getDouble("key_sale_money", 0.00);
            type = arguments.getString("key_type");
        }
    }

    @Override
    public View createView() {
        // Unlike the purchase page, the view is created from the activity alone and receives no
        // page reference.
        RedemingSuccessView redemingSuccessView = new RedemingSuccessView(windowController.getActivity());
        resultView = (RedemingResultView) redemingSuccessView;
        return (View) redemingSuccessView;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarItem titleItem = Titlebar.createTitleItem(ResourceHelper.getString(R.string.trade_redeming_title));
        Titlebar.TitlebarItem doneItem = Titlebar.createTitleItem(ResourceHelper.getString(R.string.done));
        doneItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FingerprintLockChecker.getInstance().needCheckLock) {
                    windowController.closePage(RedemingSuccessPage.this);
                } else {
                    windowController.reloadPage(RedemingSuccessPage.this);
                }
            }
        };
        Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
        config.leftItems.add(titleItem);
        config.rightItems.add(doneItem);
        return config;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // Loading starts on first show, not in the constructor, so the view from createView exists
        // by then.
        loadOrder();
    }

    private void loadOrder() {
        // The spinner is shown before either branch, and every completion path below hides it.
        showDefaultLoading();
        if (order == null) {
            ApiSubscriber subscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object response) {
                    final OrderResp respFetch = (OrderResp) response;
                    if (respFetch != null) {
                        // type is updated before the second request, so showOrder later receives
                        // the fetched ttype.
                        type = respFetch.ttype;
                    }
                    //订单继续请求
                    ApiSubscriber orderSubscriber = new RedemingOrderSubscriber(RedemingSuccessPage.this, respFetch);
                    // Registering the subscriber ties it to the page's subscriptions, as with the
                    // first request.
                    addSubscription(orderSubscriber);
                    FundCore.getInstance().getFundApi().getTradeInfoByChannel(respFetch.fdCode, "024", respFetch.channel, orderSubscriber);
                }

                @Override
                public void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                    hideLoading();
                    // Retry calls loadOrder again, which repeats the getOrder fetch and then the
                    // trade-info request.
                    showNetworkErrorPage(new WindowController.RetryListener() {
                            @Override
                            public void onRetry() {
                                loadOrder();
                            }
                        });
                }

                @Override
                public void onRspError(int errorCode, String errorDesc) {
                    super.onRspError(errorCode, errorDesc);
                    hideLoading();
                    showNetworkErrorPage(new WindowController.RetryListener() {
                            @Override
                            public void onRetry() {
                                loadOrder();
                            }
                        });
                }
            };
            addSubscription(subscriber);
            // orderId comes from "key_order_id" in the arguments. A null order in the arguments is
            // the only condition for this fetch.
            FundCore.getInstance().getTradeApi().getOrder(orderId, subscriber);
            return;
        }

        // When an order was passed in the arguments, it is shown without any network request and
        // with the type taken from the arguments.
        hideLoading();
        resultView.showOrder(order, type);
    }


    @Override
    public boolean onBackPressed() {
        if (FingerprintLockChecker.getInstance().needCheckLock) {
            windowController.closePage(this);
        } else {
            windowController.reloadPage(this);
        }
        // Returning true consumes the back press after the close or reload.
        return true;
    }

    @Override
    public int getPageId() {
        return 17;
    }

    public interface RedemingResultView {
        void showOrder(OrderResp order, String type);
    }

    /**
     * A static class keeps an explicit page reference, so one instance can be rebuilt by the retry
     * handlers with the same page and order.
     */
    static final class RedemingOrderSubscriber extends ApiSubscriber {
        final RedemingSuccessPage page;
        final OrderResp resp;

        RedemingOrderSubscriber(RedemingSuccessPage page, OrderResp resp) {
            this.page = page;
            this.resp = resp;
        }

        @Override
        public void onHttpError(VolleyError error) {
            page.hideLoading();
            // Retry rebuilds only this subscriber and repeats the trade-info request, not the
            // getOrder fetch, reusing the order it already has.
            page.showNetworkErrorPage(new WindowController.RetryListener() {
                    @Override
                    public void onRetry() {
                        if (resp != null) {
                            // This is the same type refresh done before the first trade-info
                            // request.
                            page.type = resp.ttype;
                        }
                        //订单继续请求
                        ApiSubscriber orderSubscriber = new RedemingOrderSubscriber(page, resp);
                        page.addSubscription(orderSubscriber);
                        FundCore.getInstance().getFundApi().getTradeInfoByChannel(resp.fdCode, "024", resp.channel, orderSubscriber);
                    }
                });
        }

        @Override
        public void onRspError(int errorCode, String errorDesc) {
            super.onRspError(errorCode, errorDesc);
            page.hideLoading();
            page.showNetworkErrorPage(new WindowController.RetryListener() {
                @Override
                public void onRetry() {
                    if (resp != null) {
                        page.type = resp.ttype;
                    }
                    //订单继续请求
                    ApiSubscriber orderSubscriber = new RedemingOrderSubscriber(page, resp);
                    page.addSubscription(orderSubscriber);
                    FundCore.getInstance().getFundApi().getTradeInfoByChannel(resp.fdCode, "024", resp.channel, orderSubscriber);
                }
            });
        }

        @Override
        public void onNext(Object response) {
            // finishSelf runs before hideLoading and showOrder. The trade-info response is not
            // read.
            page.finishSelf();
            page.hideLoading();

            // This displays the order from getOrder, with the type that was set from its ttype.
            page.resultView.showOrder(resp, page.type);
        }
    }
}
