/*
 * Turns a status-detail JSON body into a Status and attaches at most one recommendation card of
 * each kind. The body is read once as a JsonObject. That object is mapped to Status through Gson
 * and also handed to RecommendCardParser. Only the first card of each non-empty list (user,
 * status, stock, cube) is copied onto the status, and the remaining cards are dropped.
 */
package com.sollenex.business.community;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.android.foundation.b.Parser;
import com.sollenex.business.community.recommend.RecommendCardParser;
import com.sollenex.business.community.recommend.RecommendCardParser.RecommendCards;
import com.sollenex.business.community.model.Status;

import java.lang.reflect.Type;

public final class StatusDetailParser implements Parser {

    private final CommunityApi api;
    public StatusDetailParser(final CommunityApi api) {
        this.api = api;
    }

    @Override
    public final Object parse(final String json) {
        final JsonObject obj = JsonMapper.getInstance().fromJson(json, JsonObject.class);

        // An anonymous TypeToken subclass is used to produce the Status type passed to the mapper.
        final Type type = new TypeToken<Status>(){}.getType();
        Status status = JsonMapper.getInstance().fromJson(obj, type);

        RecommendCards recommendCards = RecommendCardParser.parseCards(obj);
        // Only index 0 is taken; for example, three user cards leave only the first one on the
        // status, and an empty list leaves that card unset.
        if (recommendCards.userCards.size() > 0) {
            status.setRecommendUserCard(recommendCards.userCards.get(0));
        }
        if (recommendCards.statusCards.size() > 0) {
            status.setRecommendStatusCard(recommendCards.statusCards.get(0));
        }
        if (recommendCards.stockCards.size() > 0) {
            status.setRecommendStockCard(recommendCards.stockCards.get(0));
        }
        if (recommendCards.cubeCards.size() > 0) {
            status.setRecommendCubeCard(recommendCards.cubeCards.get(0));
        }

        return status;
    }
}
