/*
 * Lets the user switch a held fund's dividend mode between "1" (the cash option) and "0" (the fund
 * option) and reports the final mode back to the opener. The constructor reads the arguments from
 * the bundle, builds the views and wires the two options. Each onShow reloads the mode from the
 * holding record. A tap posts the new mode, and only a confirmed reply updates dividendsWay.
 * onFinish hands dividendsWay back through bundleCallback.
 */
package com.sollenex.fund.account.sharetype;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * 功能：分红设置页
 */
@DJRouteNode(pageId = 33, path = "/share/type", desc = "分红设置页")
public class ShareTypePage extends FunctionPage {

    String fundCode; //基金代码
    String fundName;
    View rootView;
    View cashCheck;
    View fundCheck;
    View cashOption;
    View fundOption;
    /**
     * Current mode code: the bundle value replaces this default, then the server value on each
     * show, then a confirmed change; onFinish returns whatever it holds last.
     */
    String dividendsWay="0";
    boolean showBatch = false;
    /**
     * Set by onBackPressed so that a successful change does not schedule a second, automatic
     * go-back.
     */
    boolean exiting = false;

    public ShareTypePage(WindowController controller, Bundle bundle) {
        super(controller, bundle);
        //检查并取得参数
        if (bundle == null)
            return;
        // Bundle.getString returns null for an absent key, and updateChecks treats null as the
        // cash option.
        dividendsWay = bundle.getString("key_type");
        fundCode = bundle.getString("key_fd_code");
        showBatch = bundle.getBoolean("key_need",false);
        fundName = bundle.getString("key_name");

        // Views are built only when a bundle was passed, because the early return skips everything
        // below it.
        rootView = ViewInflater.inflate(R.layout.share_type_layout, null);
        cashCheck = rootView.findViewById(R.id.cash_check);
        fundCheck = rootView.findViewById(R.id.fund_check);

        cashOption = rootView.findViewById(R.id.share_cash);
        fundOption = rootView.findViewById(R.id.share_fund);

        // The check marks flip at once; dividendsWay changes only after the server confirms inside
        // changeDividendsWay.
        cashOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashCheck.setVisibility(View.VISIBLE);
                fundCheck.setVisibility(View.GONE);
                changeDividendsWay("1");
            }
        });
        fundOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashCheck.setVisibility(View.GONE);
                fundCheck.setVisibility(View.VISIBLE);
                changeDividendsWay("0");
            }
        });

        updateChecks(dividendsWay);
    }

    /**
     * Any code other than "0", including null or "2", shows the cash check; only "0" shows the
     * fund check.
     */
    private void updateChecks(String type) {
        if ("0".equals(type)) {
            cashCheck.setVisibility(View.GONE);
            fundCheck.setVisibility(View.VISIBLE);
        } else {
            cashCheck.setVisibility(View.VISIBLE);
            fundCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        // Runs whether or not a change succeeded, so the caller gets either the confirmed mode or
        // the last one loaded.
        if (bundleCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("key_type", dividendsWay);
            bundleCallback.onBundle(bundle);
        }
        super.onFinish();
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig titlebarCfg = Titlebar.createConfig("分红设置");

        Titlebar.TitlebarItem batchItem = Titlebar.createTextItem("批量设置");
        batchItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown only when the caller set "key_need" to true.
                UrlRouter.getInstance().openPageInt(windowController, 119);
            }
        };
        if (showBatch) {
            titlebarCfg.rightItems.add(batchItem);
        }
        // A non-empty fund name replaces the default title text and uses the 16 font-size
        // dimension.
        if (!TextUtils.isEmpty(fundName)) {
            titlebarCfg.centerItems.get(0).title = fundName;
            titlebarCfg.centerItems.get(0).textSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16);
        }
        return titlebarCfg;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        return 33;
    }

    @Override
    public void onShow() {
        super.onShow();

        // Each call to onShow issues a fresh request, so returning to this page resyncs the checks
        // with the server. A null result leaves the current state as it is.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override public void onNext(Object object) {
                HoldingFund fund = (HoldingFund) object;
                if (fund != null) {
                    dividendsWay = fund.dividendsWay;
                    updateChecks(dividendsWay);
                }
            }
        };
        addSubscription(subscriber);
        FundCore.getInstance().getFundApi().getHoldingFund(fundCode, subscriber);
    }

    private void changeDividendsWay(final String type) {
        // Tapping the option that is already active sends nothing: if dividendsWay is "0" and "0"
        // is tapped, it returns here.
        if (TextUtils.isEmpty(type) || type.equalsIgnoreCase(dividendsWay))
            return;
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override public void onNext(Object object) {
                JsonObject result = (JsonObject) object;
                // Success needs a "dividends_way" field that is boolean true. A missing field or
                // false shows the error toast and keeps the old mode.
                if (result.has("dividends_way") && result.get("dividends_way").getAsBoolean()) {
                    dividendsWay = type;
                    Toast.makeText(windowController.getActivity(), R.string.trade_change_succ, Toast.LENGTH_SHORT).show();
                    if (!exiting) {
                        // 修改成功后延迟返回上一页
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override public void run() {
                                // Page 33 is this page's own id, so the back step runs only if
                                // this page is still open after the 500 ms delay.
                                if (windowController.hasPageWithId(33)) {
                                    windowController.goBackDefault();
                                }
                            }
                        }, 500);
                    }
                } else {
                    Toast.makeText(windowController.getActivity(), R.string.trade_change_erro, Toast.LENGTH_SHORT).show();
                }
            }
        };
        addSubscription(subscriber);
        FundApi client = FundCore.getInstance().getFundApi();
        BasicNameValuePair[] params = {new BasicNameValuePair("fd_code", fundCode),
                new BasicNameValuePair("dividends_way", type)};
        // The fund code goes both into the path and into the form params. The request runs on the
        // io scheduler and delivers onNext on the Android main thread, where the toasts and the
        // Handler need to run.
        client.client.post(String.format("/holding/fund/%1$s/dividends_way", fundCode), params,
                        new ObjectParser(JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override public boolean onBackPressed() {
        // Marked before the default back handling so that a reply arriving later skips its delayed
        // go-back.
        exiting = true;
        return super.onBackPressed();
    }
}
