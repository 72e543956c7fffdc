/*
 * Defines trade action codes as string constants and static tests that classify an action code.
 * Each test calls equals on the constant, so a null action gives false instead of throwing.
 */
package com.sollenex.fund.model.db;

public class Action {

	public static final String BUY_FIRST = "020";
	public static final String BUY = "022";
	public static final String SALE= "024";
	public static final String SHARE = "143";
	public static final String TRANSFORM = "036";
	public static final String TRANSFORM_OUT = "038";
	public static final String TRANSFORM_IN = "037";
	public static final String BUY_AIP = "039";
	
	/**
	 * True only for BUY_FIRST, "020".
	 */
	public static boolean isBuyFrist(String action){
		return BUY_FIRST.equals(action);
	}
	
	public static boolean isSale(String action){
		return SALE.equals(action);
	}
	
	/**
	 * Counts four codes as a buy: BUY, BUY_FIRST, BUY_AIP and SHARE.
	 */
	public static boolean isBuy(String action){
		return BUY.equals(action) || BUY_FIRST.equals(action) || BUY_AIP.equals(action) || SHARE.equals(action);
	}
	
	/**
	 * Same as isBuy but leaves out SHARE, so "143" gives false here and true in isBuy.
	 */
	public static boolean isBuyWithoutShare(String action){
		return BUY.equals(action) || BUY_FIRST.equals(action) || BUY_AIP.equals(action);
	}
	
	/**
	 * Matches TRANSFORM and both its out and in codes.
	 */
	public static boolean isTransform(String action){
		return TRANSFORM.equals(action) || TRANSFORM_OUT.equals(action)|| TRANSFORM_IN.equals(action);
	}
	
	/**
	 * Only the value 4 gives BUY_FIRST; every other value gives BUY. For example, 4 gives "020",
	 * and both 1 and 0 give "022".
	 */
	public static String getBuyAction(int isFrist){
		if(isFrist == 4){
			//首次操作
			return BUY_FIRST;
		}else if(isFrist == 1){
			return BUY;
		}else{
			return BUY;
		}
	}
}
