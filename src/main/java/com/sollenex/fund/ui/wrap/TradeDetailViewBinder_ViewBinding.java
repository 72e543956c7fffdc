/*
 * Binds and releases the four TradeDetailViewBinder widgets. The constructor finds each widget by
 * id under the source view and casts it to its field type. unbind then nulls the widgets and the
 * held target.
 */
package com.sollenex.fund.ui.wrap;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;
import com.sollenex.fund.ui.widget.voltron.FormTable;
import com.sollenex.fund.ui.widget.voltron.OrderHeader;
import com.sollenex.fund.ui.widget.voltron.ProgressStepView;
import com.sollenex.fund.ui.widget.voltron.TipView;

public class TradeDetailViewBinder_ViewBinding implements Unbinder {
  private TradeDetailViewBinder target;

  /**
   * A missing id or a widget of another class throws during construction, leaving the target only
   * partly filled.
   */
  @UiThread
  public TradeDetailViewBinder_ViewBinding(TradeDetailViewBinder target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", OrderHeader.class);
    target.formTable = Utils.findRequiredViewAsType(source, R.id.table_info, "field 'formTable'", FormTable.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TipView.class);
    target.progressStep = Utils.findRequiredViewAsType(source, R.id.voltron_progress_step, "field 'progressStep'", ProgressStepView.class);
  }

  @Override
  public void unbind() {
    TradeDetailViewBinder target = this.target;
    // Guards against a repeated unbind, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.formTable = null;
    target.tips = null;
    target.progressStep = null;
  }
}
