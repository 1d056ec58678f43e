/*
 * Parses the list of states for one country. On status 0, parse reads the country name and key,
 * each silently left null if missing. It then hands the states array to parseArray, which returns
 * a State array with one slot per JSON element. When the states key is missing or the array cannot
 * be read, states becomes null.
 */
package com.landarix.net.bean.user;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatesBean extends BaseBean {
   
    private static final String STATES = "states";
    private static final String COUNTRY_NAME = "countryName";
    private static final String COUNTRY_KEY = "countryKey";
    private static final String STATE_CODE = "stateCode";
    private static final String STATE_NAME = "stateName";
    private static final String DISPLAY_FORMAT = "displayFormat";

    /**
     * One state entry; parseArray stores it only when all three strings were read.
     */
    public static class State {
        public String stateCode;
        public String stateName;
        public String displayFormat;
    }
    
    public State[] states;
    public String countryName;
    public String countryKey;
    
    public static StatesBean parse(String jsonString) throws JSONException {
        
        StatesBean bean = new StatesBean();
                      
        JSONObject jRoot = null;
        JSONArray json = null;

        try {
            jRoot = new JSONObject(jsonString);
        }
        catch (Exception e) {
            jRoot = null;
            e.printStackTrace();
        }

        if (jRoot != null) {
            bean.status = jRoot.getInt(STATUS);

            if (bean.status == 0) {
                
                try {
                    bean.countryName = jRoot.getString(COUNTRY_NAME);
                }
                catch (Exception e) {
                }
                
                try {
                    bean.countryKey = jRoot.getString(COUNTRY_KEY);
                }
                catch (Exception e) {
                }
                
                try {
                    json = jRoot.getJSONArray(STATES);
                    bean.states = parseArray(json);
                } 
                catch (Exception e) {
                    bean.states = null;
                    e.printStackTrace();
                }
            }            
        }
        
        return bean;
        
    }

    private static State[] parseArray(JSONArray jArray) throws JSONException {
        
        // Sized up front so each slot index matches its JSON index; slots whose entry fails stay
        // null.
        State[] array = new State[jArray.length()];

        if(jArray != null && jArray.length() > 0) {
            
            int j_array = jArray.length();
            
            for (int i = 0; i < j_array; i++) {
                // Outside the try, so a non-object element throws out of parseArray, and parse
                // then sets states to null.
                JSONObject obj = jArray.getJSONObject(i);
                
                State state = new State();
                
                try {
                    state.stateCode = obj.getString(STATE_CODE);
                    state.stateName = obj.getString(STATE_NAME);
                    state.displayFormat = obj.getString(DISPLAY_FORMAT);
                            
                    // Stored only after all three reads succeed, so with three entries where the
                    // second lacks displayFormat the result is [state, null, state], and callers
                    // must null-check the elements.
                    array[i] = state;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
        }
        
        return array;
        
    }
}
