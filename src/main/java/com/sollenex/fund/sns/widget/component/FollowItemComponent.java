/*
 * Renders one social status, optionally with a reposted status nested inside it, as a RecyclerView
 * row. StatusItem.fromStatus flattens a Status and its user into plain fields, converting nested
 * reposts the same way. bindViewHolder then reads those fields to toggle row sections, load two
 * images through Fresco, and attach links, clicks and follow events to the views cached by
 * ViewHolder. The isDetail flag chooses between a detail layout (no margins, follow buttons,
 * comment row hidden) and a list layout (comment count shown, follow area kept invisible). Image
 * boxes are resized after download, once the real aspect ratio is known.
 */
package com.sollenex.fund.sns.widget.component;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sollenex.android.common.utils.DateUtils;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.business.community.model.Status;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.commonlib.fundutils.FundUrlUtils;
import com.sollenex.fund.commonlib.fundutils.sns.SNBHtmlUtil;
import com.sollenex.fund.commonlib.fundutils.sns.XueqiuSNSHelper;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.sns.model.SnsSortKey;

import org.greenrobot.eventbus.EventBus;

public final class FollowItemComponent extends ClickableComponent {
	/**
	 * View-ready copy of one status; bindViewHolder reads these fields rather than the Status, so
	 * anything shown must be copied here first.
	 */
	public static class StatusItem implements Cloneable {

		/**
		 * Original-size profile image URL, loaded straight into the avatar view with setImageURI.
		 */
		public String avatarUrl;
		public String screenName;
		public long statusId;
		public long userId;
		public String imageUrl;
		public String timeText;
		public String source;
		public String title;
		public String text;
		public int commentCount;
		public boolean linkEnabled;
		public boolean isDetail;
		/**
		 * Item for the reposted status, or null when there is none; the repost block is shown only
		 * when this is non-null.
		 */
		public StatusItem retweet;
		/**
		 * fromStatus sets this as the inverse of followed, so a followed author gets
		 * showFollowButton false.
		 */
		public boolean showFollowButton;
		public boolean followed;

		/**
		 * Filled only when the status has no positive user id; bindViewHolder uses it as the
		 * avatar's link target when userId is -1.
		 */
		public String defaultAvatarUrl = null;
		/**
		 * Shortcut for the list case: not detail, links enabled.
		 */
		public static StatusItem fromStatus(Context context, Status status) {
			return fromStatus(context, status, false, true);
		}

		/**
		 * Copies fields from status and its user, so status.getUser() must be non-null. Detail
		 * mode takes the full text and list mode the shorter description, both passed through
		 * XueqiuSNSHelper.formatText. The relative time string is computed once here, at
		 * conversion time.
		 */
		public static StatusItem fromStatus(Context context, Status status, boolean isDetail, boolean linkEnabled) {
			StatusItem model = new StatusItem();
			model.isDetail = isDetail;
			model.statusId = status.getStatusId();
			model.title = status.getTitle();
			model.text = XueqiuSNSHelper.formatText(isDetail ? status.getText() : status.getDescription());
			model.commentCount = status.getCommentsCount();
			model.screenName = status.getUser().getScreenName();
			model.avatarUrl = status.getUser().getProfileOriginImageUrl();
			model.userId = status.getUserId();
			model.source = status.getSource();
			model.timeText = DateUtils.formatRelativeTime(status.getCreatedAt(), context);
			model.imageUrl = status.getOriginalPic();
			model.linkEnabled = linkEnabled;

			model.showFollowButton = !status.getUser().isFollowing();
			model.followed = status.getUser().isFollowing();

			// Users without a positive id get the user's default profile image URL, kept apart
			// from avatarUrl.
			if (status.getUserId() <= 0) {
				String url = status.getUser().getProfileDefaultImageUrl();
				model.defaultAvatarUrl = url;
			}

			Status retweetStatus = status.getRetweetedStatus();
			// Reposts are converted in list mode with links enabled, whatever the outer flags; a
			// repost of a repost recurses again.
			if (retweetStatus != null) {
				model.retweet = fromStatus(context, retweetStatus, false, true);
			}

			return model;
		}

