/*
 * Renders each contract step record as one row of a vertical step timeline and turns taps on a row
 * into calls on a StepActionListener. For each row, getView first marks the row as first, last,
 * passed, current or upcoming by comparing its position with currentStep. It then fills the status
 * and description text and attaches click handlers according to the record's type and status
 * strings. Most handlers log an analytics event before calling the listener, which runs the actual
 * flow; with no listener set, the rows are display-only. The records, currentStep, listener and
 * fee fields are read only while rows are built, so any change to them shows only once the list
 * rebuilds its rows.
 */
package com.sollenex.fund.trade.tradepages.pe;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.ContractStepInfo;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.ui.widget.stepline.ProcessLinearLayout;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.MathUtil;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PE 购买签约步骤适配器
 */

public final class PeBuyStepAdapter extends BaseAdapter {
    /**
     * Steps in display order; a row's position is also its step index, and it is compared with
     * currentStep. The list starts empty, so the adapter reports zero rows until the caller fills
     * it.
     */
    List<ContractStepInfo.Record> records;

    /**
     * Zero-based index of the step the user is on. For example, with currentStep 2, rows 0 and 1
     * are drawn as passed, row 2 as current, and rows from 3 on as upcoming. Most "start" click
     * handlers are attached only to the row at this index.
     */
    int currentStep;
    /**
     * Target of every row and phone click. Each handler is attached only when this is non-null at
     * the moment getView builds the row, so rows built while it is null stay unclickable.
     */
    StepActionListener listener;
    //费率
    double feeRate;
    //金额
    double purchaseAmount;

    protected final int maxCount = 1000000;
    //是否认购
    boolean isSubscribe = false;

    private boolean mismatchShown = false;

    /**
     * These views belong to the row being built. getView overwrites them on every call, so
     * afterwards they refer to whichever row was built last, not to any particular step.
     */
    public TextView titleView, statusView, descView, phoneView, goToView;
    public ImageView arrowView;
    public View lineView;
    private ProcessLinearLayout planTradeInfo;

    /**
     * Starts with an empty list so that getCount and getView have something to read before any
     * data arrives.
     */
    public PeBuyStepAdapter() {
        records = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        // One row per record; an empty list shows no rows.
        return records.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the Record itself; a position outside the list throws from List.get.
        return records.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids follow the row's place in the list rather than the
        // record it shows.
        return position;
    }

