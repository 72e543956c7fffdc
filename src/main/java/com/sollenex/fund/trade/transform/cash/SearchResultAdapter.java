/*
 * Binds paged search or list results to list rows and reports a tapped row's type, code and name
 * to the listener. updateData merges each incoming page into the items group, which the count,
 * item and view overrides all read; a null page empties it. getView formats the yield, then picks
 * the yield label and whether the code is shown from the product type, filling in a missing type
 * from the code first.
 */
package com.sollenex.fund.trade.transform.cash;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.trade.R;

/**
 * 搜索结果适配器，用于在交易页面显示
 * 继承自BaseAdapter，自带数据容器items
 * 控制类控制数据的更新，并控制在届面上的展示
 */

public final class SearchResultAdapter extends BaseAdapter {
    /**
     * Holds every row shown so far plus the last page number merged, which updateData compares
     * against.
     */
    public PagedGroup<SearchItemRsp> items = new PagedGroup<>();
    public OnItemSelectListener itemSelectListener;

    /**
     * 搜索以及加载更多的结果都在这里展示
     * 仅会更新items中跟当前页码相关的列表，即对于已经拉取过的数据进行保留，
     * 对于未删除的更新的更高页码的数据进行保留
     */
    public void updateData(PagedGroup<SearchItemRsp> result) {
        //结果为空
        if (result == null) {
            items.clear();
            notifyDataSetChanged();
            return;
        }
        // Only a page higher than the last one merged is appended. For example, at page 2 a page 3
        // result is added and the group moves to page 3, while a repeated page 2 is ignored.
        if (result.getCurrentPage() > items.getCurrentPage()) {
            //返回结果的页码更大
            items.addAll(result);
            items.setCurrentPage(result.getCurrentPage());
        }
        // A page 1 result replaces the whole list, so a new search discards earlier rows even if
        // the branch above has just appended them.
        if (result.getCurrentPage() == 1) {
            items.clear();
            items.addAll(result);
            items.setCurrentPage(result.getCurrentPage());
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused when one is given, so the fields set below overwrite what
            // the previous row left.
            convertView = ViewInflater.inflate(R.layout.transform_item, parent, false);
        }
        final SearchItemRsp rsp = items.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(rsp.sname);
        ((TextView) convertView.findViewById(R.id.code)).setText(rsp.scode);
        ((TextView) convertView.findViewById(R.id.yeild)).setTextColor(ColorUtil.colorForChange(rsp.yield));
        // The color is set before this check. NaN marks a missing yield and shows "--". Otherwise
        // the yield has two decimals in the default locale, with a "+" only above zero: 3.456
        // shows "+3.46%", -1.2 shows "-1.20%" and 0 shows "0.00%".
        if (Double.isNaN(rsp.yield)) {
            ((TextView) convertView.findViewById(R.id.yeild)).setText("--");
        } else {
            if (rsp.yield > 0) {
                ((TextView) convertView.findViewById(R.id.yeild)).setText("+" + String.format("%.2f", rsp.yield) + "%");
            } else {
                ((TextView) convertView.findViewById(R.id.yeild)).setText(String.format("%.2f", rsp.yield) + "%");
            }
        }
        //基金类型
        if (TextUtils.isEmpty(rsp.stype)) {
            // The derived type is written back into the item, so later binds and the click handler
            // use it without looking it up again.
            rsp.stype = ProductBatch.getProductType(rsp.scode);
        }
        if (ProductBatch.isFundType(rsp.stype)) {
            convertView.findViewById(R.id.code).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.yeild_text)).setText("近一年");
        } else if (ProductBatch.isPlanType(rsp.stype)) {
            convertView.findViewById(R.id.code).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.yeild_text)).setText("近一年");
        } else if (ProductBatch.isXjbType(rsp.stype)) {
            // This type hides the code and labels the yield as a seven-day annualized figure; the
            // fund and plan types keep the code and use the one-year label.
            convertView.findViewById(R.id.code).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.yeild_text)).setText("近七日年化");
        } else if (ProductBatch.isLicaiTypeAlt(rsp.stype)) {
            // For this type both the label and the yield text are blanked, overriding the yield
            // formatted above.
            convertView.findViewById(R.id.code).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.yeild_text)).setText("");
            ((TextView) convertView.findViewById(R.id.yeild)).setText("");
        }
        // A fresh listener on each bind captures this row's item, so a recycled view never reports
        // the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectListener != null) {
                    itemSelectListener.onSelect(rsp.stype, rsp.scode, rsp.sname);
                }
            }
        });
        return convertView;
    }

    public interface OnItemSelectListener {
        public void onSelect(String product_type, String product_code, String product_name);
    }
}
