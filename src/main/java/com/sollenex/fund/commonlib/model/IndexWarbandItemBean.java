/*
 * Six public strings for one item: logo, titles, yield with its label, and a link.
 */
package com.sollenex.fund.commonlib.model;

public class IndexWarbandItemBean {

	public String logo_url;
	public String title;
	public String sub_title;
	public String yield;
	public String yield_name;
	public String link_url;
}
