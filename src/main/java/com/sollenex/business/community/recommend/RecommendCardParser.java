package com.sollenex.business.community.recommend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Picks the recommendation cards out of a timeline or status response. Each card is kept as its
 * JSON object, sorted by its "type" (user, status, stock, cube).
 */
public final class RecommendCardParser {

    /**
     * Each list keeps the order of the response, and a card lands in at most one list.
     */
    public static final class RecommendCards {
        public final ArrayList<JsonObject> userCards = new ArrayList<>();
        public final ArrayList<JsonObject> statusCards = new ArrayList<>();
        public final ArrayList<JsonObject> stockCards = new ArrayList<>();
        public final ArrayList<JsonObject> cubeCards = new ArrayList<>();
    }

    private RecommendCardParser() {
    }

    /**
     * Never returns null. A null response, a missing key or a non-array "recommend_cards" all give
     * four empty lists.
     */
    public static RecommendCards parseCards(JsonObject response) {
        RecommendCards cards = new RecommendCards();
        if (response == null || !response.has("recommend_cards")
                || !response.get("recommend_cards").isJsonArray()) {
            return cards;
        }
        JsonArray array = response.getAsJsonArray("recommend_cards");
        for (JsonElement element : array) {
            // Non-object entries and cards without "type" are skipped. Cards of any type other
            // than the four below are dropped without notice.
            if (!element.isJsonObject() || !element.getAsJsonObject().has("type")) {
                continue;
            }
            // The lists hold the response's own objects, so changing a card also changes the
            // response.
            JsonObject card = element.getAsJsonObject();
            // getAsString throws for a JSON null or an object "type".
            String type = card.get("type").getAsString();
            if ("user".equals(type)) {
                cards.userCards.add(card);
            } else if ("status".equals(type)) {
                cards.statusCards.add(card);
            } else if ("stock".equals(type)) {
                cards.stockCards.add(card);
            } else if ("cube".equals(type)) {
                cards.cubeCards.add(card);
            }
        }
        return cards;
    }
}
