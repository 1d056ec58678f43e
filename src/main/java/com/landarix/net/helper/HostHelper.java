/*
 * Resolves the host name that the user-management, app-store and billing clients talk to, choosing
 * by two inputs: the device's default country code and a "server" entry in the app's manifest
 * meta-data. Each of the three protected entry points picks a country-specific private resolver.
 * Each resolver reads the meta-data and maps its value to one of the static host constants below.
 * Countries other than US, CN or HK fall back to the US resolvers, and any exception while reading
 * meta-data falls back to the production host of that country and service. No state is kept
 * between calls; the meta-data is read again on every call.
 */
package com.landarix.net.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.landarix.util.NabiFunction;

public class HostHelper {

    /**
     * US hosts: production has one host per service, while staging and dev each use one host for
     * all three services.
     */
    private static String USERMANAGEMENT_PRODUCTION_SERVER_US = "account.us-vendor.example";
    private static String APPSTORE_PRODUCTION_SERVER_US = "appstore.us-vendor.example";
    private static String BILLING_PRODUCTION_SERVER_US = "billing.us-vendor.example";
    private static String STAGING2_SERVER_US = "stg-stable2.vendor-test.example";
    private static String DEV_SERVER_US ="stg-dev.vendor-test.example";


    /**
     * China hosts; unlike the US and Hong Kong groups, user management and app store have their
     * own staging hosts here.
     */
    private static String USERMANAGEMENT_PRODUCTION_SERVER_CN = "account.cn-vendor.example";
    private static String APPSTORE_PRODUCTION_SERVER_CN = "appstore.cn-vendor.example";
    private static String BILLING_PRODUCTION_SERVER_CN = "billing.us-vendor.example";
    private static String USERMANAGEMENT_STAGING2_SERVER_CN = "stg-account.cn-vendor.example";
    private static String APPSTORE_STAGING2_SERVER_CN = "stg-appstore.cn-vendor.example";
    /**
     * Billing staging and dev in China reuse the US constants, so changing the US values also
     * moves these.
     */
    private static String BILLING_STAGING2_SERVER_CN = STAGING2_SERVER_US;
    private static String DEV_SERVER_CN = DEV_SERVER_US;

    private static String USERMANAGEMENT_PRODUCTION_SERVER_HK = "account.hk-vendor.example";
    private static String APPSTORE_PRODUCTION_SERVER_HK = "appstore.hk-vendor.example";
    private static String BILLING_PRODUCTION_SERVER_HK = "billing.hk-vendor.example";
    /**
     * Hong Kong staging and dev reuse the US hosts, so all three Hong Kong services share one
     * staging host and one dev host.
     */
    private static String STAGING2_SERVER_HK = STAGING2_SERVER_US;
    private static String DEV_SERVER_HK = DEV_SERVER_US;

    /**
     * get user management host by country and build type
     * @return host
     */
    protected static String getUserManagementHost(Context context) {
        // The country code is fetched again for each comparison. A null code makes every equals
        // check false without throwing, because the literal is the receiver, so it lands on the US
        // fallback below.
        if ("US".equals(NabiFunction.getDefaultCountryCode())) {
            return getUserManagementUSHost(context);
        }
        else if("CN".equals(NabiFunction.getDefaultCountryCode())){
            return getUserManagementCNHost(context);
        }
        else if("HK".equals(NabiFunction.getDefaultCountryCode())){
            return getUserManagementHKHost(context);
        }
        // Any other country, e.g. "GB", resolves through the US user-management resolver.
        return getUserManagementUSHost(context);
    }

    /**
     * get app store host by country and build type
     * @return host
     */
    protected static String getAppStoreHost(Context context) {
        if ("US".equals(NabiFunction.getDefaultCountryCode())) {
            return getAppStoreUSHost(context);
        }
        else if("CN".equals(NabiFunction.getDefaultCountryCode())){
            return getAppStoreCNHost(context);
        }
        else if("HK".equals(NabiFunction.getDefaultCountryCode())){
            return getAppStoreHKHost(context);
        }
        // Same fallback as for user management: unmatched countries get the US app-store host.
        return getAppStoreUSHost(context);
    }

