/*
 * Runs UserApiHelper's user-management calls against a local VendorServer with one signed-in user
 * and parses each reply with its bean. Writes made through updateUser are checked by reading them
 * back through retrieveAccountDetail or the lookup calls. Together these cover the encoding on the
 * way out and the decoding on the way in. Bad session or auth keys are expected to give status
 * 116.
 */
package com.landarix.net.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.landarix.account.AccountParser;
import com.landarix.account.data.AccessToken;
import com.landarix.net.bean.user.AccountDetailBean;
import com.landarix.net.bean.user.CountryBean;
import com.landarix.net.bean.user.EmailBean;
import com.landarix.net.bean.user.SaltBean;
import com.landarix.net.bean.user.StatesBean;
import com.landarix.net.bean.user.UpdateUserBean;
import com.landarix.util.Profile;
import com.landarix.util.Utils;
import com.landarix.vendorserver.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user-management calls against the vendor server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserApiHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final VendorServer server = new VendorServer();
    private AccessToken.OSGToken keys;

    @Before
    public void signIn() throws Exception {
        // The server must be running before the user is added and before sign-in reaches it.
        server.start();
        server.addUser("ann@example.com", "secret1", "Ann", "Lee", "US");
        keys = AccountParser.verifyPassword(context, "key", "ann@example.com", "secret1").getAccessToken().getOSGToken();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void countriesAndStates() throws Exception {
        CountryBean countries = CountryBean.parse(UserApiHelper.getCountryList(context, "key"));
        assertEquals(0, countries.status);
        assertEquals("US", countries.defaultCountryKey);
        // The country map keeps the server's order: US, CA, GB.
        assertEquals("[US, CA, GB]", countries.countries.keySet().toString());
        assertEquals("CAD", countries.countries.get("CA").currency);

        StatesBean states = StatesBean.parse(UserApiHelper.listStatesByCountry(context, "key", "CA"));
        assertEquals("Canada", states.countryName);
        // Utils.getStateList formats each state as "Name (CODE)", and getStateCode returns the
        // code at an index.
        assertEquals("[British Columbia (BC), Ontario (ON)]", Utils.getStateList(states.states).toString());
        assertEquals("ON", Utils.getStateCode(states.states, 1));
        // An unknown country comes back as status 1.
        assertEquals(1, StatesBean.parse(UserApiHelper.listStatesByCountry(context, "key", "ZZ")).status);

        // A chunked reply whose data runs over several lines reads the same.
        server.setChunkedLines(true);
        assertEquals(countries.countries.keySet(),
                CountryBean.parse(UserApiHelper.getCountryList(context, "key")).countries.keySet());
    }

    @Test
    public void updatedDetailsComeBackDecoded() throws Exception {
        Profile profile = new Profile();
        profile.setUserName("annie lee");
        profile.setZipCode("94016");
        profile.setShippingCity("San Jose");
        // Names with spaces and hyphens, the user name, and the profile's shipping city and zip
        // come back unchanged, so encoding and decoding match.
        UpdateUserBean updated = UpdateUserBean.parse(UserApiHelper.updateUser(context, "key", keys.getOSGAuthKey(),
                keys.getOSGSessionKey(), keys.getOSGUserKey(), "ann@example.com", null, "Ann Marie", "Lee-Smith",
                null, null, "CA", profile));
        assertEquals(0, updated.status);

        AccountDetailBean detail = AccountDetailBean.parse(UserApiHelper.retrieveAccountDetail(context, "key",
                keys.getOSGUserKey(), keys.getOSGAuthKey()));
        assertEquals("ann@example.com", detail.email);
        assertEquals("Ann Marie", detail.firstName);
        assertEquals("Lee-Smith", detail.lastName);
        assertEquals("annie lee", detail.userName);
        assertEquals("CA", detail.countryKey);
        assertEquals("San Jose", detail.attributes.getShippingCity());
        assertEquals("94016", detail.attributes.getZipCode());
        // A shipping name that was never set stays null.
        assertNull(detail.attributes.getShippingName());

        // A dead session on update, or a wrong auth key on read, gives status 116.
        assertEquals(116, UpdateUserBean.parse(UserApiHelper.updateUser(context, "key", keys.getOSGAuthKey(),
                "dead", keys.getOSGUserKey(), null, null, "X", null, null, null, null, null)).status);
        assertEquals(116, AccountDetailBean.parse(UserApiHelper.retrieveAccountDetail(context, "key",
                keys.getOSGUserKey(), "wrong")).status);
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        // A wrong old password gives 122 with its text, and the password stays as it was.
        UpdateUserBean wrong = UpdateUserBean.parse(UserApiHelper.updateUser(context, "key", keys.getOSGAuthKey(),
                keys.getOSGSessionKey(), keys.getOSGUserKey(), "ann@example.com", null, null, null, "guess",
                "secret2", null, null));
        assertEquals(122, wrong.status);
        assertEquals("Password does not match", wrong.errorMsg);

        // With the right old password the change succeeds, even with "" where the failed call
        // passed null.
        assertEquals(0, UpdateUserBean.parse(UserApiHelper.updateUser(context, "key", keys.getOSGAuthKey(),
                keys.getOSGSessionKey(), keys.getOSGUserKey(), "ann@example.com", "", null, null, "secret1",
                "secret2", null, null)).status);
        // Signs in again with the new password after the change.
        AccountParser.verifyPassword(context, "key", "ann@example.com", "secret2");
    }

    @Test
    public void saltAndUserLookups() throws Exception {
        String salt = server.user("ann@example.com").salt;
        assertEquals(salt, SaltBean.parse(UserApiHelper.getSalt(context, "key", "ann@example.com")).salt);
        // establishSalt returns the existing salt for a known user rather than a new one.
        assertEquals(salt, SaltBean.parse(UserApiHelper.establishSalt(context, "key", "ann@example.com")).salt);
        SaltBean unknown = SaltBean.parse(UserApiHelper.getSalt(context, "key", "bob@example.com"));
        assertEquals(249, unknown.status);
        // An unknown email gives 249 and an empty salt.
        assertEquals("", unknown.salt);

        assertEquals(0, EmailBean.parse(UserApiHelper.findUserByEmail(context, "key", "ann@example.com")).status);
        assertEquals(249, EmailBean.parse(UserApiHelper.findUserByEmail(context, "key", "bob@example.com")).status);

        Profile profile = new Profile();
        profile.setUserName("annie lee");
        // Sets the user name first so that findUserByUserName, which also needs the auth key, can
        // find it.
        UserApiHelper.updateUser(context, "key", keys.getOSGAuthKey(), keys.getOSGSessionKey(), keys.getOSGUserKey(),
                null, null, null, null, null, null, null, profile);
        assertEquals(0, EmailBean.parse(UserApiHelper.findUserByUserName(context, "key", keys.getOSGAuthKey(),
                "annie lee")).status);
        assertEquals(249, EmailBean.parse(UserApiHelper.findUserByUserName(context, "key", keys.getOSGAuthKey(),
                "bob")).status);
    }
}
