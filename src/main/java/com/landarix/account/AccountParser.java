/*
 * Builds an Account from five tables of a content provider, and offers thin static wrappers for
 * password reset, sign-in and email checks plus a system-property mode test. getAccount queries
 * user, local_password, access_token, kid_list and kid_icon in that order and fills Parent, User,
 * AccessToken and Kid objects. It then attaches icon paths to kids by id. A failed or empty query
 * on any of those tables makes the whole call return null rather than a partial Account. Each
 * network wrapper constructs one request object and returns its execute result, letting the
 * declared exceptions reach the caller.
 */
package com.landarix.account;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import com.landarix.account.data.AccessToken;
import com.landarix.account.data.Account;
import com.landarix.account.data.ForgotPassword;
import com.landarix.account.data.Kid;
import com.landarix.account.data.KidIcon;
import com.landarix.account.data.Parent;
import com.landarix.account.data.SignIn;
import com.landarix.account.data.User;
import com.landarix.account.data.ValidateEmail;
import com.landarix.exception.AccountException;
import com.landarix.exception.ServerMaintainException;
import com.landarix.exception.SessionInvalidException;
import com.landarix.net.bean.foozkids.ForgotPasswordData;

import java.io.IOException;
import java.util.ArrayList;

/**
 * All members are static; the class holds no state between calls.
 */
public class AccountParser {