    /**
     * get billing host by country and build type
     * @return host
     */
    protected static String getBillingHost(Context context) {
        // Same dispatch as the other two entry points; keep the three in step when adding a
        // country.
        if ("US".equals(NabiFunction.getDefaultCountryCode())) {
            return getBillingUSHost(context);
        }
        else if("CN".equals(NabiFunction.getDefaultCountryCode())){
            return getBillingCNHost(context);
        }
        else if("HK".equals(NabiFunction.getDefaultCountryCode())){
            return getBillingHKHost(context);
        }
        return getBillingUSHost(context);
    }
    private static String getUserManagementHKHost(Context context){
        try {
            // Asking for the app's own ApplicationInfo with GET_META_DATA fills its metaData
            // bundle from the manifest. A missing package or an absent bundle throws, and the
            // catch below handles it.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the "server" key is absent, so the equals call on
            // the next line throws NullPointerException and the method ends with the production
            // host.
            String server = ai.metaData.getString("server");
            // Checks run in order: exact "prod" or "prod1", then any value containing "staging"
            // (e.g. "staging2" or "pre-staging"), then exact "dev" or "dev-spinlet". Anything
            // else, such as "qa", gets the fixed stg-stable host literal.
            if (server.equals("prod")) return USERMANAGEMENT_PRODUCTION_SERVER_HK;
            else if (server.equals("prod1")) return USERMANAGEMENT_PRODUCTION_SERVER_HK;
            else if (server.contains("staging")) return STAGING2_SERVER_HK;
            else if (server.equals("dev")) return DEV_SERVER_HK;
            else if (server.equals("dev-spinlet")) return DEV_SERVER_HK;
            else return "stg-stable.vendor-test.example";
        } catch (Exception e) {
            // The exception is only printed to standard output and not rethrown, so callers always
            // receive a non-null host string.
            System.out.println("Get Meta Data Fail");
        }
        // Reached only after an exception, since every branch of the if chain returns; the
        // fallback is the Hong Kong user-management production host.
        return USERMANAGEMENT_PRODUCTION_SERVER_HK;
    }
    private static String getAppStoreHKHost(Context context){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String server = ai.metaData.getString("server");
            if (server.equals("prod")) return APPSTORE_PRODUCTION_SERVER_HK;
            else if (server.equals("prod1")) return APPSTORE_PRODUCTION_SERVER_HK;
            else if (server.contains("staging")) return STAGING2_SERVER_HK;
            else if (server.equals("dev")) return DEV_SERVER_HK;
            else if (server.equals("dev-spinlet")) return DEV_SERVER_HK;
            else return "stg-stable.vendor-test.example";
        } catch (Exception e) {
            System.out.println("Get Meta Data Fail");
        }
        return APPSTORE_PRODUCTION_SERVER_HK;
    }
    private static String getBillingHKHost(Context context){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String server = ai.metaData.getString("server");
            if (server.equals("prod")) return BILLING_PRODUCTION_SERVER_HK;
            else if (server.equals("prod1")) return BILLING_PRODUCTION_SERVER_HK;
            else if (server.contains("staging")) return STAGING2_SERVER_HK;
            else if (server.equals("dev")) return DEV_SERVER_HK;
            else if (server.equals("dev-spinlet")) return DEV_SERVER_HK;
            else return "stg-stable.vendor-test.example";
        } catch (Exception e) {
            System.out.println("Get Meta Data Fail");
        }
        return BILLING_PRODUCTION_SERVER_HK;
    }

    private static String getUserManagementCNHost(Context context){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String server = ai.metaData.getString("server");
            // Same ordered mapping as the Hong Kong resolvers, except a "staging" value selects
            // the China-specific user-management staging host.
            if (server.equals("prod")) return USERMANAGEMENT_PRODUCTION_SERVER_CN;
            else if (server.equals("prod1")) return USERMANAGEMENT_PRODUCTION_SERVER_CN;
            else if (server.contains("staging")) return USERMANAGEMENT_STAGING2_SERVER_CN;
            else if (server.equals("dev")) return DEV_SERVER_CN;
            else if (server.equals("dev-spinlet")) return DEV_SERVER_CN;
            else return "stg-stable.vendor-test.example";
        } catch (Exception e) {
            System.out.println("Get Meta Data Fail");
        }
        return USERMANAGEMENT_PRODUCTION_SERVER_CN;
    }
    private static String getAppStoreCNHost(Context context){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String server = ai.metaData.getString("server");
            // Here a "staging" value selects the China-specific app-store staging host rather than
            // the US staging host.
            if (server.equals("prod")) return APPSTORE_PRODUCTION_SERVER_CN;
            else if (server.equals("prod1")) return APPSTORE_PRODUCTION_SERVER_CN;
            else if (server.contains("staging")) return APPSTORE_STAGING2_SERVER_CN;
            else if (server.equals("dev")) return DEV_SERVER_CN;
            else if (server.equals("dev-spinlet")) return DEV_SERVER_CN;
            else return "stg-stable.vendor-test.example";
        } catch (Exception e) {
            System.out.println("Get Meta Data Fail");
        }
        return APPSTORE_PRODUCTION_SERVER_CN;
    }
    private static String getBillingCNHost(Context context){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String server = ai.metaData.getString("server");
            // For China billing, "staging" and "dev" both resolve to US hosts through the aliased
            // constants.
            if (server.equals("prod")) return BILLING_PRODUCTION_SERVER_CN;
            else if (server.equals("prod1")) return BILLING_PRODUCTION_SERVER_CN;
            else if (server.contains("staging")) return BILLING_STAGING2_SERVER_CN;
            else if (server.equals("dev")) return DEV_SERVER_CN;
            else if (server.equals("dev-spinlet")) return DEV_SERVER_CN;
            else return "stg-stable.vendor-test.example";
        } catch (Exception e) {
            System.out.println("Get Meta Data Fail");
        }
        return BILLING_PRODUCTION_SERVER_CN;
    }
    private static String getUserManagementUSHost(Context context){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String server = ai.metaData.getString("server");
            // The US resolvers use the same ordered checks. The stg-stable literal returned for
            // unmatched values is a different host from STAGING2_SERVER_US, which any value
            // containing "staging" selects.
            if (server.equals("prod")) return USERMANAGEMENT_PRODUCTION_SERVER_US;
            else if (server.equals("prod1")) return USERMANAGEMENT_PRODUCTION_SERVER_US;
            else if (server.contains("staging")) return STAGING2_SERVER_US;
            else if (server.equals("dev")) return DEV_SERVER_US;
            else if (server.equals("dev-spinlet")) return DEV_SERVER_US;
            else return "stg-stable.vendor-test.example";
        } catch (Exception e) {
            System.out.println("Get Meta Data Fail");
        }
        return USERMANAGEMENT_PRODUCTION_SERVER_US;
    }
    private static String getAppStoreUSHost(Context context){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String server = ai.metaData.getString("server");
            if (server.equals("prod")) return APPSTORE_PRODUCTION_SERVER_US;
            else if (server.equals("prod1")) return APPSTORE_PRODUCTION_SERVER_US;
            else if (server.contains("staging")) return STAGING2_SERVER_US;
            else if (server.equals("dev")) return DEV_SERVER_US;
            else if (server.equals("dev-spinlet")) return DEV_SERVER_US;
            else return "stg-stable.vendor-test.example";
        } catch (Exception e) {
            System.out.println("Get Meta Data Fail");
        }
        return APPSTORE_PRODUCTION_SERVER_US;
    }
    private static String getBillingUSHost(Context context){
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String server = ai.metaData.getString("server");
            // US billing follows the same mapping as the other US resolvers; only the production
            // host differs.
            if (server.equals("prod")) return BILLING_PRODUCTION_SERVER_US;
            else if (server.equals("prod1")) return BILLING_PRODUCTION_SERVER_US;
            else if (server.contains("staging")) return STAGING2_SERVER_US;
            else if (server.equals("dev")) return DEV_SERVER_US;
            else if (server.equals("dev-spinlet")) return DEV_SERVER_US;
            else return "stg-stable.vendor-test.example";
        } catch (Exception e) {
            System.out.println("Get Meta Data Fail");
        }
        // After a meta-data read failure the result is the US billing production host.
        return BILLING_PRODUCTION_SERVER_US;
    }
}