		/**
		 * Object.clone makes a shallow copy, so the clone shares the same retweet item and
		 * strings.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}

	/**
	 * Looks up each row view once when the holder is created, so every later bind reuses the
	 * references.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		protected SimpleDraweeView avatarView;
		protected TextView nameView;
		protected TextView timeView;
		protected LinearLayout userLayout;
		protected DINTextView commentCountView;
		View followButton;
		View followedButton;
		protected RelativeLayout commentLayout;
		protected FrameLayout followLayout;
		protected TextView titleView;
		protected TextView contentView;
		protected SimpleDraweeView commentImageView;
		protected LinearLayout statusBodyLayout;
		protected TextView retweetNameView;
		protected TextView retweetTitleView;
		protected TextView retweetContentView;
		protected SimpleDraweeView firstImageView;
		protected LinearLayout retweetLayout;
		protected LinearLayout outerLayout;

		public ViewHolder(View v) {
			super(v);
			avatarView = v.findViewById(R.id.avatar);
			nameView = v.findViewById(R.id.name);
			timeView = v.findViewById(R.id.time);
			userLayout = v.findViewById(R.id.user);
			commentCountView = v.findViewById(R.id.tv_comment);
			followButton = v.findViewById(R.id.btn_follow);
			followedButton = v.findViewById(R.id.btn_followed);
			commentLayout = v.findViewById(R.id.vg_comment);
			followLayout = v.findViewById(R.id.vg_follow);
			titleView = v.findViewById(R.id.title);
			contentView = v.findViewById(R.id.content);
			commentImageView = v.findViewById(R.id.comment_image);
			statusBodyLayout = v.findViewById(R.id.status_body);
			retweetNameView = v.findViewById(R.id.re_name);
			retweetTitleView = v.findViewById(R.id.re_title);
			retweetContentView = v.findViewById(R.id.re_content);
			firstImageView = v.findViewById(R.id.first_img);
			retweetLayout = v.findViewById(R.id.retweet);
			outerLayout = v.findViewById(R.id.outer);
		}
	}

	public FollowItemComponent() {
		super(StatusItem.class);
	}

	@Override
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		View v = ViewInflater.inflate(R.layout.item_follow, parent, false);
		return new ViewHolder(v);
	}

	/**
	 * Resets each toggled section on every call because RecyclerView reuses holders: a view hidden
	 * for one item must be shown again for the next. statusUrl stays null when links are disabled,
	 * and that null is what gets bound to the title, content, row and comment views.
	 */
	@Override
	public final void bindViewHolder(RecyclerView.ViewHolder holder, final Object object) {
		ViewHolder h = (ViewHolder) holder;
		final StatusItem model = (StatusItem) object;
		String statusUrl = null;
		if (model.linkEnabled) {
			statusUrl = FundUrlUtils.buildStatusUrl(Long.toString(model.statusId));
		}

		if (model.isDetail) {
			// Detail rows drop the margins from the layout; the cast requires outerLayout's params
			// to be RecyclerView.LayoutParams.
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) h.outerLayout.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			h.commentLayout.setVisibility(View.GONE);
			// Follow controls need a real user id; with userId 0 or negative, the whole follow
			// area is removed.
			if (model.showFollowButton && model.userId > 0) {
				h.followLayout.setVisibility(View.VISIBLE);
				if (model.followed) {
					h.followedButton.setVisibility(View.VISIBLE);
					h.followButton.setVisibility(View.GONE);
				} else {
					h.followedButton.setVisibility(View.GONE);
					h.followButton.setVisibility(View.VISIBLE);
				}
			} else {
				h.followLayout.setVisibility(View.GONE);
			}
		} else {
			h.commentLayout.setVisibility(View.VISIBLE);
			// Zero or negative counts show as blank text rather than 0.
			if (model.commentCount <= 0) {
				h.commentCountView.setText("");
			} else {
				h.commentCountView.setText(Integer.toString(model.commentCount));
			}
			// INVISIBLE rather than GONE keeps the follow area's space in the list layout.
			h.followLayout.setVisibility(View.INVISIBLE);
		}

