/*
 * Reads the salt from a reply when its status is 0.
 */
package com.landarix.net.bean.user;

import org.json.JSONException;
import org.json.JSONObject;

public class SaltBean extends BaseBean {
    private static final String SALT = "salt";
    
    public String salt;
    
    public static SaltBean parse(String jsonString) throws JSONException {
        SaltBean bean = new SaltBean();
        // Starting empty, and resetting to empty in the catch below, keeps salt non-null whether
        // the JSON fails to parse, the status is nonzero or the key is missing.
        bean.salt = "";
        JSONObject jRoot = null;
        
        try {
            jRoot = new JSONObject(jsonString);
        }
        catch (Exception e) {
            jRoot = null;
            e.printStackTrace();
        }

        if (jRoot != null) {
            
            // A missing status throws out of parse.
            bean.status = jRoot.getInt(STATUS);
            
            if ( bean.status == 0) {
                try {
                    bean.salt = jRoot.getString(SALT);
                } catch (Exception e) {
                    bean.salt = "";
                    e.printStackTrace();
                }
            }
        }
        return bean;
    }
}
