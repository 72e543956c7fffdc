/*
 * Renders an order's progress as a vertical list of up to three step rows. render clears the list
 * and picks a styling from the ttype code and resp.status. Every path ends in addSteps, which
 * reads resp.desc as title/description pairs and reads resp.step as the number of steps reached.
 * Some paths rewrite resp.desc before rendering, so the caller's OrderResp is changed. An
 * unrecognised status inside a ttype branch leaves the view empty.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.common.util.UriUtil;
import com.sollenex.fund.R;
import com.sollenex.fund.model.db.OrderResp;
import com.sollenex.fund.commonlib.ResourceHelper;

public class OrderStepView extends LinearLayout {

    public OrderStepView(Context context) {
        super(context);
        init();
    }

    public OrderStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Icons and colours are loaded before any render call. Both text colours come from the same
     * resource, so done and pending titles look alike unless a caller changes the fields.
     */
    private void init(){
        setOrientation(VERTICAL);
        pendingIcon = ResourceHelper.getDrawable(R.drawable.icon_order_step_pending);
        doneIcon = ResourceHelper.getDrawable(R.drawable.icon_order_step_done);
        failedIcon = ResourceHelper.getDrawable(R.drawable.icon_order_step_failed);
        doneLineColor = ResourceHelper.getColor(R.color.frog_green);
        pendingLineColor = ResourceHelper.getColor(R.color.snow);
        pendingTextColor = ResourceHelper.getColor(R.color.Mud);
        doneTextColor = ResourceHelper.getColor(R.color.Mud);
    }

    /**
     * These fields are public and are read on each addSteps call, so changing them before render
     * changes the colours and icons used.
     */
    public int doneLineColor;
    public int pendingLineColor;
    public int doneTextColor;
    public int pendingTextColor;
    public Drawable pendingIcon;
    public Drawable doneIcon;
    public Drawable failedIcon;

    public final void render(String ttype, OrderResp resp){
        removeAllViews();
        // removeAllViews has already run, so an order with no description text leaves the view
        // blank.
        if (resp.desc == null || resp.desc.length == 0){
            return;
        }
        switch (ttype){
            case "022":
            case "039":
                renderByStatus(resp);
                break;
            case "024":
                switch (resp.status){
                    case "new":
                    case "wait":
                    case "success":
                    case "confirm_success":
                        addSteps(resp, R.drawable.order_step_in_progress, R.drawable.order_step_default, R.drawable.order_step_default, false);
                        break;
                    case "failed":
                        renderFailed(resp);
                        break;
                    case "undo":
                        renderWithChannel(resp);
                        break;
                }
                break;
            case "020":
                switch (resp.status){
                    case "failed":
                        renderFailed(resp);
                        break;
                    default:
                        addSteps(resp, R.drawable.order_step_default, R.drawable.order_step_default, 0, false);
                        break;
                }
                break;
            default:
                if (resp.desc == null || resp.desc.length == 0){
                    return;
                }
                // For the default ttypes, the reached step is marked in progress; for example,
                // step 2 gives {default, in_progress, default}. A step outside 1 to 3 leaves all
                // three as default.
                int steps[] = {R.drawable.order_step_default, R.drawable.order_step_default, R.drawable.order_step_default};
                if (resp.step > 0 && resp.step <= 3)
                    steps[resp.step-1] = R.drawable.order_step_in_progress;
                addSteps(resp, steps[0], steps[1], steps[2], false);
        }
    }

    /**
     * Handles ttype "022" and "039". The success-like statuses render as normal progress, payment
     * failure uses the failed styling, and "undo" depends on the channel.
     */
    private void renderByStatus(OrderResp resp) {
        switch (resp.status) {
            case "new":
            case "wait":
            case "pay_success":
            case "confirm_success":
            case "success":
                // The ttype here is resp.ttype, not the ttype argument given to render.
                if ("xjb".equals(resp.ttype)) {
                    renderXjb(resp);
                }
                else {
                    addSteps(resp, R.drawable.order_step_default, R.drawable.order_step_default, R.drawable.order_step_default, false);
                }
                break;
            case "pay_wait":
                // A pending payment shows only the first step: desc is cut to its first pair, so
                // for example six entries become two, and addSteps then builds one row.
                if (resp.desc.length > 2) {
                    resp.desc = new String[] {resp.desc[0], resp.desc[1]};
                }
                addSteps(resp, R.drawable.order_step_default, 0, 0, false);
                break;
            case "pay_fail":
            case "failed":
                renderFailed(resp);
                break;
            case "undo":
                renderWithChannel(resp);
                break;
        }
    }

    /**
     * Renders the first step with the in-progress icon and the rest with the default icon, failed
     * flag off.
     */
    public final void renderXjb(OrderResp resp) {
        addSteps(resp, R.drawable.order_step_in_progress, R.drawable.order_step_default, R.drawable.order_step_default, false);
    }

    private void renderWithChannel(OrderResp resp) {
        // Channel "f" gets the failed styling. A lone title is padded with an empty description,
        // because addSteps needs at least two entries to draw the first row.
        if("f".equals(resp.channel)){
            if(resp.desc.length == 1){
                resp.desc = new String[] {resp.desc[0], ""};
            }
            addSteps(resp, R.drawable.transaction_failed, R.drawable.order_step_default, R.drawable.order_step_default, true);
        }else {
            addSteps(resp, R.drawable.order_step_in_progress, R.drawable.order_step_default, R.drawable.order_step_default, false);
        }
    }

    /**
     * Failed styling with only the first row's icon set; icon2 and icon3 are 0, so the later rows
     * get no icon.
     */
    private void renderFailed(OrderResp resp) {
        addSteps(resp, R.drawable.transaction_failed, 0, 0, true);
    }

    /**
     * Builds rows from desc pairs: two or more entries give row 1, four or more add row 2, and six
     * or more add row 3. A row is drawn as reached when resp.step is at least its position. Row 1
     * instead uses the failed dot when failed is set. An icon id of 0 means "set no icon" in most
     * branches. Each StepViewHolder supplies one row's views, and only the rows added here appear.
     */
    public final void addSteps(OrderResp resp, int icon1, int icon2, int icon3, boolean failed){
        StepViewHolder step1 = new StepViewHolder();
        StepViewHolder step2 = new StepViewHolder();
        StepViewHolder step3 = new StepViewHolder();
        if(resp.desc.length >= 2){
            step1.topLine.setVisibility(GONE);
            // Once any step is reached, row 1 ignores the value of icon1 and loads a fixed
            // resource id; icon1 only decides whether an icon is set at all.
            if (resp.step > 0){
                if(failed) {
                    step1.dotView.setImageDrawable(failedIcon);
                    if (icon1 != 0){
                        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                                .path("2131165868")
                                .build();
                        step1.iconView.setImageURI(uri);
                    }
                }
                else {
                    step1.dotView.setImageDrawable(doneIcon);
                    if (icon1 != 0){
                        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                                .path("2131165866")
                                .build();
                        step1.iconView.setImageURI(uri);
                    }
                }
                step1.titleView.setTextColor(doneTextColor);
            }else {
                // Row 1 not yet reached: it shows the pending dot, and icon1 itself is loaded as a
                // local resource URI.
                step1.dotView.setImageDrawable(pendingIcon);
                step1.titleView.setTextColor(pendingTextColor);
                if (icon1 != 0){
                    Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                            .path(String.valueOf(icon1))
                            .build();
                    step1.iconView.setImageURI(uri);
                }
            }
            step1.titleView.setText(resp.desc[0]);
            step1.descView.setText(resp.desc[1]);

            // The connector under row 1 is shown only when a second pair follows, and it is
            // coloured as done once step 1 is reached.
            if(resp.desc.length >= 4) {
                step1.bottomLine.setVisibility(VISIBLE);
                if (resp.step > 0)
                    step1.bottomLine.setBackgroundColor(doneLineColor);
                else
                    step1.bottomLine.setBackgroundColor(pendingLineColor);
            }else {
                step1.bottomLine.setVisibility(GONE);
            }
            addView(step1.itemView);

            if (resp.desc.length >= 4){
                // Unlike rows 1 and 3, the reached branch here sets the fixed icon even when icon2
                // is 0.
                if (resp.step >= 2){
                    step2.topLine.setBackgroundColor(doneLineColor);
                    step2.dotView.setImageDrawable(doneIcon);
                    step2.titleView.setTextColor(doneTextColor);
                    Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                            .path("2131165866")
                            .build();
                    step2.iconView.setImageURI(uri);
                }else {
                    step2.topLine.setBackgroundColor(pendingLineColor);
                    step2.dotView.setImageDrawable(pendingIcon);
                    step2.titleView.setTextColor(pendingTextColor);
                    if (icon2 != 0){
                        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                                .path(String.valueOf(icon2))
                                .build();
                        step2.iconView.setImageURI(uri);
                    }
                }
                step2.titleView.setText(resp.desc[2]);
                step2.descView.setText(resp.desc[3]);

                // Row 2's lower connector appears only when a third pair exists; its colour
                // follows whether step 2 is reached.
                if (resp.desc.length >= 6){
                    step2.bottomLine.setVisibility(VISIBLE);
                    if (resp.step >= 2)
                        step2.bottomLine.setBackgroundColor(doneLineColor);
                    else
                        step2.bottomLine.setBackgroundColor(pendingLineColor);
                }else {
                    step2.bottomLine.setVisibility(GONE);
                }
                addView(step2.itemView);

                if (resp.desc.length >= 6){
                    if (resp.step >= 3){
                        step3.topLine.setBackgroundColor(doneLineColor);
                        step3.dotView.setImageDrawable(doneIcon);
                        step3.titleView.setTextColor(doneTextColor);

                        if (icon3 != 0){
                            Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                                    .path("2131165866")
                                    .build();
                            step3.iconView.setImageURI(uri);
                        }
                    }
                    else {
                        step3.topLine.setBackgroundColor(pendingLineColor);
                        step3.dotView.setImageDrawable(pendingIcon);
                        step3.titleView.setTextColor(pendingTextColor);

                        if (icon3 != 0){
                            Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                                    .path(String.valueOf(icon3))
                                    .build();
                            step3.iconView.setImageURI(uri);
                        }
                    }
                    step3.titleView.setText(resp.desc[4]);
                    step3.descView.setText(resp.desc[5]);
                    // Row 3 is the last possible row, so its lower connector is always hidden.
                    step3.bottomLine.setVisibility(GONE);
                    addView(step3.itemView);
                }
            }
        }
    }
}
