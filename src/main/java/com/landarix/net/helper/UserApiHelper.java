/*
 * Builds and sends HTTPS requests to the user-management service: country and state lists, session
 * validation, account lookup and update, salt lookup, sign-in and password reset. Every method
 * follows the same sequence. It builds a path from the constants plus Utils.getDeviceQueryParam,
 * creates a CURLClient for the HostHelper host on PORT, and sets the API key and device headers.
 * It then calls send with a body or null and an HTTP verb, and returns getResponse as raw text. No
 * state is kept between calls; each call makes its own client, and updateUser is the only method
 * that calls another one here (establishSalt).
 */
package com.landarix.net.helper;

import android.content.Context;

import com.landarix.net.CURLClient;
import com.landarix.net.JSONEncoder;
import com.landarix.net.bean.user.SaltBean;
import com.landarix.util.NabiFunction;
import com.landarix.util.Profile;
import com.landarix.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public class UserApiHelper {
	
	/**
	 * Passed to every CURLClient constructor; 443 is the standard HTTPS port.
	 */
	private static final int PORT = 443 ;
   	/**
   	 * Prefix for every path in this class, including the ones built inline in listStatesByCountry
   	 * and findUserByUserName.
   	 */
   	private static final String USER_MANAGEMENT = "/usermanagement";
   	private static final String PATH_SESSION = USER_MANAGEMENT + "/session";
   	private static final String PATH_COUNTRIES = USER_MANAGEMENT + "/v2/countries" ;
   	private static final String PATH_USER = USER_MANAGEMENT + "/user";
   	private static final String PATH_LICENSE = USER_MANAGEMENT + "/license";
   	private static final String PATH_EMAIL = USER_MANAGEMENT + "/user/email/";
   	
   	/**
   	 * Header names, public so other code can read the same keys. USER_KEY is sent only by
   	 * validateSession and SESSION_KEY only by updateUser; AUTH_KEY goes out from validateSession,
   	 * retrieveAccountDetail, updateUser and findUserByUserName.
   	 */
   	public static final String API_KEY = "APIKey";
   	public static final String SESSION_KEY = "SessKey";
   	public static final String AUTH_KEY = "AuthKey";
   	public static final String USER_KEY = "UserKey";
   	
   	/* HttpRequest Key */
   	private static final String OS_VERSION = "androidVersion";

   	/* HttpRequest Body */
   	private static final String 	EMAIL = "email";
   	/**
   	 * EMAIL and PASSWORD are the JSON body keys shared by signIn and updateUser; NEW_PASSWORD is
   	 * written only next to PASSWORD when updateUser sends a password change.
   	 */
   	private static final String 	PASSWORD = "password";
   	private static final String 	NEW_PASSWORD = "newPassword";
   	private static final String 	DEVICE_KEY = "deviceKey";
   	private static final String 	DEVICE_TYPE = "deviceType";
   	private static final String 	LICENSE_VERSION = "licenseVersion";
   	private static final String 	FIRST_NAME = "firstName" ;
    private static final String		LAST_NAME = "lastName" ;
    private static final String		COUNTRY_KEY = "countryKey" ;
    private static final String		ATTRIBUTES = "attributes" ;
    private static final String		USERNAME ="userName" ;
	private static final String		QUIZ_ID ="quizId" ;
    private static final String		RESPONSE_ID ="responseId" ;
    private static final String		SEGMENT_ID ="segmentId" ;
    private static final String		VDNA_ID ="visualDnaUserId" ;
    private static final String		ZIPCODE ="zipCode" ;
    
   	/**
   	 * Charset for every URLEncoder.encode call in this class; UTF-8 is one of the charsets every
   	 * Java platform must support.
   	 */
   	private static final String		encodingCharset="UTF-8" ;

	/**
	 * Fetches the country list with a GET and no body. It sends only the API key plus device
	 * headers, with no user, session or auth key, and returns the server's text unparsed.
	 */
	public static String getCountryList(Context context ,String APIKey  ) 
			throws UnknownHostException, IOException {
    	
        String path = PATH_COUNTRIES + "?" + Utils.getDeviceQueryParam(context);
        
        CURLClient client = new CURLClient(
        		HostHelper.getUserManagementHost(context), PORT, path);
        
        // APIKey is trimmed, so it must be non-null; the same precondition holds for every
        // argument this class calls trim on.
        client.setRequestProperty(API_KEY, APIKey.trim());

        client.setRequestProperty(OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 
        /** The user_key is not required in this api **/

        client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim() );
        client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim() );
        
        // These three values from NabiFunction are set without trim, unlike the other header
        // values.
        client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
		client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
		client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));
        
        // A null body with GET; in every method here send is called before getResponse, which
        // returns the reply text.
        client.send(null, "GET");
        
        return client.getResponse();
    }
	
    /**
     * Lists the states of one country with a GET. countryKey goes into the path without URL
     * encoding, so it must already be path-safe; e.g. "US" gives
     * /usermanagement/country/US/states?<device params>.
     */
    public static String listStatesByCountry(Context context ,String APIKey, String countryKey  ) 
			throws UnknownHostException, IOException {

    	String path = USER_MANAGEMENT + 
    			"/country/" + countryKey + "/states" + "?" +
    			Utils.getDeviceQueryParam(context);
         
         final CURLClient client = new CURLClient(
        		 HostHelper.getUserManagementHost(context), PORT, path);
         
         client.setRequestProperty(API_KEY, APIKey.trim());

         client.setRequestProperty(OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 
         /** The user_key is not required in this api **/

         client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim() );
         client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim() );
         
         client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
 		 client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
 		 client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

 		 client.send(null, "GET");
         
		return client.getResponse();
	}
    
	/**
	 * Checks a session with a PUT and no body to /session/<SessionKey>. Null SessionKey and
	 * AuthorizationKey are replaced by empty strings, so a null session yields the path
	 * /usermanagement/session/?... and an empty AuthKey header. UserKey and APIKey get no such
	 * replacement and must be non-null.
	 */
	public static String validateSession(
			Context context,
			String APIKey, String UserKey, String SessionKey, 
			String AuthorizationKey) 
			throws UnknownHostException, IOException {
    	
    	if (SessionKey == null)
    	{
    		SessionKey = "";
    	}
    	if (AuthorizationKey == null)
    	{
    		AuthorizationKey = "";
    	}
    	
        String path = PATH_SESSION+"/"+SessionKey+"?"+Utils.getDeviceQueryParam(context);
        
        final CURLClient client = new CURLClient(
        		HostHelper.getUserManagementHost(context), PORT, path);
        
        client.setRequestProperty(API_KEY, APIKey.trim());
        client.setRequestProperty(AUTH_KEY, AuthorizationKey.trim());        
        client.setRequestProperty(USER_KEY, UserKey.trim());
        
        client.setRequestProperty(OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 

        client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim() );
        client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim() );
        
        client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
		client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
		client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		client.send(null, "PUT");
        
        return client.getResponse();
    }

	/**
	 * Reads the account for userKey with a GET. userKey goes into the path unencoded, and unlike
	 * getCountryList an AuthKey header is sent, so AuthorizationKey must be non-null.
	 */
	public static String retrieveAccountDetail(
			Context context, String APIKey, String userKey, 
			String AuthorizationKey) 
			throws UnknownHostException, IOException {
    	
        String path = PATH_USER + "/" + userKey + "?" + Utils.getDeviceQueryParam(context);
        
        final CURLClient client = new CURLClient(
        		HostHelper.getUserManagementHost(context), PORT, path);
        
        client.setRequestProperty(API_KEY, APIKey.trim());
        client.setRequestProperty(AUTH_KEY, AuthorizationKey.trim());        
        client.setRequestProperty(OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 

        client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim() );
        client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim() );
        
        client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
		client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
		client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		client.send(null, "GET");
        
        return client.getResponse();
    }

	/**
	 * Updates the account with a PUT to /user/<UserKey>. The JSON body holds only the fields the
	 * caller supplied; a null or blank argument is left out of the body rather than sent empty.
	 * APIKey, AuthorizationKey and SessionKey are all trimmed and go out as headers.
	 */
	public static String updateUser(Context context, String APIKey, String AuthorizationKey, String SessionKey,String UserKey,
			String ExistingEmail, String Email, String FirstName, String LastName, String ExistingPassword, String NewPassword, 
			String CountryKey, Profile profile) throws UnknownHostException, IOException {
		try {
			final CURLClient client = new CURLClient(
					HostHelper.getUserManagementHost(context),
					PORT, PATH_USER + "/" + UserKey + "?" + Utils.getDeviceQueryParam(context));
			
			client.setRequestProperty(API_KEY, APIKey.trim());
			
			client.setRequestProperty(AUTH_KEY, AuthorizationKey.trim());
			client.setRequestProperty(SESSION_KEY, SessionKey.trim());
			
			client.setRequestProperty(
					OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 
			
			client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
			client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());

			client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
	 		client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
	 		client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

			JSONEncoder json = new JSONEncoder();
			
			// Email change and password change exclude each other. A non-blank Email is sent and
			// the password fields are skipped even when both passwords are given, so changing both
			// takes two calls.
			if (Email != null && Email.trim().length() > 0) {
				json.put(EMAIL, Email.trim());
			}
			else if (ExistingPassword != null && NewPassword != null && 
					ExistingPassword.trim().length() > 0 && NewPassword.trim().length() > 0) {
				SaltBean saltBean = null;
				// The salt is looked up by ExistingEmail through establishSalt, which sends a PUT.
				// SaltBean.parse turns that raw response into the bean whose salt field is used
				// for both hashes below.
				if (ExistingEmail != null) {
					saltBean = SaltBean.parse(establishSalt(context, APIKey.trim(), ExistingEmail.trim()));
				}
				
				// Each password is trimmed and followed by the trimmed salt before
				// Utils.getSHA256. For example, "pw" with salt "s1" hashes the string "pws1", so
				// only hashes go into the body.
				json.put(PASSWORD, Utils.getSHA256(ExistingPassword.trim() + saltBean.salt.trim()));
				json.put(NEW_PASSWORD, Utils.getSHA256(NewPassword.trim() + saltBean.salt.trim()));
			}
			
			if (FirstName != null && FirstName.trim().length() > 0) {
				// Names are URL-encoded before they go into the JSON, so "Mary Ann" is sent as
				// "Mary+Ann". CountryKey below is only trimmed, not encoded.
				json.put(FIRST_NAME, URLEncoder.encode(FirstName.trim(),encodingCharset));
			}
			
			if (LastName != null && LastName.trim().length() > 0) {
				json.put(LAST_NAME, URLEncoder.encode(LastName.trim(),encodingCharset));
			}
			
			if (CountryKey != null && CountryKey.trim().length() > 0) {
				json.put(COUNTRY_KEY, CountryKey.trim());
			}
			// The username comes from the profile rather than an argument and is encoded the same
			// way as the names.
			if (profile != null && profile.getUserName() != null && profile.getUserName().trim().length() > 0) {
				json.put(USERNAME, URLEncoder.encode(profile.getUserName().trim(),encodingCharset));
			}
			
			// An attributes object is added whenever profile is non-null, even when every
			// attribute is null and the object stays empty. Only null is checked here, so an empty
			// string is still sent, unlike the top-level fields.
			if (profile != null) {
				JSONEncoder jsonAtt = new JSONEncoder() ;
				if (profile.getZipCode() != null ) {
					// zipCode is the one attribute sent trimmed but not URL-encoded; the shipping
					// fields below are all encoded.
					jsonAtt.put("zipCode", profile.getZipCode().trim());
				}
				if (profile.getShippingAddress() != null ) {
					jsonAtt.put("shippingAddress", URLEncoder.encode(profile.getShippingAddress().trim(),encodingCharset));
				}
				if (profile.getShippingCity() != null ) {
					jsonAtt.put("shippingCity", URLEncoder.encode(profile.getShippingCity().trim(),encodingCharset));
				}
				if (profile.getShippingCountry() != null ) {
					jsonAtt.put("shippingCountry", URLEncoder.encode(profile.getShippingCountry().trim(),encodingCharset));
				}
				if (profile.getShippingName() != null ) {
					jsonAtt.put("shippingName", URLEncoder.encode(profile.getShippingName().trim(),encodingCharset));
				}
				if (profile.getShippingState() != null ) {
					jsonAtt.put("shippingState", URLEncoder.encode(profile.getShippingState().trim(),encodingCharset));
				}
				if (profile.getShippingZipCode() != null ) {
					jsonAtt.put("shippingZipCode", URLEncoder.encode(profile.getShippingZipCode().trim(),encodingCharset));
				}

				json.put(ATTRIBUTES, jsonAtt);
			}
			
			// The body is the JSONEncoder text of the collected fields, with attributes nested as
			// an object.
			client.send(json.encode(), "PUT");
			
			return client.getResponse();
		} 
		catch (Exception e) {
			// Any exception from the block above, checked or unchecked, including one from the
			// salt lookup, reaches the caller as a new IOException without a message.
			throw new IOException();
		}
	}

	public static String establishSalt(Context context, String APIKey, String Email) throws UnknownHostException, IOException {
		String encodedEmail = "";
		try {
			encodedEmail = URLEncoder.encode(Email.trim(),encodingCharset.trim());
		}catch (UnsupportedEncodingException uxa) {
			
		}
		final CURLClient client = new CURLClient(
				HostHelper.getUserManagementHost(context), PORT,
				PATH_EMAIL + encodedEmail + "/salt?" + Utils.getDeviceQueryParam(context));
		
		client.setRequestProperty(API_KEY, APIKey.trim());
		
		client.setRequestProperty(
				OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 
		
		client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
		client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());
		
		client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
 		client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
 		client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		client.send(null, "PUT");
		
		return client.getResponse();
	}

	/**
	 * Sends the same path and headers as establishSalt; the only difference between the two is
	 * that this one uses GET instead of PUT.
	 */
	public static String getSalt(Context context, String APIKey, String Email) throws UnknownHostException, IOException {
		String encodedEmail = "";
		try {
			encodedEmail = URLEncoder.encode(Email.trim(),encodingCharset.trim());
		}
		catch (UnsupportedEncodingException uxa) {
			
		}
		final CURLClient client = new CURLClient(
				HostHelper.getUserManagementHost(context), PORT,
				PATH_EMAIL + encodedEmail + "/salt?" + Utils.getDeviceQueryParam(context));
		
		client.setRequestProperty(API_KEY, APIKey.trim());
		
		client.setRequestProperty(
				OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 
		
		client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
		client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());
		
		client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
 		client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
 		client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		client.send(null, "GET");
		
		return client.getResponse();
	}

	/**
	 * Looks up an account by email with a GET to /user/email/<encoded email>, without the /salt
	 * suffix. Only the API key and device headers are sent, with no auth key.
	 */
	public static String findUserByEmail(Context context, String APIKey, String Email) throws UnknownHostException, IOException {
		String encodedEmail = "";
		try {
			encodedEmail = URLEncoder.encode(Email.trim(),encodingCharset.trim());
		}
		catch (UnsupportedEncodingException uxa) {
			
		}
		final CURLClient client = new CURLClient(
				HostHelper.getUserManagementHost(context), PORT,
				PATH_EMAIL + encodedEmail + "?" + Utils.getDeviceQueryParam(context));
		
		client.setRequestProperty(API_KEY, APIKey.trim());
		
		client.setRequestProperty(
				OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 
		
		client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
		client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());
		
		client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
 		client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
 		client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		client.send(null, "GET");
		
		return client.getResponse();
	}

	/**
	 * Signs in with the email and the already salted and hashed password. POSTs {"email","password"}
	 * to the session path.
	 */
	public static String signIn(Context context, String APIKey, String Email, String Password) throws UnknownHostException, IOException {
		// Opens a session with a POST to /session. The email is trimmed; the password goes into
		// the body unchanged.
		final CURLClient client = new CURLClient(
				HostHelper.getUserManagementHost(context), PORT,
				PATH_SESSION + "?" + Utils.getDeviceQueryParam(context));
		
		client.setRequestProperty(API_KEY, APIKey.trim());
		
		client.setRequestProperty(
				OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 
		
		client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
		client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());
		
		client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
 		client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
 		client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		JSONEncoder json = new JSONEncoder();
		json.put(EMAIL, Email.trim());
		// Password is not trimmed, unlike Email, so any surrounding whitespace in the prepared
		// value is sent as is.
		json.put(PASSWORD, Password);

		// The only POST in this class, and besides updateUser the only request here that carries a
		// body.
		client.send(json.encode(), "POST");
		
		return client.getResponse();
	}

	/**
	 * Asks the server to mail the account a new password. Sends a PUT with no body.
	 */
	public static String forgotPassword(Context context, String APIKey, String Email) throws UnknownHostException, IOException {
		// Encodes the email the same way as the other email methods, then targets
		// /user/email/<encoded email>/password.
		String encodedEmail = "";
		try {
			encodedEmail = URLEncoder.encode(Email.trim(),encodingCharset.trim());
		}
		catch (UnsupportedEncodingException uxa) {
			
		}
		final CURLClient client = new CURLClient(
				HostHelper.getUserManagementHost(context), PORT,
				PATH_EMAIL + encodedEmail + "/password?" + Utils.getDeviceQueryParam(context));
		
		client.setRequestProperty(API_KEY, APIKey.trim());
		
		client.setRequestProperty(
				OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 
		
		client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim());
		client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim());
		
		client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
 		client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
 		client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		client.send(null, "PUT");
		
		return client.getResponse();
	}

	/**
	 * Looks up an account by username with a GET under /user/username/. The name is trimmed and
	 * URL-encoded like the emails, and an AuthKey header is required, so AuthorizationKey must be
	 * non-null.
	 */
	public static String findUserByUserName(Context context, 
			String APIKey, String AuthorizationKey, String userName) 
			throws UnknownHostException, IOException {
		String encodedUserName = "";
		try {
			encodedUserName = URLEncoder.encode(userName.trim(),encodingCharset.trim());
		} catch (UnsupportedEncodingException uxa) {
			
		}		
		
		final CURLClient client = new CURLClient(
				HostHelper.getUserManagementHost(context), PORT,
				PATH_USER + "/username/" + encodedUserName + 
				"?"+ Utils.getDeviceQueryParam(context));
		
		client.setRequestProperty(API_KEY, APIKey.trim());
		client.setRequestProperty(AUTH_KEY, AuthorizationKey.trim());

		client.setRequestProperty(OS_VERSION, android.os.Build.VERSION.RELEASE.trim()); 

		client.setRequestProperty(DEVICE_TYPE, Utils.getMODELID().trim() );
		client.setRequestProperty(DEVICE_KEY, Utils.getSerialId().trim() );
		
		client.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
 		client.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
 		client.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));

		client.send(null, "GET");
		
		return client.getResponse();
	}

}
