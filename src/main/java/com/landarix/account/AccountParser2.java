/*
 * Builds an Account from five content-provider tables after first calling the platform account
 * service. getAccount obtains an AccountManager and an EnvironmentManager from ServiceManager,
 * asks the account manager for keys and avatar pictures, and releases it. It then queries user,
 * local_password, access_token, kid_list and kid_icon in order and matches icons to kids by id. A
 * failure in the service step is only logged, but a failed or empty provider query makes the call
 * return null. The static manager fields and listeners are shared by all calls, and getAccount is
 * synchronized on the class.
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
import com.landarix.nabi.NabiException;
import com.landarix.nabi.model.Child;
import com.landarix.nabi.service.ServiceManager;
import com.landarix.nabi.service.ServiceManagerFactory;
import com.landarix.nabi.service.account.AccountManager;
import com.landarix.nabi.service.environment.EnvironmentManager;
import com.landarix.nabi.service.environment.EnvironmentManagerListener;
import com.landarix.nabi.service.environment.response.SwitchChildResponse;
import com.landarix.net.bean.foozkids.ForgotPasswordData;

import java.io.IOException;
import java.util.ArrayList;

/**
 * All public members are static; callers never need an instance.
 */
public class AccountParser2 {

    /**
     * These static fields are shared by every call and every thread. Each getAccount call
     * overwrites them, one call at a time.
     */
    private static AccountManager mAccountManager;
    /**
     * Holds the environment manager from the latest getAccount call, registered with the listener
     * e.
     */
    private static EnvironmentManager envManager;
    /**
     * Anonymous subclass with no overrides, so every account callback it receives does nothing.
     */
    static AccountManagerAdapter accountListener = new AccountManagerAdapter() {
    };

    /**
     * A non-static inner class, so creating one needs an AccountParser2 instance; all its
     * callbacks are empty.
     */
    class EnvironmentManagerAdapter implements EnvironmentManagerListener {
        protected EnvironmentManager environmentManager;

        public void setEnvironmentManager(EnvironmentManager environmentManager) {
            this.environmentManager = environmentManager;
        }

        public void onInternalError(Throwable error) {
        }

        public void onSwitchChildResponse(SwitchChildResponse r) {
        }

        public void onChildSwitched(Child switchedChild) {
        }

    }

    /**
     * A throwaway AccountParser2 is created only to act as the outer instance the inner adapter
     * requires; the same adapter serves every getAccount call.
     */
    private static EnvironmentManagerAdapter e = new AccountParser2().new EnvironmentManagerAdapter();

    /**
     * Being static synchronized, this locks AccountParser2.class, so calls run one after another
     * and a slow provider or service call blocks every other caller.
     */
    public static synchronized Account getAccount(Context context) {
        Account signAccount = new Account();
        ServiceManager serviceManager = ServiceManagerFactory.getServiceManager(context);

        // If getAccountManager throws, the error is only logged and mAccountManager keeps the
        // value from an earlier call, or null if there was none.
        try {
            mAccountManager = serviceManager.getAccountManager(null, accountListener);
        } catch (NabiException e2) {
            e2.printStackTrace();
        }

        try {
            envManager = serviceManager.getEnvironmentManager(null, e);
        } catch (NabiException e2) {
            e2.printStackTrace();
        }

        // A null manager here throws NullPointerException, which the catch below logs, so the
        // service step never stops the provider read. Nothing from getKeys or getAvatarPictures is
        // kept in this method.
        try {
            mAccountManager.getKeys();

            mAccountManager.getAvatarPictures();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs whether or not the calls above succeeded, but is skipped when no
            // manager was ever obtained.
            if (mAccountManager != null) {
                mAccountManager.release();
            }
        }

        // All five paths share one provider authority; each table below needs at least one row for
        // an Account to be returned.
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
        // A null cursor from query makes moveToFirst throw NullPointerException, which is caught
        // here and turned into a null result.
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
        // Each user row overwrites the Parent, User and selected kid on signAccount, so the last
        // row decides them.
        while (!c.isAfterLast()) {

            Parent signParent = new Parent();
            User signUser = new User();

            // A gender of 1 gives "m"; any other value, or any Exception or Error while reading,
            // gives "f".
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

            signParent.setParentSessionId("");

            // String concatenation writes a null name part as "null", so a null last name gives
            // "<first> null".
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

            // local_password is queried again for every user row; an empty result closes both
            // cursors and returns null.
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
            // With several password rows, the last cipherPw wins.
            while (!c_pass.isAfterLast()) {
                signUser.setPassword(c_pass.getString(c_pass
                        .getColumnIndex("cipherPw")));
                c_pass.moveToNext();
            }
            c_pass.close();

            signAccount.setUser(signUser);
            // The selected kid id comes from the user row's kid_current column, not from kid_list.
            signAccount
                    .setSelectedKidId(c.getInt(c.getColumnIndex("kid_current")));

            c.moveToNext();
        }
        c.close();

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
        // Each access_token row replaces the previous AccessToken, so the last row is kept.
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
            // Only 1 counts as agreed; every other value sets false.
            if (c.getInt(c.getColumnIndex("agreement")) == 1)
                signAccessToken.setAgreement(true);
            else
                signAccessToken.setAgreement(false);

            signAccount.setAccessToken(signAccessToken);
            c.moveToNext();
        }
        c.close();

