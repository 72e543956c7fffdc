/*
 * Connects the title and content TextViews of a StatusWebviewComponent.ViewHolder to the views
 * with those ids in its row, failing with the field name if one is missing. unbind later clears
 * both fields and the holder reference.
 */
package com.sollenex.fund.ui.widget.component;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StatusWebviewComponent$ViewHolder_ViewBinding implements Unbinder {
  private StatusWebviewComponent.ViewHolder holder;

  @UiThread
  public StatusWebviewComponent$ViewHolder_ViewBinding(StatusWebviewComponent.ViewHolder holder,
      View itemView) {
    this.holder = holder;
    holder.content = Utils.findRequiredViewAsType(itemView, R.id.content, "field 'content'", TextView.class);
    holder.title = Utils.findRequiredViewAsType(itemView, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds holder already null and returns without doing anything.
    if (holder == null) {
      return;
    }
    holder.content = null;
    holder.title = null;
    holder = null;
  }
}
