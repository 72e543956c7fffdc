package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

/**
 * One net value history row; every field starts empty and is kept as text.
 */
public class NavHistoryItem
{
	public OptionalValue<String> date = OptionalValue.empty();//日期
	public OptionalValue<String> nav = OptionalValue.empty();//净值
	public OptionalValue<String> value = OptionalValue.empty();//累计净值
	public OptionalValue<String> percentage = OptionalValue.empty();//净值增长率
}
