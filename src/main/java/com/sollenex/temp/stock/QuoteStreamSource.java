package com.sollenex.temp.stock;

import com.zalrino.messageplatform.protocol.Response;

/**
 * Source of pushed quote responses.
 */
public interface QuoteStreamSource {
	rx.Observable<Response> observeQuotes();
}
