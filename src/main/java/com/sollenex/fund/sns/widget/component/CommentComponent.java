/*
 * Shows one comment row. CommentItem.fromComment flattens a Comment into display strings and
 * counts, and bindViewHolder pushes those into the row's views. The content is parsed as HTML and
 * given link handling, the user area links to a profile when the id is positive, and the like
 * styling follows item.liked. Tapping like or reply does not change the row itself: it posts a
 * LikeEvent or CommentEvent on the default EventBus, so the row changes only after the item is
 * updated and bound again.
 */
package com.sollenex.fund.sns.widget.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.common.utils.DateUtils;
import com.sollenex.business.community.model.Comment;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundUrlUtils;
import com.sollenex.fund.commonlib.fundutils.sns.SNBHtmlUtil;
import com.sollenex.fund.commonlib.fundutils.sns.XueqiuSNSHelper;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.djbasiclib.model.event.CommentEvent;
import com.sollenex.fund.djbasiclib.model.event.LikeEvent;

import org.greenrobot.eventbus.EventBus;

public final class CommentComponent extends ClickableComponent<CommentComponent.ViewHolder, CommentComponent.CommentItem> {
    public CommentComponent() {
        super(CommentItem.class);
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(@NonNull final ViewHolder holder, @NonNull final CommentItem item) {
        holder.avatar.setImageURI(item.avatarUrl);
        holder.name.setText(item.userName);
        holder.time.setText(item.createdTime);

        holder.content.setText(SNBHtmlUtil.parseHtml(item.content, holder.itemView.getContext().getApplicationContext(), holder.content, ""));
        XueqiuSNSHelper.setupLinkClick(holder.itemView.getContext(), holder.content);

        // A userId of zero or less gets a null URL instead of a profile link.
        if (item.userId > 0) {
            bindUrl(holder.userLayout, FundUrlUtils.buildProfileUrl(Long.toString(item.userId)), -1);
        } else {
            bindUrl(holder.userLayout, null, -1);
        }

        // Both branches set the icon and the color, because holders are reused and must not keep
        // the previous row's liked style.
        if (item.liked) {
            holder.likeIcon.setImageResource(R.drawable.icon_feed_like_highlight);
            holder.likeCountView.setTextColor(ResourceHelper.getColor(R.color.common_main_color));
        } else {
            holder.likeIcon.setImageResource(R.drawable.icon_feed_like);
            holder.likeCountView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
        }
        // A count of zero or less shows blank text rather than "0".
        if (item.likeCount > 0) {
            holder.likeCountView.setText(Integer.toString(item.likeCount));
        } else {
            holder.likeCountView.setText("");
        }

        // setOnClickListener replaces the listener on every bind, so each one captures the item
        // now bound to this holder. It posts the requested new state: liked false sends
        // LikeEvent(commentId, true).
        holder.likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LikeEvent(item.commentId, !item.liked));
            }
        });

        holder.commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CommentEvent(item.commentId, item.userName));
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView name;
        TextView time;
        ImageView commentIcon;
        LinearLayout commentContainer;
        TextView likeCountView;
        ImageView likeIcon;
        LinearLayout likeContainer;
        RelativeLayout userLayout;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            commentIcon = itemView.findViewById(R.id.comment_icon);
            commentContainer = itemView.findViewById(R.id.vg_comment);
            // Because of this cast, like_count in item_comment must be a DINTextView, or building
            // the holder throws ClassCastException.
            likeCountView = (DINTextView) itemView.findViewById(R.id.like_count);
            likeIcon = itemView.findViewById(R.id.like_icon);
            likeContainer = itemView.findViewById(R.id.vg_like);
            userLayout = itemView.findViewById(R.id.user);
            content = itemView.findViewById(R.id.content);
        }
    }

    /**
     * A flat display model whose public fields bindViewHolder reads directly.
     */
    public static class CommentItem {
        public long commentId;
        public long userId;
        public String avatarUrl;
        public String userName;
        public String content;
        public String createdTime;

        public boolean liked;
        public int likeCount;

        /**
         * A reply is wrapped in the reply_to_html format with the replied-to screen name and the
         * text before formatText runs, while a plain comment formats only its text.
         * comment.getUser() must be non-null. createdTime is worked out once here, so the relative
         * time stays as it was at conversion until the item is rebuilt.
         */
        public static CommentItem fromComment(Comment comment, Context context) {
            CommentItem commentItem = new CommentItem();
            commentItem.commentId = comment.getId();
            if(TextUtils.isEmpty(comment.getReplyScreenName())){
                commentItem.content = XueqiuSNSHelper.formatText(comment.getText());
            }else {
                commentItem.content = XueqiuSNSHelper.formatText(
                        ResourceHelper.getFormattedString(R.string.reply_to_html, new Object[]{comment.getReplyScreenName(), comment.getText()}));
            }

            commentItem.createdTime = DateUtils.formatRelativeTime(comment.getCreatedAt(), context.getApplicationContext());
            commentItem.avatarUrl = comment.getUser().getProfileDefaultImageUrl();
            commentItem.userName = comment.getUser().getScreenName();
            commentItem.userId = comment.getUserId();

            commentItem.likeCount = comment.getLikeCount();
            commentItem.liked = comment.isLiked();
            return commentItem;
        }
    }
}
