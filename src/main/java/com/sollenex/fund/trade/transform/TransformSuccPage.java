/*
 * Success page shown after a conversion order is submitted. The constructor reads the order from
 * the bundle, keeps it in the one field that matches its type and records that type in orderType.
 * It then inflates the layout and fills it by switching on orderType. Back and the done button
 * share one rule: close the page when the fingerprint lock check is pending, otherwise reload it.
 */
package com.sollenex.fund.trade.transform;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.trade.GroupPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.NormalPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;

@DJRouteNode(desc = "转换结果页",pageId = 73, path = "/trans/succ")
public class TransformSuccPage extends FunctionPage {
	
	View contentView;
	TextView titleView;
	TextView titleExplainView;
	TextView amountView;
	
	TextView originNameView;
	TextView targetNameView;
	
	TransformOrder transformOrder;
	GroupPlanTransformOrder groupPlanOrder;
	NormalPlanTransformOrder normalPlanOrder;
	
	// 0: TransformOrder, 1: GroupPlanTransformOrder, 2: NormalPlanTransformOrder
	int orderType = 0;

	public TransformSuccPage(WindowController wc, Bundle bundle) {
		super(wc, bundle);
		// The order travels as a Parcelable under key_order, and the instanceof chain decides
		// which of the three fields is set.
		Order order = bundle.getParcelable("key_order");
		if (order instanceof TransformOrder) {
			transformOrder = (TransformOrder) order;
			orderType = 0;
		}else if (order instanceof GroupPlanTransformOrder) {
			groupPlanOrder = (GroupPlanTransformOrder) order;
			orderType = 1;
		}else if (order instanceof NormalPlanTransformOrder) {
			normalPlanOrder = (NormalPlanTransformOrder) order;
			orderType = 2;
		}
		// Inflated without a parent, so the whole view is built here in the constructor and
		// returned as is by getContentView.
		contentView = ViewInflater.inflate(R.layout.transform_succ, null);
		titleView = (TextView) contentView.findViewById(R.id.title);
		titleExplainView = (TextView) contentView.findViewById(R.id.title_explain);
		amountView = (TextView) contentView.findViewById(R.id.amount);
		originNameView = (TextView) contentView.findViewById(R.id.origin_name);
		targetNameView = (TextView) contentView.findViewById(R.id.target_name);
		// The three cases differ only in which order object and field names they read. Origin and
		// target names are set in each case, while the success texts and amount are filled only
		// when the origin type counts as mf or fund type; otherwise the layout's own defaults
		// stay.
		switch (orderType) {
		case 0: {
			targetNameView.setText(transformOrder.target_name);
			originNameView.setText(transformOrder.origin_name);
			if (ProductBatch.isMfType(transformOrder.origin_type) ||  ProductBatch.isFundType(transformOrder.origin_type)) {
				titleView.setText("申请成功");
				titleExplainView.setText(transformOrder.comment);
				((TextView) contentView.findViewById(R.id.out_title)).setText("转出基金");
				((TextView) contentView.findViewById(R.id.in_title)).setText("转入基金");
				contentView.findViewById(R.id.amount_container).setVisibility(View.VISIBLE);
				// The amount row is made visible only in this branch, and the count is shown at
				// two decimals followed by the trade_amount string.
				amountView.setText(FormatUtils.formatTwoDecimals(transformOrder.count) + ResourceHelper.getString(R.string.trade_amount));
			}
			break;
		}
		case 1: {
			targetNameView.setText(groupPlanOrder.targetName);
			originNameView.setText(groupPlanOrder.originName);
			if (ProductBatch.isMfType(groupPlanOrder.originType) ||  ProductBatch.isFundType(groupPlanOrder.originType)) {
				titleView.setText("申请成功");
				titleExplainView.setText(groupPlanOrder.comment);
				((TextView) contentView.findViewById(R.id.out_title)).setText("转出基金");
				((TextView) contentView.findViewById(R.id.in_title)).setText("转入组合");
				contentView.findViewById(R.id.amount_container).setVisibility(View.VISIBLE);
				amountView.setText(FormatUtils.formatTwoDecimals(groupPlanOrder.count) + ResourceHelper.getString(R.string.trade_amount));
			}
			break;
		}
		case 2: {
			targetNameView.setText(normalPlanOrder.targetName);
			originNameView.setText(normalPlanOrder.originName);
			if (ProductBatch.isMfType(normalPlanOrder.originType) ||  ProductBatch.isFundType(normalPlanOrder.originType)) {
				titleView.setText("申请成功");
				titleExplainView.setText(normalPlanOrder.comment);
				((TextView) contentView.findViewById(R.id.out_title)).setText("转出基金");
				((TextView) contentView.findViewById(R.id.in_title)).setText("转入组合");
				contentView.findViewById(R.id.amount_container).setVisibility(View.VISIBLE);
				amountView.setText(FormatUtils.formatTwoDecimals(normalPlanOrder.count) + ResourceHelper.getString(R.string.trade_amount));
			}
			break;
		}
		}
	}

	@Override
	public final View getContentView() {
		return contentView;
	}

	@Override
	public final int getPageId() {
		// Matches pageId in the route annotation.
		return 73;
	}

	@Override
	public final boolean onBackPressed() {
		// needCheckLock is read at press time, so the same page closes or reloads depending on the
		// lock state at that moment; whichever runs, the method then returns super's result.
		if (FingerprintLockChecker.getInstance().needCheckLock) {
			this.windowController.closePage(this);
		}else {
			this.windowController.reloadPage(this);
		}
		return super.onBackPressed();
	}

	@Override
	public final Titlebar.TitlebarConfig createTitlebar() {
		
		Titlebar.TitlebarItem done = new Titlebar.TitlebarItem() ;
		// Both titlebar items use type 1. Done sits on the right and repeats the back-press rule,
		// and the title string is centered.
		done.type = 1 ; 
		done.title =  ResourceHelper.getString(R.string.done);
		done.clickListener = new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
				if (FingerprintLockChecker.getInstance().needCheckLock) {
					windowController.closePage(TransformSuccPage.this);
				}else {
					windowController.reloadPage(TransformSuccPage.this);
				}
			}
		};
		
		Titlebar.TitlebarItem title = new Titlebar.TitlebarItem() ;
		title.type = 1 ; 
		title.title = ResourceHelper.getString(R.string.transform_succ_page_title);
		Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
		config.centerItems.add(title);
		config.rightItems.add(done);
		return config;
	}
}
