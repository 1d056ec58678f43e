/*
 * Shared base for billing response beans: each subclass's static parse fills the public status,
 * condition and errorMsg fields, and getErrorMessage turns a numeric code into text through
 * ErrorCode.
 */
package com.landarix.net.bean.billing;

import com.landarix.util.ErrorCode;

public class BaseBean{

	private String jsonString;

	public static final String STATUS = "status";
	public static final String SESSION_KEY = "sessionKey";
	public static final String USER_KEY = "userKey";
	public static final String AUTHORIZATION_KEY = "authorizationKey";
	public static final String API_VERSION = "appStoreAPIVersion";

	/**
	 * Starts at 1, so a bean whose response never parses keeps a nonzero status.
	 */
	public int status =1;
	public String condition="";

	public String userKey;
	public String sessionKey;
	public String authorizationKey;
	public String errorMsg;

    public static String apiVersion;

    public static String getErrorMessage(final int pCode) {

        ErrorCode ec= new ErrorCode();
        return ec.getMessage(pCode);

    }


	public String toString(){

		return jsonString;
	}
}
