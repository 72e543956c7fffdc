/*
 * Plain wrapper that keeps one view, the type a detail holder is parameterised with.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.view.View;

public class DetailHolder {
    public View view;

    public DetailHolder(View view) {
        this.view = view;
    }
}
