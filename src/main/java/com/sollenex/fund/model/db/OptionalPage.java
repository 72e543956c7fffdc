package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

import java.util.List;

/**
 * Page of items whose list starts empty, so a page without items reads as absent rather than null.
 */
public class OptionalPage<T>
{
	public OptionalValue<List<T>> items = OptionalValue.empty();
	public int size;
	public int currentPage;
	public int totalItems;
	public int totalPages;
}
