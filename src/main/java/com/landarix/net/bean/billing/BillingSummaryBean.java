/*
 * Parses a billing summary JSON response into a bean. The status field, numeric or textual, sets
 * status first. A nonzero status then fills errorMsg, while status 0 copies billing address,
 * payment and response fields from the nested userPurchaseDetail object. Each field is read in its
 * own try block, so one missing or malformed field leaves the others intact.
 */
package com.landarix.net.bean.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;

public class BillingSummaryBean extends BaseBean{

	private static String MESSAGE = "message";
	private static String DETAIL = "userPurchaseDetail";
	private static String FIRST_NAME = "billToFirstName";
	private static String LAST_NAME = "billToLastName";
	private static String STREET1= "billToStreet1";
	private static String STREET2 = "billToStreet2";
	private static String CITY = "billToCity";
	private static String STATE = "billToState";
	private static String ZIP_CODE = "billToPostalCode";
	private static String COUNTRY = "billToCountry";
	private static String PHONE = "billToPhoneNumber";
	private static String CARD_NUMBER = "accountSuffix";
	private static String PAYMENT_TYPE = "paymentMethod";
	private static String EMAIL = "contactEMail";
	private static String CYBERSOURCE ="cyberSourceSessionKey";
	private static String EXPIRE = "creditCarExpDate";
	private static String NAME_ON_CARD = "nameOnCreditCard";
	private static String ACCOUNT_STATUS  = "accountStatus";
	private static String CODE  = "responseCode";
	private static String DESC  = "responseDesc";
	private static String CURRENCY = "currency";
	private static String REASONCODE = "reasonCode";


	public String firstName;
	public String lastName;
	public String street1;
	public String street2;
	public String city;
	public String state;
	public String zipCode;
	public String country;
	public String phone;
	public String currency;
	public String cardNumber;

	public String paymentType;
	public String contactEMail;
	public String cyberSourceSessionKey;
	public String creditCarExpDate;
	public String nameOnCreditCard;
	public String accountStatus;
	public String responseCode;
	public String responseDesc;
	public String reasonCode;