        ArrayList<Kid> kidList = new ArrayList<Kid>();
        c = context.getContentResolver().query(sdkAccountKidList, null, null,
                null, null);
        try {
            c.moveToFirst();
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        // No kid rows means null, even though the user and token tables were read successfully.
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        while (!c.isAfterLast()) {
            Kid signKid = new Kid();

            String kid_gender = "m";
            // 0 means "f" and everything else "m": a kid_gender of 1 or 2 both give "m", while the
            // parent mapping gives "m" only for 1.
            if (c.getInt(c.getColumnIndex("kid_gender")) == 0)
                kid_gender = "f";
            signKid.setGender(kid_gender);
            signKid.setKidId(c.getInt(c.getColumnIndex("kid_id")));
            signKid.setKidName(c.getString(c.getColumnIndex("kid_name")));

            kidList.add(signKid);
            c.moveToNext();
        }
        c.close();

        // Icons are read fully before matching, so each kid sees the whole list.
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

        // The nested scan pairs each kid with each icon whose icon_kid_id equals its kid id.
        // "thumb" rows fill thumbnail slots and "photo" rows fill kid photos for sizes 44, 48, 72
        // and 128. Other types and sizes are skipped, and later duplicates overwrite earlier ones.
        // Example: kid 3 with a "thumb" row of size 48 gets that path as its 48 thumbnail.
        for (Kid kid : kidList) {
            for (KidIcon kid_icon : kid_icon_list) {
                if (kid.getKidId() == kid_icon.getIcon_kid_id()) {

                    // equals is called on the stored type, so a matching icon row must have a
                    // non-null icon_type.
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

        signAccount.setKidList(kidList);

        return signAccount;
    }

    /**
     * Creates one ForgotPassword request and returns its execute result; exceptions pass straight
     * through.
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
        // Nothing is caught here; SignIn.execute's exceptions reach the caller as declared.
        SignIn signIn = new SignIn(ctx, osgVersion, email, password);
        return signIn.execute();
    }

    public static boolean validateEmail(Context ctx, String osgVersion, String email)
            throws IOException, SessionInvalidException, ServerMaintainException, AccountException, Exception {
        // Returns ValidateEmail.execute's result unchanged.
        ValidateEmail vEmail= new ValidateEmail(ctx, osgVersion, email);
        return vEmail.execute();
    }

    /**
     * Any Exception from isInNabiMode becomes false, the opposite of that method's default of
     * true.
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
     * An unset property reads as 2. Values other than 1 and 2, such as 0 or 5, match neither
     * branch and also keep true.
     */
    public static boolean isInNabiMode() throws Exception {
        boolean isKidsMode = true;
        // Kids mode unless the sys.nabi.mode property is 1
        int kidMode = SystemProperties.getInt("sys.nabi.mode", 2);
        if(kidMode == 2) {
            isKidsMode = true;
        } else if(kidMode == 1) {
            isKidsMode = false;
        }
     
        return isKidsMode;
    }

}
