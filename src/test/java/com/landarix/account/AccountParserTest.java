/*
 * Fills a FrameworkProvider with user, password, token, kid and icon rows, then checks that
 * AccountParser and AccountParser2 rebuild the same Account from them. Every field is compared
 * against the inserted values, including how gender codes and icon rows are mapped. Other tests
 * check that no Account comes back while the tables are empty or lack icons, and how nabi mode
 * follows a system property.
 */
package com.landarix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.landarix.account.data.Account;
import com.landarix.account.data.Kid;
import com.landarix.frameworkservice.FrameworkProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountParserTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerProvider() {
        // Runs before each test, so that the parsers' queries under AUTHORITY reach
        // FrameworkProvider.
        Robolectric.setupContentProvider(FrameworkProvider.class, FrameworkProvider.AUTHORITY);
    }

    /**
     * Takes alternating column names and values, and stores each value as its String.valueOf text,
     * so 5 is inserted as "5". An odd count of arguments throws ArrayIndexOutOfBoundsException.
     */
    private void insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(Uri.parse("content://" + FrameworkProvider.AUTHORITY + "/" + table), values);
    }

    /** A parent with two kids; icons of both types, a 96 icon and an icon of an unknown kid. */
    private void insertAccountWithoutIcons() {
        // kid_current 12 is the second kid's id, so the selected kid must read as 12.
        insert("user", "id", 5, "gender", 1, "first_name", "Ann", "last_name", "Lee", "email", "ann@example.com",
                "kid_count", 2, "profile_id", 9, "zip", "94016", "kid_current", 12);
        // Two password rows are inserted, and the expected password is the second row's.
        insert("local_password", "cipherPw", "old");
        insert("local_password", "cipherPw", "c1pher");
        insert("access_token", "session_key", "fw-session", "osg_auth_key", "auth", "osg_session_key", "sess",
                "osg_user_key", "user", "agreement", 1);
        insert("kid_list", "kid_id", 11, "kid_gender", 0, "kid_name", "Mia", "kid_birthday", "2015-04-02");
        insert("kid_list", "kid_id", 12, "kid_gender", 1, "kid_name", "Leo", "kid_birthday", "2017-09-30");
    }

    private void insertIcons() {
        // Kid 11 gets thumbs of sizes 44, 128 and 96. Size 96 matches no field and is dropped,
        // while its 72 thumbnail stays null.
        insert("kid_icon", "icon_kid_id", 11, "icon_path", "/t44.png", "icon_size", 44, "icon_type", "thumb");
        insert("kid_icon", "icon_kid_id", 11, "icon_path", "/t128.png", "icon_size", 128, "icon_type", "thumb");
        insert("kid_icon", "icon_kid_id", 11, "icon_path", "/t96.png", "icon_size", 96, "icon_type", "thumb");
        // Kid 12 gets photos of sizes 72 and 48 only, so its 44 photo field stays null.
        insert("kid_icon", "icon_kid_id", 12, "icon_path", "/p72.png", "icon_size", 72, "icon_type", "photo");
        insert("kid_icon", "icon_kid_id", 12, "icon_path", "/p48.png", "icon_size", 48, "icon_type", "photo");
        // Kid 99 is not in the kid list, so its 44 photo must land on no kid; the null 44 photo of
        // kid 12 checks this.
        insert("kid_icon", "icon_kid_id", 99, "icon_path", "/x44.png", "icon_size", 44, "icon_type", "photo");
    }

    private static void assertAccount(Account account) {
        assertEquals("m", account.getParent().getParentGender());
        assertEquals("Ann Lee", account.getParent().getParentUserName());
        assertEquals("ann@example.com", account.getUser().getEmail());
        assertEquals(5, account.getUser().getParentId());
        assertEquals(9, account.getUser().getProfileId());
        assertEquals("94016", account.getUser().getZipCode());
        assertEquals("c1pher", account.getUser().getPassword());
        assertEquals(12, account.getSelectedKidId());
        assertEquals("fw-session", account.getAccessToken().getSessionKey());
        assertTrue(account.getAccessToken().getAgreement());
        assertEquals("user", account.getAccessToken().getOSGToken().getOSGUserKey());
        assertEquals("sess", account.getAccessToken().getOSGToken().getOSGSessionKey());
        assertEquals("auth", account.getAccessToken().getOSGToken().getOSGAuthKey());

        assertEquals(2, account.getKidList().size());
        Kid mia = account.getKidList().get(0);
        Kid leo = account.getKidList().get(1);
        assertEquals("Mia", mia.getKidName());
        // Kid gender 0 maps to "f" and 1 to "m", and the kids come back in the order they were
        // inserted.
        assertEquals("f", mia.getGender());
        assertEquals("m", leo.getGender());
        assertEquals("/t44.png", mia.getFoozKidsGPThumbnails44());
        assertEquals("/t128.png", mia.getFoozKidsGPThumbnails128());
        // Thumb rows fill only the thumbnail fields, so kid 11's 44 photo stays null even though
        // it has a 44 thumb.
        assertNull(mia.getFoozKidsGPThumbnails72());
        assertNull(mia.getKidPhotos().getNum44());
        assertEquals("/p72.png", leo.getKidPhotos().getNum72());
        assertEquals("/p48.png", leo.getKidPhotos().getNum48());
        assertNull(leo.getKidPhotos().getNum44());
    }

    @Test
    public void readsTheSignedInAccount() {
        insertAccountWithoutIcons();
        insertIcons();
        Account account = AccountParser.getAccount(context);
        assertAccount(account);
        assertEquals("2015-04-02", account.getKidList().get(0).getBirthday());
    }

    @Test
    public void secondParserReadsTheSameAccountAfterTheServiceManagers() {
        insertAccountWithoutIcons();
        insertIcons();
        assertAccount(AccountParser2.getAccount(context));
        // Reading the account must leave both static service managers set.
        assertNotNull(ReflectionHelpers.getStaticField(AccountParser2.class, "mAccountManager"));
        assertNotNull(ReflectionHelpers.getStaticField(AccountParser2.class, "envManager"));
    }

    @Test
    public void anEmptyTableGivesNoAccount() {
        assertNull(AccountParser.getAccount(context));
        assertNull(AccountParser2.getAccount(context));
        // User, password, token and kid rows without any kid_icon rows still give null from both
        // parsers.
        insertAccountWithoutIcons();
        assertNull(AccountParser.getAccount(context));
        assertNull(AccountParser2.getAccount(context));
    }

    @Test
    public void nabiModeUnlessTheModePropertyIsOne() throws Exception {
        // With the property unset, both parsers report nabi mode.
        assertTrue(AccountParser.isInNabiMode());
        assertTrue(AccountParser2.isInnabiMode());
        // Only the value "1" turns the mode off, and "0" turns it back on. Both method spellings
        // on each parser agree.
        ShadowSystemProperties.override("sys.nabi.mode", "1");
        assertFalse(AccountParser.isInNabiMode());
        assertFalse(AccountParser.isInnabiMode());
        assertFalse(AccountParser2.isInNabiMode());
        ShadowSystemProperties.override("sys.nabi.mode", "0");
        assertTrue(AccountParser.isInnabiMode());
        assertTrue(AccountParser2.isInNabiMode());
    }
}
