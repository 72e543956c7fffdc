/*
 * Supplies a footer row inflated from the tail layout; it binds nothing, since TailItem carries no
 * display data.
 */
package com.sollenex.fund.quoation.topic.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.AdapterComponent;
import com.sollenex.fund.quoation.R;

public final class TopicTailComponent
  extends AdapterComponent
{
  public TopicTailComponent()
  {
    super(TailItem.class);
  }
  
  @Override
  public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent)
  {
    return new TopicTailComponent.ViewHolder(ViewInflater.inflate(R.layout.item_fund_topic_tail, parent, false));
  }
  
  /**
   * Binding is empty because the row shows only what its layout defines.
   */
  @Override
  public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {}
  
  public static class TailItem
  {
    /**
     * Every TailItem holds the same viewType, 15536, set when it is created.
     */
    public int viewType = 15536;
  }
  
  public static class ViewHolder
    extends RecyclerView.ViewHolder
  {
    public ViewHolder(View view)
    {
      super(view);
    }
  }
}
