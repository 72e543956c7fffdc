/*
 * Binds an ArchItem into a list row. A null item hides the row. Otherwise the code loads the image
 * and renders the item's HTML content, swapping each link for a span that has no underline and
 * reports taps through EventBus. It also shows an optional link label tied to linkUrl through the
 * inherited bindUrl.
 */
package com.sollenex.fund.mainpages.mine;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

/**
 * 架构师信息Component
 */
public final class MineArchComponent extends ClickableComponent {
    public MineArchComponent(){
        super(ArchItem.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ArchViewHolder(ViewInflater.inflate(2131362069, parent, false));
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        ArchViewHolder archViewHolder = (ArchViewHolder) holder;
        ArchItem data = (ArchItem) item;
        // A recycled holder may have been hidden for an earlier null item, so the else branch has
        // to make it visible again before binding.
        if(data == null){
            archViewHolder.mRoot.setVisibility(View.GONE);
            return;
        }else{
            archViewHolder.mRoot.setVisibility(View.VISIBLE);
        }
        archViewHolder.mImage.setImageUrl(data.imageUrl);

        // Replace links with spans that draw no underline
        Spannable spannable = (Spannable) Html.fromHtml(data.content);
        // getSpans returns an array up front, so removing and re-adding spans inside the loop does
        // not disturb the iteration.
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            // The replacement keeps the old span's start, end and URL, so only drawing and click
            // handling change.
            spannable.setSpan(new MineArchComponent$URLSpanNoUnderline(span.getURL()), spanStart, spanEnd, 0);
        }
        // Without LinkMovementMethod the TextView does not pass taps to its spans, and the
        // replacement spans' onClick would never run.
        archViewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        archViewHolder.mContent.setText(spannable);

        // The label is shown only when linkText is non-empty. An empty linkUrl still shows the
        // label, but bindUrl is not called for it.
        if (!TextUtils.isEmpty(data.linkText)) {
            archViewHolder.mLink.setVisibility(View.VISIBLE);
            archViewHolder.mLink.setText(data.linkText);
            if (!TextUtils.isEmpty(data.linkUrl)) {
                bindUrl(archViewHolder.mLink, data.linkUrl, -1);
            }
        } else {
            archViewHolder.mLink.setVisibility(View.GONE);
        }
    }
}
