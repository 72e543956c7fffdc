/*
 * Supplies a static row inflated from the margin layout; bindViewHolder does nothing because
 * MarginItem carries no data.
 */
package com.sollenex.fund.quoation.topic.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.AdapterComponent;
import com.sollenex.fund.quoation.R;

public final class TopicMarginCategoryComponent
  extends AdapterComponent
{
  public TopicMarginCategoryComponent()
  {
    super(MarginItem.class);
  }
  
  @Override
  public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent)
  {
    return new TopicMarginCategoryComponent.ViewHolder(ViewInflater.inflate(R.layout.item_topics_margin, parent, false));
  }
  
  @Override
  public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {}
  
  /**
   * MarginItem has no fields, so every instance renders the same row.
   */
  public static class MarginItem {}
  
  public static class ViewHolder
    extends RecyclerView.ViewHolder
  {
    /**
     * The holder keeps no child views because nothing is ever bound to them.
     */
    public ViewHolder(View view)
    {
      super(view);
    }
  }
}
