/*
 * Shows a community user's profile: a collapsing header with avatar and name, follow controls, and
 * a feed list that grows through load-more. onFirstShow asks the presenter to load the profile.
 * showProfile, showFeeds and finishRefresh are the contract's way back from the presenter, and
 * showProfile starts by clearing any loading state. Follow and unfollow clicks show a loading
 * state and call setFollow. While shown, the page listens on the default EventBus to open web
 * links and the profile info page.
 */
package com.sollenex.fund.sns.page.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.business.community.model.User;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.commonlib.ui.widget.CompatCollapsingToolbarLayout;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.sns.adapter.UnifyAdapter;
import com.sollenex.fund.sns.model.SnsPlaceholder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户主页
 */
@DJRouteNode(desc = "社区个人主页", path = "/profile", pageId = 84)
public class ProfilePage extends MVPPage implements ProfileContract.ProfileView {
	/**
	 * Null until showProfile runs; the collapsed title and the info-page event both check for null
	 * before using it.
	 */
	User user;
	protected FrameLayout bottomFollowLayout;
	protected SimpleDraweeView avatarView;
	protected TextView nameView;
	protected ImageView backView, followView;
	protected TextView titleView;
	protected FrameLayout contentContainer;
	protected AppBarLayout appBar;
	protected CompatCollapsingToolbarLayout collapsingToolbar;
	protected Toolbar toolbar;

	private UnifyAdapter adapter;
	private CommonRefreshLayout refreshLayout;

	public ProfilePage(WindowController windowController, Bundle params) {
		super(windowController, params);
	}

	@Override
	public final int getPageId() {
		return 84;
	}

	@Override
	public final Titlebar.TitlebarConfig createTitlebar() {
		return null;
	}

	@Override
	public final View createView() {

		View root = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.page_profile, null, false);
		bottomFollowLayout = (FrameLayout) root.findViewById(R.id.bottom_follow);
		avatarView = root.findViewById(R.id.avatar);
		nameView = root.findViewById(R.id.name);
		titleView = root.findViewById(R.id.tv_toolbar_title);
		backView = root.findViewById(R.id.iv_nav_bak);
		followView = root.findViewById(R.id.iv_nav_follow);
		toolbar = root.findViewById(R.id.toolbar);
		collapsingToolbar = root.findViewById(R.id.toolbarlayout);
		appBar = (AppBarLayout) root.findViewById(R.id.appbar);

		contentContainer = root.findViewById(R.id.content_container);

		/** 动态计算状态栏高度 */
		View statusBarLayout = root.findViewById(R.id.status_bar);
		// The status-bar spacer gets the real status bar height, or the helper's default, so the
		// header starts below it; the cast assumes its parent is a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarLayout.getLayoutParams();
		params.height = FundUiUtils.getStatusBarHeightOrDefault();
		statusBarLayout.setLayoutParams(params);

		refreshLayout = new CommonRefreshLayout(windowController.getActivity());
		refreshLayout.finishRefresh();

		// Scrolling to the end of the list asks the presenter for more, and finishRefresh later
		// ends that load-more state.
		refreshLayout.loadMoreListener = new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				((ProfileContract.ProfilePresenter) presenter).refresh();
			}
		};

		RecyclerView recyclerView = refreshLayout.addRecyclerView();

		contentContainer.addView(refreshLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		recyclerView.setLayoutManager(new LinearLayoutManager(windowController.getActivity(), RecyclerView.VERTICAL, false));

		adapter = new UnifyAdapter();
		recyclerView.setAdapter(adapter);

		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				windowController.goBackDefault();
			}
		});

		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			boolean collapsed = false;
			// Read once on the first callback and cached; -1 means it has not been read yet.
			int totalScrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if (totalScrollRange == -1) {
					totalScrollRange = appBarLayout.getTotalScrollRange();
				}
				// Offsets run from 0 when expanded down to minus the scroll range, so the sum is
				// zero only when fully collapsed, e.g. range 300 and offset -300.
				if ((totalScrollRange + verticalOffset) == 0) {
					// 完全折叠时标题显示用户名
					windowController.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							titleView.setText(user != null ? user.getScreenName() : "");
						}
					});
					collapsed = true;
				} else {
					// The collapsed flag makes the default title be restored once, on leaving the
					// collapsed state, not on every offset change.
					if (collapsed) {

						windowController.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								titleView.setText("个人主页");
							}
						});
						collapsed = false;
					}
				}
			}
		});

		return root;
	}

	@Override
	public final void onFirstShow() {
		super.onFirstShow();
		((ProfileContract.ProfilePresenter) presenter).loadProfile();
	}

	@Override
	public final void showProfile(final User user) {
		hideLoading();
		this.user = user;
		avatarView.setImageURI( user.getProfileLargeImageUrl());
		nameView.setText(user.getScreenName());

		// Follow controls are changed only for a logged-in viewer looking at someone else;
		// otherwise both keep their layout visibility. Already following shows the top unfollow
		// icon, and not following shows the bottom follow bar.
		if (AccountManager.getInstance().getUser() != null && AccountManager.getInstance().getUser().getUserId() != user.getUserId()) {
			if (user.isFollowing()) {
				bottomFollowLayout.setVisibility(View.GONE);
				followView.setVisibility(View.VISIBLE);
			}
			else {
				bottomFollowLayout.setVisibility(View.VISIBLE);
				followView.setVisibility(View.GONE);
			}
		}

		// Listeners are set on every showProfile call, replacing the previous ones; following
		// needs no confirmation, but unfollowing goes through a dialog first.
		bottomFollowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDefaultLoading();
				((ProfileContract.ProfilePresenter) presenter).setFollow(true);
			}
		});
		followView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog dialog = new AlertDialog.Builder(windowController.getActivity())
						.setTitle("确定不再关注？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								showDefaultLoading();
								((ProfileContract.ProfilePresenter) presenter).setFollow(false);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				dialog.show();
			}
		});
	}

	@Override
	public final void showFeeds(List items) {
		adapter.setItems(items);
	}

	@Override
	public final Context getContext() {
		return windowController.getActivity();
	}

	@Override
	public final void finishRefresh() {
		// Ends the load-more started by the list listener, not a pull-to-refresh.
		refreshLayout.finishLoadMore();
	}

	@Override
	public final BasePresenter createPresenter() {
		return new ProfilePresenter(arguments);
	}

	@Override
	public final void onShow() {
		super.onShow();
		// Guarded so a repeated onShow does not register twice, which EventBus rejects; onHide
		// unregisters, so events are handled only between show and hide.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public final void onHide() {
		super.onHide();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(UrlEvent event) {
		//打开页面
		UrlRouter.getInstance().openWebUrl(windowController, event.url);
	}

	/**
	 * Opens the profile info page, page id 90, with the loaded user under key_user; before the
	 * profile loads there is no user to pass, so the event is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(SnsPlaceholder event) {
		if (user == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("key_user", user);
		UrlRouter.getInstance().openPageId(windowController, 90, bundle);
	}
}
