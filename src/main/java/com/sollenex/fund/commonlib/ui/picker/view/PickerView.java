package com.sollenex.fund.commonlib.ui.picker.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ui.picker.config.PickerConfig;

import java.util.Calendar;
import java.util.List;

/**
 * Option picker (one wheel, or two where the second follows the first) or date/time picker
 * (a wheel per shown column), built from a PickerConfig and shown in a dialog with a
 * cancel / title / confirm bar.
 */
public class PickerView<T> {
    // 时间列对应的 Calendar 字段：年、月、日、时、分、秒
    private static final int[] TIME_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public final PickerConfig config;
    private final Dialog dialog;
    private final ViewGroup contentView;
    private final LinearLayout wheelLayout;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private List<List<T>> items2;
    // 时间选择器当前显示的时间及各列
    private Calendar time;
    private final NumberPicker[] timeWheels = new NumberPicker[TIME_FIELDS.length];

    public PickerView(PickerConfig config) {
        this.config = config;
        contentView = (ViewGroup) LayoutInflater.from(config.context).inflate(config.layoutRes, null);
        contentView.setBackgroundColor(config.bgColor);

        LinearLayout bar = new LinearLayout(config.context);
        bar.setBackgroundColor(config.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = addText(bar, config.textCancel == null ? "取消" : config.textCancel, config.cancelColor, config.textSize, 0);
        cancel.setVisibility(TextUtils.isEmpty(cancel.getText()) ? View.INVISIBLE : View.VISIBLE);
        addText(bar, config.textTitle, Color.BLACK, config.titleTextSize, 1).setGravity(Gravity.CENTER);
        TextView submit = addText(bar, config.textSubmit == null ? "确定" : config.textSubmit, config.submitColor, config.textSize, 0);
        contentView.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelLayout = new LinearLayout(config.context);
        wheelLayout.setGravity(Gravity.CENTER);
        contentView.addView(wheelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PickerView.this.config.clickListener != null) {
                    PickerView.this.config.clickListener.onClick(v);
                }
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });

        dialog = new Dialog(config.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(config.outsideCancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (PickerView.this.config.dismissListener != null) {
                    PickerView.this.config.dismissListener.onDismiss(PickerView.this);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(config.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
        if (config.timeListener != null) {
            initTime();
        }
    }

    private TextView addText(LinearLayout bar, String text, int color, int sizeSp, float weight) {
        TextView tv = new TextView(config.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int padding = (int) (15 * config.context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        bar.addView(tv, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    private NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(config.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheelLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Shows items on the wheel (String.valueOf of each) and selects index, kept inside the list.
     */
    private static void fill(NumberPicker wheel, List<?> items, int index, boolean cyclic) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, count)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(index, labels.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    /**
     * options2Items, when given, holds the second-level list for each first-level item.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        wheelLayout.removeAllViews();
        items2 = options2Items;
        wheel1 = addWheel();
        fill(wheel1, options1Items, config.selectedIndex, config.cyclic1);
        wheel2 = null;
        if (options2Items != null) {
            wheel2 = addWheel();
            fill(wheel2, secondItems(wheel1.getValue()), config.selectedIndex2, config.cyclic2);
        }
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (wheel2 != null) {
                    // With linkage the second wheel starts again at its first item.
                    fill(wheel2, secondItems(newVal), config.linkage ? 0 : wheel2.getValue(), config.cyclic2);
                }
                if (config.itemSelectedListener != null) {
                    config.itemSelectedListener.onItemSelected(newVal);
                }
            }
        });
    }

    private List<T> secondItems(int index) {
        return index < items2.size() ? items2.get(index) : null;
    }

    private void initTime() {
        time = Calendar.getInstance();
        if (config.date != null) {
            time.setTimeInMillis(config.date.getTimeInMillis());
        }
        for (int i = 0; i < TIME_FIELDS.length; i++) {
            if (config.visibleTypes != null && i < config.visibleTypes.length && config.visibleTypes[i]) {
                final int column = i;
                timeWheels[i] = addWheel();
                timeWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        onTimeWheelChanged(column, newVal);
                    }
                });
            }
        }
        if (timeWheels[1] != null) {
            // Calendar months count from 0; the wheel shows 1 to 12.
            timeWheels[1].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.valueOf(value + 1);
                }
            });
        }
        refreshTime();
    }

    private void onTimeWheelChanged(int column, int value) {
        if (column == 2) {
            time.set(Calendar.DAY_OF_MONTH, value);
        } else {
            // Keep the day inside the new month, e.g. 31 Jan -> Feb gives 28/29 Feb, not March.
            int day = time.get(Calendar.DAY_OF_MONTH);
            time.set(Calendar.DAY_OF_MONTH, 1);
            time.set(TIME_FIELDS[column], value);
            time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        refreshTime();
        if (config.timeChangeListener != null) {
            config.timeChangeListener.onTimeSelectChanged(time.getTime());
        }
    }

    private void refreshTime() {
        if (config.startDate != null && time.before(config.startDate)) {
            time.setTimeInMillis(config.startDate.getTimeInMillis());
        }
        if (config.endDate != null && time.after(config.endDate)) {
            time.setTimeInMillis(config.endDate.getTimeInMillis());
        }
        for (int i = 0; i < TIME_FIELDS.length; i++) {
            NumberPicker wheel = timeWheels[i];
            if (wheel == null) {
                continue;
            }
            // The maximum goes first so the minimum never exceeds it.
            if (i == 0) {
                wheel.setMaxValue(config.endDate != null ? config.endDate.get(Calendar.YEAR) : 2100);
                wheel.setMinValue(config.startDate != null ? config.startDate.get(Calendar.YEAR) : 1900);
            } else {
                wheel.setMaxValue(time.getActualMaximum(TIME_FIELDS[i]));
                wheel.setMinValue(time.getActualMinimum(TIME_FIELDS[i]));
            }
            wheel.setValue(time.get(TIME_FIELDS[i]));
            wheel.setWrapSelectorWheel(config.cyclic);
        }
    }

    private void returnData() {
        if (config.timeListener != null) {
            config.timeListener.onTimeSelect(time.getTime());
        } else if (config.optionsListener != null && wheel1 != null) {
            config.optionsListener.onOptionSelected(wheel1.getValue(), wheel2 != null ? wheel2.getValue() : 0);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getContentView() {
        return contentView;
    }
}
