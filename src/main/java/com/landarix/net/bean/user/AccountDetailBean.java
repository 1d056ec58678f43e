/*
 * Turns the JSON reply for an account lookup into an AccountDetailBean. parse builds the root
 * object and reads the status. Only when the status is 0 does it copy each field, each in its own
 * try block, so a missing or malformed field leaves just that field null. The nested attributes
 * object goes to parseProfile, which fills a Profile the same way. Name fields are URL-decoded as
 * UTF-8, while email and countryKey are kept as sent.
 */
package com.landarix.net.bean.user;

import org.json.JSONException;
import org.json.JSONObject;
import com.landarix.util.Profile;

import java.net.URLDecoder;

public class AccountDetailBean extends BaseBean {
    private static final String EMAIL = "email";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String COUNTRY_KEY = "countryKey";
    private static final String ATTRIBUTES = "attributes";
    private static final String USERNAME = "userName";
    private static final String ZIPCODE = "zipCode";
    
    private static final String TOKEN = "verifyTokenDateCreated";

    public String email;
    public String firstName;
    public String lastName;
    public String userName;
    public String countryKey;
    /**
     * Non-null by default, but parse replaces it with null when the reply has no usable attributes
     * object, so callers must check it before use.
     */
    public Profile attributes = new Profile();
    public boolean isVerified;
    
    /**
     * Reads up to eight keys, each guarded separately, so a missing key or a bad percent escape
     * leaves only that Profile field unset; none of these failures reach the caller.
     */
    private static Profile parseProfile(JSONObject attributes) throws JSONException {
        Profile profile = new Profile();
        
        try {           
            profile.setUserName(URLDecoder.decode(attributes.getString(USERNAME), "UTF-8"));
        } catch (Exception e) {
        }
        
        try {           
            profile.setZipCode(URLDecoder.decode(attributes.getString(ZIPCODE), "UTF-8"));
        } catch (Exception e) {
        }
        
        //Shipping
        try 
        {
            profile.setShippingAddress(URLDecoder.decode(attributes.getString("shippingAddress"), "UTF-8"));
        } 
        catch (Exception e)
        {
        }

        try 
        {
            // URLDecoder also turns '+' into a space, so 'New+York' is stored as 'New York'.
            profile.setShippingCity(URLDecoder.decode(attributes.getString("shippingCity"), "UTF-8"));
        } 
        catch (Exception e)
        {
        }

        try 
        {
            profile.setShippingCountry(URLDecoder.decode(attributes.getString("shippingCountry"), "UTF-8"));
        } 
        catch (Exception e)
        {
        }

        try 
        {
            profile.setShippingName(URLDecoder.decode(attributes.getString("shippingName"), "UTF-8"));
        } 
        catch (Exception e)
        {
        }
        
        try 
        {
            profile.setShippingState(URLDecoder.decode(attributes.getString("shippingState"), "UTF-8"));
        } 
        catch (Exception e)
        {
        }

        try 
        {
            profile.setShippingZipCode(URLDecoder.decode(attributes.getString("shippingZipCode"), "UTF-8"));
        } 
        catch (Exception e)
        {
        }
                
        return profile;
    }
    
    public static AccountDetailBean parse(String jsonString) throws JSONException {
        
        AccountDetailBean bean = new AccountDetailBean();
        
        JSONObject jRoot = null, attributes = null;
        
        try {
            // Text that is not valid JSON lands in the catch below, and the bean is returned with
            // the inherited status 1 and every field empty.
            jRoot = new JSONObject(jsonString);
        }
        catch (Exception e) {
            jRoot = null;
        }

        if (jRoot != null) {
            
            // getInt is outside any try, so a reply without a numeric status throws JSONException
            // out of parse.
            bean.status = jRoot.getInt(STATUS);

            if ( bean.status == 0) {
                
                try {
                    bean.email = jRoot.getString(EMAIL);
                } 
                catch (Exception e) {
                    bean.email = null;
                }
                
                try {
                    // A value such as 'Jos%C3%A9' decodes to 'José'; a malformed escape throws,
                    // and the name falls back to null.
                    bean.firstName = URLDecoder.decode(jRoot.getString(FIRST_NAME), "UTF-8");
                } 
                catch (Exception e) {
                    bean.firstName = null;
                }
                
                try {
                    bean.lastName = URLDecoder.decode(jRoot.getString(LAST_NAME), "UTF-8");
                } catch (Exception e) {
                    bean.lastName = null;
                }
                
                try {
                    bean.userName = URLDecoder.decode(jRoot.getString(USERNAME), "UTF-8");
                } catch (Exception e) {
                    bean.userName = null;
                }
                
                try {                    
                    bean.countryKey = jRoot.getString(COUNTRY_KEY);
                 } catch (Exception e) {
                     bean.countryKey = null;
                }
                
                try {                    
                    attributes = jRoot.getJSONObject(ATTRIBUTES);
                    // Any failure here, including a missing attributes key, sets attributes to
                    // null rather than keeping the empty default Profile.
                    bean.attributes = parseProfile(attributes);
                 } catch (Exception e) {
                     bean.attributes = null;
                }
                
                // A missing verification token date means the account is verified
                String token = null;
                try {               
                    token = jRoot.getString(TOKEN);
                } 
                catch (Exception e) {
                }

                // This line is reached only on status 0, so isVerified stays false for any nonzero
                // status.
                bean.isVerified = token == null;
            }
        }
        
        return bean;
        
    }
    
}
