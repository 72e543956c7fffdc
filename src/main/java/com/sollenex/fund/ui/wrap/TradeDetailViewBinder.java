/*
 * Holds the four custom widgets of a trade detail screen: a header, a form table, a tip view and a
 * progress step view. Each is bound by @BindView to its layout id and filled by
 * TradeDetailViewBinder_ViewBinding.
 */
package com.sollenex.fund.ui.wrap;

import butterknife.BindView;

import com.sollenex.fund.R;
import com.sollenex.fund.ui.widget.voltron.FormTable;
import com.sollenex.fund.ui.widget.voltron.OrderHeader;
import com.sollenex.fund.ui.widget.voltron.ProgressStepView;
import com.sollenex.fund.ui.widget.voltron.TipView;

public class TradeDetailViewBinder extends BaseViewBinder {
    @BindView(R.id.header)
    public OrderHeader header;
    @BindView(R.id.table_info)
    public FormTable formTable;
    @BindView(R.id.tips)
    public TipView tips;
    @BindView(R.id.voltron_progress_step)
    public ProgressStepView progressStep;

}
