/*
 * Renders an account-opening card in a RecyclerView from one ArchInfo item: an image, an HTML text
 * block with restyled links, and an optional button. createViewHolder inflates the layout once per
 * holder, and bindViewHolder fills it on each bind. Each HTML link is replaced with
 * URLSpanNoUnderline, so a tap posts a UrlEvent on the default EventBus instead of opening the
 * link directly.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;

/****************************************
 *             大档案开户component
 ****************************************/
public final class MineArchComponent extends ClickableComponent {


    /**
     * Passes ArchInfo.class to the base, the same class bindViewHolder casts each item to.
     */
    public MineArchComponent() {
        super(ArchInfo.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.page_mine_unopen_account, group, false);
        return new ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        ViewHolder vh = (ViewHolder) holder;
        ArchInfo model = (ArchInfo) o;
        // A null item hides the whole row, since container is the itemView itself. The else branch
        // restores visibility because a recycled holder may have been hidden by an earlier null
        // bind.
        if (model == null) {
            vh.container.setVisibility(View.GONE);
            return;
        } else {
            vh.container.setVisibility(View.VISIBLE);
        }

        vh.archImage.setImageURI(model.imageUrl);
        // The cast assumes fromHtml returned a mutable Spannable, since the span replacement below
        // edits it in place.
        Spannable spannable = (Spannable) Html.fromHtml(model.html);
        // Each link keeps its range and URL. For <a href="u">here</a>, the span over "here" is
        // removed and a URLSpanNoUnderline for u is set over the same start and end, with flags 0.
        // getSpans returns its own array, so removing spans inside the loop does not disturb the
        // iteration.
        for (URLSpan urlSpan : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new URLSpanNoUnderline(urlSpan.getURL()), start, end,
                    0);
        }
        // Without LinkMovementMethod the TextView does not dispatch taps to its spans, so onClick
        // below would never run.
        vh.archText.setMovementMethod(LinkMovementMethod.getInstance());
        vh.archText.setText(spannable);

        if (!TextUtils.isEmpty(model.buttonText)) {
            vh.archButton.setVisibility(View.VISIBLE);
            vh.archButton.setText(model.buttonText);
            if (!TextUtils.isEmpty(model.buttonUrl)) {
                ClickableComponent.bindUrl(vh.archButton, model.buttonUrl, -1);
            }
        } else {
            vh.archButton.setVisibility(View.GONE);
        }

    }

    static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // super applies the paint's link colour and underline; the two lines after it override
            // both.
            super.updateDrawState(tp);
            tp.setUnderlineText(false);
            tp.setColor(ResourceHelper.getColor(R.color.common_support_color));
        }

        @Override
        public void onClick(View widget) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new UrlEvent(getURL()));
        }
    }

    public static class ArchInfo {
        public String imageUrl;
        public String buttonUrl;
        public String buttonText;
        public String html;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public SimpleDraweeView archImage;
        public TextView archText;
        public TextView archButton;


        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            archImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_arch);
            archText = (TextView) itemView.findViewById(R.id.tv_arch);
            // The Button is stored in a TextView field, which works because Button extends
            // TextView.
            archButton = (Button) itemView.findViewById(R.id.btn_arch);
        }
    }
}
