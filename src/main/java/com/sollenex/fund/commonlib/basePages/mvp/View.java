/*
 * Marker type for pages that a presenter drives; it declares no members.
 */
package com.sollenex.fund.commonlib.basePages.mvp;

public interface View<T> {
}