    @Override
    public final View getView(final int i, View convertView, ViewGroup parent) {
        // Inflates a new row on each call, so the timeline flags, visibilities, colours and click
        // listeners set below start from the layout defaults and nothing carries over from another
        // step.
        convertView = ViewInflater.inflate(R.layout.item_pe_buy_step, parent, false);
        titleView = convertView.findViewById(R.id.tv_title);
        statusView = convertView.findViewById(R.id.tv_status);
        descView = convertView.findViewById(R.id.tv_desc);
        phoneView = convertView.findViewById(R.id.tv_phone);
        goToView = convertView.findViewById(R.id.tv_go_to);
        arrowView = convertView.findViewById(R.id.iv_arrow);
        planTradeInfo = convertView.findViewById(R.id.pll_step);
        lineView = convertView.findViewById(R.id.line);
        final ContractStepInfo.Record info = records.get(i);
        // Only the first row gets start; only the last row gets end and loses its connector line.
        // In a one-row list the row takes only the first branch, so it gets start but not end, and
        // its line keeps the layout's visibility.
        if (i == 0) {
            planTradeInfo.start = true;
        } else if (i == getCount() - 1) {
            planTradeInfo.end = true;
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        // A row equal to currentStep shows the arrow and go-to view and is flagged current. Rows
        // before it are flagged pass, and rows after it are treated as upcoming.
        if (i == this.currentStep) {
            arrowView.setVisibility(View.VISIBLE);
            goToView.setVisibility(View.VISIBLE);
            planTradeInfo.current = true;
        } else if (i < this.currentStep) {
            arrowView.setVisibility(View.GONE);
            goToView.setVisibility(View.GONE);
            planTradeInfo.pass = true;
        } else {
            // Upcoming rows hide their detail views and grey the title. Some type branches below
            // still set text on these hidden views or make the phone view visible again, for
            // example an info step in wait status.
            arrowView.setVisibility(View.GONE);
            goToView.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            titleView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }
        titleView.setText(info.getName());

        // Chooses the row content by type string. A type with no case leaves only the title and
        // step state. A null type throws NullPointerException, because the switch is on a String.
        switch (info.getType()) {
            /*投资者基本信息*/
            case "info": {
                // Joins the record's info lines with no separator, so ["a", "b"] gives "ab". Most
                // branches below build their status text the same way, and a null info list throws
                // in the for-each.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                // Statuses are matched with equals on getStatus, so a null status throws here. An
                // unknown status skips every branch and leaves only the status text set at the end
                // of this case.
                if (info.getStatus().equals("wait")) {
                    // While the step is waiting, the arrow and go-to are hidden even on the
                    // current row. The status turns orange, and the description tells the user the
                    // step is expected within two working days and gives the support phone to ask.
                    goToView.setVisibility(View.GONE);
                    arrowView.setVisibility(View.GONE);
                    statusView.setTextColor(ResourceHelper.getColor(R.color.orange));
                    descView.setText("预计2个工作日内完成，详情咨询请联系");
                    phoneView.setVisibility(View.VISIBLE);
                } else if (info.getStatus().equals("success")) {
                    statusView.setText(status);
                    // The literal has 7 characters, and the span from 2 to 7 colours everything
                    // after the leading two-character "回看", so only the document name looks like a
                    // link.
                    Spannable spanDesc = ViewUtils.createColoredSpan(convertView.getContext()
                            .getApplicationContext(), "回看投资者信息", 2, 7, R.color.text_link_color);
                    descView.setText(spanDesc);
                    // A completed step stays tappable on any row, including passed ones, and opens
                    // the investor information view.
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 5));
                                listener.showInvestorInfo();
                            }
                        });
                    }
                } else if (info.getStatus().equals("new")) {
                    // A not-started step can be started only from the current row; "new" rows
                    // elsewhere get no click handler.
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 4));
                                listener.startInfoFlow();
                            }
                        });
                    }
                    statusView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                } else if (info.getStatus().equals("reject")) {
                    // The reject and expired states render the same way: orange status, a
                    // re-verify message and the phone link. The row restarts the info flow from
                    // any position, not just the current one.
                    statusView.setTextColor(ResourceHelper.getColor(R.color.orange));
                    descView.setText("请重新认证，详情咨询请联系");
                    phoneView.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 4));
                                listener.startInfoFlow();
                            }
                        });
                    }
                } else if (info.getStatus().equals("expired")) {
                    statusView.setTextColor(ResourceHelper.getColor(R.color.orange));
                    descView.setText("请重新认证，详情咨询请联系");
                    phoneView.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 4));
                                listener.startInfoFlow();
                            }
                        });
                    }
                }
                // The phone handler is set for every info row while a listener exists, but a user
                // can reach it only in the states that leave the phone view visible.
                if (listener != null) {
                    phoneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.contactService();
                        }
                    });
                }

                // The joined info text is written for every status, including "new", where the
                // status view has just been hidden.
                statusView.setText(status);
                break;
            }

            case "risk": {
                // For a risk step, the status line is hidden and the joined info text goes into
                // the description.
                statusView.setVisibility(View.GONE);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String riskPrefix = info.getRisk();
                // With no risk result, the text " 重新测评" (a space plus four characters) is appended
                // and the last four characters are link-coloured. For example, 3 info characters
                // give a length of 8, and the span runs from 4 to 8, leaving the space plain.
                if (FormatUtils.isEmpty(riskPrefix)) {
                    ssb.append(" 重新测评");
                    Spannable spanEnd = ViewUtils.createColoredSpan(convertView.getContext()
                                    .getApplicationContext(), ssb.toString(),
                            ssb.length() - 4, ssb.length(),
                            R.color.text_link_color);
                    if (listener != null) {
                        // Re-evaluation is open from any row position, not just the current step.
                        // It logs two events before calling startRiskEstimate.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent("StartRiskEstimateClick"));
                                EventTracker.getInstance().track(new DJEvent(10640, 1));
                                listener.startRiskEstimate();
                            }
                        });
                    }
                    descView.setText(spanEnd);
                } else {
                    // When a risk result exists, the description is plain text and the row gets no
                    // click handler.
                    descView.setText(ssb.toString());
                }
                break;
            }
            /*资产证明*/
            case "asset": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                // The asset step follows the info step's layout, but clicks call startAssetAuth.
                // Also, "new" hides the phone and "success" leaves only the status line.
                if (info.getStatus().equals("new")) {
                    descView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    phoneView.setVisibility(View.GONE);
                    // As with the info step, a not-started asset proof can be started only from
                    // the current row.
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 12));
                                listener.startAssetAuth();
                            }
                        });
                    }
                } else if (info.getStatus().equals("reject")) {
                    statusView.setTextColor(ResourceHelper.getColor(R.color.orange));
                    descView.setText("请重新认证，详情咨询请联系");
                    phoneView.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 12));
                                listener.startAssetAuth();
                            }
                        });
                    }
                } else if (info.getStatus().equals("success")) {
                    // A completed asset step shows only its status line and gets no click handler.
                    phoneView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                } else if (info.getStatus().equals("wait")) {
                    goToView.setVisibility(View.GONE);
                    arrowView.setVisibility(View.GONE);
                    statusView.setTextColor(ResourceHelper.getColor(R.color.orange));
                    descView.setText("预计2个工作日内完成，详情咨询请联系");
                    phoneView.setVisibility(View.VISIBLE);
                } else if (info.getStatus().equals("expired")) {
                    statusView.setTextColor(ResourceHelper.getColor(R.color.orange));
                    descView.setText("请重新认证，详情咨询请联系");
                    phoneView.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 12));
                                listener.startAssetAuth();
                            }
                        });
                    }
                }
                // Like the info step, asset rows expose the support phone whenever a listener is
                // set.
                if (listener != null) {
                    phoneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.contactService();
                        }
                    });
                }

                statusView.setText(status);
                break;
            }
            /*风险揭示*/
            case "display": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                // For the disclosure step, "success" offers a review link, "wait" shows the joined
                // text as the description with no click, and any other status can be started only
                // from the current row.
                if (info.getStatus().equals("success")) {
                    statusView.setText(status);
                    // The span from 2 to 7 covers all of this 7-character literal after the
                    // leading "回看".
                    Spannable spanDesc = ViewUtils.createColoredSpan(convertView.getContext()
                            .getApplicationContext(), "回看风险揭示书", 2, 7, R.color.text_link_color);
                    descView.setText(spanDesc);

                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 7));
                                listener.showRiskDisclosure(info);
                            }
                        });
                    }
                } else if (info.getStatus().equals("wait")) {
                    statusView.setVisibility(View.GONE);
                    // The waiting text goes into the description rather than the status line,
                    // which is hidden just above.
                    descView.setText(ssb.toString());
                } else {
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 6));
                                listener.startRiskDisclosure(info);
                            }
                        });
                    }
                    statusView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                }
                break;
            }
            /*风险匹配告知书*/
            case "match": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                // Only two outcomes exist here: "success" gives a review link on any row, and
                // every other status can be started only from the current row. The same split is
                // used by the promise, main, supplement, match_h, mis_match and mis_match_h steps.
                if (info.getStatus().equals("success")) {
                    statusView.setText(status);
                    // This literal has 9 characters, so the span from 2 to 9 colours the whole
                    // document name.
                    Spannable spanDesc = ViewUtils.createColoredSpan(convertView.getContext()
                            .getApplicationContext(), "回看风险匹配告知书", 2, 9,
                            R.color.text_link_color);
                    descView.setText(spanDesc);
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 9));
                                listener.showRiskMatchNotice(info);
                            }
                        });
                    }
                } else {
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 8));
                                listener.startRiskMatchFlow(info);
                            }
                        });
                    }
                    statusView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                }
                break;
            }
            case "promise": {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                if (info.getStatus().equals("success")) {
                    statusView.setText(status);
                    // The span from 2 to 9 covers the 9-character literal after "回看".
                    Spannable spanDesc = ViewUtils.createColoredSpan(convertView.getContext()
                            .getApplicationContext(), "回看电子签名约定书", 2, 9,
                            R.color.text_link_color);
                    descView.setText(spanDesc);
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 3));
                                listener.showEContract(info);
                            }
                        });
                    }
                } else {
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 2));
                                listener.startEContractSign(info);
                            }
                        });
                    }
                    statusView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                }
                break;
            }
            case "auth": {
                /*认证*/
                statusView.setVisibility(View.GONE);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                descView.setText(status);
                // Any status other than "success" makes the row tappable from any position, not
                // only the current one, and this tap logs no analytics event.
                if (listener != null && !info.getStatus().equals("success")) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            listener.startAuth();
                        }
                    });
                }
                break;
            }
            case "main": {
                /*基金合同*/
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                if (info.getStatus().equals("success")) {
                    statusView.setText(status);
                    // This literal has 6 characters, so the span runs from 2 to 6.
                    Spannable spanDesc = ViewUtils.createColoredSpan(convertView.getContext()
                            .getApplicationContext(), "回看基金合同", 2, 6, R.color.text_link_color);
                    descView.setText(spanDesc);
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 14));
                                listener.showFundContract(info);
                            }
                        });
                    }
                } else {
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 13));
                                listener.startFundContractSign(info);
                            }
                        });
                    }
                    statusView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                }
                break;
            }
            case "supplement": {
                /*补充协议*/
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                if (info.getStatus().equals("success")) {
                    statusView.setText(status);
                    // The span from 2 to 6 colours the 6-character literal after "回看".
                    Spannable spanDesc = ViewUtils.createColoredSpan(convertView.getContext()
                            .getApplicationContext(), "回看补充协议", 2, 6, R.color.text_link_color);
                    descView.setText(spanDesc);
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 16));
                                listener.showSupplementAgreement(info);
                            }
                        });
                    }
                } else {
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 15));
                                listener.startSupplementFlow(info);
                            }
                        });
                    }
                    statusView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                }
                break;
            }
            case "match_h": {
                /*风险匹配且高风险告知书*/
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                if (info.getStatus().equals("success")) {
                    statusView.setText(status);
                    // This literal has 13 characters, so the span from 2 to 13 covers the whole
                    // document name.
                    Spannable spanDesc = ViewUtils.createColoredSpan(convertView.getContext()
                                    .getApplicationContext(), "回看风险匹配且高风险告知书",
                            2, 13,
                            R.color.text_link_color);
                    descView.setText(spanDesc);
                    // Taps on this step log no analytics event. They call the same listener
                    // methods as the mis_match_h step, so only the passed record tells the two
                    // apart.
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                listener.showHighRiskNotice(info);
                            }
                        });
                    }
                } else {
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.startHighRiskFlow(info);
                            }
                        });
                    }
                    statusView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                }
                break;
            }
            case "mis_match": {
                /*风险不匹配告知书*/
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                if (info.getStatus().equals("success")) {
                    mismatchShown = true;
                    statusView.setText(status);
                    // This literal has 10 characters, so the span runs from 2 to 10.
                    Spannable spanDesc = ViewUtils.createColoredSpan(convertView.getContext()
                                    .getApplicationContext(), "回看风险不匹配告知书",
                            2, 10,
                            R.color.text_link_color);
                    descView.setText(spanDesc);
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                listener.showMismatchReport(info);
                            }
                        });
                    }
                } else {
                    // No analytics event is logged here; the current row starts the mismatch flow
                    // directly.
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.startMismatchFlow(info);
                            }
                        });
                    }
                    descView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                }
                break;
            }
            case "mis_match_h": {
                /*高风险产品揭示书*/
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (String line : info.getInfos()) {
                    ssb.append(line);
                }
                String status = ssb.toString();
                if (info.getStatus().equals("success")) {
                    statusView.setText(status);
                    // The span from 2 to 10 covers this 10-character literal after "回看".
                    Spannable spanDesc = ViewUtils.createColoredSpan(convertView.getContext()
                                    .getApplicationContext(), "回看高风险产品揭示书",
                            2, 10,
                            R.color.text_link_color);
                    descView.setText(spanDesc);
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                listener.showHighRiskNotice(info);
                            }
                        });
                    }
                } else {
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.startHighRiskFlow(info);
                            }
                        });
                    }
                    statusView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                }
                break;
            }
            case "amount": {
                // Amounts are shown only once the payment step has status "success"; other
                // statuses hide both text lines.
                if (info.getStatus().equals("success")) {
                    /*支付*/
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    // A purchase amount of exactly zero hides the amount and fee lines but still
                    // leaves the row tappable below.
                    if (0 != purchaseAmount) {
                        // feeRate is a percentage. For example, an amount of 100000 with feeRate
                        // 1.5 gives a fee of 1500 and a total payment of 101500.
                        double fee = MathUtil
                                .multiply(purchaseAmount, feeRate / 100);
                        double sumPayment = MathUtil.add(purchaseAmount, fee);
                        String prompts = String.format(ResourceHelper
                                        .getString(R.string.pe_fee_explain),
                                "amount", isSubscribe ? "认购费" : "申购费",
                                FormatUtils.formatGrouped(fee),
                                FormatUtils.formatGrouped(sumPayment));
                        ssb.append(prompts);
                        // The text ends in a space plus a two-character edit link, and the span
                        // from length − 2 to length colours only those two characters.
                        String shoppingAmount = String.format(
                                "您的购买金额%s元",
                                FormatUtils.formatFixedTwo(purchaseAmount))
                                + " 修改";
                        Spannable spanDesc = ViewUtils
                                .createColoredSpan(convertView.getContext()
                                                .getApplicationContext(),
                                        shoppingAmount,
                                        shoppingAmount.length() - 2,
                                        shoppingAmount.length(),
                                        R.color.text_link_color);
                        statusView.setText(spanDesc);
                        // The fee label switches between the subscription fee and the purchase fee
                        // depending on isSubscribe. The fee and total are printed through
                        // formatFixedTwo.
                        String payFormat = "其中"
                                + (isSubscribe ? "认购费" : "申购费")
                                + "%s元，合计需打款%s元";
                        descView.setText(String.format(payFormat,
                                FormatUtils.formatFixedTwo(fee),
                                FormatUtils.formatFixedTwo(sumPayment)));
                        // Both views are made visible explicitly because the upcoming-row branch
                        // may already have hidden them when this step lies after currentStep.
                        statusView.setVisibility(View.VISIBLE);
                        descView.setVisibility(View.VISIBLE);
                    } else {
                        statusView.setVisibility(View.GONE);
                        descView.setVisibility(View.GONE);
                    }

                    // A paid step can be reopened from any row position. It calls the same
                    // startPaymentFlow as an unpaid step but logs a different event.
                    if (listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 11));
                                listener.startPaymentFlow(info);
                            }
                        });
                    }
                } else {
                    // An unpaid payment step can be started only from the current row.
                    if (i == currentStep && listener != null) {
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10640, 10));
                                listener.startPaymentFlow(info);
                            }
                        });
                    }
                    statusView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                }
                break;
            }
        }
        // Returns the newly inflated row, with all content and handlers bound to the record at i.
        return convertView;
    }

    /**
     * Actions the host performs when a row is tapped. The adapter calls these methods only from
     * click handlers, and each method that takes a Record receives the exact record of the tapped
     * row.
     */
    interface StepActionListener {
        /**
         * Called from the phone link on info and asset rows.
         */
        void contactService();

        /**
         * Called for an info step that is not started (current row only), rejected or expired.
         */
        void startInfoFlow();

        void showInvestorInfo();

        void startRiskDisclosure(ContractStepInfo.Record record);

        void showRiskDisclosure(ContractStepInfo.Record record);

        void showRiskMatchNotice(ContractStepInfo.Record record);

        void showSupplementAgreement(ContractStepInfo.Record record);

        void startRiskMatchFlow(ContractStepInfo.Record record);

        /**
         * Shared by the success rows of both the match_h and mis_match_h steps.
         */
        void showHighRiskNotice(ContractStepInfo.Record record);

        void showMismatchReport(ContractStepInfo.Record record);

        /**
         * Shared by the unfinished current rows of both the match_h and mis_match_h steps.
         */
        void startHighRiskFlow(ContractStepInfo.Record record);

        void startMismatchFlow(ContractStepInfo.Record record);

        void startSupplementFlow(ContractStepInfo.Record record);

        /**
         * Reached both from a paid payment row and from the unpaid current payment row.
         */
        void startPaymentFlow(ContractStepInfo.Record record);

        void showEContract(ContractStepInfo.Record record);

        void startEContractSign(ContractStepInfo.Record record);

        /**
         * Called for any auth row whose status is not "success".
         */
        void startAuth();

        /**
         * Called only when the risk step has no risk result.
         */
        void startRiskEstimate();

        void showFundContract(ContractStepInfo.Record record);

        void startFundContractSign(ContractStepInfo.Record record);

        /**
         * Called for an asset step that is not started (current row only), rejected or expired.
         */
        void startAssetAuth();
    }
}