		h.avatarView.setImageURI(model.avatarUrl);
		h.nameView.setText(model.screenName);
		// Joins timeText and source with the format's fixed wording; a null source prints as
		// "null".
		h.timeView.setText(String.format("%s 来自%s", model.timeText, model.source));

		// A detail row without a repost skips the title, text and image entirely.
		if (model.isDetail && model.retweet == null) {
			h.statusBodyLayout.setVisibility(View.GONE);
		} else {
			h.statusBodyLayout.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(model.title)) {
				h.titleView.setVisibility(View.VISIBLE);
				h.titleView.setText(model.title);
			} else {
				h.titleView.setVisibility(View.GONE);
				h.titleView.setText(model.title);
			}

			if (StringUtils.isEmpty(model.text)) {
				h.contentView.setVisibility(View.GONE);
			} else {
				h.contentView.setVisibility(View.VISIBLE);
				com.sollenex.android.foundation.c.Logger2.log(" model.content : " + model.text);
				// parseHtml gets the target TextView and an empty extra argument; its result
				// replaces any text from an earlier bind.
				h.contentView.setText(SNBHtmlUtil.parseHtml(model.text, h
						.itemView.getContext(), h.contentView, ""));
			}

			if (StringUtils.isEmpty(model.imageUrl)) {
				h.commentImageView.setVisibility(View.GONE);
			} else {
				h.commentImageView.setVisibility(View.VISIBLE);

				// Auto-rotation applies the image's stored orientation when decoding.
				ImageRequestBuilder imageRequest = ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(model.imageUrl))
						.setAutoRotateEnabled(true);

				// Decode size comes from the view's current layout params, which onFinalImageSet
				// below may already have changed during an earlier bind of this recycled view.
				imageRequest.setResizeOptions(new ResizeOptions(h.commentImageView.getLayoutParams().width, h.commentImageView.getLayoutParams().height));

				final ViewGroup.LayoutParams layoutParams = h.commentImageView.getLayoutParams();
				// Box sides for landscape and portrait images, converted from dp to pixels for the
				// screen density.
				final int smallSizePx = ResourceHelper.dpToPx(100);
				final int largeSizePx = ResourceHelper.dpToPx(150);

				// setOldController lets Fresco reuse the controller already on the view instead of
				// starting from scratch on each bind.
				PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
						.setImageRequest(imageRequest.build())
						.setOldController(h.commentImageView.getController());
				// Only onFinalImageSet and onFailure do work; the other callbacks are required by
				// the interface.
				controllerBuilder.setControllerListener(new com.facebook.drawee.controller.ControllerListener<Object>() {
					@Override
					public final void onRelease(String id) {
					}

					@Override
					public final void onIntermediateImageSet(String id, Object imageInfo) {
					}

					@Override
					public final void onIntermediateImageFailed(String id, Throwable throwable) {
					}

					@Override
					public final void onSubmit(String id, Object imageInfo) {
					}

					// Picks box and scale type from wh = width / height. Landscape (wh > 1) gets a
					// large-by-small box, cropped above 1.5 and fitted to the start otherwise; for
					// example, 600x300 gives wh 2 and CENTER_CROP. Portrait gets a small width and
					// a large height, cropped below 2/3. Otherwise its height becomes smallSizePx
					// / wh: 300x400 gives 0.75, and with smallSizePx 300 the height is 400. A
					// square image enters neither branch, so it keeps the previous size.
					@Override
					public final void onFinalImageSet(String id, Object object, Animatable animatable) {
						ImageInfo photo = (ImageInfo) object;
						if (photo != null) {
							int height = photo.getHeight();
							float wh = (float) photo.getWidth() / (float) height;
							com.sollenex.android.foundation.c.Logger2.log("wh = " + wh + " url:" + model.imageUrl);
							if (wh > 1.0f) {
								if (wh > 1.5) {//说明太宽，center——crop
									h.commentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								} else {
									h.commentImageView.setScaleType(ImageView.ScaleType.FIT_START);
								}
								layoutParams.width = largeSizePx;
								layoutParams.height = smallSizePx;
							} else if (wh < 1f) {
								layoutParams.width = smallSizePx;
								layoutParams.height = largeSizePx;
								if (wh < 0.6666667f) {
									h.commentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								} else {
									layoutParams.height = (int) (smallSizePx / wh);
								}
							}
							// Setting the mutated params back makes the view lay out again at the
							// new size.
							h.commentImageView.setLayoutParams(layoutParams);
						}
					}

					@Override
					public final void onFailure(String id, Throwable throwable) {
						throwable.printStackTrace();
					}
				});

