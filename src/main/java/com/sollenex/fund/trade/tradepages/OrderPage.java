/*
 * Base page for placing an order. It reads the Order from the "key_order" bundle entry, returns
 * contentContainer as its content, and has a plan panel and a fund panel that switchPanels toggles
 * by mode. A main-thread handler shows the default loading view when it receives message 99.
 * cancelLoading either drops that pending message or hides a loading view already on screen.
 */
package com.sollenex.fund.trade.tradepages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;
import com.sollenex.fund.trade.cashsale.TradeInfoLoader;
import com.sollenex.fund.trade.tradepages.plan.PlanPayView;
import com.sollenex.fund.trade.tradepages.plan.TransformView;

/**
 * Order framework
 */
public class OrderPage extends FunctionPage {

    public TransformView fundPanel;
    public Order order;
    public PlanPayView planPanel;

    protected ViewGroup contentContainer;

    public TradeInfoLoader tradeInfoLoader;

    public int mode = 0;
    /**
     * Runs on the main looper, so showDefaultLoading touches views on the UI thread; other message
     * codes are ignored.
     */
    protected Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 99:
                    OrderPage.this.showDefaultLoading();
                    return;
                default:
                    return;
            }
        }
    };

    public OrderPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);

        try {
            // If the entry is missing or not an Order, order stays null and the error is only
            // logged.
            this.order = (Order) bundle.getParcelable("key_order");
        } catch (Exception e) {
            Logger2.d(e.toString());
        }
    }

    @Override
    public final View getContentView() {
        return this.contentContainer;
    }

    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return null;
    }

    /**
     * Cancel the loading dialog.
     */
    public final void cancelLoading() {

        // A pending 99 means the loading view never appeared, so removing the message is enough.
        // Otherwise the loading view may be visible and is hidden.
        if (this.messageHandler.hasMessages(99)) {
            this.messageHandler.removeMessages(99);
        } else {
            hideLoading();
        }

    }

    public final void showDialog(Object message) {

        try {
            // The argument is cast to String, so a non-String throws; the exception is swallowed
            // and no message is shown.
            MessageBuilder.with(this.windowController.getActivity()).setMessage((String) message).setDuration(0L).show();
        } catch (Exception e) {
        }
    }

    public final void switchPanels() {

        // Mode 0 shows the plan panel and hides the fund panel; any other mode does the reverse.
        if (this.mode == 0) {
            ((View) this.planPanel).setVisibility(View.VISIBLE);
            ((View) this.fundPanel).setVisibility(View.GONE);
        } else {
            ((View) this.fundPanel).setVisibility(View.VISIBLE);
            ((View) this.planPanel).setVisibility(View.GONE);
        }

    }
}
