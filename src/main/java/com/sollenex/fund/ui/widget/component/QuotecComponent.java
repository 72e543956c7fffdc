/*
 * Binds a market row that shows two index entries from a QuotecItem and links the whole row to a
 * fixed market page.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.R;
import com.sollenex.fund.model.db.Quotec;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.ColorUtil;
import com.sollenex.fund.utils.StringUtil;

/**
 * 沪深指数行情
 */
public final class QuotecComponent extends ClickableComponent<QuotecComponent$ViewHolder, QuotecItem> {

    public QuotecComponent() {
        super(QuotecItem.class);
    }

    @Override
    public QuotecComponent$ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.item_stock_market, parent, false);
        return new QuotecComponent$ViewHolder(view);
    }

    @Override
    public void bindViewHolder(QuotecComponent$ViewHolder viewHolder, QuotecItem model) {
        // quotecList must hold at least two entries, Shanghai at index 0 and Shenzhen at index 1;
        // a shorter list makes get throw IndexOutOfBoundsException.
        Quotec quotecSh = model.quotecList.get(0);//沪指
        Quotec quotecSz = model.quotecList.get(1);//深指

        viewHolder.mName1.setText("沪指");
        // The text colour comes from value, while the text shows market followed by the formatted
        // percentage in parentheses.
        viewHolder.mValue1.setTextColor(ColorUtil.getChangeColor(quotecSh.value));
        viewHolder.mValue1.setText(quotecSh.market + "(" + StringUtil.formatSignedPercent(quotecSh.percentage) + ")");

        viewHolder.mName2.setText("深指");
        viewHolder.mValue2.setTextColor(ColorUtil.getChangeColor(quotecSz.value));
        viewHolder.mValue2.setText(quotecSz.market + "(" + StringUtil.formatSignedPercent(quotecSz.percentage) + ")");
        // The whole row passes a fixed target and -1 to bindUrl.
        bindUrl(viewHolder.itemView, "https://funds.example/stockmarket", -1);
    }

}
