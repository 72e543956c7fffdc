/*
 * Dialog with five risk rows; the constructor's default level decides which row selectLevel
 * highlights first. Tapping a row highlights it, shows a loading dialog, posts that level to
 * /risk-appraisal and dismisses this dialog at once without waiting for the reply. The response is
 * handled on the main thread. When modify_risk is true, the listener (if one is set) gets the
 * level and a success toast appears. The loading dialog closes on completion or on either error
 * callback.
 */
package com.sollenex.fund.commonlib.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonNull;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.fundutils.DialogUtils;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * 选择风险等级
 */
public final class ChooseRiskDialog extends BaseActivityDialog {

    /**
     * Row containers for levels 1 to 5; each must hold two TextViews as children 0 and 1, which
     * setLevelState recolors.
     */
    LinearLayout level1Layout;
    LinearLayout level2Layout;
    LinearLayout level3Layout;
    LinearLayout level4Layout;
    LinearLayout level5Layout;

    /**
     * Per-level check marks, visible only for the selected row.
     */
    ImageView level1Icon;
    ImageView level2Icon;
    ImageView level3Icon;
    ImageView level4Icon;
    ImageView level5Icon;

    /**
     * color applies only to the first TextView of an unselected row, and that row's second
     * TextView goes back to text_level1_color. A selected row uses common_main_color for both. A
     * first or second child that is not a TextView throws ClassCastException.
     */
    private static void setLevelState(ViewGroup parent, int color, boolean select, View check) {
        if (select) {
            check.setVisibility(View.VISIBLE);
            ((TextView) parent.getChildAt(0)).setTextColor(ResourceHelper.getColor(R.color.common_main_color));
            ((TextView) parent.getChildAt(1)).setTextColor(ResourceHelper.getColor(R.color.common_main_color));
        } else {
            check.setVisibility(View.GONE);
            ((TextView) parent.getChildAt(0)).setTextColor(color);
            ((TextView) parent.getChildAt(1)).setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        }
    }

