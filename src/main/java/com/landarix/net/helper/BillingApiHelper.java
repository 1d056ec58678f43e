/*
 * Wraps the app-store and billing-management HTTP calls that set up a user's card billing, plus
 * lookups for the billing summary, price tiers and payment provider name. setUpBilling drives the
 * main path. createSubscriber registers the subscriber and returns JSON carrying a gateway session
 * key. setupFields turns that key and the card and address fields into a form body, and
 * getCyberSourceResult posts it to the payment gateway and extracts a transaction id.
 * notifyBillingUpdate accepts such an id. Each app-store and billing call goes through a
 * CURLClient on port 443 with a shared set of device headers.
 */
package com.landarix.net.helper;

import android.content.Context;
import android.os.Build;

import com.landarix.net.CURLClient;
import com.landarix.net.JSONEncoder;
import com.landarix.util.NabiFunction;
import com.landarix.util.Out;
import com.landarix.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class BillingApiHelper {

	/**
	 * Every CURLClient here is built with this port; the host is looked up from HostHelper on each
	 * call.
	 */
	private static final int PORT = 443;
	public static String HOST_BILLING = "";
	
	
	/**
	 * Header names carrying the caller's API, session and auth credentials on the authenticated
	 * requests below.
	 */
	public static final String API_KEY = "APIKey";
	public static final String SESSION_KEY = "SessKey";
	public static final String AUTH_KEY = "AuthKey";

	private static final String DEVICE_KEY = "deviceKey";
	private static final String DEVICE_TYPE = "deviceType";
	private static final String OS_VERSION = "androidVersion";

	private static final String FIRST_NAME = "firstName";
	private static final String LAST_NAME = "lastName";
	private static final String CURRENCY = "purchaseCurrency";

	/**
	 * Header asking the app store whether to include a gateway session in its reply; the shorter
	 * createSubscriber overload always sends true.
	 */
	public static final String NEED_CYBS_SESS = "needCybsSess";

	/**
	 * JSON key for the gateway session key in the subscriber reply, read at top level for a new
	 * subscriber and under userPurchaseDetail for an update.
	 */
	private static final String CYBER_SOURCE = "cyberSourceSessionKey";

	/**
	 * Builds the form body for the gateway post by UTF-8 encoding each value and joining
	 * name=value pairs with &. Expiry is sent as month/year, so month 3 and year 30 become 3%2F30.
	 * State and phone are optional and are left out when null or empty. All other arguments must
	 * be non-null: a null makes encode throw before any pair is appended, the stack trace is
	 * printed and an empty string is returned.
	 */
	private static String setupFields(String cyberSource, String cardNumber, String year, String month, String nameOnCard,
			String security, String zipCode, String street, String city, String state, String country,
			String phone, String email) {

		String encodingCharset = "UTF-8";

		String sessionKey = "session_key";
		String ccNumber = "credit_card_number";
		String ccExpDate = "credit_card_expiry_date";
		String ccName = "name_on_credit_card";
		String ccSecurityCode = "card_security_code";
		String billToPostalCode = "billing_zip_or_postal_code";
		String billToAddress = "billing_address";
		String billToCity = "billing_city";
		String billToCountry = "billing_country";
		String billToState = "billing_state_or_province";
		String billToPhoneNumber = "phone_number";
		String billToEMail = "contact_email";
		String sessionFailureRedirectURL = "session_key_failure_redirect_url";
		String failureRedirectURL = "failure_redirect_url";

		String sessionKeyValue = "";
		String ccNumberValue = "";
		String ccExpDateValue = "";
		String ccNameValue = "";
		String ccSecurityCodeValue = "";
		String billToPostalCodeValue = "";
		String billToAddressValue = "";
		String billToCityValue = "";
		String billToCountryValue = "";
		String billToStateValue = "";
		String billToEMailValue = "";
		String sessionFailureRedirectURLValue = "";
		String failureRedirectURLValue = "";

		String requestString = "";
		try{

			sessionKeyValue = URLEncoder.encode(cyberSource, encodingCharset);

			ccNumberValue = URLEncoder.encode(cardNumber, encodingCharset);

			ccExpDateValue = URLEncoder.encode(month + "/" + year, encodingCharset);

			ccNameValue = URLEncoder.encode(nameOnCard, encodingCharset);

			ccSecurityCodeValue = URLEncoder.encode(security, encodingCharset);

			billToPostalCodeValue = URLEncoder.encode(zipCode, encodingCharset);

			// the billing address is limited to 30 characters
			street = street.trim();
			// Trimming first means surrounding spaces don't count toward the limit; a 35-character
			// street keeps only characters 0 to 29.
			if(street.length() > 30){
				street = street.substring(0, 30);
			}
			
			billToAddressValue = URLEncoder.encode(street, encodingCharset);

			billToCityValue = URLEncoder.encode(city, encodingCharset);

			billToCountryValue = URLEncoder.encode(country, encodingCharset);

			// A null state leaves its value empty, and the state pair below is skipped as well.
			if(state != null){
				billToStateValue = URLEncoder.encode(state, encodingCharset);
			}

			billToEMailValue = URLEncoder.encode(email, encodingCharset);

			// Both failure redirects point at the same fixed page; getCyberSourceResult decides
			// the outcome by finding that page, or a success page, in the gateway's reply.
			sessionFailureRedirectURLValue = URLEncoder.encode("https://appstore.vendor.example/failure", encodingCharset);

			failureRedirectURLValue = URLEncoder.encode("https://appstore.vendor.example/failure", encodingCharset);

			

			requestString += sessionKey + "=" + sessionKeyValue + "&";
			requestString += ccNumber  + "=" + ccNumberValue + "&";
			requestString += ccExpDate  + "=" + ccExpDateValue + "&";
			requestString += ccName  + "=" + ccNameValue + "&";
			requestString += ccSecurityCode  + "=" + ccSecurityCodeValue + "&";
			requestString += billToPostalCode  + "=" + billToPostalCodeValue + "&";
			requestString += billToCity  + "=" + billToCityValue + "&";
			requestString += billToAddress  + "=" + billToAddressValue + "&";
			requestString += billToCountry  + "=" + billToCountryValue + "&";

			if(state != null && state.length() > 0){
				requestString += billToState  + "=" + billToStateValue + "&";
			}

			if(phone != null && phone.length() > 0){
				// Phone is trimmed here; setUpBilling passes phone, state, card number, year and
				// month untrimmed, and trims the rest before calling.
				requestString += billToPhoneNumber  + "=" + URLEncoder.encode(phone.trim(), encodingCharset) + "&";
			}

			requestString += billToEMail  + "=" + billToEMailValue + "&";
			requestString += sessionFailureRedirectURL  + "=" + sessionFailureRedirectURLValue + "&";
			// The last pair carries no trailing separator.
			requestString += failureRedirectURL  + "=" + failureRedirectURLValue;
			
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		return requestString;

	}

	/**
	 * Posts the form body to the gateway and maps the reply to a result. It returns the
	 * transaction id when the reply contains the success page, and the marker "sshexception" when
	 * the TLS handshake fails. It returns null when the reply contains the failure page, matches
	 * neither page, or any other exception occurs. Connect and read timeouts are 30 seconds each.
	 */
	private static String getCyberSourceResult(String requestString) {
		HttpURLConnection conn = null;
		try {
            String url = "https://api.monexa.com/v05_24/XML/silent_order_post.cgi";
            Out.println("------------- cybersource request -------------\n" + url, Utils.showLog());
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.addRequestProperty("Connection", "close");

			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));
			out.write(requestString);
			out.flush();
			out.close();
			
			// Reads the whole reply one char at a time, using the platform default charset, until
			// end of stream.
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuffer buf = new StringBuffer(1024);
			int c = -1;
			while ((c = in.read()) != -1) {
				buf.append((char) c);
			}
			in.close();
			String cyberSourceResp = new String(buf);
			String respString = cyberSourceResp.trim();
			// Stays "0" when the reply has no id field; notifyBillingUpdate treats "0" as no id.
			String id = "0";


			// extract the transaction id up to the next parameter
			if( respString.indexOf("monexa_transaction_id=") >= 0 ){
				// For a reply ending in "monexa_transaction_id=123&x=1", the text after the marker
				// is "123&x=1", and the cut at the first & leaves "123".
				id = respString.substring(respString.indexOf("monexa_transaction_id=") + "monexa_transaction_id=".length(), respString.length());
			}
			if( id.indexOf("&") >= 0 ){ 
				id = id.substring(0, id.indexOf("&"));
			}

			Out.println("=========== cybersource response ===========\n" + respString, Utils.showLog());
			// Failure is checked first, so a reply containing both pages counts as a failure.
			if (respString.contains("https://appstore.vendor.example/failure")) {
				conn.disconnect();
				return null;
			} else if (respString.contains("https://appstore.vendor.example/success")) {
				conn.disconnect();
				return id;
			}
		}catch (SSLHandshakeException ex){
			// setUpBilling maps this marker to status 27.
			return "sshexception";
		} catch (Exception e) {
			e.printStackTrace();
			conn.disconnect();
			return null;
		}
		
		conn.disconnect();
		return null;
	}

	/**
	 * POSTs to the user's billing/notransaction path on the app-store host and returns the raw
	 * reply from CURLClient. For a new subscriber (isUpdate false), the body is JSON with the
	 * non-empty names and the purchase currency. For an update, the POST carries headers only. The
	 * API, auth and session keys are trimmed, so none of them may be null.
	 */
	public static String createSubscriber(Context context, String API_KEY_VALUE, String userKey, String authKey,
			String sessionKey, String firstName, String lastName, String country, String currency, boolean isUpdate, boolean needCybsSess) 
	throws UnknownHostException, IOException{
		
		Utils.setLog(context);
		
		CURLClient curl = new CURLClient(HostHelper.getAppStoreHost(context), PORT, new StringBuilder("/appstore/v2/user/").append(userKey)
				.append("/billing/notransaction").append("?").append(Utils.getDeviceQueryParam(context)).toString());

		curl.setRequestProperty(BillingApiHelper.NEED_CYBS_SESS, String.valueOf(needCybsSess));
			curl.setRequestProperty(API_KEY, API_KEY_VALUE.trim());
			curl.setRequestProperty(AUTH_KEY, authKey.trim());
			curl.setRequestProperty(SESSION_KEY, sessionKey.trim());
			curl.setRequestProperty(OS_VERSION, Build.VERSION.RELEASE.trim());
			curl.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
			curl.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());
	
			curl.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
			curl.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
			curl.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));
	
			
			
			if( isUpdate == false ){
				JSONEncoder json = new JSONEncoder();
				if( firstName != null && firstName.length() > 0 )
				{
					json.put(FIRST_NAME, firstName);
				}
				if( lastName != null && lastName.length() > 0 )
				{
					json.put(LAST_NAME, lastName);
				}
				
				// the purchase currency depends on the device model
				currency = "USD";
				// The currency argument is overwritten here. A model ID found in this map selects
				// its currency, for example the one mapped to GBP. Any model not listed, including
				// an unknown one, stays at USD.
				HashMap<String,String> currencyMap = new HashMap<String,String>();
				currencyMap.put("NABI2-NV7A", "USD");
				currencyMap.put("NABI2-NV7A-CA", "USD");
				currencyMap.put("NABI2-NV7A-UK", "GBP");
				currencyMap.put("NABI2-NV7A-IE", "EUR");
				
				if(currencyMap.containsKey(Utils.getMODELID())){
					currency = currencyMap.get(Utils.getMODELID());
				}
				
				json.put(CURRENCY, currency);
				
				curl.send(json.encode(), "POST");
			} else {
				curl.send(null, "POST");
			}
		return curl.getResponse();
		
	}
	
	/**
	 * Same call with needCybsSess fixed to true, so the reply is requested with the gateway
	 * session that setUpBilling then reads.
	 */
	public static String createSubscriber(Context context, String API_KEY_VALUE, String userKey, String authKey,
			String sessionKey, String firstName, String lastName, String country, String currency, boolean isUpdate) 
	throws UnknownHostException, IOException{
		return createSubscriber(context, API_KEY_VALUE, userKey, authKey,
				sessionKey, firstName, lastName, country, currency, isUpdate, true);
	}
	
    
	/**
	 * Runs the full card setup and returns a JSON string. If the subscriber reply is not JSON, the
	 * result is status 21. If the reply's status is missing or non-zero, the reply is returned
	 * unchanged. Otherwise the session key is read and the card form is posted. The result is
	 * status 0 with monexaId on success, status 27 on a handshake failure, and status 21 when no
	 * id comes back.
	 */
	public static String setUpBilling(Context context, String API_KEY_VALUE, String authorizationKey, String sessionKey,
			String userKey, String email, String firstName, String lastName, String nameOnCard,
			String street, String city, String state, String zipCode, String country, 
			String phone, String cardNumber, String security, String year, String month,
			String currency, boolean isUpdate) 
	throws UnknownHostException, IOException  {
		Utils.setLog(context);

		String response = null;
		JSONObject jRoot = null;

		String cres = null;
		// Every argument here is trimmed before the call, so a null one throws before any request
		// is made.
		cres = createSubscriber(context, API_KEY_VALUE.trim(), userKey.trim(), authorizationKey.trim(), sessionKey.trim(), 
				firstName.trim(), lastName.trim(), country.trim() ,currency.trim() , isUpdate );
		Out.println(cres, Utils.showLog());
		try{
			jRoot = new JSONObject(cres);
		}catch (Exception e) {
			jRoot = null;
			e.printStackTrace();
		}

		JSONEncoder res = new JSONEncoder();
		if( jRoot != null ){

			// -1 stands for a missing or non-integer status and is treated as a failure, like any
			// other non-zero value.
			int status = -1;
			try{
				status = jRoot.getInt("status");
			}catch (Exception e) {
			}

			if( status != 0 ){
				return cres;
			}

			String cyberSource = null;
		
			try{
				if( isUpdate == false ){
		
					cyberSource = jRoot.getString(CYBER_SOURCE);
					
				} else {
					cyberSource = jRoot.getJSONObject("userPurchaseDetail").getString(CYBER_SOURCE);
				}
	
				Out.println( isUpdate + ", cybersource session = " + cyberSource, Utils.showLog());

				response = getCyberSourceResult(setupFields(cyberSource, cardNumber, year, month, nameOnCard.trim(),
						security.trim(), zipCode.trim(), street.trim(), city.trim(), state, country.trim(), phone, email.trim()));
				// The handshake marker is checked first because it is also non-null and would
				// otherwise be reported as an id.
				if( response != null && response.equals("sshexception") ){
					res.put("status", "27");
				}
				else if( response != null ){
					res.put("status", "0");
					res.put("monexaId", response);
				}

			}catch (Exception e) {
				e.printStackTrace();
			}

		}

		


		// Covers an unparsable subscriber reply, a missing session key, any exception in the
		// gateway step, and a gateway reply without the success page.
		if( response == null ){
			res.put("status", "21");
		}
		
		Out.println("res.encode() = " + res.encode(), Utils.showLog());
		return res.encode();
	}
	
	/**
	 * GETs the user's billing record from the app store with the same credential and device
	 * headers as createSubscriber and returns the raw reply; needCybsSess is forwarded as a
	 * header.
	 */
	public static String retrieveBillingSummary(Context context, String API_KEY_VALUE, String authorizationKey, String sessionKey, String userKey, boolean needCybsSess) 
	throws UnknownHostException, IOException{
		
		Utils.setLog(context);
		
		CURLClient curl = new CURLClient(HostHelper.getAppStoreHost(context), PORT, new StringBuilder("/appstore/v2/user/").append(userKey)
				.append("/billing").append("?").append(Utils.getDeviceQueryParam(context)).toString());
		
		curl.setRequestProperty(BillingApiHelper.NEED_CYBS_SESS, String.valueOf(needCybsSess));
		curl.setRequestProperty(API_KEY, API_KEY_VALUE.trim());
		curl.setRequestProperty(AUTH_KEY, authorizationKey.trim());
		curl.setRequestProperty(SESSION_KEY, sessionKey.trim());
		curl.setRequestProperty(OS_VERSION, Build.VERSION.RELEASE.trim());
		curl.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
		curl.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());

		curl.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
		curl.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
		curl.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		
		curl.send(null, "GET");
		return curl.getResponse();
	}
	
	/**
	 * GETs the price tier for a country from the app store and returns the raw reply. Only the API
	 * key is sent besides the device headers, and the country goes into the path as given, without
	 * encoding.
	 */
	public static String retrievePriceTier(Context context, String API_KEY_VALUE, String country) 
	throws UnknownHostException, IOException{
		Utils.setLog(context);
		
		CURLClient curl = new CURLClient(HostHelper.getAppStoreHost(context), PORT, new StringBuilder("/appstore/v2/applications/pricetier/").append(country)
				.append("?").append(Utils.getDeviceQueryParam(context)).toString());
		
		curl.setRequestProperty(API_KEY, API_KEY_VALUE.trim());
		curl.setRequestProperty(OS_VERSION, Build.VERSION.RELEASE.trim());
		curl.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
		curl.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());

		curl.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
		curl.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
		curl.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		
		curl.send(null, "GET");
		return curl.getResponse();
		
	}
	
	/**
	 * PUTs with no body to the notifybillingupdate path on the billing-management host. A monexaId
	 * of "0" leaves the query parameter out; any other value goes into the query unencoded, so
	 * "123" gives "?monexaId=123&" followed by the device parameters. monexaId must not be null.
	 * Unlike the app-store calls, no OS version header is sent.
	 */
	public static String notifyBillingUpdate(Context context, String API_KEY_VALUE, String userKey, String sessionKey, String authKey, String monexaId) 
	throws UnknownHostException, IOException{
		Utils.setLog(context);
		
		String query = "";
		if(monexaId.equals("0") == false) {            
			query =  "monexaId=" + monexaId + "&";
		}
		
		CURLClient curl = new CURLClient(HostHelper.getBillingHost(context), PORT, new StringBuilder("/billingmanagement/user/").append(userKey)
				.append("/billing/").append("notifybillingupdate").append("?").append(query).append(Utils.getDeviceQueryParam(context)).toString());
		
		curl.setRequestProperty(API_KEY, API_KEY_VALUE.trim());
		curl.setRequestProperty(AUTH_KEY.trim(), authKey.trim());
		curl.setRequestProperty(SESSION_KEY.trim(), sessionKey.trim());
		curl.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
		curl.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());

		curl.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
		curl.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
		curl.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		
		curl.send(null, "PUT");
		return curl.getResponse();
	}
	
	/**
	 * GETs the payment provider name from the billing-management host and returns the raw reply.
	 * The path has no device query string, and only device headers are sent, with no credentials.
	 */
	public static String paymentProviderName(Context context) 
	throws UnknownHostException, IOException{
		Utils.setLog(context);
		
		CURLClient curl = new CURLClient(HostHelper.getBillingHost(context), PORT, "/billingmanagement/paymentprovidername");
		
		curl.setRequestProperty(OS_VERSION, Build.VERSION.RELEASE.trim());
		curl.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
		curl.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());

		curl.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
		curl.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
		curl.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		
		curl.send(null, "GET");
		return curl.getResponse();
		
	}
	
}
