/*
 * Drives the step-by-step authorisation flow for a private-fund purchase. Each time the page is
 * shown it asks the backend for an unfinished order on fdCode, builds a fresh PeOrder from the
 * answer, then loads the order's step info from /contract/order/apply to fill the header views and
 * the step list adapter. Rows in the list call back into the StepActionListener built in the
 * constructor, which mostly fetches a contract URL and opens it as a web page, or routes to
 * another page. The payment step asks for an amount, posts it, and reloads the step info. The
 * confirm button is enabled only once every step is done, and it hands the order back through
 * bundleCallback as a success; pressing back reports a cancel. The fields orderId, realRate,
 * subscribe, stepInfo and order are shared state that these asynchronous callbacks overwrite in
 * place.
 */
package com.sollenex.fund.trade.tradepages.pe;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.model.ContractStepInfo;
import com.sollenex.fund.commonlib.model.ContractUrl;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.pe.PeUnfinishedOrderRsp;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PrivateFundApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.MathUtil;
import com.sollenex.fund.trade.R;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers the page under its route path. The pageId here is the same value getPageId returns, so
 * the two must be changed together.
 */
@DJRouteNode(path = "/pe/auth/process", pageId = 146, desc = "私募预约购买认证流程页面")
public class PEAuthProcessPage extends FunctionPage {
    /**
     * These are the two values placed under "key_pe_process_result" in the bundle given to
     * bundleCallback. The confirm button sends resultSuccess together with the order, and
     * onBackPressed sends resultCancel with no order.
     */
    public static String resultSuccess = "success";
    public static String resultCancel = "cancel";
    /**
     * Starts from the "id" argument. It is replaced by the unfinished-order id when that response
     * has status 3, and by the order id from every step-info response. It is sent as order_id to
     * /contract/order/apply.
     */
    String orderId = "";
    /**
     * Taken from the "key_code" argument and never reassigned here. It is used for the
     * unfinished-order check, as fd_code in the step query, and as order.fd_code.
     */
    String fdCode = "";
    /**
     * Copied from each step-info response. It picks which of two fee labels the header and the
     * payment dialog show, and it is also handed to the adapter.
     */
    boolean subscribe;
    /**
     * A percentage, so it is always divided by 100 before use: a value of 1.5 adds 1.5% of the
     * amount as the fee.
     */
    double realRate;
    PeBuyStepAdapter adapter;
    /**
     * Holds the latest step-info response. It stays null until the first apply call returns, and
     * startPaymentFlow does nothing while it is null.
     */
    ContractStepInfo stepInfo;
    /**
     * Rebuilt on every unfinished-order response in onShow and then filled in by step info. The
     * confirm button reads this field at click time, so the bundle carries whatever order is
     * current then.
     */
    PeOrder order;

    /**
     * Only sets up views and callbacks; no data is requested here. All loading happens in onShow,
     * so the page shows empty views until the first responses arrive.
     */
    public PEAuthProcessPage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
        this.windowController = windowController;
        // Bundle.getString returns null when the key is absent, which replaces the empty-string
        // default.
        this.orderId = arguments.getString("id");
        this.fdCode = arguments.getString("key_code");

        // Inflated with no parent. Every findViewById below depends on the ids in this layout.
        contentView = ViewInflater.inflate(R.layout.pe_buy_process_page, null);
        stepList = contentView.findViewById(R.id.lv_step);
        nameView = contentView.findViewById(R.id.tv_name);
        amountView = contentView.findViewById(R.id.tv_amount);
        feeNameView = contentView.findViewById(R.id.tv_fee_name);
        feeView = contentView.findViewById(R.id.tv_fee);
        endPayDateView = contentView.findViewById(R.id.tv_end_pay_date);
        openDateView = contentView.findViewById(R.id.tv_open_date);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        // The adapter is attached to the list before its listener is assigned further down, once
        // all callbacks are defined.
        adapter = new PeBuyStepAdapter();
        stepList.setAdapter(adapter);

        nameView.setFocusable(true);
        nameView.setFocusableInTouchMode(true);
        nameView.requestFocus();

