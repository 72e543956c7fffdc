/*
 * Rebuilds a vertical list of up to three progress rows for one trade record. showOrderSteps
 * clears the old rows, picks icon resource ids from the trade type code and the record status, and
 * passes them to renderSteps. renderSteps reads data.desc as title/subtitle pairs and uses
 * data.step to decide how many rows are done. Badges, line colours and text colours are loaded
 * once in initResources and shared by every row drawn later. Some branches replace data.desc on
 * the passed object before rendering, so the caller keeps the trimmed or padded array.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.OrderResp;

/**
 * 根据交易数据，显示进展
 */
public class OrderStepView extends LinearLayout {

    /**
     * Badges drawn behind each row's content icon: grey for a pending row, blue for a done row and
     * red for a failed first row. They are loaded once and reused for every row on every call.
     */
    public Drawable greyIcon, blueIcon, redIcon;

    /**
     * Connector colours: a line is blue when the row it belongs to counts as done by data.step,
     * and grey otherwise.
     */
    public int blueLineColor, grayLineColor;
    public int doneTextColor, pendingTextColor;

    public OrderStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public OrderStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        setOrientation(LinearLayout.VERTICAL);

        greyIcon = ResourceHelper.getDrawable(R.drawable.tradeinfor_icon_grey);
        blueIcon = ResourceHelper.getDrawable(R.drawable.tradeinfor_icon_blue);
        redIcon = ResourceHelper.getDrawable(R.drawable.tradeinfor_icon_red);
        blueLineColor = ResourceHelper.getColor(R.color.progressline_blue);
        grayLineColor = ResourceHelper.getColor(R.color.progressline_gray);