    /**
     * @param level 1~5
     */
    public final void selectLevel(int level) {
        // Each branch sets all five rows, so exactly one ends up selected; a level outside 1 to 5
        // matches no branch and changes no row. For example, selectLevel(3) shows only level3Icon
        // and paints row 3's two texts in common_main_color. Rows 1, 2, 4 and 5 get their own
        // lvN_default header color and text_level1_color.
        if (1 == level) {
            setLevelState(level1Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv1_default), true, level1Icon);
            setLevelState(level2Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv2_default), false, level2Icon);
            setLevelState(level3Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv3_default), false, level3Icon);
            setLevelState(level4Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv4_default), false, level4Icon);
            setLevelState(level5Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv5_default), false, level5Icon);
        } else if (2 == level) {
            setLevelState(level1Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv1_default), false, level1Icon);
            setLevelState(level2Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv2_default), true, level2Icon);
            setLevelState(level3Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv3_default), false, level3Icon);
            setLevelState(level4Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv4_default), false, level4Icon);
            setLevelState(level5Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv5_default), false, level5Icon);
        } else if (3 == level) {
            setLevelState(level1Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv1_default), false, level1Icon);
            setLevelState(level2Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv2_default), false, level2Icon);
            setLevelState(level3Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv3_default), true, level3Icon);
            setLevelState(level4Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv4_default), false, level4Icon);
            setLevelState(level5Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv5_default), false, level5Icon);
        } else if (4 == level) {
            setLevelState(level1Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv1_default), false, level1Icon);
            setLevelState(level2Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv2_default), false, level2Icon);
            setLevelState(level3Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv3_default), false, level3Icon);
            setLevelState(level4Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv4_default), true, level4Icon);
            setLevelState(level5Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv5_default), false, level5Icon);
        } else if (5 == level) {
            setLevelState(level1Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv1_default), false, level1Icon);
            setLevelState(level2Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv2_default), false, level2Icon);
            setLevelState(level3Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv3_default), false, level3Icon);
            setLevelState(level4Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv4_default), false, level4Icon);
            setLevelState(level5Layout, ResourceHelper.getColor(R.color.choose_risk_header_lv5_default), true, level5Icon);
        }
    }

    /**
     * Receives the tapped row's level, 1 to 5, only after the server reports modify_risk true.
     */
    public interface OnRiskChangedListener {
        /**
         * 选择风险等级
         *
         * @param risk 1-5
         */
        void onRiskChanged(int risk);
    }

    /**
     * Inflated by the field initializer, which runs after the Dialog constructor returns and
     * before the rest of the constructor body, so the view is ready for setContentView.
     */
    View contentView = ViewInflater.inflate(R.layout.choose_risk_dialog,null);

    /**
     * Assigned again on each row tap; the subscriber callbacks read this field when they fire, not
     * a copy taken at tap time.
     */
    Dialog loadingDialog;
    public ChooseRiskDialog(final Activity activity, final int defaultLevel) {
        // NormalDialogTheme goes through the base theme constructor, which also clears
        // FLAG_SHOW_WALLPAPER on this window.
        super(activity, R.style.NormalDialogTheme);
        // The content must be set before the findViewById calls below, which search it.
        setContentView(contentView);
        // Each cast assumes lv1 to lv5 are LinearLayouts in choose_risk_dialog; a missing id gives
        // null and the setOnClickListener calls below throw.
        level1Layout = (LinearLayout) findViewById(R.id.lv1);
        level2Layout = (LinearLayout) findViewById(R.id.lv2);
        level3Layout = (LinearLayout) findViewById(R.id.lv3);
        level4Layout = (LinearLayout) findViewById(R.id.lv4);
        level5Layout = (LinearLayout) findViewById(R.id.lv5);

        // The icons are passed to setLevelState as the check view to show or hide.
        level1Icon = (ImageView) findViewById(R.id.lv1_icon);
        level2Icon = (ImageView) findViewById(R.id.lv2_icon);
        level3Icon = (ImageView) findViewById(R.id.lv3_icon);
        level4Icon = (ImageView) findViewById(R.id.lv4_icon);
        level5Icon = (ImageView) findViewById(R.id.lv5_icon);
        // The row is highlighted before the request, so it shows as chosen even if the server does
        // not confirm the change.
        level1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLevel(1);
                loadingDialog = DialogUtils.showRequestingDialog();
                loadingDialog.show();
                ApiSubscriber sub =new ApiSubscriber(){
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // On success onCompleted follows onNext, so the loading dialog closes here
                        // whether or not modify_risk was true.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(Object response) {
                        // The cast expects the ObjectParser(JsonObject.class) result; a null
                        // response passes the cast and is caught by the first check.
                        JsonObject json = (JsonObject)response;
                        // All four checks must pass: the response exists, it has a modify_risk
                        // member, that member is not JSON null, and its boolean value is true. A
                        // missing or false flag ends silently, with no toast and no callback.
                        if ((json != null && json.get("modify_risk") != null && !(json.get("modify_risk") instanceof JsonNull) && json.get("modify_risk").getAsBoolean())) {
                            if (listener != null) {
                                listener.onRiskChanged(1);
                            }
                            // This dialog was dismissed right after subscribing, so the toast uses
                            // the application context rather than the dialog's.
                            Toast.makeText(getContext().getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        // The error paths close the loading dialog after the base ApiSubscriber
                        // handling, and the listener is not told.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onRspError(int code, String msg) {
                        super.onRspError(code, msg);
                        loadingDialog.dismiss();

                    }
                };
                AccountApi accountApi = FundCore.getInstance().getAccountApi();
                // The level is sent as its decimal string, here "1", under the form field risk.
                BasicNameValuePair[] params = {new BasicNameValuePair("risk", String.valueOf(1))};
                // The request runs on the io scheduler and its callbacks are observed on the main
                // thread, so the subscriber can touch views and show toasts.
                accountApi.client.post("/risk-appraisal", params, new ObjectParser(JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sub);
                // Nothing here unsubscribes when the dialog closes, so the callbacks above still
                // run after this dismiss.
                ChooseRiskDialog.this.dismiss();
            }
        });
        // Same flow as the level 1 row, with 2 as the highlighted row, the risk value and the
        // level passed to the listener.
        level2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLevel(2);
                loadingDialog = DialogUtils.showRequestingDialog();
                loadingDialog.show();
                ApiSubscriber sub =new ApiSubscriber(){
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(Object response) {
                        JsonObject json = (JsonObject)response;
                        // For a response {"modify_risk": true} the listener gets 2 and the toast
                        // shows. For {"modify_risk": null} or {}, nothing happens beyond the
                        // loading dialog closing.
                        if ((json != null && json.get("modify_risk") != null && !(json.get("modify_risk") instanceof JsonNull) && json.get("modify_risk").getAsBoolean())) {
                            if (listener != null) {
                                listener.onRiskChanged(2);
                            }
                            Toast.makeText(getContext().getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onRspError(int code, String msg) {
                        super.onRspError(code, msg);
                        loadingDialog.dismiss();

                    }
                };
                AccountApi accountApi = FundCore.getInstance().getAccountApi();
                BasicNameValuePair[] params = {new BasicNameValuePair("risk", String.valueOf(2))};
                // Only the risk value differs from the level 1 request: "2".
                accountApi.client.post("/risk-appraisal", params, new ObjectParser(JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sub);
                ChooseRiskDialog.this.dismiss();
            }
        });
        // Level 3 row: the same sequence, with 3 wherever the level appears.
        level3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLevel(3);
                loadingDialog = DialogUtils.showRequestingDialog();
                loadingDialog.show();
                ApiSubscriber sub =new ApiSubscriber(){
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(Object response) {
                        JsonObject json = (JsonObject)response;
                        // A modify_risk of false passes the first three checks but fails the last,
                        // so listener.onRiskChanged(3) is skipped.
                        if ((json != null && json.get("modify_risk") != null && !(json.get("modify_risk") instanceof JsonNull) && json.get("modify_risk").getAsBoolean())) {
                            if (listener != null) {
                                listener.onRiskChanged(3);
                            }
                            Toast.makeText(getContext().getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onRspError(int code, String msg) {
                        super.onRspError(code, msg);
                        loadingDialog.dismiss();

                    }
                };
                AccountApi accountApi = FundCore.getInstance().getAccountApi();
                BasicNameValuePair[] params = {new BasicNameValuePair("risk", String.valueOf(3))};
                // unsubscribeOn(io) keeps the unsubscribe work off the main thread as well.
                accountApi.client.post("/risk-appraisal", params, new ObjectParser(JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sub);
                ChooseRiskDialog.this.dismiss();
            }
        });
        // Level 4 row, following the level 1 sequence with 4.
        level4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLevel(4);
                loadingDialog = DialogUtils.showRequestingDialog();
                loadingDialog.show();
                ApiSubscriber sub =new ApiSubscriber(){
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(Object response) {
                        JsonObject json = (JsonObject)response;
                        if ((json != null && json.get("modify_risk") != null && !(json.get("modify_risk") instanceof JsonNull) && json.get("modify_risk").getAsBoolean())) {
                            if (listener != null) {
                                // listener is read when the response arrives, so a listener
                                // assigned after the tap but before the reply is still called.
                                listener.onRiskChanged(4);
                            }
                            Toast.makeText(getContext().getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onRspError(int code, String msg) {
                        super.onRspError(code, msg);
                        loadingDialog.dismiss();

                    }
                };
                AccountApi accountApi = FundCore.getInstance().getAccountApi();
                BasicNameValuePair[] params = {new BasicNameValuePair("risk", String.valueOf(4))};
                accountApi.client.post("/risk-appraisal", params, new ObjectParser(JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sub);
                // This dismiss also deregisters the dialog from DialogManager through
                // BaseActivityDialog.dismiss.
                ChooseRiskDialog.this.dismiss();
            }
        });
        // Level 5 row, with 5 as the level throughout.
        level5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLevel(5);
                loadingDialog = DialogUtils.showRequestingDialog();
                loadingDialog.show();
                ApiSubscriber sub =new ApiSubscriber(){
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(Object response) {
                        JsonObject json = (JsonObject)response;
                        if ((json != null && json.get("modify_risk") != null && !(json.get("modify_risk") instanceof JsonNull) && json.get("modify_risk").getAsBoolean())) {
                            if (listener != null) {
                                listener.onRiskChanged(5);
                            }
                            // No toast is shown when the flag is false; the only feedback is the
                            // loading dialog closing.
                            Toast.makeText(getContext().getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onRspError(int code, String msg) {
                        super.onRspError(code, msg);
                        loadingDialog.dismiss();

                    }
                };
                AccountApi accountApi = FundCore.getInstance().getAccountApi();
                BasicNameValuePair[] params = {new BasicNameValuePair("risk", String.valueOf(5))};
                accountApi.client.post("/risk-appraisal", params, new ObjectParser(JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sub);
                ChooseRiskDialog.this.dismiss();
            }
        });

        // Applied after all rows and click handlers are wired; a defaultLevel outside 1 to 5
        // changes no row here.
        selectLevel(defaultLevel);
    }

    /**
     * Optional; the caller assigns it after construction, and it is checked for null before each
     * call.
     */
    public OnRiskChangedListener listener;

}
