/*
 * Shared base for the user response beans: it holds the JSON key names and fields common to every
 * reply, and maps a numeric status to a message through ErrorCode.
 */
package com.landarix.net.bean.user;

import com.landarix.util.ErrorCode;

public class BaseBean {
    //Constants for JSON node (Common to All Keys) - Keys
    public static final String STATUS = "status";
    public static final String SESSION_KEY = "sessionKey";
    public static final String USER_KEY = "userKey";
    public static final String AUTHORIZATION_KEY = "authorizationKey";
    public static final String API_VERSION = "userManagerAPIVersion";
    
    /**
     * Starts at 1 so a bean whose reply never parsed does not read as the success value 0.
     */
    public int status = 1;
    public String userKey;
    public String sessionKey;    
    public String authorizationKey;
    public String errorMsg;
    
    public static String apiVersion;
    
    private String jsonString;
    
    public static String getErrorMessage(int errorCode) {
        ErrorCode error = new ErrorCode();
        return error.getMessage(errorCode);
    }
    
    @Override
    public String toString() {
        return jsonString;
    }
}