        // Both text colours read the same colour resource, so done and pending rows differ only in
        // badge, icon and line colour.
        pendingTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        doneTextColor = ResourceHelper.getColor(R.color.text_level1_color);
    }

    /**
     * Precondition: type must be non-null, and data.status must be non-null whenever the chosen
     * branch switches on it, because a Java string switch throws NullPointerException on null.
     * Example: type "099" with step 2 gives icons {confirming, check, confirming}. An unknown
     * status under "024" draws nothing, so the view stays empty after removeAllViews.
     */
    public final void showOrderSteps(String type, OrderResp data) {
        // Old rows are removed first so each call replaces the list rather than appending to it. A
        // null or empty desc therefore leaves the view blank.
        removeAllViews();
        if (data.desc == null || data.desc.length == 0) return;
        switch (type) {
            case "022":
            case "023":
            case "039":
                showByStatus(data);
                break;
            case "024": {
                switch (data.status) {
                    case "new":
                    case "wait":
                    case "success":
                    case "real_confirm_success":
                    case "confirm_success":
                        showConfirming(data);
                        break;
                    case "undo":
                        showUndo(data);
                        break;
                    case "failed":
                        showFailed(data);
                        break;
                    default:
                        break;
                }
            }
            break;
            case "020": {
                switch (data.status) {
                    case "failed":
                        showFailed(data);
                        break;
                    default:
                        // Every non-failed status shows confirming icons on all three rows;
                        // progress still comes from data.step inside renderSteps.
                        renderSteps(data, R.drawable.tradeinfor_icon_confirming, R.drawable.tradeinfor_icon_confirming, R.drawable.tradeinfor_icon_confirming, false);
                        break;
                }
            }
            break;

            default:
                if (data.desc == null || data.desc.length == 0) return;
                // step 和步骤对应，从第一步开始，有容错
                int[] icons = new int[]{R.drawable.tradeinfor_icon_confirming, R.drawable.tradeinfor_icon_confirming, R.drawable.tradeinfor_icon_confirming};
                // Only steps 1 to 3 turn a row's icon into a check. Any other value, such as 0 or
                // 4, keeps all three confirming and never indexes outside the array.
                if (data.step > 0 && data.step <= icons.length) {
                    icons[data.step - 1] = R.drawable.tradeinfor_icon_check;
                }
                renderSteps(data, icons[0], icons[1], icons[2], false);
                break;
        }
    }

    /**
     * Maps statuses for types 022, 023 and 039; a status not listed here draws nothing.
     */
    private void showByStatus(OrderResp data) {
        switch (data.status) {
            case "new":
            case "wait":
            case "pay_success":
            case "confirm_success":
            case "success":
                showConfirmSuccess(data);
                break;
            case "pay_wait": {
                showPayWait(data);
            }
            break;
            case "failed":
            case "pay_fail":
                showFailed(data);
                break;
            case "undo":
                showUndo(data);
            default:
                break;
        }
    }

    /**
     * The first icon is a check and the other two are confirming. This is used for type 024 and
     * for xjb trades in showConfirmSuccess.
     */
    public final void showConfirming(OrderResp data) {
        renderSteps(data, R.drawable.tradeinfor_icon_check, R.drawable.tradeinfor_icon_confirming, R.drawable.tradeinfor_icon_confirming, false);
    }

    /**
     * Cutting desc to two entries leaves renderSteps only the first row, because a second row
     * needs at least four entries. For ttype pf (any case), icon2 is non-zero, so a row one with
     * step above 0 shows icon2 on a grey badge instead of a check on blue. Other ttypes pass 0 for
     * icon2 and get the check.
     */
    private void showPayWait(OrderResp data){
        //隐藏第三行数据
        if(data.desc.length > 2){
            data.desc = new String[]{data.desc[0], data.desc[1]};
        }
        if("pf".equalsIgnoreCase(data.ttype)){
            renderSteps(data, R.drawable.tradeinfor_icon_confirming, R.drawable.tradeinfor_icon_confirming, 0, false);
        }else {
            renderSteps(data, R.drawable.tradeinfor_icon_confirming, 0, 0, false);
        }
    }

    /**
     * For xjb trades the first row shows a check; every other ttype gets confirming icons on all
     * rows.
     */
    private void showConfirmSuccess(OrderResp data){
        if("xjb".equals(data.ttype)){
            showConfirming(data);
        }else {
            renderSteps(data, R.drawable.tradeinfor_icon_confirming, R.drawable.tradeinfor_icon_confirming, R.drawable.tradeinfor_icon_confirming, false);
        }
    }

    /**
     * Channel f draws row one as failed. Padding a single-entry desc to two makes renderSteps take
     * its full first-row path, where data.step decides between a red badge and a grey one, instead
     * of the title-only path that is always red. Other channels render like showConfirming.
     */
    private void showUndo(OrderResp data) {
        //f 渠道只有一行数据时，补一行空的副标题
        if("f".equals(data.channel)){
            if(data.desc.length == 1){
                data.desc = new String[]{data.desc[0],""};
            }
            renderSteps(data, R.drawable.tradeinfor_icon_failure, R.drawable.tradeinfor_icon_confirming, R.drawable.tradeinfor_icon_confirming, true);
        }else {
            renderSteps(data, R.drawable.tradeinfor_icon_check, R.drawable.tradeinfor_icon_confirming, R.drawable.tradeinfor_icon_confirming, false);
        }
    }

    /**
     * icon2 and icon3 are 0, which leaves those content images unset while the rows are pending.
     * Row two still gets a check once data.step reaches 2.
     */
    private void showFailed(OrderResp data) {
        renderSteps(data, R.drawable.tradeinfor_icon_failure, 0, 0, true);
    }

    /**
     * desc holds title/subtitle pairs: entries 0-1 fill row one, 2-3 row two and 4-5 row three, so
     * lengths 3 and 5 draw one and two rows. A single entry draws a title-only first row. Row n
     * counts as done when data.step is at least n: its badge and lines turn blue (row one is red
     * when failed), and it gets a check, which rows one and three set only when their icon
     * argument is non-zero. Example: six entries with step 2 give two blue rows and a grey third
     * row showing icon3.
     */
    public final void renderSteps(OrderResp data, final int icon1, final int icon2, final int icon3, boolean failed) {
        // All three rows are inflated up front even when desc fills only one; rows that are not
        // needed are never added.
        final StepRow step0View = new StepRow();
        final StepRow step1View = new StepRow();
        final StepRow step2View = new StepRow();

        if (data.desc.length >= 2) {
            // The first row has nothing above it, so its top line is always hidden.
            step0View.topLine.setVisibility(View.GONE);
            if (data.step > 0) {
                if (failed) {
                    step0View.backgroundView.setImageDrawable(redIcon);
                    if (icon1 != 0) {
                        // Fresco's res scheme loads a local drawable whose id is the URI path. The
                        // failure icon is used whatever non-zero icon1 was passed.
                        Uri uri = new Uri.Builder().scheme("res")
                                .path(String.valueOf(R.drawable.tradeinfor_icon_failure))
                                .build();
                        step0View.contentView.setImageURI(uri);
                    }
                } else {
                    step0View.backgroundView.setImageDrawable(blueIcon);
                    if (icon1 != 0) {
                        //待支付状态且有第二个图标时，改变图标
                        boolean isOldVersion = "pay_wait".equalsIgnoreCase(data.status) && icon2 != 0;

                        Uri uri = new Uri.Builder().scheme("res")
                                .path(String.valueOf(isOldVersion ? icon2 : R.drawable.tradeinfor_icon_check))
                                .build();
                        if(isOldVersion){
                            step0View.backgroundView.setImageDrawable(greyIcon);
                        }
                        step0View.contentView.setImageURI(uri);
                    }
                }

                step0View.descView.setTextColor(doneTextColor);
            } else {
                // With step 0 or below the row is pending, so it shows the caller's icon1 on a
                // grey badge.
                step0View.backgroundView.setImageDrawable(greyIcon);
                step0View.descView.setTextColor(pendingTextColor);
                if (icon1 != 0) {
                    Uri uri = new Uri.Builder().scheme("res")
                            .path(String.valueOf(icon1))
                            .build();
                    step0View.contentView.setImageURI(uri);
                }
            }

            step0View.descView.setText(data.desc[0]);
            step0View.subView.setText(data.desc[1]);

            // The bottom connector appears only when a second row follows, and it turns blue once
            // row one is done.
            if (data.desc.length >= 4) {
                step0View.bottomLine.setVisibility(View.VISIBLE);
                if (data.step > 0) {
                    step0View.bottomLine.setBackgroundColor(blueLineColor);
                } else {
                    step0View.bottomLine.setBackgroundColor(grayLineColor);
                }
            } else {
                step0View.bottomLine.setVisibility(View.GONE);
            }

            addView(step0View.rootView);
        } else if (data.desc.length > 0) {
            step0View.topLine.setVisibility(View.GONE);
            step0View.bottomLine.setVisibility(View.GONE);
            step0View.descView.setText(data.desc[0]);
            if (failed) {
                step0View.backgroundView.setImageDrawable(redIcon);
                if (icon1 != 0) {
                    Uri uri = new Uri.Builder().scheme("res")
                            .path(String.valueOf(R.drawable.tradeinfor_icon_failure))
                            .build();
                    step0View.contentView.setImageURI(uri);
                }
            } else {
                step0View.backgroundView.setImageDrawable(blueIcon);
                if (icon1 != 0) {
                    //待支付状态且有第二个图标时，改变图标
                    boolean isOldVersion = "pay_wait".equalsIgnoreCase(data.status) && icon2 != 0;

                    Uri uri = new Uri.Builder().scheme("res")
                            .path(String.valueOf(isOldVersion ? icon2 : R.drawable.tradeinfor_icon_check))
                            .build();
                    if(isOldVersion){
                        step0View.backgroundView.setImageDrawable(greyIcon);
                    }
                    step0View.contentView.setImageURI(uri);
                }
            }
            step0View.descView.setTextColor(doneTextColor);
            addView(step0View.rootView);
        } else {
            return;
        }

        // Row two needs entries 2 and 3; with fewer than four entries, rendering stops after row
        // one.
        if (data.desc.length >= 4) {
            if (data.step >= 2) {
                step1View.topLine.setBackgroundColor(blueLineColor);
                step1View.backgroundView.setImageDrawable(blueIcon);
                step1View.descView.setTextColor(doneTextColor);
                // A done second row gets the check even when icon2 is 0.
                Uri uri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.tradeinfor_icon_check))
                        .build();
                step1View.contentView.setImageURI(uri);
            } else {
                step1View.topLine.setBackgroundColor(grayLineColor);
                step1View.backgroundView.setImageDrawable(greyIcon);
                step1View.descView.setTextColor(pendingTextColor);
                if (icon2 != 0) {
                    Uri uri = new Uri.Builder().scheme("res")
                            .path(String.valueOf(icon2))
                            .build();
                    step1View.contentView.setImageURI(uri);
                }
            }

            step1View.descView.setText(data.desc[2]);
            step1View.subView.setText(data.desc[3]);

            // This line links to row three, so it is shown only when six or more entries exist.
            if (data.desc.length >= 6) {
                step1View.bottomLine.setVisibility(View.VISIBLE);
                if (data.step >= 2) {
                    step1View.bottomLine.setBackgroundColor(blueLineColor);
                } else {
                    step1View.bottomLine.setBackgroundColor(grayLineColor);
                }
            } else {
                step1View.bottomLine.setVisibility(View.GONE);
            }

            addView(step1View.rootView);

            if (data.desc.length >= 6) {
                if (data.step >= 3) {
                    step2View.topLine.setBackgroundColor(blueLineColor);
                    step2View.backgroundView.setImageDrawable(blueIcon);
                    step2View.descView.setTextColor(doneTextColor);
                    // Unlike row two, a done third row gets a check only when icon3 is non-zero.
                    if (icon3 != 0) {
                        Uri uri = new Uri.Builder().scheme("res")
                                .path(String.valueOf(R.drawable.tradeinfor_icon_check))
                                .build();
                        step2View.contentView.setImageURI(uri);
                    }
                } else {
                    step2View.topLine.setBackgroundColor(grayLineColor);
                    step2View.backgroundView.setImageDrawable(greyIcon);
                    step2View.descView.setTextColor(pendingTextColor);
                    if (icon3 != 0) {
                        Uri uri = new Uri.Builder().scheme("res")
                                .path(String.valueOf(icon3))
                                .build();
                        step2View.contentView.setImageURI(uri);
                    }
                }

                step2View.descView.setText(data.desc[4]);
                step2View.subView.setText(data.desc[5]);

                // Row three is always last, so its bottom line is hidden; entries past index 5 are
                // ignored.
                step2View.bottomLine.setVisibility(View.GONE);
                addView(step2View.rootView);
            }

        }


    }

    /**
     * Holds one inflated step row and its child views. Field initializers run top to bottom, so
     * rootView exists before the lookups below use it.
     */
    public static final class StepRow {

        public View rootView = ViewInflater.inflate(R.layout.view_order_step, null, false);
        public View topLine = rootView.findViewById(R.id.line_top);
        public ImageView backgroundView = (ImageView) rootView.findViewById(R.id.iv_bg);
        public SimpleDraweeView contentView = (SimpleDraweeView) rootView.findViewById(R.id.iv_content);
        public TextView descView = (TextView) rootView.findViewById(R.id.tv_desc);
        public TextView subView = (TextView) rootView.findViewById(R.id.tv_sub);
        public View bottomLine = rootView.findViewById(R.id.line_bottom);
    }
}
