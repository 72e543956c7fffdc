/*
 * Links the title, subtitle, content, income and income-description TextViews of a
 * Template2Component.ViewHolder to the views with matching ids in its row. Binding fails with the
 * field name if any of them is absent. unbind clears all five fields and the holder reference.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Template2Component$ViewHolder_ViewBinding implements Unbinder {
  private Template2Component.ViewHolder holder;

  @UiThread
  public Template2Component$ViewHolder_ViewBinding(Template2Component.ViewHolder holder,
      View itemView) {
    this.holder = holder;
    holder.title = Utils.findRequiredViewAsType(itemView, R.id.title, "field 'title'", TextView.class);
    holder.subtitle = Utils.findRequiredViewAsType(itemView, R.id.subtitle, "field 'subtitle'", TextView.class);
    holder.content = Utils.findRequiredViewAsType(itemView, R.id.content, "field 'content'", TextView.class);
    holder.income = Utils.findRequiredViewAsType(itemView, R.id.income, "field 'income'", TextView.class);
    holder.incomeDesc = Utils.findRequiredViewAsType(itemView, R.id.income_desc, "field 'incomeDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    // Once holder is null, a later unbind returns at once.
    if (holder == null) {
      return;
    }
    holder.title = null;
    holder.subtitle = null;
    holder.content = null;
    holder.income = null;
    holder.incomeDesc = null;
    holder = null;
  }
}
