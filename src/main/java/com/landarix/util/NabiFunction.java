package com.landarix.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.util.Log;

import com.landarix.nabi.util.DeviceInfo;

import java.net.URLEncoder;

/**
 * Static helpers that read device identity from system properties and app resources.
 */
public class NabiFunction {
	public static String getDefaultCountryCode()
    {
        // US is returned when the property is unset or when reading it throws.
        String countrycode  = "US";
        try{
            countrycode = SystemProperties.get("ro.fuhu.product.country_id", "US");
        }
        catch(Exception e){
            Log.w("getDefaultCountryCode","Model ID not match, return default US.");
        }
        return countrycode;
    }
	
	
	/**
	 * Get project name, which is the same as the product edition returned by <strong>getEdition()</strong>.
	 * @return project name
	 */
	public static String getProjectName(){
		return getEdition();
	}
	
	/**
	 * Returns project_name, "_" and versionName, URL-encoded, so "My App" and "1.2" give
	 * "My+App_1.2". Any failure, such as a missing resource, yields an empty string.
	 */
	public static String getNABIAPPNAME(Context ctx) {
		String appName = "";
		try {
			Resources appR = ctx.getResources();
			CharSequence txt = appR.getText(appR.getIdentifier("project_name", "string",
					ctx.getPackageName()));
			appName = txt + "_"
					+ ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			appName = URLEncoder.encode(String.valueOf(appName).trim(), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}
	
	/**
	 * Get Official version name, the variable is define in the <strong>ro.fuhu.product.version</strong><br/>
	 * Falls back to the OS version, then to <strong>ro.nj5.productversion</strong>.
	 * @return Nabi version name
	 */
	public static String getNabiVersion(){
		String tmp = "";
		tmp = SystemProperties.get("ro.fuhu.product.version", "");
		// Each fallback is tried only when the previous source gave null or empty, so the result
		// can still be empty.
		if(tmp == null || tmp.equals("")){
			tmp = DeviceInfo.getOSVersion();
			if(tmp == null || tmp.equals("")) {
				tmp = SystemProperties.get("ro.nj5.productversion", "");
			}
		}
		return tmp;
	}
	/**
	 * Get product edition name, the variable is define in the <strong>ro.fuhu.product.device_edition</strong><br/>
	 * @return product edition name
	 */	
	public static String getEdition(){
		String tmp = "";
		try {
			// Empty when the property is unset or the read throws; getProjectName returns the same
			// value.
			tmp = SystemProperties.get("ro.fuhu.product.device_edition", "");		
		} catch (Exception e) {
			Log.w("getProjectName", "Fail in get Edition.");
		}
		return tmp;
	}
}