	/**
	 * Malformed JSON is logged and yields a bean with the default status 1 and an empty condition.
	 * A missing status key makes the second getString in the catch throw, and that JSONException
	 * leaves the method.
	 */
	public static BillingSummaryBean parse(String jsonString) throws JSONException{

		BillingSummaryBean bean = new BillingSummaryBean();

		JSONObject jRoot =null;
		try {
			jRoot = new JSONObject(jsonString);
		} catch (Exception e1) {
			jRoot = null;
			e1.printStackTrace();
		}


		if (jRoot!=null) {

			try {
				bean.status = Integer.parseInt(jRoot.getString(STATUS));
			} catch (Exception e) {
				// Non-numeric status: map the textual decision to a status code
				bean.condition = jRoot.getString(STATUS);
				// Only the exact, case-sensitive "ACCEPT" gives 0 and "REJECT" gives 21; any other
				// text, such as "accept", gives 22. Condition keeps the raw text and stays "" when
				// the status is numeric.
				if (bean.condition.equals("ACCEPT")) {
					bean.status = 0;
				} else if (bean.condition.equals("REJECT")) {
					bean.status = 21;
				} else {
					bean.status = 22;
				}
			}





		if (bean.status!=0){

			// Codes 21 and 22 come only from textual statuses, so their text is taken from the
			// response's message field. Other nonzero codes, such as a numeric status of 5, are
			// looked up with getErrorMessage. If the lookup or decoding fails, errorMsg is null.
			if (bean.status == 21 || bean.status == 22) {
				try {
					// URL-decoding turns "+" into a space and "%XX" escapes into bytes read as
					// UTF-8, so "Card+declined" becomes "Card declined".
					bean.errorMsg = URLDecoder.decode(jRoot.getString(MESSAGE), "UTF-8");
				} catch (Exception e) {
					bean.errorMsg = null;
					e.printStackTrace();
				}
			} else {
				try {
					bean.errorMsg = URLDecoder.decode(getErrorMessage(bean.status), "UTF-8");
				} catch (Exception e) {
					bean.errorMsg = null;
					e.printStackTrace();
				}
			}
		} else {
				JSONObject detail;
				try {
					// getJSONObject throws when userPurchaseDetail is absent or not an object; the
					// outer catch then logs it and every detail field stays null.
					detail = jRoot.getJSONObject(DETAIL);
					if (detail != null) {

						try {
							// Fields from first name through card number fall back to "" when
							// missing or undecodable. The name, street, city, state and zip values
							// are URL-decoded, while country, payment method, phone and card
							// suffix are stored as received.
							bean.firstName = URLDecoder.decode(detail.getString(FIRST_NAME), "UTF-8");
						} catch (Exception e) {
							bean.firstName="";
							e.printStackTrace();
						}
						try {
							bean.lastName = URLDecoder.decode(detail.getString(LAST_NAME), "UTF-8");
						}catch (Exception e){
							bean.lastName = "";
							e.printStackTrace();
						}

						try {
							bean.street1= URLDecoder.decode(detail.getString(STREET1), "UTF-8");
						}catch (Exception e){
							bean.street1= "";
							e.printStackTrace();
						}

						try {
							bean.street2= URLDecoder.decode(detail.getString(STREET2), "UTF-8");
						}catch (Exception e){
							bean.street2= "";
							e.printStackTrace();
						}

						try {
							bean.city = URLDecoder.decode(detail.getString(CITY), "UTF-8");
						}catch (Exception e){
							bean.city = "";
							e.printStackTrace();
						}

						try {
							bean.state= URLDecoder.decode(detail.getString(STATE), "UTF-8");
						}catch (Exception e){
							bean.state= "";
							e.printStackTrace();
						}

						try {
							bean.country = detail.getString(COUNTRY);
						}catch (Exception e){
							bean.country = "";
							e.printStackTrace();
						}

						try {
							bean.zipCode = URLDecoder.decode(detail.getString(ZIP_CODE), "UTF-8");
						}catch (Exception e){
							bean.zipCode = "";
							e.printStackTrace();
						}

						try {
							bean.paymentType = detail.getString(PAYMENT_TYPE);
						}catch (Exception e){
							bean.paymentType = "";
							e.printStackTrace();
						}

						try {
							bean.phone  = detail.getString(PHONE);
						}catch (Exception e){
							bean.phone = "";
							e.printStackTrace();
						}

						try {
							bean.cardNumber  = detail.getString(CARD_NUMBER);
						}catch (Exception e){
							bean.cardNumber = "";
							e.printStackTrace();
						}

						// From here on, failures are swallowed silently and the field keeps its
						// default null, so callers must expect null rather than "" for these.
						// Among them only nameOnCreditCard is URL-decoded.
						try {
							bean.contactEMail  = detail.getString(EMAIL);
						}catch (Exception e){
						}

						try {
							bean.cyberSourceSessionKey= detail.getString(CYBERSOURCE);
						}catch (Exception e){
						}

						try {
							bean.creditCarExpDate= detail.getString(EXPIRE);
						}catch (Exception e){
						}

						try {
							bean.nameOnCreditCard= URLDecoder.decode(detail.getString(NAME_ON_CARD), "UTF-8");
						}catch (Exception e){
						}

						try {
							bean.accountStatus= detail.getString(ACCOUNT_STATUS);
						}catch (Exception e){
						}

						try {
							bean.responseCode= detail.getString(CODE);
						}catch (Exception e){
						}

						try {
							bean.responseDesc= detail.getString(DESC);
						}catch (Exception e){
						}

						try {
							bean.reasonCode= detail.getString(REASONCODE);
						}catch (Exception e){
						}

						try {
							bean.currency= detail.getString(CURRENCY);
						}catch (Exception e){
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				}
		}

		return bean;

	}
}
