/*
 * Shows the result page after a fund purchase, built from the order passed in the arguments under
 * "key_order". Constructing the page sends one tracking event. createView builds a
 * PurchasingSuccessView, gives it a share callback and binds the order. The share callback opens a
 * share-target dialog. Each target builds its own share content, dispatches it, and then schedules
 * a red-envelope dialog one second later on the main thread. The title text depends on the order's
 * action, and both the done button and back either close or reload the page depending on the
 * fingerprint lock flag.
 */
package com.sollenex.fund.trade.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ShareHelper;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.ui.widget.dialog.RedEnvelopeDialog;
import com.sollenex.fund.trade.R;

/**
 * 申购结果页
 */
@DJRouteNode(path = "/purchase/succ", pageId = 16, desc = "购买结果页")
public class PurchasingSuccessPage extends FunctionPage {

    /**
     * Read once in the constructor and shared by the share handlers, the title bar and sendRed. It
     * can be null if the bundle has no "key_order" entry.
     */
    OrderResp order;
    private PurchasingResultView resultView;

    /**
     * 购物结果界面
     */
    public PurchasingSuccessPage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
        // A missing key leaves order null. The share handlers tolerate that, but createTitlebar
        // and sendRed dereference it.
        this.order = arguments.getParcelable("key_order");

