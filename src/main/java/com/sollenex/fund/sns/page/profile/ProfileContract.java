/*
 * Pairs the profile view with its presenter: the presenter loads the profile, follows or
 * unfollows, and fetches more feed items, and the view shows the user and the feed and ends
 * loading states.
 */
package com.sollenex.fund.sns.page.profile;

import android.content.Context;

import com.sollenex.business.community.model.User;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;

import java.util.List;

public interface ProfileContract {

	interface ProfileView extends View {
		Context getContext();
		void showProfile(User user);
		void showFeeds(List list);
		void hideLoading();
		void finishRefresh();
	}

	abstract class ProfilePresenter extends BasePresenter<ProfileView> {
		public abstract void loadProfile();
		public abstract void setFollow(boolean follow);
		public abstract void refresh();
	}
}
