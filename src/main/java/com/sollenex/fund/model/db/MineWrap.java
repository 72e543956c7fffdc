/*
 * Bundles several models into one object: an unread count, account and cards, user level, holding
 * summary, an achievement card and a flag for showing analysis. UnreadCount wraps a single int
 * result, and the four Achievement strings start as Optional.absent() rather than null, so a card
 * with nothing filled in can be checked with presence tests.
 */
package com.sollenex.fund.model.db;

public class MineWrap
{
	public UnreadCount unreadCount;
	public AccountAndCards account;
	public UserLevel level;
	public Summary holdingSummary;
	public boolean needShowAnalysis = false;
	public Achievement achievement;

	public static class UnreadCount
	{
		public int result;
	}

	public static class Achievement {
		public com.sollenex.fund.djbasiclib.base.Optional<String> image
        	= com.sollenex.fund.djbasiclib.base.Optional.absent();

		public com.sollenex.fund.djbasiclib.base.Optional<String> btnUrl
        	= com.sollenex.fund.djbasiclib.base.Optional.absent();

		public com.sollenex.fund.djbasiclib.base.Optional<String> btnName
        	= com.sollenex.fund.djbasiclib.base.Optional.absent();

		public com.sollenex.fund.djbasiclib.base.Optional<String> title
        	= com.sollenex.fund.djbasiclib.base.Optional.absent();
	}
}
