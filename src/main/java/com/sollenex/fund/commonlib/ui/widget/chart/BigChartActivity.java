/*
 * Shows a full-screen growth chart for one product and lets the user switch between eight time
 * ranges. onCreate reads the product code, name, type and initial range from the launching Intent,
 * binds the views, and then simulates a click on one range button. Each range button calls
 * loadChart. loadChart either reuses a Growth stored in growthCache or fetches one from the fund,
 * plan or private-fund API chosen by fundType, showing a loading dialog while it waits.
 * renderGrowth turns a Growth into up to three ChartSeries plus matching legend labels, and hands
 * them to the shared PercentChartData that LineChartView draws from. A point listener on the chart
 * swaps the explanation area for the selected point's date, NAV and change.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensara.framework.logging.LogManager;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.BaseActivity;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full-screen chart screen. The fields below are bound in onCreate, and the range buttons, legend
 * slots and chart all expect onCreate to have run before any click handler or network callback
 * reaches them.
 */
public class BigChartActivity extends BaseActivity {
    protected View statusBar;
    protected TextView fundNameView;
    protected DINTextView fundCodeView;
    protected ImageView closeButton;
    protected DINTextView timeView;
    protected DINTextView navView;
    protected DINTextView productView;
    protected DINTextView hs300View;
    protected LinearLayout touchContainer;
    protected TextView label1Title;
    protected DINTextView label1Income;
    protected LinearLayout label1Container;
    protected TextView label2Title;
    protected DINTextView label2Income;
    protected LinearLayout label2Container;
    protected TextView label3Title;
    protected DINTextView label3Income;
    protected LinearLayout label3Container;
    protected LinearLayout chartExplainContainer;
    protected LineChartView chartView;
    protected TextView oneMonthButton;
    protected TextView threeMonthButton;
    protected TextView sixMonthButton;
    protected TextView fromYearButton;
    protected TextView oneYearButton;
    protected TextView threeYearButton;
    protected TextView fiveYearButton;
    protected TextView allYearButton;
    protected LinearLayout chartMonthContainer;
    /**
     * labelTitles, labelContainers and labelIncomeViews are parallel arrays indexed by series
     * number 0 to 2. renderGrowth fills slot i for series i and hides the slots it does not use.
     */
    TextView[] labelTitles = new TextView[3];
    View[] labelContainers = new View[3];
    TextView[] labelIncomeViews = new TextView[3];
    ViewGroup rootView;
    /**
     * The same instance is assigned to chartView.chartData in onCreate, so renderGrowth only has
     * to replace its series and call refresh.
     */
    PercentChartData chartAdapter;
    /**
     * Keyed by the range code passed to loadChart, such as "1m" or "all", so returning to a range
     * already loaded skips the network. An entry stored as null still counts as missing and is
     * fetched again.
     */
    HashMap<String, Growth> growthCache = new HashMap();
    String fundCode;
    String fundType;
    String fundName;
    /**
     * Holds the initial range from the Intent and is then overwritten by loadChart with the range
     * last requested. Response callbacks compare against it to decide whether their data is still
     * current.
     */
    String chartType;
    /**
     * Created lazily on the first network load and reused for every later one.
     */
    Dialog loadingDialog;
    /**
     * Kept so onDestroy can dismiss an error dialog that is still open when the activity goes
     * away.
     */
    AlertDialog alertDialog;

    public BigChartActivity() {
    }

    /**
     * Styles one of the eight range buttons as selected or unselected. index gives its position in
     * the row: 0 takes the left-rounded background, 7 the right-rounded one, and any other value
     * the square middle one. Selected buttons get the main-colour background and white text, and
     * the others get the normal background and level-3 text colour. Callers must pass every button
     * in each click so that exactly one stays highlighted.
     */
    static void updateRangeButton(TextView view, boolean active, int index) {
        if (active) {
            if (index == 0) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
            } else if (index == 7) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
            } else {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
            }

