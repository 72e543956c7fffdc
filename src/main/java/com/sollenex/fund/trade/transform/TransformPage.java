/*
 * Shows a conversion (transform) order screen that moves holdings from an origin product into a
 * target product. The order object comes from the page's arguments and is changed in place: the
 * network callbacks in onFirstShow fill in limits, names and risk level, and the sale button's
 * handler fills in the count before passing the order to TransformOrderManager. Money-fund and
 * fund origins use a typed share amount that refreshTips checks against the loaded limits. Plan
 * origins use a percentage chosen from a server-supplied list, and showExplainText explains the
 * choice. Limits stay at zero until the info request answers.
 */
package com.sollenex.fund.trade.transform;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonObject;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TransformOrderManager;
import com.sollenex.fund.commonlib.model.TransformFundInfo;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.AmountInputFilter;

import java.util.List;

/**
 * PageId:72 转换页
 */
@DJRouteNode(pageId = 72, path = "/transform", desc = "基金转换页")
public class TransformPage extends FunctionPage {
    /**
     * Read from the page Bundle under "key_order". The constructor dereferences it at once, so the
     * Bundle must carry one or the page fails to build. Fields are rewritten by the info response,
     * the sale click and onFinish.
     */
    TransformOrder order;

    View contentView;
    View channelCard;
    View inputContainer;
    View deleteButton;
    View allAmountButton;
    TextView unitText;
    TextView saleTypeText;
    TextView buyTypeText;
    TextView buyCodeText;
    TextView saleCodeText;
    TextView saleFundNameText;
    TextView buyFundNameText;
    TextView rateText;
    View rateContainer;
    TextView contentText;
    Button saleButton;
    EditText inputMoney;
    /**
     * Magnitude labels for the typed amount. Index 0 is for values from 10000, and each later
     * index is for the next power of ten, up to index 4 from 100000000.
     */
    String[] amountUnits = {"万", "十万", "百万", "千万", "亿"};

    /**
     * HTML tip lines from the fund info response, rendered as bullets by refreshTips. It stays
     * null until that response arrives.
     */
    List<String> detailList;

    /**
     * Set from either info response. A negative value makes showExplainText return without
     * touching the text. The default 0 does not block it.
     */
    long queryDate;
    String hint;
    /**
     * The four limits below are all 0 until a response arrives. Because of this,
     * getMaxTransferable returns 0 and any positive input fails the maximum check until then.
     */
    double holdAmount = 0;
    double minRetainAmount = 0;
    double minAmount = 0;
    double maxAmount = 0;
    /**
     * Only the plan response sets this flag. When it is false, showExplainText uses the plain
     * fee-free text instead of the clickable rules link.
     */
    boolean needShowRate;

