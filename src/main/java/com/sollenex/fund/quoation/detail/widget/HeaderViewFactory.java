/*
 * Holder for the fund detail header: setup inflates the header layout with the placeholder as
 * parent and wraps the placeholder in a ViewHolder, and bind ignores its data, so the header shows
 * only what the layout itself contains.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.quoation.R;

public final class HeaderViewFactory extends AbstractDetailHolder<HeaderViewFactory.ViewHolder> {

    public HeaderViewFactory(ViewGroup placeHolder) {
        super(placeHolder);
    }

    @Override
    public void setup(ViewGroup placeHolder) {
        ViewInflater.inflate(R.layout.dj_fund_detail_header, placeHolder);
        // The holder wraps the placeholder itself, not a child view returned by the inflate call.
        this.holder = new ViewHolder(placeHolder);
    }

    @Override
    public void bind(Object data) {

    }


    public final class ViewHolder extends DetailHolder {


        public ViewHolder(View v) {
            super(v);
        }
    }
}
