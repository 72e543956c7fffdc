package com.sollenex.temp.stock;

import com.zalrino.messageplatform.protocol.Request;
import com.zalrino.messageplatform.protocol.Response;

/**
 * Source of pushed quote responses: sends the subscription request and emits its response.
 */
public interface QuoteStreamSource {
	rx.Observable<Response> observeQuotes(Request request);
}
