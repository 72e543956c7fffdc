/*
 * Renders a three-tab selector for plan types and keeps its look in step with the chosen tab.
 * bindViewHolder first applies the item's type through selectType, then gives each tab container a
 * click listener that restyles the tabs at once and posts a UrlEvent carrying "1", "2" or "3" on
 * the default EventBus. A click changes only the views, not the PlanTypeItem, so a later rebind
 * shows the item's stored type again.
 */
package com.sollenex.fund.quoation.topic.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.quoation.R;

import org.greenrobot.eventbus.EventBus;

public final class TopicPlanTypeCategoryComponent
  extends ClickableComponent
{
  public TopicPlanTypeCategoryComponent()
  {
    super(PlanTypeItem.class);
  }
  
  /**
   * Bolds the chosen tab and shows its underline, and resets the other two. Lines are hidden with
   * INVISIBLE, not GONE, so the tab height stays the same. Any type other than "1", "2" or "3"
   * leaves the tabs unchanged.
   */
  static void selectType(TopicPlanTypeCategoryComponent.ViewHolder holder, String type)
  {
    Context context = holder.oneContainer.getContext();
    // A null type makes this switch throw NullPointerException, so callers must pass a non-null
    // string.
    switch (type)
    {
      case "1":
        // The appearance is applied before the color because a style set afterwards could replace
        // the color; level1 color marks the selected tab and level2 the others.
        holder.oneText.setTextAppearance(context, R.style.TabTextBold);
        holder.oneText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        holder.oneLine.setVisibility(View.VISIBLE);
        holder.twoText.setTextAppearance(context, R.style.TabTextNormal);
        holder.twoText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        holder.twoLine.setVisibility(View.INVISIBLE);
        holder.threeText.setTextAppearance(context, R.style.TabTextNormal);
        holder.threeText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        holder.threeLine.setVisibility(View.INVISIBLE);
        return;
      case "2":
        holder.oneText.setTextAppearance(context, R.style.TabTextNormal);
        holder.oneText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        holder.oneLine.setVisibility(View.INVISIBLE);
        holder.twoText.setTextAppearance(context, R.style.TabTextBold);
        holder.twoText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        holder.twoLine.setVisibility(View.VISIBLE);
        holder.threeText.setTextAppearance(context, R.style.TabTextNormal);
        holder.threeText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        holder.threeLine.setVisibility(View.INVISIBLE);
        return;
      case "3":
        holder.oneText.setTextAppearance(context, R.style.TabTextNormal);
        holder.oneText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        holder.oneLine.setVisibility(View.INVISIBLE);
        holder.twoText.setTextAppearance(context, R.style.TabTextNormal);
        holder.twoText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        holder.twoLine.setVisibility(View.INVISIBLE);
        holder.threeText.setTextAppearance(context, R.style.TabTextBold);
        holder.threeText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        holder.threeLine.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }
  
  @Override
  public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent)
  {
    return new TopicPlanTypeCategoryComponent.ViewHolder(ViewInflater.inflate(R.layout.item_topic_types, parent, false));
  }
  
  @Override
  public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data)
  {
    final TopicPlanTypeCategoryComponent.ViewHolder holder = (TopicPlanTypeCategoryComponent.ViewHolder) viewHolder;
    // The cast requires a PlanTypeItem; the initial selection comes from its type string.
    selectType(holder, ((PlanTypeItem) data).type);
    // Listeners are set again on every bind because holders are reused; each closure captures this
    // holder, so it restyles the row it belongs to.
    holder.oneContainer.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        TopicPlanTypeCategoryComponent.selectType(holder, "1");
        // The tab is restyled first, then the event carries the same type string so subscribers
        // learn which tab was chosen.
        EventBus.getDefault().post(new UrlEvent("1"));
      }
    });
    holder.twoContainer.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        TopicPlanTypeCategoryComponent.selectType(holder, "2");
        EventBus.getDefault().post(new UrlEvent("2"));
      }
    });
    holder.threeContainer.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        TopicPlanTypeCategoryComponent.selectType(holder, "3");
        EventBus.getDefault().post(new UrlEvent("3"));
      }
    });
  }
  
  /**
   * type names the selected tab as "1", "2" or "3"; any other non-null value leaves the tabs as
   * they were.
   */
  public static class PlanTypeItem
  {
    public String type;
  }
  
  public static class ViewHolder
    extends RecyclerView.ViewHolder
  {
    /**
     * Each tab has a text, an underline and a clickable container; the one, two and three sets
     * match types "1", "2" and "3".
     */
    protected TextView oneText;
    protected View oneLine;
    protected LinearLayout oneContainer;
    protected TextView twoText;
    protected View twoLine;
    protected LinearLayout twoContainer;
    protected TextView threeText;
    protected View threeLine;
    protected LinearLayout threeContainer;
    
    /**
     * The casts assume the layout's ids point to TextView and LinearLayout views.
     */
    public ViewHolder(View view)
    {
      super(view);
      this.oneText = ((TextView)view.findViewById(R.id.one_text));
      this.oneLine = view.findViewById(R.id.one_line);
      this.oneContainer = ((LinearLayout)view.findViewById(R.id.one_container));
      this.twoText = ((TextView)view.findViewById(R.id.two_text));
      this.twoLine = view.findViewById(R.id.two_line);
      this.twoContainer = ((LinearLayout)view.findViewById(R.id.two_container));
      this.threeText = ((TextView)view.findViewById(R.id.three_text));
      this.threeLine = view.findViewById(R.id.three_line);
      this.threeContainer = ((LinearLayout)view.findViewById(R.id.three_container));
    }
  }
}
