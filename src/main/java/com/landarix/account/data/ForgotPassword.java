/*
 * Requests a password reset mail for an account in two server calls. First the account's OSG keys
 * are validated as a live session; then the reset is asked for by the user's email. The reply's
 * pass date and the email come back together as ForgotPasswordData.
 */
package com.landarix.account.data;

import android.content.Context;

import com.landarix.exception.AccountException;
import com.landarix.exception.ServerMaintainException;
import com.landarix.exception.SessionInvalidException;
import com.landarix.net.bean.foozkids.ForgotPasswordData;
import com.landarix.net.bean.user.BaseBean;
import com.landarix.net.bean.user.ValidateSessionBean;
import com.landarix.net.helper.UserApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the user-management server to send a signed-in account's password reset mail.
 */
public class ForgotPassword {
    private static final String PASS_DATE = "passDate";

    private final Context context;
    private final String osgVersion;
    private final Account account;

    public ForgotPassword(Context context, String osgVersion, Account account) {
        this.context = context;
        this.osgVersion = osgVersion;
        this.account = account;
    }

    /**
     * The account's session must still be live, or SessionInvalidException is thrown.
     */
    public ForgotPasswordData execute()
            throws IOException, JSONException, SessionInvalidException, ServerMaintainException, AccountException {
        AccessToken.OSGToken token = account.getAccessToken().getOSGToken();
        // The session check runs first so that no reset is requested for a dead session. Status
        // -503 still means maintenance, and any other non-zero status means the keys are no longer
        // valid.
        ValidateSessionBean session = ValidateSessionBean.parse(UserApiHelper.validateSession(context, osgVersion,
                token.getOSGUserKey(), token.getOSGSessionKey(), token.getOSGAuthKey()));
        if (session.status == -503) {
            throw new ServerMaintainException(BaseBean.getErrorMessage(session.status));
        }
        if (session.status != 0) {
            throw new SessionInvalidException(session.errorMsg);
        }

        // Needs a User on the account; SignIn always sets one that holds the email.
        String email = account.getUser().getEmail();
        JSONObject reply = new JSONObject(UserApiHelper.forgotPassword(context, osgVersion, email));
        SignIn.checkStatus(reply.getInt(BaseBean.STATUS));
        // optString with a null default leaves the pass date null when the reply lacks it.
        return new ForgotPasswordData(reply.optString(PASS_DATE, null), email);
    }
}
