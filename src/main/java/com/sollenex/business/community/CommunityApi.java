/*
 * Builds query parameters and parsers for the community endpoints and hands each request to the
 * shared Foundation HTTP client with the caller's callback. The returned Request comes from that
 * client. Some methods are static and some need an instance; the static searchStatuses reaches the
 * instance method searchStatusesPaged through the lazily created singleton. Generic result types
 * such as ArrayList<Status> and PagedResult<Comment> are captured with TypeToken subclasses,
 * because a class literal cannot carry type arguments. The home timeline uses its own inline
 * parser, which merges statuses, paging ids and recommendation cards into one
 * HomeTimelineStatusGroup.
 */
package com.sollenex.business.community;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.client.response.PagedResult;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.android.foundation.Foundation;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.Parser;
import com.sollenex.android.foundation.b.Request;
import com.sollenex.business.community.recommend.RecommendCardParser;
import com.sollenex.business.community.recommend.RecommendCardParser.RecommendCards;
import com.sollenex.business.community.model.Comment;
import com.sollenex.business.community.model.HomeTimelineStatusGroup;
import com.sollenex.business.community.model.PublicTimelineList;
import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.business.community.model.Status;
import com.sollenex.business.community.model.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 社区业务的API集合
 *
 */
public final class CommunityApi {

    /**
     * Created on the first getInstance call and reused after that; the public constructor still
     * lets callers make separate instances.
     */
    private static CommunityApi instance;

    public static CommunityApi getInstance() {
        if (instance == null) {
            instance = new CommunityApi();
        }
        return instance;
    }

    public CommunityApi() {
    }

    /**
     * Status 列表的类型
     */
    private class StatusListType extends TypeToken<ArrayList<Status>> {
        private final CommunityApi api;
        public StatusListType(final CommunityApi ai) {
            super();
            this.api = ai;
        }
    }

    /**
     * Holds the PagedResult<Comment> type for parsers built outside this class.
     */
    public static final class TypeHolder {
        /**
         * Resolved once, when the holder is constructed, from a CommentPageType built around the
         * given api.
         */
        public final Type type;
        public TypeHolder(final CommunityApi api) {
            this.type = new CommentPageType(api).getType();
        }
    }

    /**
     * Holds the ArrayList<Status> type for parsers built outside this class.
     */
    public final class StatusListParser {
        /**
         * StatusListParser is an inner (non-static) class, so it needs an enclosing CommunityApi,
         * and that instance is passed as CommunityApi.this.
         */
        public final Type type = new StatusListTypeToken(CommunityApi.this).getType();
    }

    public static Request<ArrayList<Status>> searchStatuses(String symbol, int page, int count, Callback<ArrayList<Status>> callback) {
        // Fixes the source to "all" and the sort to null, and passes page and count through
        // unchanged.
        return getInstance().searchStatusesPaged(symbol, "all", page, count, null, callback);
    }

    public static Request<PublicTimelineList> getPublicTimeline(long maxid, Callback<PublicTimelineList> callback) {
        Map<String, String> params =  new HashMap<String, String>();

        params.put("since_id", null);
        // A maxid of 0 asks for the newest page and is sent as null; any other value goes as its
        // decimal string, so 98765 becomes "98765".
        params.put("max_id", maxid == 0 ? null : String.valueOf(maxid));
        params.put("count", "20");
        params.put("category", "104");

        // Because a plain class is given, ResponseParser maps the body directly to
        // PublicTimelineList.
        return Foundation.getInstance().getHttpClient().get("/v4/statuses/public_timeline_by_category", params, callback, new ResponseParser<PublicTimelineList>(PublicTimelineList.class));
    }

