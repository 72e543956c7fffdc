/*
 * Empty final class; it declares no constants, fields or methods.
 */
package com.sollenex.temp.stock;

public final class StockConstants {
}
