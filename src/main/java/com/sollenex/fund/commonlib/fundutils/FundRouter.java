/*
 * Routes a product code to its page. The type cached in ProductBatch decides the target: seven
 * known types map to a URL built by FundUrlUtils or to a fixed page id, "info" triggers a
 * getProductInfo request whose answer is cached and then routed, and any other type returns false.
 * openProduct opens plain URLs from a Context, while routeProduct and the open*Page helpers go
 * through a WindowController and add a source query parameter. The remaining methods open the
 * trade entry, code, user level and message pages by page id or URL.
 */
package com.sollenex.fund.commonlib.fundutils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.InnerMsg;
import com.sollenex.fund.commonlib.model.appconf.ProductInfo;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;

public final class FundRouter
{
    /**
     * Returns the router's result for known types, true at once for "info" even though the page
     * opens later, and false for any other type.
     */
    public static boolean openProduct(final Context context, final String code)
    {
        String type = ProductBatch.getProductTypeOrDefault(code);

        switch (type)
        {
            case "fund":
                // Known types open at once and return whatever UrlRouter.openUrl reports; no
                // source parameter is added on this path.
                return UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildFundUrl(code));

            case "plan":
                return UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildPlanUrl(code));

            case "licai":
                return UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildLicaiUrl(code));

            case "xjb":
                // The xjb URL is built without the code.
                return UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildXjbUrl());

            case "mf":
                return UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildMfUrl(code));

            case "fiscal":
                return UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildFiscalUrl(code));

            case "pf":
                return UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildPfUrl(code));

            case "info":
            {
                // This is the djbasiclib progress dialog taking a Context, not the one in this
                // package; it is shown in onStart and dismissed by each of the three other
                // callbacks.
                final Dialog dialog = com.sollenex.fund.djbasiclib.utils.DialogUtils.createProgressDialog(context, "请求中…");
                ApiSubscriber<ProductInfo.Info> subscriber = new ApiSubscriber<ProductInfo.Info>()
                {
                    @Override
                    public void onNext(ProductInfo.Info info)
                    {
                        dialog.dismiss();
                        // A null answer, or one missing code or type, falls back to the fund page
                        // for the requested code.
                        if (info == null
                                || FundStringUtil.isEmpty(info.code)
                                || FundStringUtil.isEmpty(info.type))
                        {
                            UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildFundUrl(code));
                            return;
                        }
                        // Caches the type under the returned code so a later lookup of that code
                        // can find it; the pages below are still built from the requested code.
                        ProductBatch.putProductType(info.code, info.type);

                        switch (info.type)
                        {
                            case "fund":
                                UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildFundUrl(code));
                                break;

                            case "plan":
                                UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildPlanUrl(code));
                                break;

                            case "licai":
                                UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildLicaiUrl(code));
                                break;

                            case "xjb":
                                UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildXjbUrl());
                                break;

                            case "mf":
                                UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildMfUrl(code));
                                break;

                            case "fiscal":
                                UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildFiscalUrl(code));
                                break;

                            case "pf":
                                UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildPfUrl(code));
                                break;

                            // A type outside the seven known ones also opens the fund page.
                            default:
                                UrlRouter.getInstance().openUrl(context, FundUrlUtils.buildFundUrl(code));
                                break;

                        }
                    }

                    @Override
                    public void onStart()
                    {
                        // super.onStart runs first, then the dialog shows for the duration of the
                        // request.
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onRspError(int status, String msg)
                    {
                        // Calls the base handler before dismissing the dialog and showing the
                        // server's msg text.
                        super.onRspError(status, msg);
                        dialog.dismiss();
                        MessageBuilder.with(context).setMessage(msg).setDuration(0L).show();
                    }

                    @Override
                    public void onHttpError(VolleyError error)
                    {
                        dialog.dismiss();
                        // An HTTP failure shows the Volley error message after a fixed prefix and
                        // opens no page.
                        MessageBuilder.with(context).setMessage("网络异常:" + error.getMessage()).setDuration(0L).show();
                    }
                };
                FundCore.getInstance().getFundApi().getProductInfo(code, subscriber);
            }
                // True means the request was started, not that a page opened.
                return true;
            default:
                return false;
        }
    }

    /**
     * Same type dispatch as openProduct but through the WindowController helpers, which add source
     * and mostly refuse an empty code; xjb ignores the code.
     */
    public static boolean routeProduct(WindowController windowController, String code, String source)
    {
        String type = ProductBatch.getProductTypeOrDefault(code);
        Logger2.info("type = " + type);

        switch (type)
        {
            case "fund":
                return FundRouter.openFundPage(windowController, code, source);

            case "plan":
                return FundRouter.openPlanPage(windowController, code, source);

            case "licai":
                return FundRouter.openLicaiPage(windowController, code, source);

            case "xjb":
                return FundRouter.openXjbPage(windowController, null, source);

            case "mf":
                return FundRouter.openMfPage(windowController, code, source);

            case "fiscal":
                return FundRouter.openFiscalPage(windowController, code, source);

            case "pf":
                return FundRouter.openPfPage(windowController, code, source);

            case "info":
                // Returns true before the request finishes; the final page is chosen in
                // fetchProductInfoAndRoute.
                fetchProductInfoAndRoute(windowController, code, source);
                return true;

            default:
                return false;
        }
    }


    /**
     * Like the "info" branch of openProduct but without a progress dialog or error message: a bad
     * answer, an unknown type or an HTTP error all fall back to the fund page; response errors
     * keep the ApiSubscriber default.
     */
    private static void fetchProductInfoAndRoute(final WindowController windowController, final String code, final String source)
    {
        ApiSubscriber<ProductInfo.Info> subscriber = new ApiSubscriber<ProductInfo.Info>()
        {
            @Override
            public void onNext(ProductInfo.Info info)
            {
                if (info == null
                        || FundStringUtil.isEmpty(info.code)
                        || FundStringUtil.isEmpty(info.type))
                {
                    openFundPage(windowController, code, source);
                    return;
                }
                // Cached as in openProduct before routing.
                ProductBatch.putProductType(info.code, info.type);

                switch (info.type)
                {
                    case "fund":
                        openFundPage(windowController, code, source);
                        break;

                    case "plan":
                        openPlanPage(windowController, code, source);
                        break;

                    case "licai":
                        openLicaiPage(windowController, code, source);
                        break;

                    case "xjb":
                        openXjbPage(windowController, null, source);
                        break;

                    case "mf":
                        openMfPage(windowController, code, source);
                        break;

                    case "fiscal":
                        openFiscalPage(windowController, code, source);
                        break;

                    case "pf":
                        openPfPage(windowController, code, source);
                        break;

                    default:
                        openFundPage(windowController, code, source);
                        break;
                }
            }

            @Override
            public void onHttpError(VolleyError error)
            {
                // A network failure still opens the fund page for the requested code rather than
                // leaving no page open.
                openFundPage(windowController, code, source);
            }
        };
        FundCore.getInstance().getFundApi().getProductInfo(code, subscriber);

    }

    /**
     * Pattern shared by the code-based openers: an empty code logs and returns false, otherwise
     * the built URL gets a source parameter and goes to openUrl.
     */
    static boolean openPfPage(WindowController mController, String peCode, String source)
    {
        if (TextUtils.isEmpty(peCode))
        {
            Logger2.error("peCode is null");
            return false;
        }

        String url = FundUrlUtils.buildPfUrl(peCode);
        url = FundStringUtil.appendQueryParam(url, "source", source);
        // Returns openUrl's result, which is whatever UrlRouter.openUrlWithBundle reports.
        return openUrl(mController, url);
    }

    static boolean openFiscalPage(WindowController mController, String fdCode, String source)
    {
        if (TextUtils.isEmpty(fdCode))
        {
            Logger2.error("fdCode is null");
            return false;
        }

        String url = FundUrlUtils.buildFiscalUrl(fdCode);
        url = FundStringUtil.appendQueryParam(url, "source", source);
        return openUrl(mController, url);
    }

    /**
     * 打开交易入口页，未传类型时按代码查询产品类型
     */
    public static void openTradeEntry(WindowController mController, String fdType, String peFdCode, String fdName)
    {
        // Uses fdType when given, otherwise the type cached in ProductBatch for the code via
        // getProductType rather than getProductTypeOrDefault.
        Bundle bundle;
        String peOrfdCode;
        if (TextUtils.isEmpty(fdType)){
            peOrfdCode = ProductBatch.getProductType(peFdCode);
        }else {
            peOrfdCode = fdType;
        }
        bundle = new Bundle();
        bundle.putString("key_code", peFdCode);
        bundle.putString("key_fd_name",fdName);
        // Only plan and fund open trade page 91, with key_type, key_code and key_fd_name in the
        // bundle; other types open nothing.
        switch (peOrfdCode)
        {
            case "plan":
                bundle.putString("key_type", "plan");
                UrlRouter.getInstance().openPageId(mController, 91, bundle);
                break;

            case "fund":
                bundle.putString("key_type", "fund");
                UrlRouter.getInstance().openPageId(mController, 91, bundle);
                break;
        }
    }

    public static boolean openMfPage(WindowController mController, String fdCode, String source)
    {
        if (TextUtils.isEmpty(fdCode))
        {
            Logger2.error("fdCode is null");
            return false;
        }

        String url = FundUrlUtils.buildMfUrl(fdCode);
        url = FundStringUtil.appendQueryParam(url, "source", source);
        return openUrl(mController, url);
    }

    /**
     * Same as openFundPage with an empty source, discarding its boolean result.
     */
    public static void openFundWithoutSource(WindowController mController, String fdCode)
    {
        openFundPage(mController, fdCode, "");
    }

    /**
     * Target of the fallbacks in fetchProductInfoAndRoute; an empty fdCode logs and returns false.
     */
    public static boolean openFundPage(WindowController mController, String fdCode, String source)
    {
        if (TextUtils.isEmpty(fdCode))
        {
            Logger2.error("fdCode is null");
            return false;
        }
        String url = FundUrlUtils.buildFundUrl(fdCode);
        url = FundStringUtil.appendQueryParam(url, "source", source);
        return openUrl(mController, url);
    }

    public static boolean openPlanPage(WindowController mController, String peCode, String source)
    {
        if (TextUtils.isEmpty(peCode))
        {
            Logger2.error("plan id is null");
            return false;
        }
        String url = FundUrlUtils.buildPlanUrl(peCode);
        url = FundStringUtil.appendQueryParam(url, "source", source);
        return openUrl(mController, url);
    }

    /**
     * A null bundle is replaced by a new one; a given bundle is modified in place, with the source
     * added before opening page 27.
     */
    public static boolean openXjbPage(WindowController mController, Bundle bundle, String sources)
    {
        if (bundle == null)
        {
            bundle = new Bundle();
        }
        bundle.putString("source", sources);
        return UrlRouter.getInstance().openPageId(mController, 27, bundle);
    }

    /**
     * Opens page 60 with the given type and code, with no checks on either.
     */
    public static void openCodePage(WindowController mController, String codeType, String code)
    {
        Bundle bundle = new Bundle();
        bundle.putString("key_type", codeType);
        bundle.putString("key_code", code);
        UrlRouter.getInstance().openPageId(mController, 60, bundle);
    }

    public static boolean openLicaiPage(WindowController mController, String bamCode, String source)
    {
        // Builds the URL with buildBamUrl, whereas openProduct's licai branch uses buildLicaiUrl.
        String url = FundUrlUtils.buildBamUrl(bamCode);
        url = FundStringUtil.appendQueryParam(url, "source", source);
        return openUrl(mController, url);
    }

    public static boolean openUserLevelPage(WindowController mController)
    {
        return openUrl(mController, "https://fundapp.example/userlevel");
    }

    public static void openMessage(WindowController mController, InnerMsg innerMsg)
    {
        // A null message is ignored; the bundle carries the whole message under key_data for page
        // 102.
        if (innerMsg == null)
        {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_data", innerMsg);

        switch (innerMsg.ttype)
        {
            case "trade":
                // For trade messages the url field is sent as the orderid, next to order_type, in
                // a local asset page; the bundle is not used here.
                String url = "file:///android_asset/djmodule/trade-details/index.html?ordertype=" + innerMsg.order_type + "&orderid=" + innerMsg.url;
                openUrl(mController, url);
                break;

            case "maintain":
            case "notify":
                // An empty url or the literal text "null", in any case, opens page 102 instead of
                // a URL; other ttype values do nothing.
                if (TextUtils.isEmpty(innerMsg.url) || "null".equalsIgnoreCase(innerMsg.url))
                {
                    UrlRouter.getInstance().openPageId(mController, 102, bundle);
                }
                else
                {
                    openUrl(mController, innerMsg.url);
                }
                break;
        }

    }

    /**
     * Helpers in this class log the URL here and pass a fresh empty Bundle.
     */
    private static boolean openUrl(WindowController mController, String url)
    {
        Logger2.info("路由url", url);
        return openUrlWithBundle(mController, url, new Bundle());
    }

    private static boolean openUrlWithBundle(WindowController mController, String url, Bundle bundle)
    {
        return UrlRouter.getInstance().openUrlWithBundle(mController, url, bundle);
    }
}