    // 获取用户的首页动态
    public final Request<HomeTimelineStatusGroup> getHomeTimeline(String source, long maxid, Callback<HomeTimelineStatusGroup> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        // The "source" key is null on both branches, so the caller's source never goes out under
        // that key.
        params.put("source", TextUtils.isEmpty(source) ? null : null);
        // The caller's source is sent as "filter" only when it is non-empty; null or "" leaves
        // "filter" null.
        params.put("filter", TextUtils.isEmpty(source) ? null : source);
        params.put("since_id", null);
        params.put("max_id", maxid == 0 ? null : String.valueOf(maxid));
        params.put("count", "20");
        params.put("usergroup_id", null);
        params.put("page", null);
        params.put("filter_retweet_text", "1");
        // An inline parser is used here because the response mixes statuses, paging ids and cards
        // that must all end up in one group.
        return Foundation.getInstance().getHttpClient().get("/v4/statuses/home_timeline", params, callback, new Parser() {
            @Override
            public Object parse(String json) {
                // The whole body is read as a JsonObject, so each optional key can be checked with
                // has() before it is read.
                JsonObject jsonObject = JsonMapper.getInstance().fromJson(json, JsonObject.class);

                HomeTimelineStatusGroup group = new HomeTimelineStatusGroup();

                // parse status list
                if (jsonObject.has("home_timeline")) {
                    // An anonymous TypeToken subclass keeps the ArrayList<Status> element type for
                    // Gson.
                    Type statusType = new TypeToken<ArrayList<Status>>() {}.getType();
                    ArrayList<Status> statusList = JsonMapper.getInstance().fromJson(jsonObject.get("home_timeline"), statusType);
                    // If there is no "home_timeline" key, nothing is added and the group returned
                    // has no statuses.
                    group.addAll(statusList);
                }

                // parse paging ids
                if (jsonObject.has("next_max_id")) {
                    // Each paging id is set only when its key is present; if it is absent, the
                    // group keeps whatever value it already holds.
                    group.setNextMaxId(jsonObject.get("next_max_id").getAsLong());
                }
                if (jsonObject.has("next_id")) {
                    group.setNextId(jsonObject.get("next_id").getAsLong());
                }

                // parse recommend cards if present
                RecommendCards recommendCards = RecommendCardParser.parseCards(jsonObject);
                // Each card list is passed to the group only when it is non-empty, so an empty
                // list never replaces the group's own value.
                if (recommendCards.userCards.size() > 0) {
                    group.setRecommendUserCardList(recommendCards.userCards);
                }
                if (recommendCards.statusCards.size() > 0) {
                    group.setRecommendStatusCardList(recommendCards.statusCards);
                }
                if (recommendCards.stockCards.size() > 0) {
                    group.setRecommendStockCardList(recommendCards.stockCards);
                }
                if (recommendCards.cubeCards.size() > 0) {
                    group.setRecommendCubeCardList(recommendCards.cubeCards);
                }

                return group;
            }
        });
    }

    // 获取评论列表 [parse comment list]
    public final Request<PagedResult<Comment>> getComments(final long id, int currentPage, Callback<PagedResult<Comment>> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        params.put("count", "20");
        // The page number is the caller's, sent as a decimal string; each page asks for 20
        // comments.
        params.put("page", String.valueOf(currentPage));
        params.put("type", null);
        params.put("asc", "0");
        params.put("split", "true");

        // The Type from CommentPageType gives ResponseParser the full PagedResult<Comment> generic
        // type, which a class literal could not express.
        final ResponseParser<PagedResult<Comment>> parser = new ResponseParser<PagedResult<Comment>>(new CommentPageType(this).getType());
        return Foundation.getInstance().getHttpClient().get("/statuses/comments", params, callback, parser);
    }

    public static Request<RequestResult> followUser(long uid, final Callback<RequestResult> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(uid));

        // Follow and unfollow differ only in path: both POST the user id as "id" and parse the
        // reply as a RequestResult.
        return Foundation.getInstance().getHttpClient().post("/friendships/create", params, callback, new ResponseParser<RequestResult>(RequestResult.class));
    }

    public static Request<RequestResult> unfollowUser(long uid, Callback<RequestResult> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(uid));

        return Foundation.getInstance().getHttpClient().post("/friendships/destroy", params, callback, new ResponseParser<RequestResult>(RequestResult.class));
    }

    // 获取某个用户信息
    public static Request<User> getUser(long uid, final Callback<User> callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(uid));

        // The reply body is mapped straight to a User.
        return Foundation.getInstance().getHttpClient().get("/user/show", params, callback, new ResponseParser<User>(User.class));
    }

    // 获取某个交易的最新动态
    public static Request<JsonObject> searchStatusesBySymbol(long uid, String symbol, int page, Callback<JsonObject> callback) {
        getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", null);
        params.put("page", String.valueOf(page));
        // A uid of 0 is sent as null, and any other uid as its decimal string; "source" is fixed
        // to "all" and "count" to 10.
        params.put("uid", uid == 0l ? null : String.valueOf(uid));
        params.put("source", "all");
        params.put("count", "10");
        params.put("sort", null);
        params.put("comment", "0");
        params.put("hl", "0");
        params.put("symbol", symbol);
        params.put("filter_text", "1");
        params.put("filter_retweet_text", "1");

        // The reply is kept as a raw JsonObject, so the caller has to pull the statuses and any
        // other fields out of it.
        final ResponseParser<JsonObject> statusParser = new ResponseParser<JsonObject>(JsonObject.class);
        return Foundation.getInstance().getHttpClient().get("/statuses/search", params, callback, statusParser);
    }

    // 搜索相关的status
    public final Request<ArrayList<Status>> searchStatusesPaged(String symbol, String type, int page, int count, String sortType, Callback<ArrayList<Status>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", null);
        params.put("page", String.valueOf(page));
        params.put("uid", null);
        // The type argument becomes the "source" parameter and sortType becomes "sort";
        // searchStatuses passes "all" and null for these.
        params.put("source", type);
        params.put("count", String.valueOf(count));
        params.put("sort", sortType);
        params.put("comment", "0");
        params.put("hl", "0");
        params.put("symbol", symbol);
        params.put("filter_text", "1");
        params.put("filter_retweet_text", "1");

        // The parser gets the key "list" together with the ArrayList<Status> type from
        // StatusListType.
        ResponseParser listResponseParser = new ResponseParser("list", new StatusListType(this).getType());
        return Foundation.getInstance().getHttpClient().get("/statuses/search", params, callback, listResponseParser);
    }
}