        // 购物完成页面展示
        DJEvent djEvent = new DJEvent(10630, 0);
        // The event is sent once for each construction of the page, before any view exists.
        EventTracker.getInstance().track(djEvent);
    }

    @Override
    public View createView() {
        // The view takes the page itself so it can reach the window controller's activity for its
        // context and inflation.
        PurchasingResultView resultView = new PurchasingSuccessView(this );
        // The click path runs from the view's share button through this listener to the share
        // dialog, and from there to one target method below.
        resultView.setListener(new ShareClickListener() {
            @Override
            public void onShareClick() {
                // Both callbacks are empty, so the outcome of a share does not affect the page or
                // whether the red envelope is shown.
                ShareHelper.ShareResultListener shareResultListener = new ShareHelper.ShareResultListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                };
                // Each target method builds a fresh ShareContent, and the targets differ in which
                // fields they fill. The WeChat moments target sets no summary, and Weibo sets only
                // summary and code.
                ShareHelper.ShareTargetListener shareClickListener = new ShareHelper.ShareTargetListener() {
                    @Override
                    public void onWeChat() {
                        ShareHelper.ShareContent shareContent = new ShareHelper.ShareContent();
                        shareContent.targetUrl = "https://fundapp.example";
                        shareContent.title = "我刚在「示例理财」买了一只基金，你也来看看吧！";
                        shareContent.summary = "你也来看看吧！\t示例理财是「示例科技」公司出品的基金APP，精选优质基金，让您简单买基金！";
                        // A null order yields an empty code instead of a NullPointerException.
                        // Every target uses the same guard.
                        shareContent.code = (order == null) ? "" : order.code;
                        // The third argument is false here and true in onWeChatCircle, and that
                        // argument alone separates the two WeChat calls.
                        ShareHelper.getInstance().shareToWeChat(windowController.getActivity(), shareContent, false, shareResultListener);
                        // sendRed is called right after the share is dispatched, whatever its
                        // result, because the result listener ignores success and failure.
                        sendRed();
                    }

                    @Override
                    public void onWeChatCircle() {
                        ShareHelper.ShareContent shareContent = new ShareHelper.ShareContent();
                        shareContent.targetUrl = "https://fundapp.example";
                        shareContent.title = "我刚在「示例理财」买了一只基金，你也来看看吧！";
                        shareContent.code = (order == null) ? "" : order.code;
                        ShareHelper.getInstance().shareToWeChat(windowController.getActivity(), shareContent, true, shareResultListener);
                        sendRed();
                    }

                    @Override
                    public void onQq() {
                        ShareHelper.ShareContent shareContent = new ShareHelper.ShareContent();
                        shareContent.targetUrl = "https://fundapp.example";
                        shareContent.title = "我刚在「示例理财」买了一只基金";
                        shareContent.summary = "示例理财是「示例科技」公司出品的基金APP";
                        shareContent.code = (order == null) ? "" : order.code;
                        ShareHelper.getInstance().shareToQQ(windowController.getActivity(), shareContent, false, shareResultListener);
                        sendRed();
                    }

                    @Override
                    public void onWeibo() {
                        ShareHelper.ShareContent shareContent = new ShareHelper.ShareContent();
                        // Weibo carries the link inside the summary text, because targetUrl and
                        // title are left unset for this target.
                        shareContent.summary = "我刚在「示例理财」买了一只基金，你也来看看吧！https://fundapp.example（分享自 @示例理财）";
                        shareContent.code = (order == null) ? "" : order.code;
                        ShareHelper.getInstance().shareToWeibo(windowController.getActivity(), shareContent, shareResultListener);
                        sendRed();
                    }

                    @Override
                    public void onXueqiu() {
                        ShareHelper.ShareContent shareContent = new ShareHelper.ShareContent();
                        shareContent.targetUrl = "https://fundapp.example";
                        shareContent.title = "我刚在「示例理财」买了一只基金";
                        shareContent.code = (order == null) ? "" : order.code;
                        shareContent.summary = "示例理财是「示例科技」公司出品的基金APP";
                        ShareHelper.getInstance().shareToXueqiu(windowController.getActivity(), shareContent, shareResultListener);
                        sendRed();
                    }

                    @Override
                    public void onMore() {
                        ShareHelper.ShareContent shareContent = new ShareHelper.ShareContent();

                        shareContent.targetUrl = "https://fundapp.example";
                        shareContent.title = "我刚在「示例理财」买了一只基金";
                        shareContent.summary = "示例理财是「示例科技」公司出品的基金APP";
                        shareContent.code = (order == null) ? "" : order.code;
                        ShareHelper.getInstance().shareMore(windowController.getActivity(), shareContent, shareResultListener);
                        sendRed();
                    }
                };
                // The dialog calls back exactly one of the target methods above, depending on the
                // user's choice.
                ShareHelper.getInstance().showShareDialog(windowController.getActivity(), shareClickListener);
            }
        });
        this.resultView = resultView;
        // bindOrder runs before the view is returned, so the view is filled before it is shown.
        // The listener is set first, so the share button is wired by then.
        this.resultView.bindOrder(order);
        return (View) resultView;
    }
    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // This calls equals on order.action, so order and its action must both be non-null when
        // the title bar is created. Action "020" selects the first of the two title strings.
        Titlebar.TitlebarItem titleItem =
                order.action.equals("020") ? Titlebar.createTitleItem(ResourceHelper.getString(R.string.trade_buy_frist_title)) : Titlebar.createTitleItem(ResourceHelper.getString(R.string.trade_purchas_title));
        Titlebar.TitlebarItem doneItem = Titlebar.createTitleItem(ResourceHelper.getString(R.string.done));
        doneItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With needCheckLock true the page is closed, and otherwise it is reloaded.
                // onBackPressed repeats the same choice.
                if (FingerprintLockChecker.getInstance().needCheckLock) {
                    windowController.closePage(PurchasingSuccessPage.this);
                } else {
                    windowController.reloadPage(PurchasingSuccessPage.this);
                }
            }
        };
        Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
        config.leftItems.add(titleItem);
        config.rightItems.add(doneItem);
        return config;
    }

    @Override
    public boolean onBackPressed() {
        if (FingerprintLockChecker.getInstance().needCheckLock) {
            windowController.closePage(this);
        } else {
            windowController.reloadPage(this);
        }
        // Returning true consumes the back press, so only the close or reload above takes effect.
        return true;
    }
    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }

    @Override
    public int getPageId() {
        // This matches pageId 16 in the route annotation, and the two should stay equal.
        return 16;
    }

    /**
     * PurchasingSuccessView implements this. createView calls setListener before bindOrder.
     */
    public interface PurchasingResultView {
        void bindOrder(OrderResp order);
        void setListener(ShareClickListener l);
    }

    public interface ShareClickListener {
        void onShareClick();
    }
    /**
     * 发红包
     */
    private void sendRed() {
        // A main-looper Handler makes the dialog get created on the UI thread, whichever thread
        // the share target callback ran on.
        Handler delayHandler = new Handler(Looper.getMainLooper());
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                RedEnvelopeDialog redEnvelopeDialog = new RedEnvelopeDialog(PurchasingSuccessPage.this);
                // The runnable reads order.orderId when it fires 1000 ms later, not at scheduling
                // time. Each share starts its own delayed dialog.
                redEnvelopeDialog.shareTradeFromOrder(order.orderId);
            }
        }, 1000);


    }

}
