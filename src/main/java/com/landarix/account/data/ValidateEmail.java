/*
 * Answers whether the user-management server knows an email, using a single lookup whose status is
 * the whole answer.
 */
package com.landarix.account.data;

import android.content.Context;

import com.landarix.exception.ServerMaintainException;
import com.landarix.net.bean.user.BaseBean;
import com.landarix.net.bean.user.EmailBean;
import com.landarix.net.helper.UserApiHelper;

import org.json.JSONException;

import java.io.IOException;

/**
 * Asks the user-management server whether an account has this email.
 */
public class ValidateEmail {
    private final Context context;
    private final String osgVersion;
    private final String email;

    public ValidateEmail(Context context, String osgVersion, String email) {
        this.context = context;
        this.osgVersion = osgVersion;
        this.email = email;
    }

    /**
     * True when a user has the email, false for any other status but maintenance, which throws.
     */
    public boolean execute() throws IOException, JSONException, ServerMaintainException {
        EmailBean bean = EmailBean.parse(UserApiHelper.findUserByEmail(context, osgVersion, email));
        // Maintenance is the one status that throws, so callers can tell a server outage from an
        // unknown email.
        if (bean.status == -503) {
            throw new ServerMaintainException(BaseBean.getErrorMessage(bean.status));
        }
        // Every other non-zero status, an unknown email included, reads as false; only 0 reads as
        // true.
        return bean.status == 0;
    }
}