        // Each callback handles one kind of step row. Most follow one pattern: create a
        // subscriber, register it with addSubscriber, request a contract URL for the row's
        // contract id, and open that URL in a web page when it arrives.
        PeBuyStepAdapter.StepActionListener listener = new PeBuyStepAdapter.StepActionListener() {
            @Override
            public void showInvestorInfo() {
                // Opens another page by its numeric id with no arguments, so the target page must
                // not need anything from this order.
                UrlRouter.getInstance().openPageId(windowController, 159, null);

            }

            @Override
            public void startInfoFlow() {
                UrlRouter.getInstance().openPageId(windowController, 147, null);
            }

            @Override
            public void startRiskEstimate() {
                // Opens a fixed web address; no record, order or fund code is attached to it.
                UrlRouter.getInstance().openWebUrl(windowController, "https://fund.example/risk-assessment");
            }

            @Override
            public void startFundContractSign(ContractStepInfo.Record record) {
                // onNext casts the response straight to ContractUrl, which holds only because
                // previewContract is given this subscriber for a ContractUrl result. A response of
                // any other type would throw ClassCastException here.
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                // Every request on this page registers its subscriber with the page before the
                // request is started.
                addSubscriber(subscriber);
                // The first argument is passed as null; only the record's contract id identifies
                // the contract to preview.
                FundCore.getInstance().getPrivateFundApi().previewContract(null, record.getContractId(), subscriber);
            }

            @Override
            public void startRiskDisclosure(ContractStepInfo.Record record) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                FundCore.getInstance().getPrivateFundApi().previewContract(null, record.getContractId(), subscriber);
            }

