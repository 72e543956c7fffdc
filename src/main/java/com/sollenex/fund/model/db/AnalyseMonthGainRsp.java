/*
 * Plain holder of a monthly profit figure with its month and statistics date.
 */
package com.sollenex.fund.model.db;

public class AnalyseMonthGainRsp {
	public double profit;
	public String monthly;
	public long stat_date;
}
