/*
 * Parses the sign-in reply into a bean whose status decides whether the keys or an error message
 * are filled.
 */
package com.landarix.net.bean.user;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInBean extends BaseBean {

    /**
     * Status 0 carries the new session's keys and the server's API version. Malformed JSON leaves
     * status 1 with no keys.
     */
    public static SignInBean parse(String jsonString) throws JSONException {
        SignInBean bean = new SignInBean();

        JSONObject jRoot = null;

        try {
            jRoot = new JSONObject(jsonString);
        }
        catch (Exception e) {
            jRoot = null;
            e.printStackTrace();
        }

        if (jRoot != null) {

            // This sits outside the try, so a reply that parses but lacks a numeric status throws
            // JSONException to the caller.
            bean.status = jRoot.getInt(STATUS);

            if ( bean.status == 0) {
                bean.userKey = jRoot.optString(USER_KEY, null);
                bean.sessionKey = jRoot.optString(SESSION_KEY, null);
                bean.authorizationKey = jRoot.optString(AUTHORIZATION_KEY, null);
                apiVersion = jRoot.optString(API_VERSION, null);
            }
            else {
                // On failure the keys stay unset, and the message comes from the shared error
                // table.
                bean.errorMsg = getErrorMessage(bean.status);
            }
        }

        return bean;

    }
}