    /**
     * Binds every view from transform_page and wires the sale button. It then sets up the amount
     * input or the ratio row, depending on the origin type. Data loading waits until onFirstShow.
     */
    public TransformPage(WindowController windowController, Bundle data) {
        super(windowController, data);

        order = data.getParcelable("key_order");

        contentView = ViewInflater.inflate(R.layout.transform_page, null);
        channelCard = contentView.findViewById(R.id.transform_channel_card);
        inputContainer = contentView.findViewById(R.id.input_container);
        deleteButton = contentView.findViewById(R.id.delete);
        allAmountButton = contentView.findViewById(R.id.all_amount);
        unitText = (TextView) contentView.findViewById(R.id.tv_unit);
        saleTypeText = (TextView) contentView.findViewById(R.id.sale_type);
        buyTypeText = (TextView) contentView.findViewById(R.id.buy_type);
        buyCodeText = (TextView) contentView.findViewById(R.id.buy_code);
        saleCodeText = (TextView) contentView.findViewById(R.id.sale_code);
        buyCodeText.setText(order.target_code);
        saleFundNameText = (TextView) contentView.findViewById(R.id.sale_fund_name);
        buyFundNameText = (TextView) contentView.findViewById(R.id.buy_fund_name);
        rateText = (TextView) contentView.findViewById(R.id.rate_text);
        rateContainer = contentView.findViewById(R.id.rate_container);
        contentText = (TextView) contentView.findViewById(R.id.content_text);
        saleButton = (Button) contentView.findViewById(R.id.sale);
        inputMoney = (EditText) contentView.findViewById(R.id.input_money);

        // Builds order.count from the current input. Xjb and money-fund targets (by code_type) are
        // submitted directly. All other targets first go through a seven-day-holding check, whose
        // answer decides whether a confirmation dialog appears. Any exception in this handler is
        // only logged, so nothing is submitted on a parse failure.
        saleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Amount-based origins take the typed text as a double. Empty or malformed
                    // text throws here and the outer catch stops the submit.
                    if (ProductBatch.isMfType(order.origin_type) ||
                            ProductBatch.isFundType(order.origin_type)) {
                        order.count = Double.valueOf(inputMoney.getText().toString());
                    } else {
                        // Plan origins use the ratio string stored in rateText's tag. For example,
                        // a tag of "50" gives a count of 50.0. If no tag was set yet, the parse
                        // throws and the click does nothing.
                        order.count = Double.valueOf((Integer.valueOf((String) rateText.getTag())));
                    }

                    if (ProductBatch.isXjbType(order.code_type) ||
                            ProductBatch.isMfType(order.code_type)) {
                        TransformOrderManager.getInstance().transform(order, windowController);
                    } else {
                        // Callback for the seven-day check. onStart shows the loading indicator
                        // and every outcome hides it. A "result" of true asks for confirmation,
                        // false submits at once, and a response error still submits. An HTTP error
                        // only hides the loading indicator and does not submit.
                        final ApiSubscriber subscriber = new ApiSubscriber(){
                            @Override
                            public void onNext(Object result) {
                                JsonObject object = (JsonObject) result;
                                hideLoading();

                                try {
                                    // When the response has no "msg", a built-in warning text is
                                    // shown instead. The order is submitted only after the
                                    // positive button.
                                    if (object.get("result").getAsBoolean()) {
                                        new android.app.AlertDialog.Builder(windowController.getActivity())
                                                .setMessage(object.has("msg") ? object
                                                        .get("msg").getAsString() : "您持仓部分基金份额持有时间少于7日，现在赎回基金公司将收取1.5%的赎回费(货基/ETF基金除外) 您确认要赎回吗")
                                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            TransformOrderManager.getInstance().transform(order, windowController);
                                                    }
                                                })
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    } else {
                                        TransformOrderManager.getInstance().transform(order, windowController);
                                    }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                showDefaultLoading();
                            }

                            // A server-side error does not block the conversion. The order is
                            // submitted as if the check had passed.
                            @Override
                            public void onRspError(int errorCode, String errorMsg) {
                                super.onRspError(errorCode, errorMsg);
                                hideLoading();
                                TransformOrderManager.getInstance().transform(order, windowController);
                            }

                            // Unlike onRspError, a transport failure leaves the order unsubmitted,
                            // so the user has to tap again.
                            @Override
                            public void onHttpError(VolleyError e) {
                                super.onHttpError(e);
                                hideLoading();
                            }
                        };
                        // Registering with the page lets the base class manage this subscriber
                        // alongside the page's other requests.
                        addSubscriber(subscriber);

                        TradeApi tradeApi = FundCore.getInstance().getTradeApi();
                        String from_fd = order.origin_code;
                        String action = order.action;
                        String to_fd = order.target_code;
                        Double origin_share = order.count;

