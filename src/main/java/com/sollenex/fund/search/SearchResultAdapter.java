/*
 * Binds search results to list rows. Each row shows the name and code with the first occurrence of
 * the current keyword colored, a yield figure whose label depends on the product type, a coupon
 * marker, and a like button whose look follows the item's store status. Taps on the row and on the
 * button go to the item listener, which the search view supplies. The view also sets keyword and
 * showYield before it refreshes the adapter.
 */
package com.sollenex.fund.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.StoreStatus;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.List;

public final class SearchResultAdapter extends BaseAdapter {
	/**
	 * Controls only whether the yield block is shown; the yield text is computed either way.
	 */
	boolean showYield = false;
    /**
     * Matched case-sensitively with String.contains, so keyword "ab" highlights nothing in
     * "AB100".
     */
    String keyword;

    public PagedGroup<SearchItemRsp> items = new PagedGroup<>();

    /**
     * Replaces the contents rather than appending to them, then redraws the list; the page number
     * stored in the group is not touched here.
     */
    public final void setItems(List<SearchItemRsp> items) {
        this.items.clear();
        this.items.addAll(items);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.dj_search_item, parent, false);
        }
        final SearchItemRsp rsp = items.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        String name = rsp.sname;
        CharSequence spanTitle = name;
        // Only the first match is colored: for name "Growth Growth" and keyword "Growth", indexOf
        // gives 0 and the span covers characters 0 to 6.
        if (!FundStringUtil.isEmpty(keyword) && name.contains(keyword)) {
            int start = name.indexOf(keyword);
            spanTitle = ViewUtils.createColoredSpan(convertView.getContext(), name, start, start + keyword.length(), R.color.orange);
        }
        title.setText(spanTitle);

        TextView code = (TextView) convertView.findViewById(R.id.code);
        String portCode = rsp.scode;
        
        CharSequence spanCode = portCode;
        if (!FundStringUtil.isEmpty(keyword) && portCode.contains(keyword)) {
            int start = portCode.indexOf(keyword);
            spanCode = ViewUtils.createColoredSpan(convertView.getContext(), portCode, start, start + keyword.length(), R.color.orange);
        }
        code.setText(spanCode);
        
        TextView yeild = (TextView)convertView.findViewById(R.id.yeild);
        yeild.setTextColor(ColorUtil.colorForChange(rsp.yield));
        

        View coupon = convertView.findViewById(R.id.coupon);
        final Button btnFocus = (Button)convertView.findViewById(R.id.btn_focus);
        LinearLayout llYield = (LinearLayout) convertView.findViewById(R.id.ll_yield);
        if (showYield) {
            llYield.setVisibility(View.VISIBLE);
        } else {
            llYield.setVisibility(View.GONE);
        }

        if (ProductBatch.hasCoupon(rsp.scode)) {
            coupon.setVisibility(View.VISIBLE);
        } else {
            coupon.setVisibility(View.GONE);
        }
        
        
        // NaN shows "--". Any other value gets two decimals and a percent sign, with a plus only
        // for positive values: 3.456 becomes "+3.46%", -1.2 becomes "-1.20%" and 0 becomes
        // "0.00%".
        String yieldText="";
        if (Double.isNaN(rsp.yield)) {
            yeild.setText("--");
        } else {
            if (rsp.yield > 0) {
            	yieldText = "+" + String.format("%.2f",rsp.yield) + "%";
            } else {
            	yieldText = String.format("%.2f", rsp.yield) + "%";
            }
            yeild.setText(yieldText);
        }
        
        
        
        
        /**
         * 根据类型显示不同的数据
         */
        if (TextUtils.isEmpty(rsp.stype)) {
            // Fills a missing type from the product code and writes it back into the item, so
            // later binds and the click handlers see the derived type.
            rsp.stype =ProductBatch.getProductType(rsp.scode);
        }
        // Fund and plan types show the code with a one-year label. The Xjb type hides the code and
        // uses a seven-day annualized label. The LicaiAlt type clears both the label and the yield
        // text set just above.
        if (ProductBatch.isFundType(rsp.stype)) {
        	code.setVisibility(View.VISIBLE);
        	((TextView) convertView.findViewById(R.id.yeild_text)).setText("近一年");
        } else if (ProductBatch.isPlanType(rsp.stype)){
        	code.setVisibility(View.VISIBLE);
        	((TextView) convertView.findViewById(R.id.yeild_text)).setText("近一年");
        } else if (ProductBatch.isXjbType(rsp.stype)) {
        	code.setVisibility(View.GONE);
        	((TextView) convertView.findViewById(R.id.yeild_text)).setText("近七日年化");
        } else if (ProductBatch.isLicaiTypeAlt(rsp.stype)) {
        	code.setVisibility(View.VISIBLE);
        	((TextView) convertView.findViewById(R.id.yeild_text)).setText("");
            yeild.setText("");
        }

		AnalyticsHelper.getInstance();
		AnalyticsHelper.prepare();
		final String fCancelLike = ResourceHelper.getString(R.string.dj_cancel_like);
         
		AnalyticsHelper.getInstance();
		AnalyticsHelper.prepare();
		final String fLike = ResourceHelper.getString(R.string.dj_like);
		
        // A focused item shows the cancel label on an enabled white button, and an unfocused item
        // shows the like label in blue. Any other status shows the like label on a disabled white
        // button.
        if (rsp.storeStatus == StoreStatus.HAS_FOCUSED.getStatus()) {
            btnFocus.setText(fCancelLike);
            btnFocus.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            btnFocus.setBackgroundResource(R.drawable.bg_round_border_white);
            btnFocus.setEnabled(true);

        } else if (rsp.storeStatus == StoreStatus.NOT_FOCUSED.getStatus()) {
            btnFocus.setText(fLike);
            btnFocus.setTextColor(ResourceHelper.getColor(R.color.button_blue));
            btnFocus.setBackgroundResource(R.drawable.bg_round_button_blue_board);
            btnFocus.setEnabled(true);

        } else {
            btnFocus.setText(fLike);
            btnFocus.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            btnFocus.setBackgroundResource(R.drawable.bg_round_border_white);
            btnFocus.setEnabled(false);
        }

        // Listeners are set on every bind, so a recycled row always reports the item now at its
        // position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(rsp);
                }
            }
        });
        
        btnFocus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if (itemListener != null) {
	                    // The second argument tells the listener whether the item is focused now,
	                    // which decides between cancelling and adding.
	                    itemListener.onLikeClick(rsp, rsp.storeStatus == StoreStatus.HAS_FOCUSED.getStatus());
	                }
				
			}
		});

        return convertView;
    }

    ResultItemListener itemListener;

    /**
     * 查询结果的操作对象接口
     */
    interface ResultItemListener {

        /**
         * 点击查询结果条目
         *
         * @param searchItemRsp 被点击查询项
         */
        void onItemClick(SearchItemRsp searchItemRsp);

        /**
         * 喜欢/取消喜欢
         *
         * @param rsp    目标查询项
         * @param isLike 当前是否已喜欢
         */
        void onLikeClick(SearchItemRsp rsp, boolean isLike);
    }
}
