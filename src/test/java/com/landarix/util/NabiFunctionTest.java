package com.landarix.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NabiFunctionTest {

    @Test
    public void nabiVersionFallsBackToTheOsThenTheProductVersion() {
        ShadowSystemProperties.override("ro.fuhu.product.version", "NV7A-3.0");
        ShadowSystemProperties.override("ro.nj5.productversion", "NJ5-1.1");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "4.4");
        assertEquals("NV7A-3.0", NabiFunction.getNabiVersion());

        ShadowSystemProperties.override("ro.fuhu.product.version", "");
        assertEquals("4.4", NabiFunction.getNabiVersion());

        ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "");
        assertEquals("NJ5-1.1", NabiFunction.getNabiVersion());
    }

    @Test
    public void editionAndCountryComeFromProperties() {
        assertEquals("US", NabiFunction.getDefaultCountryCode());
        assertEquals("", NabiFunction.getProjectName());
        ShadowSystemProperties.override("ro.fuhu.product.device_edition", "Jr");
        ShadowSystemProperties.override("ro.fuhu.product.country_id", "HK");
        assertEquals("Jr", NabiFunction.getEdition());
        assertEquals("Jr", NabiFunction.getProjectName());
        assertEquals("HK", NabiFunction.getDefaultCountryCode());
    }

    @Test
    public void appNameIsProjectNameAndVersion() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("BackEnd_1.0", NabiFunction.getNABIAPPNAME(context));
    }
}
