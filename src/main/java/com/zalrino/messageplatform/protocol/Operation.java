/*
 * Lists operation names, with two helpers that test an endpoint string against fixed subsets of
 * these names. Both use exact, case-sensitive equals against name().
 */
package com.zalrino.messageplatform.protocol;


public enum Operation {
	SET_USER_MENU , GET_USER_MENU , CLICK_MENU , VIEW_MENU ,
	SEND_MESSAGES , GET_MESSAGES , SEND_RECEIPTS , UPDATE_MESSAGE_SESSION , GET_USER_MESSAGE_SESSIONS , TYPING , READ,
	SET_PRIMARY_DEVICE , GET_MESSAGE_SESSION ,
	QUOTE ,
	QUOTEDELAY ,
	QUOTE_SUB ,
	QUOTE_CANCEL ,
	PANKOU_SUB ,
	PANKOU_CANCEL ,
	PANKOU ,
	BROKER_QUEUE ,
	QUOTE_EXT ,
	TRADE_DELEGATION_SUB ,
	TRADE_DELEGATION_CANCEL,
	TRADE_DELEGATION,
	MARKET_STATUS ,

	;

	/**
	 * True for QUOTE, PANKOU, BROKER_QUEUE, QUOTE_EXT, TRADE_DELEGATION or MARKET_STATUS. A null
	 * response gives false, but the endpoint must be non-null because equals is called on it.
	 */
	public static boolean isQuoteOperation(Response r) {
		return r != null && (r.endpoint.equals(QUOTE.name()) || r.endpoint.equals(PANKOU.name()) || r.endpoint.equals(BROKER_QUEUE.name()) || r.endpoint.equals(QUOTE_EXT.name()) || r.endpoint
			.equals(TRADE_DELEGATION.name()) || r.endpoint.equals(MARKET_STATUS.name()));
	}
	/**
	 * True only for the six subscribe and cancel names; a null endpoint gives false.
	 */
	public static boolean isSubscriptionOperation(String endpoint) {
		return endpoint!=null&&(endpoint.equals(QUOTE_SUB.name())||endpoint.equals(QUOTE_CANCEL.name())||endpoint.equals(PANKOU_SUB.name())||
				endpoint.equals(PANKOU_CANCEL.name())||endpoint.equals(TRADE_DELEGATION_SUB.name())||endpoint.equals(TRADE_DELEGATION_CANCEL.name()));
		
				
	}
	
}
