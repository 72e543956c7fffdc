/*
 * Adapter component that turns a CommentData item into a comment row. createViewHolder inflates
 * the row and wraps it in a ViewHolder, and bindViewHolder fills that holder with the avatar,
 * name, time, link-aware content and like state. The like and reply areas do not act directly;
 * they hand events to the $1 and $2 listeners set at the end of binding.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sollenex.fund.navigation.FundNavigator;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.XueqiuSNSHelper;

public final class CommentComponent extends ClickableComponent {

    public CommentComponent() {
        super(CommentData.class);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(2131361956, parent, false);
        return new CommentComponent$ViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        CommentComponent$ViewHolder viewHolder = (CommentComponent$ViewHolder) holder;
        CommentData data = (CommentData) obj;
        viewHolder.avatar.a(data.avatarUrl);
        viewHolder.name.setText(data.userName);
        viewHolder.time.setText(data.time);
        String source = data.content;
        FundNavigator.prepare();
        // The content is parsed as HTML with the navigator's link handler, which is read only
        // after prepare() is called, and setupLinks then runs on the same TextView.
        viewHolder.content.setText(SNBHtmlUtil.parseHtml(source, FundNavigator.getLinkHandler(), viewHolder.content, ""));
        XueqiuSNSHelper.setupLinks(viewHolder.content);

        // Only a positive userId links the user area to a profile label; a zero or negative id
        // passes a null url instead.
        if (data.userId > 0) {
            bindUrl(viewHolder.user, FundNavigator.getUserLabel(Long.toString(data.userId)), -1);
        } else {
            bindUrl(viewHolder.user, null, -1);
        }
        // Both branches set the icon and the count color, so a reused holder never keeps the like
        // state of the comment it showed before.
        if (data.liked) {
            viewHolder.likeIcon.setImageResource(2131165816);
            viewHolder.likeCount.setTextColor(ResourceHelper.getColor(2131034174));
        } else {
            viewHolder.likeIcon.setImageResource(2131165815);
            viewHolder.likeCount.setTextColor(ResourceHelper.getColor(2131034277));
        }
        // A count of 0 or less shows empty text rather than "0", while 12 shows "12".
        if (data.likeCount > 0) {
            viewHolder.likeCount.setText(Integer.toString(data.likeCount));
        } else {
            viewHolder.likeCount.setText("");
        }

        // New listeners are made on every bind, so a click reports the data bound now and not the
        // item this holder showed earlier.
        viewHolder.vgLike.setOnClickListener(new CommentComponent$1(this, data));

        viewHolder.vgComment.setOnClickListener(new CommentComponent$2(this, data));
    }
}
