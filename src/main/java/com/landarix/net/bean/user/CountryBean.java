/*
 * Parses the country list reply. On status 0 it reads the default country key and passes the
 * countries array to parseArray, which builds a LinkedHashMap from country key to Country in the
 * order the array lists them. A missing default key leaves that field null. A missing or
 * unreadable array sets countries to null instead of the empty default map.
 */
package com.landarix.net.bean.user;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.landarix.util.Country;

import java.util.LinkedHashMap;

public class CountryBean extends BaseBean {
    private static final String DEFAULT_COUNTRY_KEY = "defaultCountryKey";
    private static final String COUNTRIES = "countries";
    private static final String COUNTRY_KEY = "countryKey";
    private static final String CURRENCY = "currencyISO";
    private static final String NAME = "countryName";
    
    public String defaultCountryKey;
    public LinkedHashMap<String, Country> countries = new LinkedHashMap<String, Country>();
    
    /**
     * A null or empty array yields an empty map. An entry lacking any of the three keys is logged
     * and skipped. A repeated key replaces the earlier Country while keeping its original position
     * in the map.
     */
    private static LinkedHashMap<String, Country> parseArray(JSONArray jArray) throws JSONException {
      
        LinkedHashMap<String, Country> countries = new LinkedHashMap<String, Country>();
        
        if(jArray != null && jArray.length() > 0) {
            
            int j_array = jArray.length();
            
            for (int i = 0; i < j_array; i++) {
                // This read is outside the try, so an element that is not an object aborts the
                // whole loop, and parse then sets countries to null.
                JSONObject entry = jArray.getJSONObject(i);
                
                try {                    
                    Country country = new Country();
                    country.key = entry.getString(COUNTRY_KEY);
                    country.name = entry.getString(NAME);
                    country.currency = entry.getString(CURRENCY);
                    countries.put(country.key, country);
                }
                catch (Exception e)
                {
                	e.printStackTrace();
                }
            }
        }
        
        return countries;
        
    }
    
    public static CountryBean parse(String jsonString) throws JSONException {
        
        CountryBean bean = new CountryBean();
        
        JSONObject jRoot = null;
        JSONArray array = null;
        

        try {
            jRoot = new JSONObject(jsonString);
        }
        catch (Exception e) {
            jRoot = null;
            e.printStackTrace();
        }

        if (jRoot != null) {
            
            // A JSONException from a missing status escapes parse, unlike the field reads below.
            bean.status = jRoot.getInt(STATUS);
            
            if ( bean.status == 0) {
                
                try {
                    bean.defaultCountryKey = jRoot.getString(DEFAULT_COUNTRY_KEY);
                } 
                catch (Exception e) {
                    bean.defaultCountryKey = null;
                    e.printStackTrace();
                }
                
                try {
                    array = jRoot.getJSONArray(COUNTRIES);
                    bean.countries = parseArray(array);
                } 
                catch (Exception e) {
                    bean.countries = null;
                    e.printStackTrace();
                }
                
            }
        }
        
        return bean;
        
    }
}