                        // Plan product codes send the count in the fifth argument and leave the
                        // fourth null. Other codes send it in the fourth. The other arguments are
                        // the same in both calls.
                        if (ProductBatch.isPlanProductCode(order.origin_code)) {
                            tradeApi.checkSevenDayLimit(from_fd, action, to_fd, null, origin_share, null, subscriber);
                        } else {
                            tradeApi.checkSevenDayLimit(from_fd, action, to_fd, origin_share, null, null, subscriber);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }
        });
        // The names from the order are placeholders here. Both info responses overwrite these
        // labels once they arrive.
        if (!TextUtils.isEmpty(order.origin_name)) {
            saleFundNameText.setText(order.origin_name);
        }
        if (!TextUtils.isEmpty(order.target_name)) {
            buyFundNameText.setText(order.target_name);
        }
        // Money-fund and fund origins get an amount field. Plan origins get a ratio picker
        // instead.
        if (ProductBatch.isMfType(order.origin_type) ||
                ProductBatch.isFundType(order.origin_type)) {
            inputContainer.setVisibility(View.VISIBLE);
            rateContainer.setVisibility(View.GONE);

            // AmountInputFilter limits what can be typed. The hint set below is replaced with the
            // maximum once fund info loads.
            InputFilter[] filters = {new AmountInputFilter()};
            inputMoney.setFilters(filters);
            inputMoney.setHint("请输入转入份额");

            allAmountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fill-all button does nothing while no limit is known (a result of 0).
                    // Otherwise it writes the maximum with two decimals. For example, a maximum of
                    // 1234.5 writes "1234.50", and the watcher below then re-validates it.
                    if (getMaxTransferable() <=0) {
                        return;
                    }
                    inputMoney.setText(String.format("%.2f", getMaxTransferable()));
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputMoney.setText("");
                }
            });

            inputMoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field hides the unit label and the delete button. Non-empty
                    // text shows the delete button even if it is not a valid number.
                    if (TextUtils.isEmpty(s)) {
                        unitText.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                    try {
                        // Picks the label from the highest threshold reached. For example, 250000
                        // is at least 100000 but below 1000000, so it gets amountUnits[1]. Values
                        // under 10000 hide the label. Unparsable text throws, so the label keeps
                        // its previous state.
                        double d = Double.valueOf(s.toString());
                        if (d >= 10000) {
                            unitText.setVisibility(View.VISIBLE);
                            if (d >= 100000000) {
                                unitText.setText(amountUnits[4]);
                            } else if (d >= 10000000) {
                                unitText.setText(amountUnits[3]);
                            } else if (d >= 1000000) {
                                unitText.setText(amountUnits[2]);
                            } else if (d >= 100000) {
                                unitText.setText(amountUnits[1]);
                            } else {
                                unitText.setText(amountUnits[0]);
                            }
                        } else {
                            unitText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Logger2.error(e);
                    }

                    try {
                        // Positions the unit label over the input. The top offset is the channel
                        // card and rate row heights plus half the input row plus twice the scaled
                        // 10. The left offset is the input's left edge plus one digit's width
                        // minus 40. This assumes unitText sits in a FrameLayout, and any cast or
                        // layout error is only logged.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) unitText.getLayoutParams();
                        Logger2.debug("单位", "tipH = " + channelCard.getHeight() + "|chooseChannelH = " + rateContainer.getHeight() + "|cardH = " + inputContainer.getHeight());
                        layoutParams.topMargin = (int) (channelCard.getHeight() + rateContainer.getHeight() + inputContainer.getHeight()/2.0F + FundUiUtils.getFontSizeScale(10) * 2f);
                        layoutParams.leftMargin = (int) (inputMoney.getLeft() + inputMoney.getPaint().measureText("1") - 40f);
                        unitText.requestLayout();
                    } catch (Exception e) {
                        Logger2.error(e.toString());
                    }

                    // Runs on every edit, so the tips, error message and sale button state always
                    // follow the current text.
                    refreshTips(s.toString());
                }
            });

        } else if (ProductBatch.isPlanType(order.origin_type)) {
            // Plan origins show only the ratio row. Its click handler is attached later, once the
            // plan info arrives.
            rateContainer.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps each URLSpan for a URLSpanNoUnderline over the same start and end, so HTML links in
     * tip lines get this page's styling and routing. Empty input is returned unchanged.
     */
    private Spannable replaceUrlSpans(Spannable spannable) {
        if (TextUtils.isEmpty(spannable)) {
            return spannable;
        }
        // The spans are collected into an array before the loop, so removing and adding spans
        // inside the loop does not affect the iteration.
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            final int start = spannable.getSpanStart(span);
            final int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
        return spannable;
    }

    /**
     * An inner class, so it can reach the page's windowController when clicked.
     */
    class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        /**
         * Applies the default link styling first, then removes the underline and overrides the
         * color with the support color.
         */
        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
            textPaint.setColor(ResourceHelper.getColor(R.color.common_support_color));
        }

        /**
         * Replaces URLSpan's default click handling with UrlRouter's web page opening inside this
         * window controller.
         */
        @Override
        public void onClick(View view) {
            UrlRouter.getInstance().openWebUrl(windowController,getURL());
        }
    }

    /**
     * Rebuilds contentText and the sale button state from the typed text. Detail bullets come
     * first, followed by the maximum, minimum and minimum-retention checks. Each failing check
     * clears everything built so far and writes its own warning, so only the last failing check's
     * message is shown. The fund rules line is then appended for origins other than "mf".
     */
    void refreshTips(String moneyStr) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // Each detail entry is parsed as HTML and shown as a ". " bullet on its own line.
        if (detailList != null && detailList.size() > 0) {
            for (String str : detailList) {
                spanBuilder.append(". ");
                spanBuilder.append(replaceUrlSpans((Spannable) Html.fromHtml(str)));
                spanBuilder.append("\n");
            }
        }

        // Empty or non-numeric text leaves money at 0. That disables the button, and the non-empty
        // guards skip every warning.
        double money = 0;
        try {
            money = Double.valueOf(moneyStr);
        } catch (Exception e) {
            Logger2.error(e);
        }

        if (money > 0) {
            saleButton.setEnabled(true);
        } else {
            saleButton.setEnabled(false);
        }

        // For example, with a maximum of 300 and input 400, this shows the maximum warning. The
        // raw double is concatenated here, unlike the minimum message, which uses two-decimal
        // formatting.
        if (!TextUtils.isEmpty(moneyStr) && money > getMaxTransferable()) {
            spanBuilder.clear();
            SpannableString errorString;
            errorString = new SpannableString("最多可卖出" + getMaxTransferable() + "份");
            errorString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                    0,
                    errorString.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanBuilder.append(errorString);
            saleButton.setEnabled(false);
        }

        // This check runs after the maximum check. An input that fails both therefore ends with
        // the minimum message.
        if (!TextUtils.isEmpty(moneyStr) && money < minAmount) {
            spanBuilder.clear();
            SpannableString errorString;
            errorString = new SpannableString("转换份额不小于" + FundStringUtil.formatTwoDecimal(minAmount) + "份");
            errorString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                    0,
                    errorString.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanBuilder.append(errorString);
            saleButton.setEnabled(false);
        }

        // Triggers only when a positive remainder would fall under the retention floor. For
        // example, holding 1000 with a floor of 100: input 950 leaves 50 and warns, input 1000
        // leaves 0 and passes. This check runs last, so its message wins over the earlier two.
        if (!TextUtils.isEmpty(moneyStr) && holdAmount > 0
                && holdAmount - money > 0
                && holdAmount - money < minRetainAmount) {
            spanBuilder.clear();
            SpannableString errorString;
            errorString = new SpannableString("低于最小保留份额，需要全部卖出");
            errorString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                    0,
                    errorString.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanBuilder.append(errorString);
            saleButton.setEnabled(false);
        }

        // Assumes origin_type is non-null. The rules line is added for every origin except "mf",
        // even after an error message, because it is appended after the checks.
        if (!order.origin_type.equalsIgnoreCase("mf")) {
            SpannableString spannableStr = new SpannableString("· 若转出基金持有时间少于7日，基金公司将收取1.5%赎回费，详情参考 交易规则");
            // The clickable range is the fixed offsets 36 to 40 of the literal above. Changing
            // that text means changing these offsets too.
            spannableStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                    ds.setUnderlineText(false); //去掉下划线
                    // A transparent highlight color stops the TextView from tinting the link's
                    // background while it is pressed.
                    contentText.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
                }

                @Override
                public void onClick(View widget) {
                    //如果是定期宝跳定期宝交易规则，如果是基金跳基金交易规则
                    Bundle b = new Bundle();
                    // Plan origins pass their own code and name to page 115. Other origins pass
                    // the order's fd_code and fd_name with id 1 to page 114.
                    if (order.origin_type.equalsIgnoreCase("plan")) {
                        b.putString("key_code", order.origin_code);
                        b.putString("key_name", order.origin_name);
                        UrlRouter.getInstance().openPageId(windowController, 115, b);
                    } else {
                        b.putString("key_code", order.fd_code);
                        b.putString("key_name", order.fd_name);
                        b.putInt("id", 1);
                        UrlRouter.getInstance().openPageId(windowController, 114, b);
                    }
                }
            }, 36, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.append(spannableStr);
            spanBuilder.append("\n");
        }

        // LinkMovementMethod is what makes the ClickableSpans and URLSpans in contentText respond
        // to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spanBuilder);
    }

    /**
     * Writes the explanation for plan conversions. It is called after the plan response and after
     * each ratio pick. Without needShowRate it shows plain fee-free text, with any hint on the
     * next line.
     */
    void showExplainText() {
        if (queryDate < 0) {
            return;
        }
        if (!needShowRate) {
            String explain;
            if (!TextUtils.isEmpty(hint)) {
                explain = "本次组合转换免手续费，下一工作日可查询转换结果。\n" + hint;
            } else {
                explain = "本次组合转换免手续费，下一工作日可查询转换结果。\n";
            }
            contentText.setText(explain);
            return;
        }

        // The rules link is appended before the hint. indexOf then finds the first " 交易规则", and
        // the span covers its 5 characters, provided the resource string does not already contain
        // that phrase.
        String explain = ResourceHelper.getString(R.string.transform_explain);
        explain += " 交易规则";
        if (!TextUtils.isEmpty(hint)) {
            explain += "\n" + hint;
        }

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(explain);
        // Tapping the link offers two fee explanations. Both choices open page 115. For plan
        // origins, choice 0 uses the origin code with id 1 and choice 1 uses the target code with
        // id 0. For other origins, both choices use fd_code with id 1.
        spanBuilder.setSpan(new ClickableSpan() {
                                 @Override
                                 public void updateDrawState(TextPaint ds) {
                                     super.updateDrawState(ds);
                                     ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                                     ds.setUnderlineText(false);
                                 }

                                 @Override
                                 public void onClick(View widget) {
                                     // Captures the outer page explicitly, so the nested listeners
                                     // read the current order and windowController through it.
                                     final TransformPage page = TransformPage.this;
                                     String[] names = new String[]{"组合转出费率说明", "组合转入费率说明"};
                                     AlertDialog.Builder builder = new AlertDialog.Builder(page.windowController.getActivity());
                                     builder.setItems(names, new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             dialog.dismiss();

                                             if (which == 0) {
                                                 Bundle b = new Bundle();
                                                 if (page.order.origin_type.equalsIgnoreCase("plan")) {
                                                     b.putString("key_code", page.order.origin_code);
                                                     b.putString("key_name", page.order.origin_name);
                                                     b.putInt("id", 1);
                                                 } else {
                                                     b.putString("key_code", page.order.fd_code);
                                                     b.putString("key_name", page.order.fd_name);
                                                     b.putInt("id", 1);
                                                 }
                                                 UrlRouter.getInstance().openPageId(page.windowController, 115, b);
                                             } else if (which == 1) {
                                                 Bundle b = new Bundle();
                                                 if (page.order.origin_type.equalsIgnoreCase("plan")) {
                                                     b.putString("key_code", page.order.target_code);
                                                     b.putString("key_name", page.order.target_name);
                                                     b.putInt("id", 0);
                                                 } else {
                                                     b.putString("key_code", page.order.fd_code);
                                                     b.putString("key_name", page.order.fd_name);
                                                     b.putInt("id", 1);
                                                 }
                                                 UrlRouter.getInstance().openPageId(page.windowController, 115, b);
                                             }
                                         }
                                     });
                                     builder.create().show();
                                 }
                             }
                , explain.indexOf(" 交易规则"), explain.indexOf(" 交易规则") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the span would draw in the link color but ignore taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spanBuilder);
    }

    /**
     * Returns the smaller of holdings and the per-order maximum, or 0 unless both are positive.
     * For example, holdings of 500 and a maximum of 300 give 300. Both info responses set the two
     * fields from the same max, so in practice this is that value.
     */
    double getMaxTransferable() {
        if (holdAmount > 0 && maxAmount > 0) {
            return Math.min(holdAmount, maxAmount);
        }
        return 0;
    }

    /**
     * Detaching from SubmitOrderManager whenever the page is hidden ties the submit flow's
     * attachment to this page's visibility.
     */
    @Override
    public void onHide() {
        super.onHide();
        SubmitOrderManager.getInstance().detach(windowController);
    }

    /**
     * Loads conversion info for the origin and target once, through the fund API for money-fund
     * and fund origins or the plan API for plan origins. The response fills the limits and the
     * order fields, and the sale button is enabled as soon as it arrives.
     */
    @Override
    public void onFirstShow() {
        super.onFirstShow();

        if (ProductBatch.isMfType(order.origin_type) ||
                ProductBatch.isFundType(order.origin_type)) {

            saleCodeText.setVisibility(View.VISIBLE);
            // Copies the name, target and risk fields into the order. Holdings and maximum both
            // come from info.max. A negative risk level is replaced with 1.
            ApiSubscriber subscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object result) {
                    TransformFundInfo info = (TransformFundInfo) result;
                    detailList = info.detail;
                    queryDate = info.queryDate;
                    order.orderRisk = info.riskLevel;
                    order.fd_name = info.fdName;
                    // The target code and name from the server replace the ones passed in. The
                    // submit therefore uses the server's target even though the constructor showed
                    // the original code.
                    order.target_code = info.targetFdCode;
                    order.target_name = info.targetFdName;
                    queryDate = info.queryDate;
                    order.orderRisk = info.riskLevel;

                    minAmount = info.min;
                    maxAmount = info.max;
                    holdAmount = info.max;

                    // The button is enabled unconditionally here. The refreshTips call below
                    // immediately re-applies the input checks and may disable it again.
                    saleButton.setEnabled(true);

                    minRetainAmount = info.minHold;

                    if (order.orderRisk < 0) {
                        order.orderRisk = 1;
                    }

                    saleFundNameText.setText(order.origin_name);
                    buyFundNameText.setText(order.target_name);

                    refreshTips(inputMoney.getText().toString());
                    // The holding label and the input hint both show the maximum formatted to two
                    // decimals.
                    saleCodeText.setText(String.format("可转出%s份", FundStringUtil.formatTwoDecimal(maxAmount)));
                    inputMoney.setHint("最多可转" + FundStringUtil.formatTwoDecimal(maxAmount) + "份");
                }
            };
            addSubscriber(subscriber);
            FundCore.getInstance().getFundApi().getConvertInfo(order.origin_code, order.target_code, subscriber);
        } else if (ProductBatch.isPlanType(order.origin_type)) {
            saleCodeText.setVisibility(View.GONE);
            // Plan response handler. It fills the limits, the hint and needShowRate, selects the
            // last entry of sellRatio as the default ratio, and attaches the ratio picker to the
            // row.
            ApiSubscriber subscriber = new ApiSubscriber() {
                @Override
                public void onNext(final Object result) {
                    final PlanTradeInfoRsp rsp = (PlanTradeInfoRsp) result;
                    queryDate = rsp.query_date;
                    order.orderRisk = rsp.riskLevel;
                    order.fd_name = rsp.planName;

                    needShowRate = rsp.need_show_rate;
                    saleButton.setEnabled(true);
                    queryDate = rsp.query_date;
                    if (order.orderRisk < 0) {
                        order.orderRisk = 1;
                    }

                    // An empty or missing sellRatio throws here. The catch only logs it, so the
                    // ratio tag stays unset and the sale click later fails to parse.
                    try {
                        holdAmount = rsp.max;
                        maxAmount = rsp.max;
                        minAmount = rsp.min;
                        hint = rsp.hint;

                        // The tag keeps the raw ratio string used by the sale click, while the
                        // text adds "%" for display.
                        rateText.setTag(rsp.sellRatio.get(rsp.sellRatio.size() - 1));
                        rateText.setText(rsp.sellRatio.get(rsp.sellRatio.size() - 1) + "%");
                        // the selected ratio must be an integer
                        Integer.valueOf((String) rateText.getTag()).intValue();
                        showExplainText();
                    } catch (Exception e) {
                        Logger2.error(e);
                    }

                    saleFundNameText.setText(order.origin_name);
                    buyFundNameText.setText(order.target_name);
                    // The picker is built from the response captured at this moment. Picking a new
                    // ratio stores it in the tag and text, then refreshes the explanation.
                    rateContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Each key is listed as "key%", and the chosen index maps back to
                                // the same key. For example, keys ["30", "100"] are shown as "30%"
                                // and "100%".
                                String[] keys = rsp.sellRatio.toArray(new String[rsp.sellRatio.size()]);
                                if (keys != null && keys.length > 0) {
                                    String[] names = new String[keys.length];
                                    for (int i = 0; i < keys.length; i++) {
                                        names[i] = keys[i] + "%";
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                                    builder.setItems(names, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            rateText.setTag(keys[which]);
                                            rateText.setText(keys[which] + "%");
                                            try {
                                                // the selected ratio must be an integer
                                                Integer.valueOf((String) rateText.getTag()).intValue();
                                                showExplainText();
                                            } catch (Exception e) {
                                                Logger2.error(e);
                                            }
                                        }
                                    });
                                    builder.create().show();
                                }
                            } catch (Exception e) {
                                Logger2.error(e);
                            }
                        }
                    });
                }
            };
            addSubscriber(subscriber);
            FundCore.getInstance().getPlanApi().getConvertInfo(order.origin_code, order.target_code, subscriber);
        }
    }

    /**
     * Only money-fund to money-fund and money-fund to fund pairs get their own titles. Every other
     * pair, including fund to fund, uses the shared transform string.
     */
    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        if (ProductBatch.isMfType(order.origin_type) &&
                ProductBatch.isMfType(order.target_type)) {
            return Titlebar.createConfig("货基互转");
        } else if (ProductBatch.isMfType(order.origin_type) &&
                ProductBatch.isFundType(order.target_type)) {
            return Titlebar.createConfig("货基转股基");
        } else if (ProductBatch.isFundType(order.target_type) &&
                ProductBatch.isFundType(order.origin_type)) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.transform));
        } else {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.transform));
        }
    }

    /**
     * When the page finishes, the order's passwords are cleared and its count is reset to -1.0.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        order.clearAllPwd();
        order.count = -1.0;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Matches the pageId declared on the route annotation.
     */
    @Override
    public int getPageId() {
        return 72;
    }
}
