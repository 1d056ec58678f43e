/*
 * Reads just the status from a reply; text that is not valid JSON leaves the inherited default
 * status 1, and no other field is filled.
 */
package com.landarix.net.bean.user;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailBean extends BaseBean {
    public static EmailBean parse(String jsonString) throws JSONException {
        EmailBean bean = new EmailBean();
        
        JSONObject jRoot = null;

        try {
            jRoot = new JSONObject(jsonString);
        }
        catch (Exception e) {
            jRoot = null;
            e.printStackTrace();
        }

        if (jRoot != null) {
            bean.status = jRoot.getInt(STATUS);
        }
        
        return bean;        
    }    
}
