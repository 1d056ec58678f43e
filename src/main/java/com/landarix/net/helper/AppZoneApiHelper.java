/*
 * Sends app store requests as HTTP PUTs with JSON bodies through CURLClient to the host from
 * HostHelper on port 443, and returns the raw response text unparsed. One call reports an
 * installed app under a user and needs auth and session keys. The other records a usage event and
 * needs only the API key. Both attach device details such as the Android release, model and serial
 * id as request headers.
 */
package com.landarix.net.helper;

import android.content.Context;
import android.os.Build;

import com.landarix.net.CURLClient;
import com.landarix.net.JSONEncoder;
import com.landarix.util.NabiFunction;
import com.landarix.util.Utils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AppZoneApiHelper 
{
    private static final String      PATH_APPSTORE          = "/appstore";
    private static final String      PATH_USER              = "/user";
    private final static int         PORT                   = 443;
    
    public static String updateInstallApp(Context context, String API_KEY_VALUE, String userKey, String authKey, String sessionKey, String packageName, String version) 
               throws UnknownHostException, IOException
    {
        // For userKey 'u1' this gives '/appstore/user/u1/installed'; userKey is inserted as is.
        String path = PATH_APPSTORE + PATH_USER + "/" + userKey + "/installed";

        CURLClient curl = new CURLClient(HostHelper.getAppStoreHost(context), PORT, path);
        curl.setRequestProperty("Accept","application/json");
        curl.setRequestProperty("APIKey", API_KEY_VALUE);
        curl.setRequestProperty("AuthKey", authKey);
        curl.setRequestProperty("SessKey", sessionKey);
        curl.setRequestProperty("androidVersion", Build.VERSION.RELEASE);
        curl.setRequestProperty("deviceType", Utils.getMODELID());
        curl.setRequestProperty("deviceKey", Utils.getSerialId().trim());
        curl.setRequestProperty("NABI_VERSION", NabiFunction.getNabiVersion());
        curl.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
        curl.setRequestProperty("NABI_APPNAME", NabiFunction.getNABIAPPNAME(context));
        
        
        JSONEncoder app = new JSONEncoder();
        app.put("packageName", packageName);
        app.put("version", version);
        
        
        // The apps list holds one entry, the encoded text of this app's packageName and version,
        // placed under the 'apps' key.
        ArrayList<String> list = new ArrayList<String>();  
               
        list.add(app.encode());
        
        JSONEncoder  json = new JSONEncoder();
        json.put("apps", list);
        
        curl.send(json.encode(), "PUT");
        
        return curl.getResponse();
    }
    
    public static String trackingApplications(Context context, String API_KEY_VALUE, String userKey, String pageName, String eventName, String eventValue) 
            throws Exception
    {
    // Events are filed under the calling app's own package, for example
    // '/tracking/event/com.example.app'.
    String path = "/tracking/event/" + context.getPackageName();

    CURLClient curl = new CURLClient(HostHelper.getAppStoreHost(context), PORT, path);
    curl.setRequestProperty("Accept","application/json");
    curl.setRequestProperty("APIKey", API_KEY_VALUE);
    curl.setRequestProperty("androidVersion", Build.VERSION.RELEASE);
    curl.setRequestProperty("deviceType", Build.MODEL);
    curl.setRequestProperty("deviceKey", Utils.getSerialId());
    curl.setRequestProperty("deviceEdition", NabiFunction.getProjectName());
    
    Date date = new Date();
    SimpleDateFormat dateformatter;                              
    // Uses the device's default locale and time zone, so month abbreviations and clock time follow
    // device settings; the pattern gives month, day, year and 24-hour time.
    dateformatter = new SimpleDateFormat("MMM d, yyyy HH:mm:ss"); 

    
    JSONEncoder jsonMsg = new JSONEncoder();
    jsonMsg.put("app", context.getPackageName());
    // Anonymous events omit user_key rather than sending a null value.
    if ( userKey != null )
        jsonMsg.put("user_key", userKey);
    jsonMsg.put("device_id", Utils.getSerialId());
    jsonMsg.put("page", pageName);
    // eventName and eventValue are trimmed, so they must not be null or this throws
    // NullPointerException.
    jsonMsg.put("event_name", eventName.trim());
    jsonMsg.put("event_value", eventValue.trim());
    jsonMsg.put("model_name", Build.MODEL);
    jsonMsg.put("time", dateformatter.format(date));
    
    
    JSONEncoder  jsonTrack = new JSONEncoder();
    // The event fields are nested under a single 'message' key in the request body.
    jsonTrack.put("message", jsonMsg);     
    
    curl.send(jsonTrack.encode(), "PUT");
    
    return curl.getResponse();
}
   
}
