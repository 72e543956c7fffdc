/*
 * One row of net-value history; all four values are strings wrapped in Optional that start absent,
 * so a field that was never set stays distinguishable from an empty string.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

public class NavHistoryItem
{
	public Optional<String> date = Optional.absent();//日期
	public Optional<String> nav = Optional.absent();//净值
	public Optional<String> value = Optional.absent();//累计净值
	public Optional<String> percentage = Optional.absent();//净值增长率
}