            view.setTextColor(ResourceHelper.getColor(R.color.button_white));
        } else {
            if (index == 0) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
            } else if (index == 7) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));
            } else {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            }

            view.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent extras may be absent. A null chartType falls back to the one-year range
        // further down, and a null name or code just shows empty text.
        this.fundCode = this.getIntent().getStringExtra("key_code");
        this.fundName = this.getIntent().getStringExtra("key_name");
        this.fundType = this.getIntent().getStringExtra("key_type");
        this.chartType = this.getIntent().getStringExtra("key_chart_type");
        this.rootView = (ViewGroup)ViewInflater.inflate(R.layout.big_chart_layout, null);
        this.setContentView(this.rootView);
        this.statusBar = this.findViewById(R.id.status_bar);
        this.fundNameView = (TextView)this.findViewById(R.id.fd_name);
        this.fundCodeView = (DINTextView)this.findViewById(R.id.fd_code);
        this.closeButton = (ImageView)this.findViewById(R.id.close);
        this.timeView = (DINTextView)this.findViewById(R.id.time);
        this.navView = (DINTextView)this.findViewById(R.id.nav);
        this.productView = (DINTextView)this.findViewById(R.id.product);
        this.hs300View = (DINTextView)this.findViewById(R.id.hs300);
        this.touchContainer = (LinearLayout)this.findViewById(R.id.touch_container);
        this.label1Title = (TextView)this.findViewById(R.id.tv_label1_title);
        this.label1Income = (DINTextView)this.findViewById(R.id.tv_label1_income);
        this.label1Container = (LinearLayout)this.findViewById(R.id.vg_label1);
        this.label2Title = (TextView)this.findViewById(R.id.tv_label2_title);
        this.label2Income = (DINTextView)this.findViewById(R.id.tv_label2_income);
        this.label2Container = (LinearLayout)this.findViewById(R.id.vg_label2);
        this.label3Title = (TextView)this.findViewById(R.id.tv_label3_title);
        this.label3Income = (DINTextView)this.findViewById(R.id.tv_label3_income);
        this.label3Container = (LinearLayout)this.findViewById(R.id.vg_label3);
        this.chartExplainContainer = (LinearLayout)this.findViewById(R.id.chart_explain_container);
        this.chartView = (LineChartView)this.findViewById(R.id.v_chart);
        this.oneMonthButton = (TextView)this.findViewById(R.id.one_month_chart);
        this.threeMonthButton = (TextView)this.findViewById(R.id.three_month_chart);
        this.sixMonthButton = (TextView)this.findViewById(R.id.six_month_chart);
        this.fromYearButton = (TextView)this.findViewById(R.id.from_year_chart);
        this.oneYearButton = (TextView)this.findViewById(R.id.one_year_chart);
        this.threeYearButton = (TextView)this.findViewById(R.id.three_year_chart);
        this.fiveYearButton = (TextView)this.findViewById(R.id.five_year_chart);
        this.allYearButton = (TextView)this.findViewById(R.id.all_year_chart);
        this.chartMonthContainer = (LinearLayout)this.findViewById(R.id.chart_month_container);
        // The status-bar spacer is resized to the real status bar height, or to a default when
        // that height is unknown, so the header sits below the system bar.
        View statusBar = this.findViewById(R.id.status_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)statusBar.getLayoutParams();
        params.height = FundUiUtils.getStatusBarHeightOrDefault();
        statusBar.setLayoutParams(params);
        this.labelTitles[0] = this.label1Title;
        this.labelTitles[1] = this.label2Title;
        this.labelTitles[2] = this.label3Title;
        this.labelContainers[0] = this.label1Container;
        this.labelContainers[1] = this.label2Container;
        this.labelContainers[2] = this.label3Container;
        // These look up the same ids as label1Income to label3Income, but through rootView, as the
        // TextView slots that renderGrowth colours and fills.
        this.labelIncomeViews[0] = (TextView)this.rootView.findViewById(R.id.tv_label1_income);
        this.labelIncomeViews[1] = (TextView)this.rootView.findViewById(R.id.tv_label2_income);
        this.labelIncomeViews[2] = (TextView)this.rootView.findViewById(R.id.tv_label3_income);
        this.fundNameView.setText(this.fundName);
        this.fundCodeView.setText(this.fundCode);
        // The close icon finishes the activity. onDestroy then dismisses any leftover alert
        // dialog.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigChartActivity.this.finish();
            }
        });
        // Each range handler does the same three steps. It first hides the chart's touch indicator
        // so a point from the old data isn't left selected. It then loads or renders the range,
        // and finally restyles all eight buttons with only this one active. The positions run 0 to
        // 7 as one month, three months, six months, one year, three years, five years,
        // year-to-date and all.
        this.oneMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigChartActivity.this.chartView.hideIndicator();
                BigChartActivity.this.loadChart("1m");
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneMonthButton, true, 0);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeMonthButton, false, 1);
                BigChartActivity.updateRangeButton(BigChartActivity.this.sixMonthButton, false, 2);
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneYearButton, false, 3);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeYearButton, false, 4);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fiveYearButton, false, 5);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fromYearButton, false, 6);
                BigChartActivity.updateRangeButton(BigChartActivity.this.allYearButton, false, 7);
            }
        });
        // Three-month range, code "3m". It is position 1 in the button row.
        this.threeMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigChartActivity.this.chartView.hideIndicator();
                BigChartActivity.this.loadChart("3m");
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneMonthButton, false, 0);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeMonthButton, true, 1);
                BigChartActivity.updateRangeButton(BigChartActivity.this.sixMonthButton, false, 2);
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneYearButton, false, 3);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeYearButton, false, 4);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fiveYearButton, false, 5);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fromYearButton, false, 6);
                BigChartActivity.updateRangeButton(BigChartActivity.this.allYearButton, false, 7);
            }
        });
        // Six-month range, code "6m". It is position 2.
        this.sixMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigChartActivity.this.chartView.hideIndicator();
                BigChartActivity.this.loadChart("6m");
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneMonthButton, false, 0);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeMonthButton, false, 1);
                BigChartActivity.updateRangeButton(BigChartActivity.this.sixMonthButton, true, 2);
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneYearButton, false, 3);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeYearButton, false, 4);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fiveYearButton, false, 5);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fromYearButton, false, 6);
                BigChartActivity.updateRangeButton(BigChartActivity.this.allYearButton, false, 7);
            }
        });
        // One-year range, code "1y". It is position 3, and it is also the default when no range
        // was passed in.
        this.oneYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigChartActivity.this.chartView.hideIndicator();
                BigChartActivity.this.loadChart("1y");
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneMonthButton, false, 0);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeMonthButton, false, 1);
                BigChartActivity.updateRangeButton(BigChartActivity.this.sixMonthButton, false, 2);
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneYearButton, true, 3);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeYearButton, false, 4);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fiveYearButton, false, 5);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fromYearButton, false, 6);
                BigChartActivity.updateRangeButton(BigChartActivity.this.allYearButton, false, 7);
            }
        });
        // Three-year range, code "3y". It is position 4.
        this.threeYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigChartActivity.this.chartView.hideIndicator();
                BigChartActivity.this.loadChart("3y");
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneMonthButton, false, 0);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeMonthButton, false, 1);
                BigChartActivity.updateRangeButton(BigChartActivity.this.sixMonthButton, false, 2);
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneYearButton, false, 3);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeYearButton, true, 4);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fiveYearButton, false, 5);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fromYearButton, false, 6);
                BigChartActivity.updateRangeButton(BigChartActivity.this.allYearButton, false, 7);
            }
        });
        // Five-year range, code "5y". It is position 5.
        this.fiveYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigChartActivity.this.chartView.hideIndicator();
                BigChartActivity.this.loadChart("5y");
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneMonthButton, false, 0);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeMonthButton, false, 1);
                BigChartActivity.updateRangeButton(BigChartActivity.this.sixMonthButton, false, 2);
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneYearButton, false, 3);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeYearButton, false, 4);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fiveYearButton, true, 5);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fromYearButton, false, 6);
                BigChartActivity.updateRangeButton(BigChartActivity.this.allYearButton, false, 7);
            }
        });
        // Year-to-date range, code "ty". Its button sits at position 6, between five years and
        // all, so it uses the middle background.
        this.fromYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigChartActivity.this.chartView.hideIndicator();
                BigChartActivity.this.loadChart("ty");
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneMonthButton, false, 0);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeMonthButton, false, 1);
                BigChartActivity.updateRangeButton(BigChartActivity.this.sixMonthButton, false, 2);
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneYearButton, false, 3);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeYearButton, false, 4);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fiveYearButton, false, 5);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fromYearButton, true, 6);
                BigChartActivity.updateRangeButton(BigChartActivity.this.allYearButton, false, 7);
            }
        });
        // Whole-history range, code "all". It is the last button at position 7, so it gets the
        // right-rounded background.
        this.allYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigChartActivity.this.chartView.hideIndicator();
                BigChartActivity.this.loadChart("all");
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneMonthButton, false, 0);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeMonthButton, false, 1);
                BigChartActivity.updateRangeButton(BigChartActivity.this.sixMonthButton, false, 2);
                BigChartActivity.updateRangeButton(BigChartActivity.this.oneYearButton, false, 3);
                BigChartActivity.updateRangeButton(BigChartActivity.this.threeYearButton, false, 4);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fiveYearButton, false, 5);
                BigChartActivity.updateRangeButton(BigChartActivity.this.fromYearButton, false, 6);
                BigChartActivity.updateRangeButton(BigChartActivity.this.allYearButton, true, 7);
            }
        });
        this.chartAdapter = new PercentChartData();
        // Drag-state changes are received but no action is taken on them.
        this.chartView.dragListener = new LineChartView.OnDragListener() {
            @Override
            public void onDragStateChanged(boolean dragging) {
            }
        };
        this.chartView.pointListener = new LineChartView.OnPointSelectListener() {
            @Override
            public void onTextPointSelected(String xname, String yname, double percentage, boolean selected) {
                if (selected) {
                    BigChartActivity.this.timeView.setText(xname);
                    // An empty NAV shows "--". Otherwise it is parsed and shown with four
                    // decimals, so "1.23456" becomes "1.2346". A NAV string that is not a number
                    // would throw here.
                    String navStr = TextUtils.isEmpty(yname) ? "--" : String.format("%.4f", Double.valueOf(yname));
                    BigChartActivity.this.navView.setText("净值 " + navStr);
                    if (Double.isNaN(percentage)) {
                        BigChartActivity.this.productView.setText("涨幅 " + "--");
                    } else {
                        // Adds an explicit plus sign to positive values only, since %.2f already
                        // prints the minus. For example 2.5 becomes "+2.50%", -1.234 becomes
                        // "-1.23%" and 0 becomes "0.00%".
                        String value = percentage > 0.0D ? "+" + String.format("%.2f", percentage) + "%" : String.format("%.2f", percentage) + "%";
                        String total = "涨幅 " + value;
                        SpannableString spannableString = new SpannableString(total);
                        // The colour span covers only the number, not the "涨幅 " prefix.
                        spannableString.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(percentage)), spannableString.toString().indexOf(value), spannableString.toString().indexOf(value) + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        BigChartActivity.this.productView.setText(spannableString);
                    }

                    // Private-fund types hide the change line entirely, even though its text was
                    // just set.
                    if (ProductBatch.isPfType(BigChartActivity.this.fundType)) {
                        BigChartActivity.this.productView.setVisibility(View.GONE);
                    }

                    // While a point is selected, the touch details replace the chart explanation.
                    // Deselecting swaps them back.
                    BigChartActivity.this.touchContainer.setVisibility(View.VISIBLE);
                    BigChartActivity.this.chartExplainContainer.setVisibility(View.GONE);
                } else {
                    BigChartActivity.this.touchContainer.setVisibility(View.GONE);
                    BigChartActivity.this.chartExplainContainer.setVisibility(View.VISIBLE);
                }

            }

            // The numeric point callback is not used. All point display goes through
            // onTextPointSelected.
            @Override
            public void onPointSelected(String xname, double yvalue, double secondValue, boolean selected) {
            }
        };
        this.chartView.chartData = this.chartAdapter;
        // With no range passed in, one year is shown first. performClick runs the handler straight
        // away, so this starts the first load inside onCreate.
        if (TextUtils.isEmpty(this.chartType)) {
            this.oneYearButton.performClick();
        } else {
            // Maps the range code to a local index and then clicks the matching button. This index
            // is separate from the button positions used by updateRangeButton: here "all" is 6 and
            // "ty" is 7. Each case label is matched on the string's hashCode and then confirmed
            // with equals. An unknown code leaves index at -1, so no button is clicked and no
            // chart is loaded.
            String type = this.chartType;
            byte index = -1;
            switch(type.hashCode()) {
                case 1628:
                    if (type.equals("1m")) {
                        index = 0;
                    }
                    break;
                case 1640:
                    if (type.equals("1y")) {
                        index = 3;
                    }
                    break;
                case 1690:
                    if (type.equals("3m")) {
                        index = 1;
                    }
                    break;
                case 1702:
                    if (type.equals("3y")) {
                        index = 4;
                    }
                    break;
                case 1764:
                    if (type.equals("5y")) {
                        index = 5;
                    }
                    break;
                case 1783:
                    if (type.equals("6m")) {
                        index = 2;
                    }
                    break;
                case 3717:
                    if (type.equals("ty")) {
                        index = 7;
                    }
                    break;
                case 96673:
                    if (type.equals("all")) {
                        index = 6;
                    }
            }

            switch(index) {
                case 0:
                    this.oneMonthButton.performClick();
                    return;
                case 1:
                    this.threeMonthButton.performClick();
                    return;
                case 2:
                    this.sixMonthButton.performClick();
                    return;
                case 3:
                    this.oneYearButton.performClick();
                    return;
                case 4:
                    this.threeYearButton.performClick();
                    return;
                case 5:
                    this.fiveYearButton.performClick();
                    return;
                case 6:
                    this.allYearButton.performClick();
                    return;
                case 7:
                    this.fromYearButton.performClick();
                    return;
            }
        }

    }

    /**
     * Builds up to three series from the Growth and refreshes the chart. It needs a non-empty
     * fundNavGrowth (the data points) and growthLines (the line definitions). Otherwise the chart
     * is cleared with null series. Only the first three growthLines are plotted, so with five
     * lines plot is 3, and with two lines it is 2 and the third legend slot is hidden.
     */
    public void renderGrowth(Growth data) {
        if (data != null && data.fundNavGrowth != null && data.fundNavGrowth.length != 0 && data.growthLines != null && data.growthLines.length != 0) {
            int plot = data.growthLines.length <= 3 ? data.growthLines.length : 3;
            int count = data.fundNavGrowth.length;
            ChartSeries[] series = new ChartSeries[plot];

            for(int i = 0; i < plot; ++i) {
                series[i] = new ChartSeries();
                // Colour i comes from the line_colors array, so that array needs at least plot
                // entries. Series 0 is the product's own line and is drawn twice as wide.
                series[i].color = ResourceHelper.getIntArray(R.array.line_colors)[i];
                if (i == 0) {
                    series[i].width = 4;
                } else {
                    series[i].width = 2;
                }

                series[i].data = new ArrayList(count);
                this.labelContainers[i].setVisibility(View.VISIBLE);
                this.labelTitles[i].setText(data.growthLines[i].lineName);

                try {
                    // The legend value is the line's value at the last point. For example 0.0523
                    // is scaled by 100 before formatting and gets a leading plus and trailing
                    // percent. A last point missing this lineKey throws, and the exception is
                    // logged while the label keeps its previous text and colour.
                    Float latest = data.fundNavGrowth[count - 1].get(data.growthLines[i].lineKey).getAsFloat();
                    if (latest > 0.0F) {
                        this.labelIncomeViews[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                    } else if (latest < 0.0F) {
                        this.labelIncomeViews[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                    } else {
                        this.labelIncomeViews[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                    }

                    if (latest > 0.0F) {
                        this.labelIncomeViews[i].setText(String.format(" +%s%%", FundStringUtil.formatNumber(latest * 100.0F)));
                    } else {
                        this.labelIncomeViews[i].setText(String.format(" %s%%", FundStringUtil.formatNumber(latest * 100.0F)));
                    }
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }

            // Hides the unused legend slots, from the last one down to index plot. When plot is 3
            // nothing is hidden.
            for (int i = this.labelContainers.length - 1; i >= plot; --i) {
                this.labelContainers[i].setVisibility(View.GONE);
            }

            // Walks every point and appends one entry per plotted line to data, xnames, navs and
            // percentage. This keeps all lists the same length as the points read so far, so index
            // i lines up across series.
            for(int i = 0; i < count; ++i) {
                try {
                    JsonObject point = data.fundNavGrowth[i];

                    for(int line = 0; line < plot; ++line) {
                        JsonElement value = point.get(data.growthLines[line].lineKey);
                        JsonElement date = point.get("date");
                        JsonElement nav = point.get("nav");
                        JsonElement percentage = point.get("percentage");
                        // A point without this line's value repeats the previous value, which
                        // keeps the curve flat across gaps, or uses 0 at the first point. This
                        // relies on each earlier point having added exactly one value to this
                        // series.
                        if (value != null) {
                            series[line].data.add(value.getAsDouble());
                        } else if (i > 0) {
                            series[line].data.add(series[line].data.get(i - 1));
                        } else {
                            series[line].data.add(0.0D);
                        }

                        if (date != null) {
                            series[line].xnames.add(date.getAsString());
                        } else {
                            series[line].xnames.add("");
                        }

                        if (nav != null) {
                            series[line].navs.add(nav.getAsString());
                        } else {
                            series[line].navs.add("");
                        }

                        if (percentage != null) {
                            // The server gives the change in percent, and it is stored as a
                            // fraction, so 5.23 becomes 0.0523. NaN marks a missing value, and
                            // onTextPointSelected shows "--" for NaN.
                            series[line].percentage.add(percentage.getAsDouble() / 100.0);
                        } else {
                            series[line].percentage.add(Double.NaN);
                        }

                        // Buy and sell markers are read only for the primary series. Flag 1
                        // records point i as a buy, flag 2 as a sell, and any other value is
                        // ignored. A flag that is not an integer is logged and skipped without
                        // dropping the point.
                        if (line == 0) {
                            JsonElement flag = point.get("point_flag");
                            if (flag != null) {
                                try {
                                    int f = flag.getAsInt();
                                    if (f == 1) {
                                        series[line].buyPoints.add(i);
                                    } else if (f == 2) {
                                        series[line].sellPoints.add(i);
                                    }
                                } catch (Exception e) {
                                    Logger2.error(e);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // stop at the first malformed point and keep what was parsed so far
                    break;
                }
            }

            // The series are added in reverse, so the primary line, index 0, ends up last in the
            // list given to the adapter.
            ArrayList<ChartSeries> lines = new ArrayList<>();

            for(int line = plot - 1; line >= 0; --line) {
                lines.add(series[line]);
            }

            this.chartAdapter.setSeries(lines);

            // The axis end labels are the first and last dates in the data. If either date is
            // missing, both labels are cleared instead.
            try {
                this.chartAdapter.setEndLabels(data.fundNavGrowth[0].get("date").getAsString(), data.fundNavGrowth[count - 1].get("date").getAsString());
            } catch (Exception e) {
                Logger2.error(e);
                this.chartAdapter.setEndLabels("", "");
            }
        } else {
            this.chartAdapter.setSeries(null);
        }

        // The chart is redrawn in every case, including after the series were cleared.
        this.chartView.refresh();
    }

    /**
     * Shows growth data for one range code. chartType is set first, so any response still in
     * flight for another range sees the mismatch and only caches its data. A cached Growth renders
     * at once. Otherwise the loading dialog is shown and one request goes to the API that matches
     * fundType. Each callback dismisses the dialog, and onNext stores the result under the range
     * whether or not it was rendered.
     */
    public void loadChart(final String range) {
        this.chartType = range;
        if (this.growthCache.get(range) != null) {
            this.renderGrowth(this.growthCache.get(range));
        } else {
            if (this.loadingDialog == null) {
                this.loadingDialog = new Dialog(this, R.style.NoBgDialogStyle);
                this.loadingDialog.setCancelable(true);
                // The return value of this call is not used.
                this.loadingDialog.getWindow();
                // It must be requested before setContentView, or Android throws.
                this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Reuses the shared progress layout on a transparent background, with its
                // load-more text hidden, so only the spinner shows.
                View view = View.inflate(this, R.layout.progress_view, (ViewGroup)null);
                view.setBackgroundColor(ResourceHelper.getColor(R.color.transparent));
                view.findViewById(R.id.load_more_text).setVisibility(View.GONE);
                this.loadingDialog.setContentView(view);
            }

            // Skips show() while the activity is finishing and avoids showing the dialog twice
            // when loads overlap.
            if (!this.loadingDialog.isShowing() && !this.isFinishing()) {
                Logger2.info(this.getClass().getName() + "  showLoading ");
                this.loadingDialog.show();
            }

            // The fund API handles standard funds. Besides dismissing the dialog, a response-level
            // error here shows the server's message in an alert, which onDestroy dismisses if it
            // is still open.
            if (ProductBatch.isFundType(this.fundType)) {
                ApiSubscriber subscriber = new ApiSubscriber<Growth>() {
                    boolean checkCurrent = true;

                    @Override
                    public void onNext(Growth growth) {
                        BigChartActivity.this.dismissLoadingDialog();
                        // The range is compared without case. A slow response for an earlier range
                        // is cached here but does not replace what is on screen.
                        if (this.checkCurrent && BigChartActivity.this.chartType.equalsIgnoreCase(range)) {
                            BigChartActivity.this.renderGrowth(growth);
                        }

                        BigChartActivity.this.growthCache.put(range, growth);
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        BigChartActivity.this.dismissLoadingDialog();
                        Logger2.info(error.getMessage());
                    }

                    @Override
                    public void onRspError(int errorCode, String errorMessage) {
                        super.onRspError(errorCode, errorMessage);
                        BigChartActivity.this.dismissLoadingDialog();

                        try {
                            // Building or showing the alert can throw, for example once the
                            // activity window is gone, so failures are logged with the error code
                            // and not rethrown.
                            AlertDialog.Builder builder = new AlertDialog.Builder(BigChartActivity.this);
                            builder.setMessage(errorMessage);
                            builder.setNegativeButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            BigChartActivity.this.alertDialog = builder.create();
                            BigChartActivity.this.alertDialog.show();
                        } catch (Exception e) {
                            LogManager.error("erroCode:" + errorCode + "| exception:" + e.toString());
                        }

                    }
                };
                // Registered with the base activity before the request is made, so the
                // subscription is tracked from the start.
                this.addSubscription(subscriber);
                FundCore.getInstance().getFundApi().getGrowth(this.fundCode, range, subscriber);
            } else if (ProductBatch.isPlanType(this.fundType)) {
                ApiSubscriber subscriber = new ApiSubscriber<Growth>() {
                    private boolean checkCurrent = true;

                    @Override
                    public void onNext(Growth growth) {
                        BigChartActivity.this.dismissLoadingDialog();
                        if (this.checkCurrent && BigChartActivity.this.chartType.equalsIgnoreCase(range)) {
                            BigChartActivity.this.renderGrowth(growth);
                        }

                        BigChartActivity.this.growthCache.put(range, growth);
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        BigChartActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onRspError(int errorCode, String errorMessage) {
                        super.onRspError(errorCode, errorMessage);
                        BigChartActivity.this.dismissLoadingDialog();
                    }
                };
                this.addSubscription(subscriber);
                FundCore.getInstance().getPlanApi().getGrowth(this.fundCode, range, subscriber);
            } else if (ProductBatch.isPfType(this.fundType)) {
                String pan = this.fundCode;
                ApiSubscriber subscriber = new ApiSubscriber<Growth>() {
                    private boolean checkCurrent = true;

                    @Override
                    public void onNext(Growth growth) {
                        if (this.checkCurrent && BigChartActivity.this.chartType.equalsIgnoreCase(range)) {
                            BigChartActivity.this.renderGrowth(growth);
                        }

                        BigChartActivity.this.growthCache.put(range, growth);
                    }

                    @Override
                    public void onCompleted() {
                        BigChartActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onRspError(int errorCode, String errorMessage) {
                        super.onRspError(errorCode, errorMessage);
                        BigChartActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onHttpError(VolleyError error) {
                        super.onHttpError(error);
                        BigChartActivity.this.dismissLoadingDialog();
                    }
                };
                this.addSubscription(subscriber);
                FundCore.getInstance().getPrivateFundApi().fetchNavGrowth(pan, range, subscriber);
            }
        }

    }

    @Override
    public void onDestroy() {
        // The alert from a fund response error is dismissed before the activity is destroyed, so
        // it does not outlive its window.
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Closes the loading dialog only if it exists, is showing and the activity is not finishing.
     * Anything thrown while dismissing is swallowed, so a late network callback cannot crash the
     * screen.
     */
    public void dismissLoadingDialog() {
        try {
            if (this.loadingDialog != null && this.loadingDialog.isShowing() && !this.isFinishing()) {
                Logger2.info(this.getClass().getName() + "  dismissLoadingDialog ");
                this.loadingDialog.dismiss();
                return;
            }
        } catch (Throwable ignored) {
            return;
        }

    }
}
