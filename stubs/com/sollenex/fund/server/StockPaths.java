// The stand-in's paths of the stock option pages, through the community client (bare replies
// with the payload under "data"): a stock's quote, its option expiration dates and its option
// chain for one date, from "stock_quotes" and "stock_options" of the store; a symbol without a
// quote gets the client's error reply.
package com.sollenex.fund.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

final class StockPaths {

    private StockPaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        switch (path) {
            case "/stock/quote": return quote(store, r.params.get("symbol"));
            case "/v5/stock/option/us/expiration_dates": return expirationDates(store, r.params.get("underlying_symbol"));
            case "/stock/option/chain": return chain(store, r.params);
            default: return null;
        }
    }

    private static FundServer.Reply data(JsonObject payload) {
        JsonObject body = new JsonObject();
        body.add("data", payload);
        return FundServer.bare(body);
    }

    private static FundServer.Reply quote(Store store, String symbol) {
        JsonObject quotes = store.root.getAsJsonObject("stock_quotes");
        if (quotes == null || symbol == null || !quotes.has(symbol)) return FundServer.oauthError("20020", "股票不存在");
        JsonObject payload = new JsonObject();
        payload.add("quote", quotes.get(symbol));
        return data(payload);
    }

    private static JsonArray options(Store store, String symbol) {
        JsonObject options = store.root.getAsJsonObject("stock_options");
        return options != null && symbol != null && options.has(symbol)
                ? options.getAsJsonArray(symbol) : new JsonArray();
    }

    /** Expiration dates in seconds, earliest first. */
    private static FundServer.Reply expirationDates(Store store, String symbol) {
        TreeSet<Long> dates = new TreeSet<>();
        for (JsonElement e : options(store, symbol)) {
            dates.add(e.getAsJsonObject().get("expiration").getAsLong());
        }
        JsonArray items = new JsonArray();
        for (Long date : dates) {
            items.add(date);
        }
        JsonObject payload = new JsonObject();
        payload.add("items", items);
        return data(payload);
    }

    /**
     * The contracts of one expiration date (in the pages' "yy/MM/dd" form) by strike, lowest
     * first, each strike's call before its put; put_call_ind "C" or "P" keeps one side.
     */
    private static FundServer.Reply chain(Store store, Map<String, String> params) {
        String symbol = params.get("symbol");
        String date = params.get("expiration_date");
        String side = params.getOrDefault("put_call_ind", "");
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
        TreeMap<Double, JsonArray> strikes = new TreeMap<>();
        for (JsonElement e : options(store, symbol)) {
            JsonObject o = e.getAsJsonObject();
            String name = o.get("name").getAsString();
            if (!format.format(new Date(o.get("expiration").getAsLong() * 1000)).equals(date)
                    || (!side.isEmpty() && !side.equals(name))) {
                continue;
            }
            JsonArray contracts = strikes.computeIfAbsent(o.get("strike").getAsDouble(), k -> new JsonArray());
            if ("C".equals(name)) {
                JsonArray ordered = new JsonArray();
                ordered.add(o);
                ordered.addAll(contracts);
                strikes.put(o.get("strike").getAsDouble(), ordered);
            } else {
                contracts.add(o);
            }
        }
        JsonObject items = new JsonObject();
        for (Map.Entry<Double, JsonArray> entry : strikes.entrySet()) {
            items.add(String.valueOf(entry.getKey()), entry.getValue());
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("underlying_symbol", symbol);
        payload.addProperty("put_call_ind", side);
        payload.addProperty("expiration_date", date);
        payload.add("items", items);
        return data(payload);
    }
}
