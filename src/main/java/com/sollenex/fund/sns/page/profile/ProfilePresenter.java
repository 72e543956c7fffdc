/*
 * Drives a user's profile page: loadProfile fetches the user by the id taken from the launching
 * Bundle, and refresh then pages through that user's status timeline. loadProfile's success stores
 * the user, shows it, builds the header item and sets userId, and only after that can refresh get
 * past its guard. Each feed update goes through notifyItems, which sends the view one list holding
 * the header item followed by every status item loaded so far. setFollow sends a follow or
 * unfollow request for the same userId and redraws the profile with the new following flag.
 */
package com.sollenex.fund.sns.page.profile;

import android.os.Bundle;
import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.foundation.Foundation;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.business.community.CommunityApi;
import com.sollenex.business.community.model.Status;
import com.sollenex.business.community.model.User;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.sns.R;
import com.sollenex.fund.sns.widget.component.FollowItemComponent;
import com.sollenex.fund.sns.widget.component.ProfileDetailComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProfilePresenter extends ProfileContract.ProfilePresenter {
    /**
     * Count of timeline pages already appended. Each request asks for page + 1, so the first asks
     * for page 1, and the count only advances after a successful response.
     */
    int page = 0;
    /**
     * Status items from every page loaded so far, in arrival order; notifyItems places them after
     * the header item.
     */
    List<FollowItemComponent.StatusItem> followItems = new ArrayList<>();
    /**
     * The loaded user; setFollow flips its following flag and shows it again.
     */
    User user;


    /**
     * Header item built from user; notifyItems puts it first in the list, ahead of the status
     * items.
     */
    ProfileDetailComponent.ProfileDetailInfo profileDetail;
    /**
     * Stays 0 until a profile loads; refresh treats any value at or below 0 as not loaded and only
     * stops the spinner.
     */
    long userId = 0L;
    private String profileId;

    /**
     * Only the Bundle's id entry is read; it is kept as profileId and later sent as the id
     * parameter of the profile request.
     */
    public ProfilePresenter(Bundle bundle) {
        this.profileId = bundle.getString("id");
        Logger2.info("username=" + profileId);
    }

    @Override
    public void loadProfile() {
        Logger2.info("load profile data");
        CommunityApi.getInstance();
        // On failure the page keeps whatever it showed, the spinner stops and userId stays 0.
        Callback callback = new Callback() {

            @Override
            public void onSuccess(Object o) {
                User user = (User) o;
                ProfilePresenter.this.user = user;
                if(getView() != null) {
                    getView().showProfile(user);
                }
                // The header item and userId must be set before notifyItems and refresh:
                // notifyItems puts profileDetail first, and refresh returns early while userId is
                // still 0. Calling notifyItems here shows the header before the first timeline
                // page arrives.
                profileDetail = ProfileDetailComponent.ProfileDetailInfo.fromUser(user);
                userId = user.getUserId();
                notifyItems();
                refresh();
            }

            @Override
            public void onError(FoundationException t) {
                if(getView() != null) {
                    getView().finishRefresh();
                    Toast.makeText(getView().getContext().getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("id", profileId);
        // The response is parsed as a User, which is why onSuccess casts the result directly.
        Foundation.getInstance().getHttpClient().get("/user/show", params, callback, new ResponseParser(User.class));
    }

    @Override
    public void refresh() {
        // A call before loadProfile has succeeded sends no request and only stops the spinner.
        if(userId <= 0) {
            if(getView() != null) {
                getView().finishRefresh();
            }
            return;
        }
        // Example: after two successful pages page is 2, so this request asks for page 3. page is
        // updated only in onSuccess, so after a failure the next call asks for the same page
        // number again.
        int nextPage = page + 1;
        Logger2.info(" loadMoreStatus data");
        CommunityApi communityApi = CommunityApi.getInstance();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                List<Status> statusList = (ArrayList<Status>) o;
                if(getView() != null) {
                    getView().finishRefresh();
                }

                if(getView() == null) {
                    return;
                }

                List<FollowItemComponent.StatusItem> items = new ArrayList<>();
                for (Status status : statusList) {
                    // The view was checked above, so getView() is not null here.
                    items.add(FollowItemComponent.StatusItem.fromStatus(getView().getContext(), status));
                }
                // New items are appended to those already held, never replacing them, so the list
                // grows with each page; notifyItems then resends the header plus all items.
                followItems.addAll(items);
                notifyItems();
                page = nextPage;
            }

            @Override
            public void onError(FoundationException t) {
                if(getView() != null) {
                    getView().finishRefresh();
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // The guard above makes userId positive here, so user_id always carries its decimal
        // string; likewise nextPage is at least 1, so the page parameter is never null.
        params.put("user_id", userId == 0L ? null : String.valueOf(userId));
        params.put("screen_name", null);
        params.put("since_id", null);
        params.put("max_id", null);
        params.put("count", "20");
        params.put("page", nextPage != 0 ? String.valueOf(nextPage) : null);
        params.put("type", "0");
        params.put("filter_retweet_text", "1");
        // The parser's result type comes from CommunityApi's StatusListParser, which matches the
        // cast to a Status list in onSuccess.
        ResponseParser parser = new ResponseParser("statuses", communityApi.new StatusListParser().type);
        Foundation.getInstance().getHttpClient().get("/v4/statuses/user_timeline", params, callback, parser);
    }

    /**
     * Rebuilds the whole list on each call (header item, then every status item) and hands it to
     * showFeeds; the raw List holds both item types. Nothing is shown while no view is attached.
     */
    void notifyItems() {
        List items = new ArrayList<>();
        items.add(profileDetail);
        items.addAll(followItems);
        if(getView() != null) {
            getView().showFeeds(items);
        }
    }

    @Override
    public void setFollow(boolean request) {
        // true requests a follow and false an unfollow; both use userId and, on success, set the
        // stored user's following flag and redraw the profile.
        if(request) {
            CommunityApi.getInstance().followUser(userId, new Callback() {
                @Override
                public void onSuccess(Object o) {
                    if(getView() != null) {
                        Toast.makeText(getView().getContext().getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
                    }
                    user.setFollowing(true);
                    if(getView() != null){
                        getView().showProfile(user);
                    }
                }

                @Override
                public void onError(FoundationException t) {
                    // On failure the loading indicator is hidden and the error message is shown;
                    // the user's following flag is left unchanged.
                    if(getView() != null) {
                        getView().hideLoading();
                        Toast.makeText(getView().getContext().getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            CommunityApi.getInstance().unfollowUser(userId, new Callback() {
                @Override
                public void onSuccess(Object o) {
                    if(getView() != null) {
                        Toast.makeText(getView().getContext().getApplicationContext(),
                                ResourceHelper.getString(R.string.cancel_follow_succ), Toast.LENGTH_SHORT).show();
                    }
                    user.setFollowing(false);
                    if(getView() != null){
                        getView().showProfile(user);
                    }
                }

                @Override
                public void onError(FoundationException t) {
                    if(getView() != null) {
                        getView().hideLoading();
                        Toast.makeText(getView().getContext().getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }
}