            @Override
            public void startRiskMatchFlow(ContractStepInfo.Record record) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                FundCore.getInstance().getPrivateFundApi().previewContract(null, record.getContractId(), subscriber);
            }

            @Override
            public void startHighRiskFlow(ContractStepInfo.Record record) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                FundCore.getInstance().getPrivateFundApi().previewContract(null, record.getContractId(), subscriber);
            }

            @Override
            public void startMismatchFlow(ContractStepInfo.Record record) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                FundCore.getInstance().getPrivateFundApi().previewContract(null, record.getContractId(), subscriber);
            }

            @Override
            public void showRiskDisclosure(ContractStepInfo.Record record) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("contract_id", record.getContractId())};
                // The request runs and unsubscribes on the io scheduler and delivers results on
                // the Android main thread, so onNext can open pages and touch views without any
                // extra thread switch.
                api.client.get("/contract/order/display", pairs, new ObjectParser(ContractUrl.class))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }

            @Override
            public void startEContractSign(ContractStepInfo.Record record) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                FundCore.getInstance().getPrivateFundApi().previewContract(null, record.getContractId(), subscriber);
            }

            @Override
            public void showFundContract(ContractStepInfo.Record record) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("contract_id", record.getContractId())};
                api.client.get("/contract/order/display", pairs, new ObjectParser(ContractUrl.class))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }

            @Override
            public void startAssetAuth() {
                UrlRouter.getInstance().openPageInt(windowController, 166);
            }

            @Override
            public void startSupplementFlow(ContractStepInfo.Record record) {
                String webH5Base = "https://fund.example";
                String urlEx = "/ccount/private-supplement-list?contract_id=%s&review=1";
                String url = webH5Base + String.format(urlEx, record.getContractId());
                UrlRouter.getInstance().openWebUrl(windowController, url);
            }

            @Override
            public void startAuth() {
                SubmitOrderManager.getInstance().openAccountIfNeeded(windowController,
                        new TradeOrderHandler.OrderCallback() {
                            @Override
                            public void onConfirmed(Order order) {

                            }

                            @Override
                            public void onCancelled() {

                            }
                        }, new LoginManager.LoginWindowListener() {
                            @Override
                            public boolean canShowLogin() {
                                return true;
                            }

                            @Override
                            public boolean canShowGift() {
                                return false;
                            }
                        });
            }

            @Override
            public void showRiskMatchNotice(ContractStepInfo.Record record) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("contract_id", record.getContractId())};
                api.client.get("/contract/order/display", pairs, new ObjectParser(ContractUrl.class))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }

            @Override
            public void showHighRiskNotice(ContractStepInfo.Record record) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("contract_id", record.getContractId())};
                api.client.get("/contract/order/display", pairs, new ObjectParser(ContractUrl.class))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }

            @Override
            public void showSupplementAgreement(ContractStepInfo.Record record) {
                String webH5Base = "https://fund.example";
                String urlEx = "/ccount/private-supplement-list?contract_id=%s";
                String url = webH5Base + String.format(urlEx, record.getContractId());
                UrlRouter.getInstance().openWebUrl(windowController, url);
            }

            @Override
            public void showMismatchReport(ContractStepInfo.Record record) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("contract_id", record.getContractId())};
                api.client.get("/contract/order/display", pairs, new ObjectParser(ContractUrl.class))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }

            @Override
            public void showEContract(ContractStepInfo.Record record) {

                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        ContractUrl contractUrl = (ContractUrl) o;
                        UrlRouter.getInstance().openWebUrl(windowController, contractUrl.getContractUrl());
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                addSubscriber(subscriber);
                PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("contract_id", record.getContractId())};
                api.client.get("/contract/order/display", pairs, new ObjectParser(ContractUrl.class))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }
            @Override
            public void startPaymentFlow(ContractStepInfo.Record record) {
                // Both the limit text and the dialog's bounds come from stepInfo, so the step
                // cannot start before the first step-info response has arrived.
                if (null == stepInfo) {
                    return;
                }
                // Fills the limit message with the formatted purchase amount, the add amount, and
                // the fee label chosen by subscribe.
                String format = String.format(ResourceHelper.getString(R.string.pe_amount_limit),
                        FormatUtils.formatAmount(stepInfo.getPurchaseAmount()),
                        FormatUtils.formatAmount(stepInfo.getAddAmount()),
                        subscribe ? "认购费" : "申购费");

                // Gives the dialog the message plus the purchase amount and the current amount
                // from the latest step info.
                AmountInputDialog dialog = new AmountInputDialog(windowController.getActivity(),
                        format, stepInfo.getPurchaseAmount(),stepInfo.getAmount());

                // The listener is set before show, so a confirm can never happen without it.
                dialog.confirmListener = new AmountInputDialog.AmountConfirmListener() {
                    @Override
                    public void onAmountConfirmed(String amountText) {
                        ApiSubscriber baseInfoSubscriber = new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                // The base_info response itself is ignored. Double.valueOf throws
                                // NumberFormatException on non-numeric text. Example: amount
                                // "1000000" with realRate 1.5 gives ex = 15000 and value =
                                // 1015000, stored as order.amount and order.count.
                                double num = Double.valueOf(amountText);
                                double ex = MathUtil.multiply(num, (realRate / 100));
                                double value = MathUtil.add(num, ex);
                                // These two values last only until the apply response below, which
                                // overwrites order.amount and order.count from
                                // stepInfo.getAmount().
                                order.amount = num;
                                order.count = value;
                                // 查询订单流程信息
                                ApiSubscriber applySubscriber = new ApiSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        ContractStepInfo stepInfo = (ContractStepInfo) o;
                                        PEAuthProcessPage.this.stepInfo = stepInfo;
                                        // Adopts the server's order id so that later queries use
                                        // it.
                                        orderId = stepInfo.getOrderId();
                                        nameView.setText(stepInfo.getFdName());
                                        order.fd_name = stepInfo.getFdName();
                                        realRate = stepInfo.getRealRate();
                                        feeView.setText(FormatUtils.formatPercent(realRate, 2));
                                        amountView.setText(FormatUtils.formatAmount(stepInfo.getPurchaseAmount()));
                                        subscribe = stepInfo.isSubscribe();
                                        feeNameView.setText(subscribe ? "认购费率" : "申购费率");
                                        confirmButton.setText(ResourceHelper.getString(R.string.fund_trade_buy));
                                        // Enabled only when records exist and the current step has
                                        // reached their count. With 4 records, step 3 leaves the
                                        // button disabled and step 4 enables it; null records
                                        // always disable it.
                                        confirmButton.setEnabled(null != stepInfo.getRecords() && stepInfo.getStep() >= stepInfo.getRecords().size());
                                        // Empty dates are shown as "--".
                                        endPayDateView.setText(FormatUtils.isEmpty(stepInfo.getEndPayDate()) ? "--" : stepInfo.getEndPayDate());
                                        openDateView.setText(FormatUtils.isEmpty(stepInfo.getNextOpenDate()) ? "--" : stepInfo.getNextOpenDate());

                                        // Each response installs a new click listener that
                                        // replaces the previous one.
                                        confirmButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The click is tracked even when no bundleCallback
                                                // is set, in which case nothing else happens.
                                                EventTracker.getInstance().track(new DJEvent(10640, 17));
                                                if (bundleCallback != null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putParcelable("key_order", order);
                                                    order.channelView = "";
                                                    bundle.putString("key_pe_process_result", resultSuccess);
                                                    bundleCallback.onBundle(bundle);
                                                }
                                            }
                                        });

                                        // Adapter state is updated before the records are
                                        // refreshed, so the redrawn rows see the new step, amount
                                        // and fee rate.
                                        adapter.currentStep = stepInfo.getStep();
                                        order.amount = stepInfo.getAmount();
                                        // Fee-inclusive total: an amount of 500000 at realRate 1.2
                                        // gives 500000 + 6000 = 506000.
                                        order.count = order.amount + MathUtil.multiply(realRate / 100.0, order.amount);
                                        adapter.purchaseAmount = stepInfo.getAmount();
                                        adapter.feeRate = realRate;

                                        List<ContractStepInfo.Record> list = stepInfo.getRecords();
                                        // A null or empty record list leaves the previous rows in
                                        // place rather than clearing them.
                                        if (null != list && list.size() > 0) {
                                            adapter.records.clear();
                                            adapter.records.addAll(list);
                                            adapter.notifyDataSetChanged();
                                        }
                                        adapter.isSubscribe = subscribe;
                                    }

                                    @Override
                                    public void onCompleted() {

                                    }
                                };
                                addSubscriber(applySubscriber);
                                PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
                                // orderId here is the value set by earlier responses or arguments;
                                // the reply replaces it.
                                BasicNameValuePair[] pairs = {new BasicNameValuePair("order_id", orderId),
                                        new BasicNameValuePair("fd_code", fdCode)};
                                api.client.get("/contract/order/apply", pairs, new ObjectParser(ContractStepInfo.class))
                                        .subscribeOn(Schedulers.io())
                                        .unsubscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(applySubscriber);
                            }

                            @Override
                            public void onCompleted() {

                            }
                        };

                        addSubscriber(baseInfoSubscriber);
                        PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
                        BasicNameValuePair[] pairs = {new BasicNameValuePair("contract_id", record.getContractId()),
                                new BasicNameValuePair("amount", amountText)};
                        // The reply is parsed as ContractUrl, but only its arrival matters: it
                        // triggers the step reload.
                        api.client.post("/contract/order/base_info", pairs, new ObjectParser(ContractUrl.class))
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(baseInfoSubscriber);
                    }
                };

                // The dialog is shown only after its confirm listener is in place.
                dialog.show();
            }

            @Override
            public void contactService() {
                new AlertDialog.Builder(windowController.getActivity())
                        .setMessage("是否拨打客服热线" + ResourceHelper.getString(R.string.dj_phone_number))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("tel:" + "01000000000");
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                windowController.getActivity().startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        };

        // Connects the step rows to the callbacks above; rows act through this listener only.
        adapter.listener = listener;

        // Tracked once per page construction, while data is reloaded on every onShow.
        EventTracker.getInstance().track(new DJEvent(10640,0));
    }

    /**
     * Set once in the constructor and returned unchanged by getContentView.
     */
    private View contentView;

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * These views are found in the constructor and then updated from the main-thread onNext
     * handlers.
     */
    protected WrapContentListView stepList;
    protected AutofitTextView nameView;
    protected TextView amountView;
    protected TextView feeNameView;
    protected TextView feeView;
    protected TextView endPayDateView;
    protected TextView openDateView;
    protected Button confirmButton;

    /**
     * The title comes from a string resource; no other titlebar options are set.
     */
    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        String title = ResourceHelper.getString(R.string.pe_bug_process);
        return Titlebar.createConfig(title);
    }

    /**
     * Must equal the pageId in the route annotation above.
     */
    @Override
    public int getPageId() {
        return 146;
    }

    @Override
    public void onShow() {
        super.onShow();
        ApiSubscriber unfinishedSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                PeUnfinishedOrderRsp rsp = (PeUnfinishedOrderRsp) o;
                // A null response changes nothing, so on a first show order stays null.
                if (null != rsp) {
                    // Only status 3 switches orderId to the unfinished order's id; any other
                    // status keeps the current orderId.
                    if (rsp.status == 3) {
                        orderId = rsp.orderId;
                    }
                    // A new PeOrder replaces any earlier one, dropping amounts set by the payment
                    // step until the apply response fills them in again.
                    order = new PeOrder();
                    order.action = rsp.action;
                    if (null != rsp.reserveData) {
                        // This reserved amount is only provisional: the apply response below
                        // overwrites order.count.
                        order.count = rsp.reserveData.amount;
                    }
                    // These flags and code_type "pf" are set on every rebuilt order before it can
                    // be returned by the confirm button.
                    order.hasCheck = true;
                    order.hasCheckRisk = true;
                    order.fd_code = fdCode;
                    order.code_type = "pf";
                    confirmButton.setText(ResourceHelper.getString(R.string.fund_trade_buy));

                    // 查询订单流程信息
                    ApiSubscriber applySubscriber = new ApiSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            ContractStepInfo stepInfo = (ContractStepInfo) o;
                            PEAuthProcessPage.this.stepInfo = stepInfo;
                            orderId = stepInfo.getOrderId();
                            nameView.setText(stepInfo.getFdName());
                            order.fd_name = stepInfo.getFdName();
                            realRate = stepInfo.getRealRate();
                            feeView.setText(FormatUtils.formatPercent(realRate, 2));
                            amountView.setText(FormatUtils.formatAmount(stepInfo.getPurchaseAmount()));
                            subscribe = stepInfo.isSubscribe();
                            feeNameView.setText(subscribe ? "认购费率" : "申购费率");
                            confirmButton.setText(ResourceHelper.getString(R.string.fund_trade_buy));
                            // Same enable rule as in the payment path: the step count must reach
                            // the record count.
                            confirmButton.setEnabled(null != stepInfo.getRecords() && stepInfo.getStep() >= stepInfo.getRecords().size());
                            endPayDateView.setText(FormatUtils.isEmpty(stepInfo.getEndPayDate()) ? "--" : stepInfo.getEndPayDate());
                            openDateView.setText(FormatUtils.isEmpty(stepInfo.getNextOpenDate()) ? "--" : stepInfo.getNextOpenDate());

                            confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.getInstance().track(new DJEvent(10640, 17));
                                    if (bundleCallback != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("key_order", order);
                                        order.channelView = "";
                                        bundle.putString("key_pe_process_result", resultSuccess);
                                        bundleCallback.onBundle(bundle);
                                    }
                                }
                            });

                            adapter.currentStep = stepInfo.getStep();
                            order.amount = stepInfo.getAmount();
                            // Same fee-inclusive total as in the payment path: amount plus
                            // realRate percent of it.
                            order.count = order.amount + MathUtil.multiply(realRate / 100.0, order.amount);
                            adapter.purchaseAmount = stepInfo.getAmount();
                            adapter.feeRate = realRate;

                            List<ContractStepInfo.Record> list = stepInfo.getRecords();
                            // Rows are replaced only when the list is non-empty.
                            if (null != list && list.size() > 0) {
                                adapter.records.clear();
                                adapter.records.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            adapter.isSubscribe = subscribe;
                        }

                        @Override
                        public void onCompleted() {

                        }
                    };
                    addSubscriber(applySubscriber);
                    PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
                    // The step query nests inside the unfinished-order response so that it uses
                    // the orderId that response may have set.
                    BasicNameValuePair[] pairs = {new BasicNameValuePair("order_id", orderId),
                            new BasicNameValuePair("fd_code", fdCode)};
                    api.client.get("/contract/order/apply", pairs, new ObjectParser(ContractStepInfo.class))
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(applySubscriber);
                }
            }

            @Override
            public void onCompleted() {

            }
        };

        addSubscriber(unfinishedSubscriber);
        // The first request of the chain; everything above runs from its response.
        FundCore.getInstance().getPrivateFundApi().checkUnfinishedOrder(fdCode, unfinishedSubscriber);
    }

    @Override
    public boolean onBackPressed() {
        if (null != bundleCallback) {
            Bundle bundle = new Bundle();
            bundle.putString("key_pe_process_result", resultCancel);
            bundleCallback.onBundle(bundle);
        }

        return super.onBackPressed();
    }
}
