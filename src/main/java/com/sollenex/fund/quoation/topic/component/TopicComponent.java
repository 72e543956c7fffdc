/*
 * Renders one topic row in a RecyclerView: createViewHolder inflates the item layout and caches
 * its image and title views, and bindViewHolder fills them from a TopicItem. The image URL is
 * first converted by BitmapUtils into a URL sized to the screen width, and the whole row is made
 * clickable through ClickableComponent.bindUrl with the item's url.
 */
package com.sollenex.fund.quoation.topic.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.djbasiclib.utils.BitmapUtils;
import com.sollenex.fund.quoation.R;

public final class TopicComponent
  extends ClickableComponent
{
  public TopicComponent()
  {
    super(TopicItem.class);
  }
  
  @Override
  public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent)
  {
    return new TopicComponent.ViewHolder(ViewInflater.inflate(R.layout.item_topic, parent, false));
  }
  
  @Override
  public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data)
  {
    TopicComponent.ViewHolder holder = (TopicComponent.ViewHolder) viewHolder;
    // The data must be a TopicItem, the class passed to super in the constructor; any other type
    // throws ClassCastException here.
    TopicItem item = (TopicItem) data;
    String imageUrl = BitmapUtils.toSizedImageUrl(item.imageUrl, FundUiUtils.getScreenWidth(holder.itemView.getContext()));
    // Loads the sized image URL into the drawee view.
    holder.image.setImageURI(imageUrl);
    holder.title.setText(item.title);
    ClickableComponent.bindUrl(holder.itemView, item.url, -1);
  }
  
  public static class TopicItem
  {
    public String imageUrl;
    public String title;
    public String url;
  }
  
  public static class ViewHolder
    extends RecyclerView.ViewHolder
  {
    public SimpleDraweeView image;
    public TextView title;
    
    /**
     * Each child view is looked up once here, so later binds that reuse this holder need no
     * further findViewById calls.
     */
    public ViewHolder(View view)
    {
      super(view);
      this.image = ((SimpleDraweeView)view.findViewById(R.id.img));
      this.title = ((TextView)view.findViewById(R.id.title));
    }
  }
}
