/*
 * Checks how HostHelper picks the user-management, app-store and billing hosts from two inputs:
 * the country system property and the "server" value in the app's meta-data. Each case sets both
 * inputs through Robolectric shadows and compares the three hosts joined by spaces. Production
 * hosts depend on the country, while non-production server names mostly map to shared test hosts
 * whatever the country.
 */
package com.landarix.net.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class HostHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** User-management, app-store and billing hosts for a country and a "server" meta-data value. */
    private String hosts(String country, String server) {
        // The override is process-wide, so each call replaces the country set by the previous one.
        ShadowSystemProperties.override("ro.fuhu.product.country_id", country);
        // A null server leaves the app with no meta-data bundle at all, which must be read as
        // production.
        Bundle meta = null;
        if (server != null) {
            meta = new Bundle();
            meta.putString("server", server);
        }
        // Writes the bundle straight into the shadowed package info, so HostHelper's next
        // meta-data lookup sees it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = meta;
        return HostHelper.getUserManagementHost(context) + " " + HostHelper.getAppStoreHost(context) + " "
                + HostHelper.getBillingHost(context);
    }

    @Test
    public void usHostsByServer() {
        String prod = "account.us-vendor.example appstore.us-vendor.example billing.us-vendor.example";
        assertEquals(prod, hosts("US", null));
        assertEquals(prod, hosts("US", "prod"));
        // "prod1" also counts as production, and UK gets the US hosts, so countries other than CN
        // and HK use them.
        assertEquals(prod, hosts("US", "prod1"));
        assertEquals(prod, hosts("UK", "prod"));
        String staging = "stg-stable2.vendor-test.example";
        // "dev-staging" picks the staging host even though it starts with "dev", so the staging
        // match wins over the dev match.
        assertEquals(staging + " " + staging + " " + staging, hosts("US", "dev-staging"));
        String dev = "stg-dev.vendor-test.example";
        assertEquals(dev + " " + dev + " " + dev, hosts("US", "dev"));
        assertEquals(dev + " " + dev + " " + dev, hosts("UK", "dev-spinlet"));
        String other = "stg-stable.vendor-test.example";
        // Any unrecognised name, such as qa, falls to the general test host.
        assertEquals(other + " " + other + " " + other, hosts("US", "qa"));
    }

    @Test
    public void cnHostsByServer() {
        // In CN, billing still uses the US production billing host.
        assertEquals("account.cn-vendor.example appstore.cn-vendor.example billing.us-vendor.example",
                hosts("CN", null));
        assertEquals("account.cn-vendor.example appstore.cn-vendor.example billing.us-vendor.example",
                hosts("CN", "prod1"));
        // CN staging is the one split case: CN staging account and app-store hosts, with the
        // shared staging billing host.
        assertEquals("stg-account.cn-vendor.example stg-appstore.cn-vendor.example stg-stable2.vendor-test.example",
                hosts("CN", "staging2"));
        String dev = "stg-dev.vendor-test.example";
        assertEquals(dev + " " + dev + " " + dev, hosts("CN", "dev"));
        String other = "stg-stable.vendor-test.example";
        assertEquals(other + " " + other + " " + other, hosts("CN", "beta"));
    }

    @Test
    public void hkHostsByServer() {
        String prod = "account.hk-vendor.example appstore.hk-vendor.example billing.hk-vendor.example";
        assertEquals(prod, hosts("HK", null));
        assertEquals(prod, hosts("HK", "prod"));
        String staging = "stg-stable2.vendor-test.example";
        // "prestaging" also counts as staging.
        assertEquals(staging + " " + staging + " " + staging, hosts("HK", "prestaging"));
        String dev = "stg-dev.vendor-test.example";
        assertEquals(dev + " " + dev + " " + dev, hosts("HK", "dev-spinlet"));
        String other = "stg-stable.vendor-test.example";
        assertEquals(other + " " + other + " " + other, hosts("HK", "local"));
    }
}