				com.facebook.drawee.controller.AbstractDraweeController controller = controllerBuilder.build();

				// Attaching the controller starts the load; the listener resizes the view when the
				// final image arrives.
				h.commentImageView.setController(controller);
			}

			// Title and content get the status URL and code 10220 through bindUrl; with links
			// disabled, that URL is null.
			bindUrl(h.titleView, statusUrl, 10220);
			bindUrl(h.contentView, statusUrl, 10220);
		}

		// The repost block reads only from the nested item, not from the outer status's fields.
		if (model.retweet != null) {
			h.retweetLayout.setVisibility(View.VISIBLE);
			String title = model.retweet.title;
			if (StringUtils.isEmpty(title)) {
				h.retweetTitleView.setVisibility(View.GONE);
			} else {
				h.retweetTitleView.setVisibility(View.VISIBLE);
				// Repost titles go through Html.fromHtml, while the outer title is set as plain
				// text.
				h.retweetTitleView.setText(Html.fromHtml(title));
			}

			if (StringUtils.isEmpty(model.retweet.screenName)) {
				h.retweetNameView.setVisibility(View.GONE);
			} else {
				// Appends a colon to the name, so "abc" shows as "abc:".
				String name = String.format("%s:", model.retweet.screenName);
				h.retweetNameView.setText(name);
				h.retweetNameView.setVisibility(View.VISIBLE);
			}

			if (StringUtils.isEmpty(model.retweet.text)) {
				h.retweetContentView.setVisibility(View.GONE);
			} else {
				h.retweetContentView.setVisibility(View.VISIBLE);
				h.retweetContentView.setText(SNBHtmlUtil.parseHtml(model.retweet.text, h
						.itemView.getContext(), h.retweetContentView, ""));
			}

			com.sollenex.android.foundation.c.Logger2.log(" model.firstImg : " + model.retweet.imageUrl);

			// An empty repost image URL hides the view, and no request is built.
			if (StringUtils.isEmpty(model.retweet.imageUrl)) {
				h.firstImageView.setVisibility(View.GONE);
			} else {
				h.firstImageView.setVisibility(View.VISIBLE);
				// Same request setup and resize listener as the status image above, applied to the
				// repost's image view.
				ImageRequestBuilder imageRequest = ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(model.retweet.imageUrl))
						.setAutoRotateEnabled(true);
				imageRequest.setResizeOptions(new ResizeOptions(h.firstImageView.getLayoutParams().width, h.commentImageView.getLayoutParams().height));
				final ViewGroup.LayoutParams layoutParams = h.firstImageView.getLayoutParams();
				final int smallSizePx = ResourceHelper.dpToPx(100);
				final int largeSizePx = ResourceHelper.dpToPx(150);

				PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
						.setImageRequest(imageRequest.build())
						.setOldController(h.firstImageView.getController());
				controllerBuilder.setControllerListener(new com.facebook.drawee.controller.ControllerListener<Object>() {
					@Override
					final public void onIntermediateImageSet(String id, Object imageInfo) {
					}

					@Override
					public final void onIntermediateImageFailed(String id, Throwable throwable) {
					}

					@Override
					public final void onRelease(String id) {
					}

					@Override
					public final void onSubmit(String id, Object imageInfo) {
					}

					@Override
					public final void onFinalImageSet(String id, Object object, Animatable animatable) {
						ImageInfo photo = (ImageInfo) object;
						if (photo != null) {
							int height = photo.getHeight();
							float wh = (float) photo.getWidth() / (float) height;
							com.sollenex.android.foundation.c.Logger2.log("wh = " + wh + " url:" + model.imageUrl);
							if (wh > 1.0f) {
								if (wh > 1.5) {//说明太宽，center——crop
									h.firstImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								} else {
									h.firstImageView.setScaleType(ImageView.ScaleType.FIT_START);
								}
								layoutParams.width = largeSizePx;
								layoutParams.height = smallSizePx;
							} else if (wh < 1f) {
								layoutParams.width = smallSizePx;
								layoutParams.height = largeSizePx;
								if (wh < 0.6666667f) {
									h.firstImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								} else {
									layoutParams.height = (int) (smallSizePx / wh);
								}
							}
							h.firstImageView.setLayoutParams(layoutParams);
						}
					}

					@Override
					public final void onFailure(String id, Throwable throwable) {

					}
				});

				com.facebook.drawee.controller.AbstractDraweeController controller = controllerBuilder.build();
				h.firstImageView.setController(controller);
			}

			// Repost links are built from the repost's id, whatever linkEnabled holds on either
			// item.
			String retweetStatusUrl = FundUrlUtils.buildStatusUrl(Long.toString(model.retweet.statusId));
			// Name and image pass -1 as the code argument, while the content and the whole block
			// pass 10220.
			bindUrl(h.retweetNameView, retweetStatusUrl, -1);
			bindUrl(h.retweetContentView, retweetStatusUrl, 10220);
			bindUrl(h.firstImageView, retweetStatusUrl, -1);
			bindUrl(h.retweetLayout, retweetStatusUrl, 10220);
		} else {
			h.retweetLayout.setVisibility(View.GONE);
		}

		// Link handling is set on both content views on every bind, even when they are hidden.
		XueqiuSNSHelper.setupLinkClick(h.itemView.getContext(), h.contentView);
		XueqiuSNSHelper.setupLinkClick(h.itemView.getContext(), h.retweetContentView);

		// A userId of -1 links the avatar to the stored default image URL if fromStatus set one,
		// and to the status otherwise; any other id links to a profile URL built from that id.
		if (model.userId == -1) {
			if (model.defaultAvatarUrl != null) {
				bindUrl(h.avatarView, model.defaultAvatarUrl, -1);
			} else {
				bindUrl(h.avatarView, statusUrl, 10220);
			}
		} else {
			String profileUrl = FundUrlUtils.buildProfileUrl(Long.toString(model.userId));
			bindUrl(h.avatarView, profileUrl, -1);
		}

		bindUrl(h.itemView, statusUrl, 10220);
		// Listeners are replaced on each bind so the captured model matches the item now shown.
		// Follow posts a SnsSortKey with true and unfollow posts one with false, to subscribers on
		// the default EventBus.
		h.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				EventBus.getDefault().post(new SnsSortKey(model.userId, true));
			}
		});
		h.followedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				EventBus.getDefault().post(new SnsSortKey(model.userId, false));
			}
		});

		// Appends the jumpcomment=true query for the comment row, so a status URL u becomes
		// u?jumpcomment=true.
		String commentUrl = statusUrl + "?jumpcomment=" + true;
		bindUrl(h.commentLayout, commentUrl, 10220);
	}
}
