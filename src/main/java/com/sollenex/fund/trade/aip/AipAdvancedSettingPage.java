/*
 * Lets the user pick two advanced parameters for a recurring investment: a maximum amount
 * multiplier and an inflation rate. Each setting is a pair of parallel arrays, with labels shown
 * in pickers and values stored in fields, linked by index. The bundle seeds the fields. The index
 * helpers map stored values back to positions for the initial labels and each picker's preselected
 * row. onDestroy hands the final values out through the window controller's pending bundle under
 * the same keys the constructor reads.
 */
package com.sollenex.fund.trade.aip;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.picker.builder.OptionsPickerBuilder;
import com.sollenex.fund.commonlib.ui.picker.listener.OnOptionsSelectListener;
import com.sollenex.fund.commonlib.ui.picker.listener.PickerDismissListener;
import com.sollenex.fund.commonlib.ui.picker.view.PickerView;
import com.sollenex.fund.trade.R;

import java.util.Arrays;

@DJRouteNode(desc = "定投高级设置页", pageId = 145, path = "/aip/adv/setting")
public class AipAdvancedSettingPage extends FunctionPage implements View.OnClickListener {
    /**
     * Each label sits at the same index as its value in maxAmountValues; index 3 is the 5x label
     * and the value 5.
     */
    final String[] maxAmountOptions = new String[]{"定投金额*2倍", "定投金额*3倍", "定投金额*4倍", "定投金额*5倍", "定投金额*6倍", "定投金额*7倍", "定投金额*8倍", "定投金额*9倍", "定投金额*10倍"};
    final String[] inflationRateOptions = new String[]{"0%", "1%", "2%", "3%", "4%", "5%", "6%", "7%", "8%", "9%", "10%"};
    final int[] maxAmountValues = new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Compared by doubleValue() in findInflationRateIndex; index 2 holds 0.02 beside the 2% label.
     */
    final Double[] inflationRateValues = new Double[]{Double.valueOf(0.0d), Double.valueOf(0.01d), Double.valueOf(0.02d), Double.valueOf(0.03d), Double.valueOf(0.04d), Double.valueOf(0.05d), Double.valueOf(0.06d), Double.valueOf(0.07d), Double.valueOf(0.08d), Double.valueOf(0.09d), Double.valueOf(0.1d)};
    double inflationRate = 0.0d;
    /**
     * These defaults equal the bundle defaults: rate 0.0 sits at index 0 and amount 5 sits at
     * index 3.
     */
    int maxAmount = 5;
    LinearLayout maxAmountLayout;
    TextView maxAmountText;
    LinearLayout inflationRateLayout;
    TextView inflationRateText;
    View rootView;

    public AipAdvancedSettingPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // Without a bundle, the field defaults above are kept.
        if (bundle != null) {
            this.inflationRate = bundle.getDouble("key_inflation_rate", 0.0d);
            this.maxAmount = bundle.getInt("key_max_amount", 5);
        }
        this.rootView = ViewInflater.inflate(R.layout.layout_aip_adv_setting, null);
        this.maxAmountLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_max_amount);
        this.inflationRateLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_inflation_rate);
        this.inflationRateText = (TextView) this.rootView.findViewById(R.id.tv_inflation_rate_num);
        this.maxAmountText = (TextView) this.rootView.findViewById(R.id.tv_max_amount_num);
        this.inflationRateText.setText(this.inflationRateOptions[findInflationRateIndex()]);
        this.maxAmountText.setText(this.maxAmountOptions[findMaxAmountIndex()]);
        this.maxAmountLayout.setOnClickListener(this);
        this.inflationRateLayout.setOnClickListener(this);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.aip_advanced_setting));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The current values are written whether changed or not, under the same keys the
        // constructor reads, so whatever reads the pending bundle gets them back.
        Bundle bundle = new Bundle();
        bundle.putDouble("key_inflation_rate", this.inflationRate);
        bundle.putInt("key_max_amount", this.maxAmount);
        this.windowController.setPendingBundle(bundle);
    }

    @Override
    public final boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        PickerView build;
        // Both branches build a picker with the current value's index preselected, and its
        // callback sets the field and label from the chosen row.
        if (id == R.id.ll_inflation_rate) {
            build = new OptionsPickerBuilder(this.windowController.getActivity(), new OnOptionsSelectListener() {
                @Override
                public final void onOptionSelected(int option1, int option2) {
                    String label = AipAdvancedSettingPage.this.inflationRateOptions[option1];
                    // Both the label and the value come from index option1, so option1 must stay within
                    // the shared array length.
                    AipAdvancedSettingPage.this.inflationRate = AipAdvancedSettingPage.this.inflationRateValues[option1].doubleValue();
                    AipAdvancedSettingPage.this.inflationRateText.setText(label);
                }
            }).setCyclic(true, true, true).setLinkage().setSelectedIndex(findInflationRateIndex()).setCancelColor(ResourceHelper.getColor(R.color.common_main_color)).setSubmitColor(ResourceHelper.getColor(R.color.common_main_color)).setCenterLabel().setOutsideCancelable().setOnDismissListener(new PickerDismissListener() {
            }).build();
            // Picker rows come from the label array, so option1 in the callback indexes the same
            // positions as the values array.
            build.setPicker(Arrays.asList(this.inflationRateOptions));
            build.show();
        } else if (id == R.id.ll_max_amount) {
            build = new OptionsPickerBuilder(this.windowController.getActivity(), new OnOptionsSelectListener() {
                @Override
                public final void onOptionSelected(int option1, int option2) {
                    String label = AipAdvancedSettingPage.this.maxAmountOptions[option1];
                    // The value and label come from the same index in their parallel arrays.
                    AipAdvancedSettingPage.this.maxAmount = AipAdvancedSettingPage.this.maxAmountValues[option1];
                    AipAdvancedSettingPage.this.maxAmountText.setText(label);
                }
            }).setCyclic(true, true, true).setLinkage().setSelectedIndex(findMaxAmountIndex()).setCancelColor(ResourceHelper.getColor(R.color.common_main_color)).setSubmitColor(ResourceHelper.getColor(R.color.common_main_color)).setCenterLabel().setOutsideCancelable().build();
            build.setPicker(Arrays.asList(this.maxAmountOptions));
            build.show();
        }
    }

    private int findInflationRateIndex() {
        int index = 0;
        for (Double d : this.inflationRateValues) {
            // Exact equality: a rate from the bundle matches only if it equals one of the stored
            // doubles, so 0.03 matches index 3.
            if (d.doubleValue() == this.inflationRate) {
                break;
            }
            index++;
        }
        Logger2.log("高级设置", Integer.valueOf(index));
        return index;
    }

    private int findMaxAmountIndex() {
        int index = 0;
        for (int i : this.maxAmountValues) {
            // Linear search stops at the first index whose value equals maxAmount, so 5 gives 3.
            if (i == this.maxAmount) {
                break;
            }
            index++;
        }
        Logger2.log("高级设置", Integer.valueOf(index));
        return index;
    }

    @Override
    public final int getPageId() {
        return 145;
    }
}
