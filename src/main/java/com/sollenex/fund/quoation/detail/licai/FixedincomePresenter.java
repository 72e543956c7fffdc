/*
 * Loads one fixed-income product for FixedincomePage and turns user actions into orders and
 * shares. readArguments must run first to set the product code, which keys the cache, the broker
 * request and every order. loadData reads a cached FixedincomeModel and also requests the broker
 * endpoint; both results are stored in model and pushed to the view, and the network result also
 * sets the buy button and refreshes the cache. submitOrder and share act on whichever model was
 * stored last and do nothing while it is null.
 */
package com.sollenex.fund.quoation.detail.licai;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ShareHelper;
import com.sollenex.fund.commonlib.order.FundOrderManager;
import com.sollenex.fund.commonlib.model.BrokerModel;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.FixedincomeModel;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

public final class FixedincomePresenter extends FixedincomeContract.Presenter {

    /**
     * Latest loaded product, written by both loadData callbacks and read by submitOrder and share.
     */
    FixedincomeModel model;
    private String code;
    String source;

    @Override
    final void readArguments(Bundle bundle) {
        // Prefers "key_code" and falls back to "id", the group name captured by the route patterns
        // on FixedincomePage; source is logged and later copied into each order.
        this.code = bundle.getString("key_code");
        this.source = bundle.getString("source");
        Logger2.log("source : " + this.source);
        if (this.code == null) {
            this.code = bundle.getString("id");
        }
    }

    @Override
    final void loadData() {
        // The cache key joins a fixed prefix and the code, so code "F001" gives "FixedincomeF001";
        // the same key is written back after a network success.
        final String key = "Fixedincome" + this.code;
        CacheManager.getInstance(getView().getContext().getApplicationContext()).getAsync(key, FixedincomeModel.class, new Callback() {
            public void onSuccess(Object result) {
                FixedincomeModel origin = (FixedincomeModel) result;
                FixedincomePresenter.this.model = origin;
                // The view may be detached by the time the cache answers, and then the model is
                // kept but not shown.
                if (FixedincomePresenter.this.getView() != null) {
                    FixedincomePresenter.this.getView().showDetail(origin);
                }
            }

            // A cache failure is ignored, and the page waits for the network result.
            public void onFailure(Exception o) {

            }
        });
        // cached copy is shown first, then replaced by the broker response
        FundCore.getInstance().getFundApi().client.get("/viewapi/broker", new BasicNameValuePair[]{new BasicNameValuePair("code", code)}, new ObjectParser(BrokerModel.class))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
                      // Runs on the main thread because of observeOn, so it can touch the view
                      // directly.
                      public void onNext(Object result) {
                          BrokerModel brokerModel = (BrokerModel) result;
                          if (brokerModel != null) {
                              FixedincomePresenter.this.model = brokerModel.origin;
                              if (FixedincomePresenter.this.getView() != null) {
                                  FixedincomePresenter.this.getView().showDetail(brokerModel.origin);
                                  if (brokerModel.tradeInfo != null) {
                                      // With tradeInfo present, reserveStatus 1 enables a
                                      // reservation button; otherwise the button follows
                                      // tradeInfo.can_buy and reads "立即认购" when fd_status is 4,
                                      // else "立即购买". The tip is the first entry of tips, or null
                                      // when tips is null or empty.
                                      if (model.reserveStatus == 1) {
                                          FixedincomePresenter.this.getView().setBottomButton(true, "预约购买", brokerModel.tips != null && brokerModel.tips.length > 0 ? brokerModel.tips[0] : null);
                                      } else {
                                          String txt = "立即购买";
                                          if (brokerModel.tradeInfo.fd_status == 4) {
                                              txt = "立即认购";
                                          }
                                          FixedincomePresenter.this.getView().setBottomButton(brokerModel.tradeInfo.can_buy, txt, brokerModel.tips != null && brokerModel.tips.length > 0 ? brokerModel.tips[0] : null);
                                      }
                                  }
                              }

                              // Writing the cache needs the view's context, so the write is
                              // skipped once the view is gone.
                              if (FixedincomePresenter.this.getView() != null) {
                                  CacheManager.getInstance(FixedincomePresenter.this.getView().getContext().getApplicationContext()).put(key, brokerModel.origin);
                              }
                          }
                      }
                  });
    }


    /**
     * Nothing happens before a model has loaded; after that, each buy click is tracked with event
     * id 4.
     */
    @Override
    final void submitOrder(WindowController windowController) {
        String orderStatus = null;
        if (model == null) {
            return;
        }
        EventTracker.getInstance().track(new DJEvent(10720, 4));
        // A reservation goes through buyDirect with action "023". Other products go through buy
        // with "022" for fdStatus 1 or "020" for fdStatus 4, and any other fdStatus places no
        // order.
        if (model.reserveStatus == 1) {
            FixedOrder order = new FixedOrder();
            order.fd_code = code;
            order.source = source;
            order.code_type = "licai";
            order.action = "023";
            FundOrderManager.getInstance().buyDirect(order, windowController);
            return;
        }
        if (model.fdStatus == 1) {
            orderStatus = "022";
        } else if (this.model.fdStatus == 4) {
            orderStatus = "020";

        }
        if (orderStatus != null) {
            FixedOrder order = new FixedOrder();
            order.fd_code = code;
            order.source = source;
            order.code_type = "licai";
            order.action = orderStatus;
            FundOrderManager.getInstance().buy(order, windowController);
        }
    }


    /**
     * Nothing is shared before a model loads. recomDesc holds HTML, so it is rendered to plain
     * text, and a missing opFund or recomDesc shares a null description.
     */
    @Override
    final void share(Activity activity) {
        if (model == null) {
            return;
        }
        String desc = null;
        if (this.model.opFund != null && this.model.opFund.recomDesc != null) {
            desc = Html.fromHtml(model.opFund.recomDesc).toString();
        }
        ShareHelper.shareFund(activity, this.model.fdCode, this.model.fdName, desc);
    }

}
