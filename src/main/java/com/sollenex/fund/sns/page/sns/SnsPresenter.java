/*
 * Loads two feeds for SnsView: a public timeline shown through the hot methods and a home timeline
 * shown through the follow methods. Each feed keeps a pair of cursors from its last applied
 * response; nextId decides whether the next result replaces the list (0) or is appended, and
 * nextMaxId is sent as maxId when loading more. Network results are turned into list items in an
 * AsyncTask whose onPostExecute updates the view and then the cursors, and each result is also
 * cached. loadData first shows the cached copies and then starts a fresh load of both feeds,
 * reading the view's context straight away, so the view must already be attached.
 */
package com.sollenex.fund.sns.page.sns;

import android.content.Context;
import android.os.AsyncTask;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.business.community.CommunityApi;
import com.sollenex.business.community.model.HomeTimelineStatusGroup;
import com.sollenex.business.community.model.PublicTimeline;
import com.sollenex.business.community.model.PublicTimelineList;
import com.sollenex.business.community.model.Status;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.sns.widget.component.EssayItemComponent;
import com.sollenex.fund.sns.widget.component.FollowItemComponent;
import com.sollenex.android.client.json.JsonMapper;

import java.util.ArrayList;
import java.util.List;

public final class SnsPresenter extends SnsContract.SnsBasePresenter {
    /**
     * the next page params
     */
    long hotNextId = 0;
    /**
     * With hotNextId this forms the hot cursor pair. Example: refreshHot zeroes both, a response
     * with nextId 57 and nextMaxId 40 replaces the list and stores 57 and 40, and loadMoreHot then
     * asks with maxId 40 and its result is appended because hotNextId is 57.
     */
    long hotNextMaxId = 0;
    /**
     * Follow feed counterparts, used the same way by refreshFollow, loadMoreFollow and
     * FollowLoadTask.
     */
    long followNextId = 0L;
    long followNextMaxId = 0L;

    /**
     * Keys under which the last network responses are stored: the hot key holds a
     * PublicTimelineList and the follow key a HomeTimelineStatusGroup, the classes loadData asks
     * for when reading them back.
     */
    private final String hotCacheKey = "cache_key_hot";
    private final String followCacheKey = "cache_key_follow";


    @Override
    public void loadData() {
        // Hot cache first; the follow cache read and both network refreshes are started from
        // inside this callback, on its success and its error path alike, so they begin only after
        // the hot cache answers.
        CacheManager.getInstance(getView().getContext().getApplicationContext())
                .getAsync(hotCacheKey, PublicTimelineList.class, new com.sollenex.fund.djbasiclib.utils.callback.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        PublicTimelineList timelines = (PublicTimelineList) o;

                        // The cursors are reset so that the cached data counts as a first page and
                        // replaces whatever the list held.
                        //1st: only the first half of the cached hot list is shown
                        if (timelines != null) {
                            timelines.setNextId(0);
                            timelines.setNextMaxId(0);
                            Logger2.info("size = " + timelines.getList().size());
                            List items = new ArrayList<>();
                            // Example: a cache of 9 entries gives 9 / 2 = 4, so entries 0 to 3
                            // become items; a single entry gives none.
                            for (int i = 0; i < timelines.getList().size() / 2; i++) {
                                PublicTimeline timeline = timelines.getList().get(i);
                                // Each cached entry's data is parsed as JSON into a Status here,
                                // rather than in HotLoadTask as network results are.
                                Status status = JsonMapper.getInstance().fromJson(timeline.getData(), Status.class);
                                items.add(EssayItemComponent.EssayItem.fromStatus(status));
                            }
                            if (getView() != null) {
                                // Replace or append is chosen exactly as in HotLoadTask; hotNextId
                                // is 0 here unless a network page has already been applied.
                                if (hotNextId == 0) {
                                    getView().replaceHotItems(items);
                                } else {
                                    getView().appendHotItems(items);
                                }
                                getView().finishLoading();
                            }
                            // timelines' cursors were zeroed above, so both fields end up 0 and
                            // the next network result replaces the cached items.
                            hotNextId = timelines.getNextId() > 0 ? timelines.getNextId() : 0;
                            hotNextMaxId = timelines.getNextMaxId() > 0 ? timelines.getNextMaxId() : 0;
                        }
                        //2nd
                        CacheManager.getInstance(getView().getContext().getApplicationContext())
                                .getAsync(followCacheKey, HomeTimelineStatusGroup.class, new com.sollenex.fund.djbasiclib.utils.callback.Callback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        HomeTimelineStatusGroup statuses = (HomeTimelineStatusGroup) o;

                                        // A missing cache entry arrives as null and is skipped;
                                        // otherwise the cursors are zeroed and the group is
                                        // converted in the background like a network page.
                                        if (statuses != null) {
                                            statuses.setNextId(0);
                                            statuses.setNextMaxId(0);
                                            new FollowLoadTask(statuses).execute();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception exception) {

                                    }
                                });
                        // Issued without waiting for the follow cache read; each refresh zeroes
                        // its feed's cursors so its result replaces whatever the list shows.
                        refreshHot();
                        refreshFollow();
                    }

