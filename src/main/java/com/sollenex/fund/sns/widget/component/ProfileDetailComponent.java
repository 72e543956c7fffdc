/*
 * Renders a user's profile summary row: verification badge, description and three counts.
 * ProfileDetailInfo.fromUser copies these from a User and maps its verify type to a badge
 * drawable. bindViewHolder then shows or hides each section from those fields. Taps on the badge
 * or the description post a SnsPlaceholder event on the default EventBus.
 */
package com.sollenex.fund.sns.widget.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.business.community.model.User;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundadapter.ClickableComponent;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.sns.model.SnsPlaceholder;

import org.greenrobot.eventbus.EventBus;

public final class ProfileDetailComponent extends ClickableComponent {
	/**
	 * Plain data for one profile row; verifyIconRes 0 means no badge.
	 */
	public static class ProfileDetailInfo {
		public boolean verified;
		public String description;
		public int stocksCount;
		public int friendsCount;
		public int followersCount;
		public int verifyIconRes = 0;

		/**
		 * user.getVerifyType() must be non-null, since its value is read directly. Types 1 to 4
		 * each select a drawable. Any other value, such as 0 or 5, leaves verifyIconRes at 0,
		 * which bindViewHolder treats as no badge even when verified is true.
		 */
		public static ProfileDetailInfo fromUser(User user) {
			ProfileDetailInfo info = new ProfileDetailInfo();
			info.verified = user.isVerified();
			info.description = user.getDescription();
			info.stocksCount = user.getStocksCount();
			info.friendsCount = user.getFriendsCount();
			info.followersCount = user.getFollowersCount();

			switch (user.getVerifyType().getValue()) {
				case 1:
					info.verifyIconRes = R.drawable.homepage_identity_icon_occupation_personal;
					break;

				case 2:
					info.verifyIconRes = R.drawable.homepage_identity_icon_occupation_finance;
					break;

				case 3:
					info.verifyIconRes = R.drawable.homepage_identity_icon_occupation_company;
					break;

				case 4:
					info.verifyIconRes = R.drawable.identity_icon_xqmember;
					break;

				default:
					info.verifyIconRes = 0;
			}

			return info;
		}
	}

	/**
	 * Caches the profile row views: num0/label0 hold stocks, num1/label1 friends and num2/label2
	 * followers.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		protected ImageView verifyIconView;
		protected LinearLayout verifyLayout;
		protected TextView descriptionView;
		protected FrameLayout descriptionLayout;
		protected View verifyLine;
		protected LinearLayout topContainer;
		protected TextView stocksCountView;
		protected TextView stocksLabelView;
		protected TextView friendsCountView;
		protected TextView friendsLabelView;
		protected TextView followersCountView;
		protected TextView followersLabelView;

		public ViewHolder(View view) {
			super(view);
			verifyIconView = view.findViewById(R.id.verify_icon);
			verifyLayout = view.findViewById(R.id.verify);
			descriptionView = view.findViewById(R.id.desc);
			descriptionLayout = view.findViewById(R.id.vg_desc);
			verifyLine = view.findViewById(R.id.verify_line);
			topContainer = view.findViewById(R.id.top_container);
			stocksCountView = view.findViewById(R.id.num0);
			stocksLabelView = view.findViewById(R.id.label0);
			friendsCountView = view.findViewById(R.id.num1);
			friendsLabelView = view.findViewById(R.id.label1);
			followersCountView = view.findViewById(R.id.num2);
			followersLabelView = view.findViewById(R.id.label2);
		}
	}

	public ProfileDetailComponent() {
		super(ProfileDetailInfo.class);
	}

	@Override
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		View v = ViewInflater.inflate(R.layout.item_profile_detail, parent, false);
		return new ViewHolder(v);
	}

	/**
	 * Sets the visibility of each section on every call because holders are reused between rows.
	 */
	@Override
	public final void bindViewHolder(RecyclerView.ViewHolder holder, Object object) {
		ViewHolder h = (ViewHolder) holder;
		ProfileDetailInfo model = (ProfileDetailInfo) object;

		// verifyLine and topContainer are shown with the badge. When the badge is hidden they
		// follow whether a description is present.
		if (model.verified && model.verifyIconRes != 0) {
			h.verifyLayout.setVisibility(View.VISIBLE);
			h.verifyLine.setVisibility(View.VISIBLE);
			h.topContainer.setVisibility(View.VISIBLE);
			h.verifyIconView.setImageResource(model.verifyIconRes);
		} else {
			h.verifyLayout.setVisibility(View.GONE);
			if (TextUtils.isEmpty(model.description)) {
				h.verifyLine.setVisibility(View.GONE);
				h.topContainer.setVisibility(View.GONE);
			} else {
				h.verifyLine.setVisibility(View.VISIBLE);
				h.topContainer.setVisibility(View.VISIBLE);
			}
		}

		// The description box appears only with non-empty text; null and "" both hide it.
		if (TextUtils.isEmpty(model.description)) {
			h.descriptionLayout.setVisibility(View.GONE);
		} else {
			h.descriptionLayout.setVisibility(View.VISIBLE);
			h.descriptionView.setText(model.description);
		}

		// Counts show as plain decimal numbers with no abbreviation, so 12345 stays 12345.
		h.stocksCountView.setText(Integer.toString(model.stocksCount));
		h.friendsCountView.setText(Integer.toString(model.friendsCount));
		h.followersCountView.setText(Integer.toString(model.followersCount));

		// Both click listeners post the same SnsPlaceholder event and are attached again on every
		// bind.
		h.verifyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				EventBus.getDefault().post(new SnsPlaceholder());
            }
		});

		h.descriptionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				EventBus.getDefault().post(new SnsPlaceholder());
			}
		});
	}
}
