/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package com.sollenex.fund.model.db;

public class ProfileEvent {
}
