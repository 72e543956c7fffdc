/*
 * Renders a list header made of body text split into paragraphs, an optional detail link and an
 * optional data-source line. bindViewHolder rebuilds the body as a Spanny in which each paragraph
 * break is a newline carrying VerticalPaddingSpan, so the layout adds space between paragraphs. A
 * long press on the body copies the raw content to the clipboard through copyText.
 */
package com.sollenex.fund.quoation.topic.component;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LineHeightSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.binaryfork.spanny.Spanny;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.quoation.R;

public final class TopicHeaderComponent
  extends ClickableComponent
{
  public TopicHeaderComponent()
  {
    super(HeaderItem.class);
  }
  
  @Override
  public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent)
  {
    return new TopicHeaderComponent.ViewHolder(ViewInflater.inflate(R.layout.item_fund_topic_header, parent, false));
  }
  
  @Override
  public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data)
  {
    final TopicHeaderComponent.ViewHolder holder = (TopicHeaderComponent.ViewHolder) viewHolder;
    final HeaderItem item = (HeaderItem) data;
    // When content is empty, the title keeps whatever text the view already had.
    if (!TextUtils.isEmpty(item.content))
    {
      Spanny text = new Spanny();
      // Only CRLF pairs separate paragraphs, and split drops trailing empty strings, so
      // "A\r\n\r\nB\r\n\r\n" gives ["A", "B"] and the loop builds "A", a padded newline, then "B",
      // with no newline after the last paragraph.
      String[] paragraphs = item.content.split("\r\n\r\n");
      int count = paragraphs.length;
      for (int i = 0; i < count; i++)
      {
        text.append(paragraphs[i]);
        if (i != count - 1) {
          text.append("\n", new VerticalPaddingSpan());
        }
      }
      holder.title.setText(text);
    }
    // Visibility is set in both branches because holders are reused, and a view hidden for one
    // item would otherwise stay hidden for the next.
    if (!TextUtils.isEmpty(item.detailUrl))
    {
      holder.detailUrl.setVisibility(View.VISIBLE);
      ClickableComponent.bindUrl(holder.detailUrl, item.detailUrl, -1);
    }
    else
    {
      holder.detailUrl.setVisibility(View.GONE);
    }
    if (TextUtils.isEmpty(item.dataSource))
    {
      holder.dataSource.setVisibility(View.GONE);
    }
    else
    {
      holder.dataSource.setVisibility(View.VISIBLE);
      holder.dataSource.setText(String.format("%s", item.dataSource));
    }
    holder.title.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public final boolean onLongClick(View view)
      {
        // Copies item.content as it arrived, with its CRLF separators, not the spanned text;
        // returning true consumes the long press.
        copyText(holder.itemView.getContext(), item.content);
        return true;
      }
    });
  }
  
  private static void copyText(Context context, String text)
  {
    // Nothing is copied and no toast appears when the text is empty; the application context
    // serves both the clipboard service and the toast.
    if (!FundStringUtil.isEmpty(text))
    {
      ((ClipboardManager)context.getApplicationContext().getSystemService("clipboard")).setText(text);
      Toast.makeText(context.getApplicationContext(), "已复制当前内容", Toast.LENGTH_SHORT).show();
    }
  }
  
  // Adds extra vertical space around the line break between paragraphs.
  final class VerticalPaddingSpan
    implements LineHeightSpan
  {
    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm)
    {
      int topPadding = ResourceHelper.dpToPx(9);
      int bottomPadding = ResourceHelper.dpToPx(9);
      Spanned spanned = (Spanned) text;
      int spanStart = spanned.getSpanStart(this);
      int spanEnd = spanned.getSpanEnd(this);
      // Layout calls this for lines touching the span, with start and end as the line's bounds;
      // because the span covers one newline, the paragraph's last line ends at spanEnd and gains
      // 9dp of descent, while extra ascent goes only to a line that begins at the newline. Ascent
      // and top are negative, so subtracting raises them.
      if (start == spanStart)
      {
        fm.ascent -= topPadding;
        fm.top -= topPadding;
      }
      if (end == spanEnd)
      {
        fm.descent += bottomPadding;
        fm.bottom += bottomPadding;
      }
    }
  }
  
  public static class HeaderItem
  {
    public String detailUrl;
    public String content;
    public String dataSource;
  }
  
  public static class ViewHolder
    extends RecyclerView.ViewHolder
  {
    public TextView title;
    public TextView detailUrl;
    public TextView dataSource;
    
    public ViewHolder(View view)
    {
      super(view);
      this.title = ((TextView)view.findViewById(R.id.tv_title));
      this.detailUrl = ((TextView)view.findViewById(R.id.tv_detail_url));
      this.dataSource = ((TextView)view.findViewById(R.id.tv_data_source));
    }
  }
}
