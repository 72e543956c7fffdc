/*
 * Connects the content, income, income description and fund name TextViews of a
 * Template1Component.ViewHolder to views looked up by id in the row. findRequiredViewAsType fails
 * at binding time, naming the field, if a view is missing or of the wrong type. unbind nulls all
 * four fields and then the holder reference.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Template1Component$ViewHolder_ViewBinding implements Unbinder {
  private Template1Component.ViewHolder holder;

  @UiThread
  public Template1Component$ViewHolder_ViewBinding(Template1Component.ViewHolder holder,
      View itemView) {
    this.holder = holder;
    holder.content = Utils.findRequiredViewAsType(itemView, R.id.content, "field 'content'", TextView.class);
    holder.income = Utils.findRequiredViewAsType(itemView, R.id.income, "field 'income'", TextView.class);
    holder.incomeDesc = Utils.findRequiredViewAsType(itemView, R.id.income_desc, "field 'incomeDesc'", TextView.class);
    holder.fundName = Utils.findRequiredViewAsType(itemView, R.id.fund_name, "field 'fundName'", TextView.class);
  }

  @Override
  public void unbind() {
    // Guards a repeated unbind after holder has already been cleared.
    if (holder == null) {
      return;
    }
    holder.content = null;
    holder.income = null;
    holder.incomeDesc = null;
    holder.fundName = null;
    holder = null;
  }
}
