package com.sollenex.fund.commonlib.ui.picker.view;

import com.sollenex.fund.commonlib.ui.picker.config.PickerConfig;

/**
 * Option picker built from a PickerConfig (texts, colors, wheels and listeners).
 */
public class PickerView<T> {
    public final PickerConfig config;

    public PickerView(PickerConfig config) {
        this.config = config;
    }
}
