/*
 * Supplies a footer row inflated from the topics tail layout; bindViewHolder does nothing, so each
 * bound row looks the same.
 */
package com.sollenex.fund.quoation.topic.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.AdapterComponent;
import com.sollenex.fund.quoation.R;

public final class TopicsTailComponent
  extends AdapterComponent
{
  public TopicsTailComponent()
  {
    super(TopicsTailItem.class);
  }
  
  @Override
  public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent)
  {
    return new TopicsTailComponent.ViewHolder(ViewInflater.inflate(R.layout.item_topics_tail, parent, false));
  }
  
  @Override
  public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {}
  
  public static class TopicsTailItem
  {
    /**
     * Derived from the hash of the class's canonical name, so every instance gets the same value,
     * and because String.hashCode is fixed by the language it stays the same across runs.
     */
    public int viewType = TopicsTailItem.class.getCanonicalName().hashCode();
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
