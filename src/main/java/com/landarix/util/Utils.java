/*
 * Static helpers for hashing, email checks, a device-derived UUID file, network and rotation
 * checks, state lists, device query strings and log switches. getDeviceQueryParam builds on
 * getMODELID and getSerialId, and both of those depend on hasModelId. showLog combines isProd with
 * LOG, and isProd comes from setLog, so setLog must run first for the manifest metadata to count.
 */
package com.landarix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.util.Linkify;
import android.widget.EditText;
import android.widget.TextView;

import com.landarix.nabi.util.DeviceInfo;
import com.landarix.net.bean.user.StatesBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class Utils {

	private static String uuid = null;
	private static final String INSTALLATION = "INSTALLATION";
	
	/**
	 * Hashes the bytes of raw in the platform default charset and returns 64 lowercase hex
	 * characters, or an empty string if SHA-256 is unavailable; a null raw throws.
	 */
	public static String getSHA256(String raw) {

		String sha = "";
		try {
			MessageDigest sh = MessageDigest.getInstance("SHA-256");
			sh.update(raw.getBytes());
			byte byteData[] = sh.digest();
			StringBuffer sb = new StringBuffer();
			for (byte b : byteData) {
				// & 0xff maps each byte to 0 to 255, and adding 0x100 forces three hex digits so
				// substring(1) keeps a zero-padded pair: 0x0a becomes 0x10a, then "10a", then
				// "0a".
				sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
			}
			sha = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			sha = "";
		}
		return sha;
	}
	
	/**
	 * Used to check whether the email address is valid or not. Use
	 * {@link Linkify} to implement.
	 * 
	 * @param context
	 * @param pEditText
	 * @return true if email address is valid, false if the email is invalid.
	 */
	public static boolean isEmailValid(Context context, EditText pEditText) {

		// A throwaway TextView lets Linkify scan the text; nothing is shown on screen.
		TextView dummy = new TextView(context);

		dummy.setText(pEditText.getText());

		// addLinks returns true when it finds at least one email address anywhere in the text, so
		// an address with extra words around it also passes.
		if (Linkify.addLinks(dummy, Linkify.EMAIL_ADDRESSES))
			return true;

		return false;
	}
	
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(Context context, File installation) throws IOException {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        
        // Concatenating with "" turns a null value into the text "null", so the later hashCode
        // calls never meet null.
        String deviceId = "" + tm.getDeviceId();
        String tmDevice = "" + wm.getConnectionInfo().getMacAddress();
        String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        
        // The most significant half is the Android ID hash; the least significant half combines
        // the device ID hash, shifted left 32 bits, with the MAC hash by bitwise OR.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)deviceId.hashCode() << 32) | tmDevice.hashCode());
        
        FileOutputStream out = new FileOutputStream(installation);
        String id = deviceUuid.toString();
        out.write(id.getBytes());
        out.close();
    }  
    @SuppressWarnings("deprecation")
	public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // No active network means offline; otherwise the result is whether that network is
        // connected.
        if ( cm.getActiveNetworkInfo() == null) {
          return false;
        }
         
        return cm.getActiveNetworkInfo().isConnected();
    }
    
    /**
     * Returns the displayFormat of each state in array order, so a list index matches the same
     * position passed to getStateCode.
     */
    public static ArrayList<String> getStateList(StatesBean.State[] state){
        ArrayList<String> states = new ArrayList<String>();
    	int s_length = state.length;
    	for(int i=0;i<s_length;i++){
    		states.add(state[i].displayFormat);
    	}
    	return states;
    }
    
    public static String getStateCode(StatesBean.State[] state, int position){
        return state[position].stateCode;
    }
   
 
    
    
    /**
     * get device type and device key 
     * @param context 
     * @return device type and device key
     */

    public static String getDeviceQueryParam(Context context){

        String deviceType="";
        try{
             // Both values are URL-encoded; if UTF-8 were unsupported, the fallback only removes
             // spaces.
             deviceType = URLEncoder.encode(Utils.getMODELID().trim(), "UTF-8");
             String deviceKey = URLEncoder.encode(Utils.getSerialId(), "UTF-8");

             return "deviceType=" + deviceType + "&deviceKey=" + deviceKey;
        }
        catch(UnsupportedEncodingException e){

                deviceType = Utils.getMODELID().trim().replaceAll(" ", "");
                String deviceKey = Utils.getSerialId().replaceAll(" ", "");

                return "deviceType=" + deviceType + "&deviceKey=" + deviceKey;
        }

    }

    
    private static boolean hasModelId = true;
    public static String getMODELID() {
    	// When hasModelId is false, this method and getSerialId return fixed values instead of
    	// device data.
    	if(hasModelId) {
	    	String country = NabiFunction.getDefaultCountryCode();
	    	// For example, country code CA yields Build.MODEL followed by -CA, while US or an
	    	// empty code gives the bare model.
	    	if( country.length() > 0 && !country.equals("US") ) {
	    		return Build.MODEL + "-" + country;   // non-US models carry the country suffix
	    	}
	        return Build.MODEL;
    	}else {
    		
    		return "NABI2-NV7A";
    	}
    }
    public static String getSerialId() {
    	if(hasModelId) {
    		 return DeviceInfo.getSerialId();
    	}else {
		 return "015d24a7f44ffa02";
    	}
    }

    
	public static String convertDatetoStr(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		return sdf.format(date);
	}


	public static boolean getAutoRotation(Context context){
		int accelerometerRotation = 0;
		boolean hasRotation = true;

		accelerometerRotation = Settings.System.getInt(context.getContentResolver(),
		        Settings.System.ACCELEROMETER_ROTATION, 0);

		// Only a stored value of 1 means auto-rotation is on; the default of 0 covers a missing
		// setting.
		if (accelerometerRotation == 1)
		    hasRotation = true;
		else
		    hasRotation = false;
		
		return hasRotation;
		
	}


    public static boolean LOG = false;
    
    public static boolean isProd = true;
    
    public static void setLog(Context ctx) {
    	try{
			ApplicationInfo ai = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
		   // Any value other than prod turns isProd off, while any exception, such as missing
		   // metadata, leaves it true.
		   String mode = ai.metaData.getString("server");
		   if(mode.equals("prod")) {
			   isProd = true;
		   }else {
			   isProd = false;
		   }

	        }catch (Exception e) {
	        	isProd = true;
	        }

    }
    
    public static boolean showLog() {
    	
    	 try {
  	    	// In prod, logging follows the LOG flag; outside prod, it is always on.
  	    	if( isProd ) {
  	    		
  	    		if( Utils.LOG ){
  	    			return true;
  	    		}else {
  	    			return false;
  	    		}
  	    	}
    	 }catch( Exception e) {
    		 e.printStackTrace();
    		 return false;
    	 }
    	 return true;
    }
    
}