                    @Override
                    public void onError(Exception e) {
                        // When the hot cache cannot be read, the follow cache read and both
                        // refreshes still start, the same as on success.
                        CacheManager.getInstance(getView().getContext().getApplicationContext())
                                .getAsync(followCacheKey, HomeTimelineStatusGroup.class, new com.sollenex.fund.djbasiclib.utils.callback.Callback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        HomeTimelineStatusGroup statuses = (HomeTimelineStatusGroup) o;

                                        if (statuses != null) {
                                            statuses.setNextId(0);
                                            statuses.setNextMaxId(0);
                                            new FollowLoadTask(statuses).execute();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception exception) {

                                    }
                                });

                        refreshHot();
                        refreshFollow();
                        Logger2.error(e);
                    }
                });
    }


    @Override
    public void loadMoreHot() {
        // Uses the cursor left by the last applied page; before any page it is 0, the same value a
        // refresh sends.
        loadHot(hotNextMaxId);
    }

    @Override
    public void refreshHot() {
        // Cursors are zeroed before the request so HotLoadTask sees hotNextId 0 and replaces the
        // list.
        hotNextMaxId = 0;
        hotNextId = 0;
        loadHot(hotNextMaxId);
    }

    @Override
    public void loadMoreFollow() {
        loadFollow(followNextMaxId);
    }

    @Override
    public void refreshFollow() {
        followNextId = 0L;
        followNextMaxId = 0L;
        loadFollow(followNextMaxId);
    }

    /**
     * maxId is 0 for a refresh, or the nextMaxId stored from the last applied follow page.
     */
    private void loadFollow(long maxId) {
        Logger2.info("load follow start=0 max=" + maxId);
        CommunityApi.getInstance().getHomeTimeline("dj", maxId, new Callback() {
            @Override
            public void onSuccess(Object o) {
                HomeTimelineStatusGroup statuses = (HomeTimelineStatusGroup) o;
                if (statuses != null) {
                    Logger2.info("follow size = " + statuses.size());
                    // Conversion to items needs a Context and runs in FollowLoadTask; the cursors
                    // change only when it finishes.
                    new FollowLoadTask(statuses).execute();
                }
                // This condition is always true, so every response is cached while the view is
                // attached, including load-more pages.
                if (0L == 0 && getView() != null) {
                    CacheManager.getInstance(getView().getContext().getApplicationContext())
                            .put(followCacheKey, statuses);
                }
            }

            @Override
            public void onError(FoundationException t) {
                // A failure leaves cursors and items as they were and only stops the indicators.
                if (getView() != null) {
                    getView().finishLoading();
                }
                Logger2.error(t);
            }
        });
    }

    private void loadHot(long maxId) {
        Logger2.info("start = 0 max = " + maxId);
        CommunityApi.getInstance().getPublicTimeline(maxId, new Callback() {

            @Override
            public void onSuccess(Object o) {
                PublicTimelineList timelines = (PublicTimelineList) o;

                if (timelines != null) {
                    // Parsing every entry's JSON happens in HotLoadTask's background step rather
                    // than here.
                    new HotLoadTask(timelines).execute();
                }

                // As in loadFollow, this condition reduces to the view check, so each hot
                // response, load-more pages included, overwrites the cached one.
                if (0 == 0 && getView() != null) {
                    CacheManager.getInstance(getView().getContext().getApplicationContext())
                            .put(hotCacheKey, timelines);
                }
            }

            @Override
            public void onError(FoundationException t) {
                // A failed hot request stops every indicator through finishLoading and leaves the
                // cursors as they were, so the next load-more asks for the same page.
                if (getView() != null) {
                    getView().finishLoading();
                }
            }
        });
    }


    /**
     * Converts one PublicTimelineList into EssayItems in the background, then applies them on the
     * main thread. execute() queues tasks on AsyncTask's shared serial executor, so pages are
     * applied in the order their tasks were started.
     */
    final class HotLoadTask extends AsyncTask<Void, Integer, List> {
        private PublicTimelineList timelines;

        public HotLoadTask(PublicTimelineList timelines) {
            this.timelines = timelines;
        }

        @Override
        protected List doInBackground(Void... voids) {
            if (timelines == null) {
                return null;
            }
            Logger2.info("size = " + timelines.getList().size());
            List items = new ArrayList<>();

            for (PublicTimeline timeline : timelines.getList()) {
                // Each entry's data is parsed as JSON into a Status.
                com.sollenex.business.community.model.Status status = JsonMapper.getInstance().fromJson(timeline.getData(), com.sollenex.business.community.model.Status.class);
                items.add(EssayItemComponent.EssayItem.fromStatus(status));
            }

            return items;
        }

        @Override
        protected void onPostExecute(List items) {
            super.onPostExecute(items);
            if (getView() != null) {
                // Replace or append is chosen from the previous page's cursor, before it is
                // overwritten below; updating the cursor first would turn a refresh into an
                // append.
                if (hotNextId == 0) {
                    getView().replaceHotItems(items);
                } else {
                    getView().appendHotItems(items);
                }
                getView().finishLoading();
            }

            // Non-positive cursors are stored as 0; when a page comes back without a positive
            // nextId, the next result for this list replaces it instead of appending.
            hotNextId = timelines.getNextId() > 0 ? timelines.getNextId() : 0;
            hotNextMaxId = timelines.getNextMaxId() > 0 ? timelines.getNextMaxId() : 0;

            Logger2.info("then start = " + hotNextId + " max = " + hotNextMaxId);
        }
    }

    /**
     * Raw AsyncTask that converts a HomeTimelineStatusGroup into StatusItems; it needs the view's
     * Context, taken on the main thread before the background step starts.
     */
    final class FollowLoadTask extends AsyncTask {

        private HomeTimelineStatusGroup statuses;
        private Context context;

        public FollowLoadTask(HomeTimelineStatusGroup statuses) {
            this.statuses = statuses;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the view is read here and the background
            // step uses only the stored context.
            if (getView() != null) {
                context = getView().getContext();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Logger2.info("follow size = " + statuses.size());
            List items = new ArrayList<>();
            // With no view attached at start, the task yields an empty list, and onPostExecute
            // still updates the cursors.
            if (context == null) {
                return items;
            }
            // The group itself is iterated as Status objects, in its own order.
            for (com.sollenex.business.community.model.Status status : statuses) {
                items.add(FollowItemComponent.StatusItem.fromStatus(context, status));
            }
            return items;
        }

        @Override
        protected void onPostExecute(Object objects) {
            List items = (List) objects;
            super.onPostExecute(items);

            if (getView() != null) {
                // Same replace-or-append rule as HotLoadTask, using the previous follow cursor
                // before it is overwritten.
                if (followNextId == 0) {
                    getView().replaceFollowItems(items);
                } else {
                    getView().appendFollowItems(items);
                }
                getView().finishLoading();
            }
            // Cursors advance even when no view is attached, so a later load-more continues from
            // this page.
            followNextId = statuses.getNextId() > 0 ? statuses.getNextId() : 0;
            followNextMaxId = statuses.getNextMaxId() > 0 ? statuses.getNextMaxId() : 0;

            Logger2.info("then follow start = " + followNextId + " max = " + followNextMaxId);
        }
    }
}
