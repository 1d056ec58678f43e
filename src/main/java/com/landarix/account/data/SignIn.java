/*
 * Turns an email and password into a fresh Account holding the user's email and the three OSG
 * keys. This takes two server calls that must run in order, because the second needs the salt the
 * first returns. checkStatus is shared with ForgotPassword, so both map status codes to exceptions
 * the same way.
 */
package com.landarix.account.data;

import android.content.Context;

import com.landarix.exception.AccountException;
import com.landarix.exception.ServerMaintainException;
import com.landarix.net.bean.user.BaseBean;
import com.landarix.net.bean.user.SaltBean;
import com.landarix.net.bean.user.SignInBean;
import com.landarix.net.helper.UserApiHelper;
import com.landarix.util.Utils;

import org.json.JSONException;

import java.io.IOException;

/**
 * Signs a parent in on the user-management server: the email's salt first, then the session with
 * the salted password hash.
 */
public class SignIn {
    private final Context context;
    private final String osgVersion;
    private final String email;
    private final String password;

    public SignIn(Context context, String osgVersion, String email, String password) {
        this.context = context;
        this.osgVersion = osgVersion;
        this.email = email;
        this.password = password;
    }

    /**
     * The signed-in Account: its User holds the email and its OSG token the three keys.
     */
    public Account execute() throws IOException, JSONException, ServerMaintainException, AccountException {
        SaltBean saltBean = SaltBean.parse(UserApiHelper.getSalt(context, osgVersion, email));
        // Checked before hashing, so a failed salt lookup throws here and never reaches the
        // sign-in call.
        checkStatus(saltBean.status);

        // Hashed as updateUser hashes passwords: the trimmed password followed by the trimmed salt.
        SignInBean bean = SignInBean.parse(UserApiHelper.signIn(context, osgVersion, email,
                Utils.getSHA256(password.trim() + saltBean.salt.trim())));
        // A rejected hash gives a non-zero status here, so no Account is built. For example, a
        // password of " pw1 " with a salt of "ab" is hashed as the SHA-256 of "pw1ab".
        checkStatus(bean.status);

        // Only the email and the keys are set; parent, kids and the selected kid id keep their
        // defaults.
        Account account = new Account();
        User user = new User();
        user.setEmail(email);
        account.setUser(user);
        AccessToken.OSGToken token = account.getAccessToken().getOSGToken();
        token.setOSGUserKey(bean.userKey);
        token.setOSGSessionKey(bean.sessionKey);
        token.setOSGAuthKey(bean.authorizationKey);
        return account;
    }

    /**
     * Status -503 means the server is down for maintenance; any other non-zero status is a failed
     * request, with the error table's message.
     */
    static void checkStatus(int status) throws ServerMaintainException, AccountException {
        if (status == -503) {
            throw new ServerMaintainException(BaseBean.getErrorMessage(status));
        }
        if (status != 0) {
            throw new AccountException(BaseBean.getErrorMessage(status));
        }
    }
}