    /**
     * Reads the provider synchronously through the Context's ContentResolver on the caller's
     * thread. Callers must treat null as no usable account, since every one of the five tables
     * needs at least one row.
     */
    public static Account getAccount(Context context) {
        Account signAccount = new Account();

        Uri sdkAccountUser = Uri
                .parse("content://com.landarix.frameworkservice.provider/user");
        Uri sdkAccountKidList = Uri
                .parse("content://com.landarix.frameworkservice.provider/kid_list");
        Uri sdkAccountKidIcon = Uri
                .parse("content://com.landarix.frameworkservice.provider/kid_icon");
        Uri sdkAccountAccessToken = Uri
                .parse("content://com.landarix.frameworkservice.provider/access_token");
        Uri sdkAccountLocalPassword = Uri
                .parse("content://com.landarix.frameworkservice.provider/local_password");

        Cursor c;
        c = context.getContentResolver().query(sdkAccountUser, null, null,
                null, null);
        // ContentResolver.query can return null; moveToFirst on null then throws
        // NullPointerException, which lands here and turns into a null result.
        try {
            c.moveToFirst();
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        // Every user row replaces the Parent, User and selected kid on signAccount, so with two
        // rows the second one wins.
        while (!c.isAfterLast()) {

            Parent signParent = new Parent();
            User signUser = new User();

            // A gender of 1 maps to "m"; 0, any other value, or a failed read maps to "f".
            // Catching Error as well as Exception keeps any failure in this read from escaping,
            // and the fallback is always "f".
            try {
                if (c.getInt(c.getColumnIndex("gender")) == 1)
                    signParent.setParentGender("m");
                else
                    signParent.setParentGender("f");
            } catch (Exception e) {
                e.toString();
                signParent.setParentGender("f");
            } catch (Error e) {
                e.toString();
                signParent.setParentGender("f");
            }

            // The session id is left empty; nothing later in this method sets it.
            signParent.setParentSessionId("");

            // Concatenation turns a null first or last name into the text "null", so a missing
            // last name yields "<first> null".
            signParent.setParentUserName(c
                    .getString(c.getColumnIndex("first_name"))
                    + " "
                    + c.getString(c.getColumnIndex("last_name")));

            signAccount.setParent(signParent);

            signUser.setEmail(c.getString(c.getColumnIndex("email")));
            signUser.setFirstName(c.getString(c.getColumnIndex("first_name")));
            signUser.setKidCount(c.getInt(c.getColumnIndex("kid_count")));
            signUser.setLastName(c.getString(c.getColumnIndex("last_name")));
            signUser.setParentId(c.getInt(c.getColumnIndex("id")));
            signUser.setProfileId(c.getInt(c.getColumnIndex("profile_id")));
            signUser.setZipCode(c.getString(c.getColumnIndex("zip")));

            // local_password is queried once per user row; if it is empty, both cursors are closed
            // and the whole read returns null.
            Cursor c_pass;
            c_pass = context.getContentResolver().query(sdkAccountLocalPassword,
                    null, null, null, null);
            try {
                c_pass.moveToFirst();
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
            if (c_pass.getCount() == 0) {
                c_pass.close();
                c.close();
                return null;
            }
            // If the table has several rows, the last cipherPw read is the one kept.
            while (!c_pass.isAfterLast()) {
                signUser.setPassword(c_pass.getString(c_pass
                        .getColumnIndex("cipherPw")));
                c_pass.moveToNext();
            }
            c_pass.close();

            signAccount.setUser(signUser);
            signAccount
                    .setSelectedKidId(c.getInt(c.getColumnIndex("kid_current")));

            c.moveToNext();
        }
        c.close();

        // access_token follows the same pattern. Each row builds a fresh AccessToken that replaces
        // the previous one, so the last row wins, and an empty table yields null.
        c = context.getContentResolver().query(sdkAccountAccessToken, null,
                null, null, null);
        try {
            c.moveToFirst();
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        while (!c.isAfterLast()) {

            AccessToken signAccessToken = new AccessToken();
            signAccessToken
                    .setSessionKey(c.getString(c.getColumnIndex("session_key")));
            signAccessToken.getOSGToken().setOSGAuthKey(
                    c.getString(c.getColumnIndex("osg_auth_key")));
            signAccessToken.getOSGToken().setOSGSessionKey(
                    c.getString(c.getColumnIndex("osg_session_key")));
            signAccessToken.getOSGToken().setOSGUserKey(
                    c.getString(c.getColumnIndex("osg_user_key")));
            // agreement is true only for the value 1; 0 or any other integer gives false.
            if (c.getInt(c.getColumnIndex("agreement")) == 1)
                signAccessToken.setAgreement(true);
            else
                signAccessToken.setAgreement(false);

            signAccount.setAccessToken(signAccessToken);
            c.moveToNext();
        }
        c.close();

        // An empty kid_list also yields null, so an account with no kids is never returned.
        ArrayList<Kid> kidList = new ArrayList<Kid>();
        c = context.getContentResolver().query(sdkAccountKidList, null, null,
                null, null);
        try {
            c.moveToFirst();
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        while (!c.isAfterLast()) {
            Kid signKid = new Kid();

            // kid_gender 0 maps to "f" and every other value to "m", the reverse default of the
            // parent mapping above: a stored 2 gives "m" for a kid but "f" for a parent.
            String kid_gender = "m";
            if (c.getInt(c.getColumnIndex("kid_gender")) == 0)
                kid_gender = "f";
            signKid.setGender(kid_gender);
            signKid.setKidId(c.getInt(c.getColumnIndex("kid_id")));
            signKid.setKidName(c.getString(c.getColumnIndex("kid_name")));
            signKid.setBirthday(c.getString(c.getColumnIndex("kid_birthday")));

            kidList.add(signKid);
            c.moveToNext();
        }
        c.close();

        // Icons are collected first and matched afterwards, so each kid is compared against the
        // complete icon list.
        ArrayList<KidIcon> kid_icon_list = new ArrayList<KidIcon>();
        c = context.getContentResolver().query(sdkAccountKidIcon, null, null,
                null, null);
        try {
            c.moveToFirst();
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        while (!c.isAfterLast()) {
            KidIcon signKidIcon = new KidIcon();
            signKidIcon.setIcon_kid_id(c.getInt(c.getColumnIndex("icon_kid_id")));
            signKidIcon.setIcon_path(c.getString(c.getColumnIndex("icon_path")));
            signKidIcon.setIcon_size(c.getInt(c.getColumnIndex("icon_size")));
            signKidIcon.setIcon_type(c.getString(c.getColumnIndex("icon_type")));

            kid_icon_list.add(signKidIcon);
            c.moveToNext();
        }
        c.close();

        // Every kid is checked against every icon, which makes kids times icons comparisons. A
        // matching icon of type "thumb" or "photo" fills the slot for size 44, 48, 72 or 128;
        // other types or sizes are ignored. A later row for the same kid, type and size overwrites
        // an earlier one. Example: icon_kid_id 7, type "photo", size 72 sets kid 7's 72 photo
        // path.
        for (Kid kid : kidList) {
            for (KidIcon kid_icon : kid_icon_list) {
                if (kid.getKidId() == kid_icon.getIcon_kid_id()) {

                    // equals is called on getIcon_type(), so every icon row whose kid id matches
                    // needs a non-null type.
                    if (kid_icon.getIcon_type().equals("thumb")) {
                        if (kid_icon.getIcon_size() == 44) {
                            kid.setFoozKidsGPThumbnails44(kid_icon
                                    .getIcon_path());
                        } else if (kid_icon.getIcon_size() == 48) {
                            kid.setFoozKidsGPThumbnails48(kid_icon
                                    .getIcon_path());
                        } else if (kid_icon.getIcon_size() == 72) {
                            kid.setFoozKidsGPThumbnails72(kid_icon
                                    .getIcon_path());
                        } else if (kid_icon.getIcon_size() == 128) {
                            kid.setFoozKidsGPThumbnails128(kid_icon
                                    .getIcon_path());
                        }

                    } else if (kid_icon.getIcon_type().equals("photo")) {

                        if (kid_icon.getIcon_size() == 44) {
                            kid.getKidPhotos().setNum44(kid_icon.getIcon_path());
                        } else if (kid_icon.getIcon_size() == 48) {
                            kid.getKidPhotos().setNum48(kid_icon.getIcon_path());
                        } else if (kid_icon.getIcon_size() == 72) {
                            kid.getKidPhotos().setNum72(kid_icon.getIcon_path());
                        } else if (kid_icon.getIcon_size() == 128) {
                            kid.getKidPhotos()
                                    .setNum128(kid_icon.getIcon_path());
                        }
                    }

                }
            }
        }

        // Kids are attached only after all icon paths have been set on them.
        signAccount.setKidList(kidList);

        return signAccount;
    }

    /**
     * Builds one ForgotPassword request and returns its execute result unchanged; any exception it
     * throws reaches the caller.
     */
    public static ForgotPasswordData forgotPassword(Context ctx, String osgVersion, Account account)
            throws IOException, SessionInvalidException, ServerMaintainException, AccountException, Exception {

        ForgotPassword fp = new ForgotPassword(ctx, osgVersion, account);
        ForgotPasswordData responseData = fp.execute();

        return responseData;
    }

    /**
     * Verify the parent's password by signing in; on success the
     * signed-in Account is returned.
     *
     * @param ctx
     * @param osgVersion
     * @param email
     * @param password
     * @return
     * @throws IOException
     * @throws AccountException
     * @throws ServerMaintainException
     * @throws Exception
     * @throws SessionInvalidException
     */
    public static Account verifyPassword(Context ctx, String osgVersion, String email, String password)
            throws IOException, SessionInvalidException, ServerMaintainException, AccountException, Exception {
        // Exceptions from SignIn.execute propagate as declared; nothing here catches them.
        SignIn signIn = new SignIn(ctx, osgVersion, email, password);
        return signIn.execute();
    }

    /**
     * Returns ValidateEmail.execute's boolean as is; like the other wrappers, it does no work of
     * its own.
     */
    public static boolean validateEmail(Context ctx, String osgVersion, String email)
            throws IOException, SessionInvalidException, ServerMaintainException, AccountException, Exception {
        ValidateEmail vEmail = new ValidateEmail(ctx, osgVersion, email);
        return vEmail.execute();
    }

    /**
     * Wraps isInNabiMode and maps any Exception to false. Since isInNabiMode defaults to true, a
     * failure reports the opposite of the default answer.
     */
    public static boolean isInnabiMode() {
        boolean isInnabiMode = false;
        try {
            isInnabiMode = isInNabiMode();
        } catch (Exception e) {
            e.printStackTrace();
            isInnabiMode = false;
        }

        return isInnabiMode;
    }
    
    /**
     * Reads the integer property with 2 as the default, so an unset property counts as kids mode;
     * any Exception from here is turned into false by isInnabiMode.
     */
    public static boolean isInNabiMode() throws Exception {
        boolean isKidsMode = true;
        // Kids mode unless the sys.nabi.mode property is 1
        int kidMode = SystemProperties.getInt("sys.nabi.mode", 2);
        // Values other than 1 and 2, such as 0 or 3, skip both branches and keep the initial true.
        if(kidMode == 2) {
            isKidsMode = true;
        } else if(kidMode == 1) {
            isKidsMode = false;
        }
     
        return isKidsMode;
    }

}
