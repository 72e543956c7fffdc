/*
 * Generic page of results whose items list starts as Optional.absent(), alongside size and page
 * counters.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

import java.util.List;

public class OptionalPage<T>
{
	public Optional<List<T>> items = Optional.absent();
	public int size;
	public int currentPage;
	public int totalItems;
	public int totalPages;
}
