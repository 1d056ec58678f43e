/*
 * Runs the app-store, billing and payment calls of AppZoneApiHelper, BillingApiHelper and
 * HttpHelper against a local VendorServer that is started before each test and stopped after it.
 * Each test begins with one signed-in user whose OSG keys come from AccountParser.verifyPassword.
 * It then checks both the reply text and what the server recorded on that user. The billing test
 * depends on step order: the summary before any setup, a declined setup, and then approvals
 * switched on.
 */
package com.landarix.net.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.landarix.account.AccountParser;
import com.landarix.account.data.AccessToken;
import com.landarix.net.HttpHelper;
import com.landarix.net.bean.billing.BillingSummaryBean;
import com.landarix.net.bean.billing.CreateSubscriberBean;
import com.landarix.net.bean.billing.PriceTierBean;
import com.landarix.net.bean.billing.SetUpBillingBean;
import com.landarix.util.Utils;
import com.landarix.vendorserver.VendorServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app-store, billing and payment-gateway calls, and HttpHelper, against the vendor server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreBillingTest {
    /**
     * The card number sent by every setUpBilling; the test checks that it never appears whole in
     * the stored billing record.
     */
    private static final String CARD = "4111111111111111";
    private final Context context = RuntimeEnvironment.getApplication();
    private final VendorServer server = new VendorServer();
    /**
     * Server-side record of the signed-in user, read to see what each call stored.
     */
    private VendorServer.User user;
    /**
     * Auth, session and user keys from sign-in, passed to every call.
     */
    private AccessToken.OSGToken keys;

    @Before
    public void signIn() throws Exception {
        // The server must be running before the user is added and before sign-in reaches it.
        server.start();
        user = server.addUser("ann@example.com", "secret1", "Ann", "Lee", "US");
        keys = AccountParser.verifyPassword(context, "key", "ann@example.com", "secret1").getAccessToken().getOSGToken();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sends a fixed card and address; only the session key and state vary, so a test can try a
     * dead session or a missing state.
     */
    private String setUpBilling(String sessionKey, String state) throws Exception {
        return BillingApiHelper.setUpBilling(context, "key", keys.getOSGAuthKey(), sessionKey, keys.getOSGUserKey(),
                "ann@example.com", "Ann", "Lee", "Ann Lee", "1 Main Street", "San Jose", state, "95101", "US",
                "5551234", CARD, "987", "2030", "04", "USD", false);
    }

    /**
     * Fetches and parses the summary with the signed-in session.
     */
    private BillingSummaryBean summary() throws Exception {
        return BillingSummaryBean.parse(BillingApiHelper.retrieveBillingSummary(context, "key", keys.getOSGAuthKey(),
                keys.getOSGSessionKey(), keys.getOSGUserKey(), true));
    }

    @Test
    public void installedAppsAndTracking() throws Exception {
        String reply = AppZoneApiHelper.updateInstallApp(context, "key", keys.getOSGUserKey(), keys.getOSGAuthKey(),
                keys.getOSGSessionKey(), "com.example.game", "1.2");
        assertEquals(0, new JSONObject(reply).getInt("status"));
        assertEquals("1.2", user.installedApps.get("com.example.game"));
        // The session key "dead" gets status 116, and nothing is recorded for the app.
        assertEquals(116, new JSONObject(AppZoneApiHelper.updateInstallApp(context, "key", keys.getOSGUserKey(),
                keys.getOSGAuthKey(), "dead", "com.example.other", "1")).getInt("status"));
        assertFalse(user.installedApps.containsKey("com.example.other"));

        assertEquals(0, new JSONObject(AppZoneApiHelper.trackingApplications(context, "key", keys.getOSGUserKey(),
                "home", " open ", "1")).getInt("status"));
        // A null user key leaves user_key out of the stored event.
        AppZoneApiHelper.trackingApplications(context, "key", null, "store", "buy", "2");
        // Tracked events are grouped under the app's package name, in the order they were sent.
        JSONArray events = server.trackedEvents.get(context.getPackageName());
        assertEquals(2, events.length());
        assertEquals("open", events.getJSONObject(0).getString("event_name"));
        assertEquals(keys.getOSGUserKey(), events.getJSONObject(0).getString("user_key"));
        assertFalse(events.getJSONObject(1).has("user_key"));
    }

    @Test
    public void subscriberNewAndUpdate() throws Exception {
        CreateSubscriberBean created = CreateSubscriberBean.parse(BillingApiHelper.createSubscriber(context, "key",
                keys.getOSGUserKey(), keys.getOSGAuthKey(), keys.getOSGSessionKey(), "Ann", "Lee", "US", "EUR", false));
        assertEquals(0, created.status);
        assertTrue(created.cyberSourceSessionKey.length() > 0);
        // EUR was passed, yet the stored subscriber has purchaseCurrency USD, with exactly these
        // three fields in this order.
        assertEquals("{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"purchaseCurrency\":\"USD\"}", user.subscriber.toString());

        // This overload, with its extra flag, returns the key nested under userPurchaseDetail.
        // CreateSubscriberBean reads it only at the top level, so it finds null.
        JSONObject update = new JSONObject(BillingApiHelper.createSubscriber(context, "key", keys.getOSGUserKey(),
                keys.getOSGAuthKey(), keys.getOSGSessionKey(), "", "", "US", "USD", true, false));
        assertEquals(0, update.getInt("status"));
        assertTrue(update.getJSONObject("userPurchaseDetail").getString("cyberSourceSessionKey").length() > 0);
        assertNull(CreateSubscriberBean.parse(update.toString()).cyberSourceSessionKey);
    }

    @Test
    public void cardIsDeclinedUnlessTheGatewayIsSwitchedToApprove() throws Exception {
        // Before any billing setup, the summary reports status 148.
        assertEquals(148, summary().status);

        SetUpBillingBean declined = SetUpBillingBean.parse(setUpBilling(keys.getOSGSessionKey(), "CA"));
        // By default the server declines; setup returns 21 with a message, and the summary then
        // reports 21 with the declined text.
        assertEquals(21, declined.status);
        assertTrue(declined.errorMsg.length() > 0);
        BillingSummaryBean rejected = summary();
        assertEquals(21, rejected.status);
        assertEquals("Your card was declined.", rejected.errorMsg);

        // Once approvals are switched on, setup returns 0 with a hexadecimal monexaId, and the
        // summary reads back the address and the last four digits.
        server.setApprovePayments(true);
        SetUpBillingBean approved = SetUpBillingBean.parse(setUpBilling(keys.getOSGSessionKey(), "CA"));
        assertEquals(0, approved.status);
        assertTrue(approved.monexaId.matches("[0-9a-f]+"));
        BillingSummaryBean accepted = summary();
        assertEquals("ACCEPT", accepted.condition);
        assertEquals("Ann", accepted.firstName);
        assertEquals("1 Main Street", accepted.street1);
        assertEquals("San Jose", accepted.city);
        assertEquals("Ann Lee", accepted.nameOnCreditCard);
        assertEquals("1111", accepted.cardNumber);
        assertEquals("USD", accepted.currency);
        // The stored billing record holds neither the full card number nor the security code.
        assertFalse(user.billing.toString().contains(CARD));
        assertFalse(user.billing.toString().contains("987"));

        // A card with no state is still sent whole, with its email and redirect fields.
        assertEquals(0, SetUpBillingBean.parse(setUpBilling(keys.getOSGSessionKey(), null)).status);
        // A null state is sent as a field and comes back as "".
        BillingSummaryBean stateless = summary();
        assertEquals("", stateless.state);
        assertEquals("ann@example.com", stateless.contactEMail);

        // A dead session is refused with 116 and no monexaId.
        String refused = setUpBilling("dead", "CA");
        assertEquals(116, new JSONObject(refused).getInt("status"));
        assertFalse(refused.contains("monexaId"));
    }

    @Test
    public void priceTiersNotificationAndProvider() throws Exception {
        PriceTierBean tiers = PriceTierBean.parse(BillingApiHelper.retrievePriceTier(context, "key", "CA"));
        // Canada gives CAD and the format C${price}; the second tier costs 1.99.
        assertEquals("CAD", tiers.currency);
        assertEquals("C${price}", tiers.format);
        assertEquals(3, tiers.list.size());
        assertEquals(1.99, tiers.list.get(1).price, 0);
        // An unknown country code gives status 248.
        assertEquals(248, PriceTierBean.parse(BillingApiHelper.retrievePriceTier(context, "key", "ZZ")).status);

        BillingApiHelper.notifyBillingUpdate(context, "key", keys.getOSGUserKey(), keys.getOSGSessionKey(),
                keys.getOSGAuthKey(), "m42");
        assertEquals("m42", user.notifiedMonexaId);
        // Notifying with "0" clears the stored monexaId to null instead of storing "0".
        BillingApiHelper.notifyBillingUpdate(context, "key", keys.getOSGUserKey(), keys.getOSGSessionKey(),
                keys.getOSGAuthKey(), "0");
        assertNull(user.notifiedMonexaId);

        assertEquals(VendorServer.PAYMENT_PROVIDER,
                new JSONObject(BillingApiHelper.paymentProviderName(context)).getString("paymentProviderName"));
    }

    @Test
    public void httpHelperPostsFormsAndGetsWithDeviceHeaders() throws Exception {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("session_key", "unknown"));
        form.add(new BasicNameValuePair("failure_redirect_url", "https://appstore.vendor.example/failure?a=b"));
        // The reply contains the failure redirect URL with its query string unchanged. The request
        // also carries DeviceType from Utils.getMODELID and a fixed NABI_APPNAME header.
        String posted = HttpHelper.executePostForm(context, "https://api.monexa.com" + VendorServer.GATEWAY_PATH, form);
        assertTrue(posted.contains("https://appstore.vendor.example/failure?a=b"));
        assertEquals(Utils.getMODELID(), server.lastHeaders().getFirst("DeviceType"));
        assertEquals("BackEnd_1.0", server.lastHeaders().getFirst("NABI_APPNAME"));

        List<NameValuePair> query = new ArrayList<NameValuePair>();
        query.add(new BasicNameValuePair("deviceType", "NABI2"));
        query.add(new BasicNameValuePair("deviceKey", "k1"));
        // getQueryString joins the pairs in list order, behind a leading '?' and joined by '&'.
        assertEquals("?deviceType=NABI2&deviceKey=k1", HttpHelper.getQueryString(query));
        // A GET for the GB price tier returns GBP and carries the DeviceKey header from
        // Utils.getSerialId.
        String got = HttpHelper.executeGetForm(context,
                "https://appstore.us-vendor.example/appstore/v2/applications/pricetier/GB", query);
        assertEquals("GBP", PriceTierBean.parse(got).currency);
        assertEquals(Utils.getSerialId(), server.lastHeaders().getFirst("DeviceKey"));
        assertEquals("BackEnd_1.0", server.lastHeaders().getFirst("NABI_APPNAME"));
    }
}
