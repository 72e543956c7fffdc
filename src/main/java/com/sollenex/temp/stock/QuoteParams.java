/*
 * Empty marker interface; StockDetailState implements it as quote parameters.
 */
package com.sollenex.temp.stock;

public interface QuoteParams {
}
