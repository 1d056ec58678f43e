/*
 * Parses a session check reply, taking only the status; text that cannot be parsed keeps the
 * default status 1 with no message.
 */
package com.landarix.net.bean.user;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateSessionBean extends BaseBean {
    
    public static ValidateSessionBean parse(String jsonString) throws JSONException {
        ValidateSessionBean bean = new ValidateSessionBean();
        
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
            
            // Status 0 means the check passed and leaves errorMsg null; other values get a
            // looked-up message, or null if the lookup throws.
            if ( bean.status != 0) {
                try {
                    bean.errorMsg = getErrorMessage(bean.status);
                }
                catch (Exception e) {
                    bean.errorMsg = null;
                    e.printStackTrace();
                }
            }
        }
        
        return bean;
        
    }
}
