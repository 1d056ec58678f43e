package com.landarix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.landarix.net.bean.user.StatesBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetLogFlags() {
        Utils.isProd = true;
        Utils.LOG = false;
    }

    @Test
    public void sha256IsLowercaseHexOfTheText() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Utils.getSHA256("abc"));
        assertEquals(Utils.getSHA256("secret" + "salt"), Utils.getSHA256("secretsalt"));
    }

    @Test
    public void modelIdCarriesTheCountryOutsideTheUs() {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "NABI2-NV7A");
        ShadowSystemProperties.override("ro.fuhu.product.country_id", "UK");
        assertEquals("NABI2-NV7A-UK", Utils.getMODELID());
        ShadowSystemProperties.override("ro.fuhu.product.country_id", "US");
        assertEquals("NABI2-NV7A", Utils.getMODELID());
        ShadowSystemProperties.override("ro.fuhu.product.country_id", "");
        assertEquals("NABI2-NV7A", Utils.getMODELID());
    }

    @Test
    public void deviceQueryEncodesModelAndSerial() {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "Nabi Jr");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "ab 12");
        ShadowSystemProperties.override("ro.fuhu.product.country_id", "US");
        assertEquals("deviceType=Nabi+Jr&deviceKey=ab+12", Utils.getDeviceQueryParam(context));
    }

    @Test
    public void dateIsMonthDayYear() {
        Calendar march7 = Calendar.getInstance();
        march7.set(2024, Calendar.MARCH, 7);
        assertEquals("03-07-2024", Utils.convertDatetoStr(march7.getTime()));
    }

    @Test
    public void emailIsFoundAnywhereInTheText() {
        EditText text = new EditText(context);
        text.setText("mail me at ann@example.com please");
        assertTrue(Utils.isEmailValid(context, text));
        text.setText("ann at example");
        assertFalse(Utils.isEmailValid(context, text));
    }

    @Test
    public void onlineFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.isOnline(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Utils.isOnline(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Utils.isOnline(context));
    }

    @Test
    public void autoRotationOnlyForOne() {
        assertFalse(Utils.getAutoRotation(context));
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertTrue(Utils.getAutoRotation(context));
    }

    @Test
    public void logShowsOutsideProductionOrWhenSwitchedOn() {
        Utils.setLog(context);
        assertTrue(Utils.isProd);
        assertFalse(Utils.showLog());
        Utils.LOG = true;
        assertTrue(Utils.showLog());

        Utils.LOG = false;
        Bundle meta = new Bundle();
        meta.putString("server", "staging");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = meta;
        Utils.setLog(context);
        assertTrue(Utils.showLog());
    }

    @Test
    public void stateListKeepsOrderAndCodesByPosition() {
        StatesBean.State ca = new StatesBean.State();
        ca.stateCode = "CA";
        ca.displayFormat = "California";
        StatesBean.State ny = new StatesBean.State();
        ny.stateCode = "NY";
        ny.displayFormat = "New York";
        StatesBean.State[] states = {ca, ny};
        assertEquals("[California, New York]", Utils.getStateList(states).toString());
        assertEquals("NY", Utils.getStateCode(states, 1));
    }
}
