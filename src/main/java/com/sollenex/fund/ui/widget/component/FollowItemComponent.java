/*
 * Binds one row that serves two lists, chosen by the model's followList flag: follow rows show a
 * follow or followed button, and comment rows show a comment counter. createViewHolder inflates
 * the row layout and wraps it in the holder. bindViewHolder then fills the author line, the
 * optional status text and image and an optional retweet block. It also wires click targets
 * through bindUrl and through two listener classes that pass FollowEvent objects to EventBus. Rows
 * are recycled, so each show/hide check here sets both outcomes and leaves nothing from a
 * previously bound item.
 */
package com.sollenex.fund.ui.widget.component;

import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;

import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.R;
import com.sollenex.fund.navigation.FundNavigator;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.XueqiuSNSHelper;

/**
 * 关注列表-item
 */
public final class FollowItemComponent extends ClickableComponent<FollowItemComponent$ViewHolder, FollowItem> {

    /**
     * Hands FollowItem.class to the ClickableComponent constructor, matching the model type
     * parameter.
     */
    public FollowItemComponent() {
        super(FollowItem.class);
    }

    @Override
    public FollowItemComponent$ViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewInflater.inflate(R.layout.item_follow_community, parent, false);
        return new FollowItemComponent$ViewHolder(view);
    }

    @Override
    public void bindViewHolder(FollowItemComponent$ViewHolder viewHolder, FollowItem model) {
        // userUrl stays null unless the item is linkable; it is passed unchanged to bindUrl for
        // the title, content and whole row.
        String userUrl = null;
        if(model.linkable){
            userUrl = FundNavigator.getDetailUrl(Long.toString(model.id));
        }
        if (model.followList) {
            //是关注列表，不是评论列表
            ((RecyclerView.LayoutParams) viewHolder.outer.getLayoutParams()).setMargins(0, 0, 0, 0);
            viewHolder.vgComment.setVisibility(View.GONE);
            // The follow area appears only for followable items with a positive userId; for
            // example, canFollow true with userId 0 hides it. When it is shown, exactly one of the
            // two buttons is visible, picked by followed.
            if (model.canFollow && model.userId > 0) {
                viewHolder.vgFollow.setVisibility(View.VISIBLE);
                if (model.followed) {
                    //已经关注用户，显示已关注按钮
                    viewHolder.btnFollowed.setVisibility(View.VISIBLE);
                    viewHolder.btnFollow.setVisibility(View.GONE);
                } else {
                    //没关注用户，显示关注按钮
                    viewHolder.btnFollowed.setVisibility(View.GONE);
                    viewHolder.btnFollow.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.vgFollow.setVisibility(View.GONE);
            }
        } else {
            //评论列表，不是关注列表
            viewHolder.vgComment.setVisibility(View.VISIBLE);
            // Zero or negative counts show blank text instead of a number; a count of 7 shows "7".
            if (model.commentCount <= 0) {
                viewHolder.commentCount.setText("");
            } else {
                viewHolder.commentCount.setText(Integer.toString(model.commentCount));
            }
            // INVISIBLE rather than GONE keeps the follow area's space in comment rows.
            viewHolder.vgFollow.setVisibility(View.INVISIBLE);
        }

        viewHolder.avatar.a(model.avatar);
        viewHolder.name.setText(model.userName);
        // With time "09:30" and source "web", the line reads "09:30 来自web".
        viewHolder.time.setText(String.format("%s 来自%s", model.time, model.source));
        // The status body is hidden only for a follow-list row without a retweet; comment rows
        // always show it.
        if (model.followList && model.retweeted == null) {
            viewHolder.statusBody.setVisibility(View.GONE);
        } else {
            viewHolder.statusBody.setVisibility(View.VISIBLE);
            // 标题
            if (!TextUtils.isEmpty(model.title)) {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(model.title);
            } else {
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.title.setText(model.title);
            }
            // 内容
            if (TextUtils.isEmpty(model.content)) {
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.commentImage.setVisibility(View.GONE);
            } else {
                viewHolder.content.setVisibility(View.VISIBLE);
                Logger2.debug(" model.content : " + model.content);
                //显示评论中的图片
                if (TextUtils.isEmpty(model.imageUrl)) {
                    // The comment image is shown only when content is non-empty; with empty
                    // content it is hidden.
                    viewHolder.commentImage.setVisibility(View.GONE);
                } else {
                    viewHolder.commentImage.setVisibility(View.VISIBLE);

                    // The decode size comes from the image view's layout params, so the bitmap is
                    // scaled to its slot instead of decoded at full size; auto-rotate applies the
                    // image's orientation metadata.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.imageUrl))
                            .setAutoRotateEnabled(true)
                            .setResizeOptions(new ResizeOptions(viewHolder.commentImage.getLayoutParams().width,
                                    viewHolder.commentImage.getLayoutParams().height))
                            .build();

                    // Passing the view's current controller lets Fresco reuse it when the row is
                    // rebound.
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(viewHolder.commentImage.getController());

                    AbstractDraweeController controller = builder.build();


                    viewHolder.commentImage.setController(controller);
                }
                //显示评论
                viewHolder.content.setText(SNBHtmlUtil.fromHtml(model.content, FundNavigator.getInstance().getContext(), viewHolder.content, ""));
            }
            // Title and content both point at the item's own detail URL, which is null when the
            // item is not linkable.
            bindUrl(viewHolder.title, userUrl, 10220);
            bindUrl(viewHolder.content, userUrl, 10220);

        }

        // 转发
        if (model.retweeted != null) {
            viewHolder.retweet.setVisibility(View.VISIBLE);
            TextView tvReTitle = viewHolder.reTitle;
            String strReTitle = model.retweeted.title;
            if (TextUtils.isEmpty(strReTitle)) {
                tvReTitle.setVisibility(View.GONE);
            } else {
                tvReTitle.setVisibility(View.VISIBLE);
                tvReTitle.setText(strReTitle);
            }
            if (TextUtils.isEmpty(model.retweeted.userName)) {
                viewHolder.reName.setVisibility(View.GONE);
            } else {
                // A user name X is shown as "X:".
                viewHolder.reName.setText(String.format("%s:", model.retweeted.userName));
                viewHolder.reName.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(model.retweeted.content)) {
                viewHolder.reContent.setVisibility(View.GONE);
            } else {
                viewHolder.reContent.setVisibility(View.VISIBLE);
                viewHolder.reContent.setText(SNBHtmlUtil.fromHtml(model.retweeted.content, FundNavigator.getInstance().getContext(), viewHolder.reContent, ""));
            }

            if (TextUtils.isEmpty(model.retweeted.imageUrl)) {
                viewHolder.firstImg.setVisibility(View.GONE);
            } else {
                viewHolder.firstImg.setVisibility(View.VISIBLE);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.retweeted.imageUrl))
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new ResizeOptions(viewHolder.firstImg.getLayoutParams().width,
                                viewHolder.commentImage.getLayoutParams().height))
                        .build();

                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(viewHolder.firstImg.getController());

                AbstractDraweeController controller = builder.build();


                viewHolder.firstImg.setController(controller);
            }
            // The retweet links are built from the retweeted item's own id and, unlike userUrl, do
            // not depend on linkable.
            String retweetUrl = FundNavigator.getDetailUrl(Long.toString(model.retweeted.id));
            // reName and firstImg pass -1, while reContent and the whole retweet block pass 10220;
            // the value is handed to bindUrl unchanged.
            bindUrl(viewHolder.reName, retweetUrl, -1);
            bindUrl(viewHolder.reContent, retweetUrl, 10220);
            bindUrl(viewHolder.firstImg, retweetUrl, -1);
            bindUrl(viewHolder.retweet, retweetUrl, 10220);
        } else {
            viewHolder.retweet.setVisibility(View.GONE);
        }
        //设置_span_
        XueqiuSNSHelper.applySpans(viewHolder.content);
        XueqiuSNSHelper.applySpans(viewHolder.reContent);

        // A userId of -1 links the avatar to avatarLink when present, else to the detail URL; any
        // other userId links it to that user's page.
        if (model.userId == -1) {
            if (model.avatarLink != null) {
                bindUrl(viewHolder.avatar, model.avatarLink, -1);
            } else {
                bindUrl(viewHolder.avatar, userUrl, 10220);
            }
        } else {
            String selfUrl = FundNavigator.getUserUrl(Long.toString(model.userId));
            bindUrl(viewHolder.avatar, selfUrl, -1);
        }
        // A tap anywhere else on the row goes to the detail URL.
        bindUrl(viewHolder.itemView, userUrl, 10220);
        // New listeners are created on every bind, so a recycled row sends the userId of the item
        // now shown rather than the one it was first bound to.
        viewHolder.btnFollow.setOnClickListener(new FollowItemComponent$1(this, model));
        viewHolder.btnFollowed.setOnClickListener(new FollowItemComponent$2(this, model));
        // The comment area opens the detail URL with "?jumpcomment=true" appended; it is wired in
        // both list modes, though it is only visible in comment rows.
        bindUrl(viewHolder.vgComment, userUrl + "?jumpcomment=true", 10220);
    }

}
