/*
 * Collects a bank card number, checks it through the account API's validateCard, and on success
 * opens page 8 with the name, id card, phone and the returned card BIN. createView builds the view
 * and wires an EnterBankCardListener into it. The page then pushes errors and tips back into the
 * view through the BankCardView interface. onFirstShow loads a tips text from
 * "/user-bankcard/infos". resultBundle gets result_code 0 only when page 8 reports code 0, and
 * onPause hands resultBundle to bundleCallback.
 */
package com.sollenex.fund.account.opentrade;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.CardValidate;
import com.sollenex.fund.commonlib.model.bankcard.BankCardInfosResp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import rx.schedulers.Schedulers;

/**
 * 输入新的银行卡页
 */
@DJRouteNode(path = "/enter/bank/card", pageId = 13, desc = "绑定银行卡页")
public class EnterBankCardPage extends ExFunctionPage {
    /**
     * Assigned in createView; the submit callbacks and onFirstShow dereference it, so createView
     * must have run before either of them.
     */
    BankCardView cardView;

    /**
     * Forwarded to page 8 on submit, and replaced from page 8's returned bundle when it reports a
     * non-zero result.
     */
    String userName;
    String idCard;

    public EnterBankCardPage(WindowController controller, Bundle args) {
        super(controller, args);
    }

    @Override
    public View createView() {
        EnterBankCardView view = new EnterBankCardView(windowController.getActivity());
        cardView = view;
        view.listener = new EnterBankCardListener() {
            @Override
            public void onCardSubmit(String content) {
                // Spaces are removed so only the digits are counted, e.g. "6222 0212 3456 7890"
                // becomes 16 characters and passes; lengths outside 16..19 show a toast, and no
                // request is sent.
                content = content.replace(" ", "");
                if (content.length() < 16 || content.length() > 19) {
                    Toast.makeText(windowController.getActivity(), "银行卡位数不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiSubscriber<Object> sub = new ApiSubscriber<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // Any earlier inline error is cleared before the result is checked; a null
                        // response or one without cardBin falls through to the network-error
                        // toast.
                        CardValidate cardValidate = (CardValidate) response;
                        cardView.showError(null);
                        if (cardValidate != null && cardValidate.cardBin != null) {
                            Bundle args = new Bundle();
                            args.putString("key_name", userName);
                            args.putString("key_idcard", idCard);
                            args.putString("key_tel", tel);
                            args.putParcelable("key_bank_bin", cardValidate.cardBin);
                            ExFunctionPage.ExResultCallback callback = new ExFunctionPage.ExResultCallback() {
                                @Override
                                public void onResult(int resultCode, Bundle bundle) {
                                    // Code 0 from page 8 means the card was bound, so success is
                                    // recorded in resultBundle for onPause and this page removes
                                    // itself.
                                    if (resultCode == 0) {
                                        //绑定成功了
                                        resultBundle = new Bundle();
                                        resultBundle.putInt("result_code", 0);
                                        windowController.removePage(EnterBankCardPage.this);
                                    } else {
                                        // On any other code, the fields page 8 hands back replace
                                        // the stored ones, so the next submit forwards whatever
                                        // page 8 changed.
                                        if (bundle != null) {
                                            userName = bundle.getString("key_name");
                                            tel = bundle.getString("key_tel");
                                            idCard = bundle.getString("key_idcard");
                                        }
                                    }
                                }

                                @Override
                                public void onBundle(Bundle bundle) {
                                }
                            };
                            UrlRouter.getInstance().openPageId(windowController, 8, args, callback);
                        } else {
                            Toast.makeText(windowController.getActivity(), R.string.network_erro, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onRspError(int status, String message) {
                        super.onRspError(status, message);
                        // The server's message is shown inline in the view, in addition to the
                        // base class handling.
                        cardView.showError(message);
                    }
                };
                addSubscriber(sub);
                FundCore.getInstance().getAccountApi().validateCard(content, sub);
            }

            @Override
            public void onSupportBankClick() {
                // Opens page 40 with no arguments.
                UrlRouter.getInstance().openPageInt(windowController, 40);
            }
        };
        return view;
    }

    @Override
    public int getPageId() {
        // Same id as the pageId in @DJRouteNode.
        return 13;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("绑定银行卡");
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        ApiSubscriber<Object> subscriber = new ApiSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                BankCardInfosResp bankCard = (BankCardInfosResp) o;
                // showTips hides the tips line when bankcardRemark is empty.
                cardView.showTips(bankCard.bankcardRemark);
            }
        };
        addSubscriber(subscriber);
        // The request runs on the io scheduler and is observed on the Android main thread, because
        // onNext writes to a view.
        FundCore.getInstance().getAccountApi().client
                .get("/user-bankcard/infos", null, new ObjectParser(BankCardInfosResp.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    String tel;
    /**
     * Stays null unless page 8 reports success, so onPause passes null in every other case.
     */
    Bundle resultBundle;

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, not only when the page is removed, so the callback can receive
        // null, possibly several times, before a success bundle.
        if (bundleCallback != null) {
            bundleCallback.onBundle(resultBundle);
        }
    }

    /**
     * Implemented by EnterBankCardView; showError(null) clears the error line.
     */
    public interface BankCardView {
        void showError(String err);

        void showTips(String tips);
    }

    /**
     * onCardSubmit receives the raw input text, which still contains the formatting spaces.
     */
    public interface EnterBankCardListener {
        void onCardSubmit(String cardNo);

        void onSupportBankClick();
    }
}
