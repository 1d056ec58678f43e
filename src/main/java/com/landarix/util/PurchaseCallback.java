/*
 * Callback for purchase and billing flows: an implementation receives one int status, drawn from
 * the constants declared here.
 */
package com.landarix.util;

public interface PurchaseCallback {
	public static final int STATUS_OK = 10,
	STATUS_FAIL = 11,
	STATUS_SIGN_OUT = 12,
	STATUS_CANCEL = 15,
	STATUS_SETUP_BILLING_FAIL = 16,
	STATUS_SETUP_BILLING_OK = 17,
	STATUS_NEED_UPDATE = 18,
	STATUS_NO_INTERNET = 19,
	STATUS_CONNECTION_ERROR = 20,
	STATUS_CREDIT_CARD_REJECT = 21,
	STATUS_MAINTENANCE = 22,
	
	PURCHASE_OK = 61,
	PURCHASE_FAIL = 62,
	PURCHASE_CANCEL = 63;
	

	public void callback(int status);
}
