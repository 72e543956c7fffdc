package com.sollenex.stock;

import com.google.gson.JsonObject;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.foundation.Foundation;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.Request;
import com.sollenex.temp.stock.StockQuote;

import java.util.HashMap;
import java.util.Map;

/**
 * Option data of the stock pages, through the community client.
 */
public final class OptionDataApi {

    /**
     * Holds static request helpers only and is never instantiated.
     */
    private OptionDataApi() {
    }

    /**
     * The option chain of an underlying for one expiration date; putCallIndicator picks calls,
     * puts or both. The callback gets the whole response, with the chain under "data".
     */
    public static Request<JsonObject> fetchOptionChain(String underlyingSymbol, String expirationDate,
            String putCallIndicator, Callback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        // Keys are the server's parameter names for this endpoint; renaming one changes the
        // request.
        params.put("symbol", underlyingSymbol);
        params.put("expiration_date", expirationDate);
        params.put("put_call_ind", putCallIndicator);
        // The whole response is parsed as one JsonObject. Callers read "data" themselves.
        return Foundation.getInstance().getHttpClient().get("/stock/option/chain", params, callback,
                new ResponseParser<JsonObject>(JsonObject.class));
    }

    /**
     * The quote of one symbol, read from "quote" under "data".
     */
    public static Request<StockQuote> fetchQuote(String symbol, Callback<StockQuote> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("symbol", symbol);
        return Foundation.getInstance().getHttpClient().get("/stock/quote", params, callback,
                new ResponseParser<StockQuote>(StockQuote.class) {
                    @Override
                    public StockQuote parse(String result) {
                        // Unwraps "data" first, then reads "quote" from it. A missing "data" or a
                        // missing "quote" gives null instead of an error.
                        JsonObject object = new ResponseParser<JsonObject>("data", JsonObject.class).parse(result);
                        return object == null || !object.has("quote") ? null
                                : com.sollenex.android.client.json.JsonMapper.getInstance()
                                        .fromJson(object.get("quote"), StockQuote.class);
                    }
                });
    }
}
