/*
 * Runs the account requests end to end against a VendorServer that is started before each test and
 * stopped after it, with one known user added. Sign-in, email lookup and forgot password go
 * through both parsers, covering a wrong password, an unknown email, an expired key and
 * maintenance mode. The session check runs ValidateSession in a real Activity and compares the
 * callback statuses each mode reports.
 */
package com.landarix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.landarix.account.data.AccessToken;
import com.landarix.account.data.Account;
import com.landarix.exception.AccountException;
import com.landarix.exception.ServerMaintainException;
import com.landarix.exception.SessionInvalidException;
import com.landarix.net.ValidateSession;
import com.landarix.net.bean.foozkids.ForgotPasswordData;
import com.landarix.util.PurchaseCallback;
import com.landarix.vendorserver.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Sign-in, email check, forgot password and session check against the vendor server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final VendorServer server = new VendorServer();

    /** The library's caller: an Activity that takes the purchase callbacks. */
    public static class CallbackActivity extends Activity implements PurchaseCallback {
        /**
         * Records every callback status in arrival order, so a test can compare the whole sequence
         * at once.
         */
        final List<Integer> statuses = new ArrayList<Integer>();

        @Override
        public void callback(int status) {
            statuses.add(status);
        }
    }

    @Before
    public void startServer() throws Exception {
        server.start();
        // Each test starts with this one user, whose password the sign-ins below must match.
        server.addUser("ann@example.com", "secret1", "Ann", "Lee", "US");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signInReturnsTheSessionKeys() throws Exception {
        Account account = AccountParser.verifyPassword(context, "key", "ann@example.com", "secret1");
        AccessToken.OSGToken keys = account.getAccessToken().getOSGToken();
        assertEquals("ann@example.com", account.getUser().getEmail());
        // The user key must be the server's stored key for this user, while the session and auth
        // keys only need to be non-empty.
        assertEquals(server.user("ann@example.com").userKey, keys.getOSGUserKey());
        assertTrue(keys.getOSGSessionKey().length() > 0);
        assertTrue(keys.getOSGAuthKey().length() > 0);
        // A second sign-in, through the other parser, must open a new session with a different
        // key.
        String second = AccountParser2.verifyPassword(context, "key", "ann@example.com", "secret1")
                .getAccessToken().getOSGToken().getOSGSessionKey();
        assertFalse(second.equals(keys.getOSGSessionKey()));

        try {
            AccountParser.verifyPassword(context, "key", "ann@example.com", "secret2");
            fail();
        } catch (AccountException e) {
            // A wrong password surfaces as an AccountException with the error table's message for
            // the failed status.
            assertEquals("We were unable to validate your password. Please try again.", e.getMessage());
        }
    }

    @Test
    public void emailCheckAndForgotPassword() throws Exception {
        assertTrue(AccountParser.validateEmail(context, "key", "ann@example.com"));
        // An unknown email reads as false, not as an exception.
        assertFalse(AccountParser2.validateEmail(context, "key", "bob@example.com"));

        Account account = AccountParser.verifyPassword(context, "key", "ann@example.com", "secret1");
        ForgotPasswordData data = AccountParser.forgotPassword(context, "key", account);
        assertEquals("ann@example.com", data.getEmail());
        assertEquals(server.user("ann@example.com").passDate, data.getPassDate());

        // Changing the key in place on the account's shared OSGToken is enough to make the session
        // check fail.
        account.getAccessToken().getOSGToken().setOSGSessionKey("expired");
        try {
            AccountParser2.forgotPassword(context, "key", account);
            fail();
        } catch (SessionInvalidException expected) {
        }
    }

    @Test
    public void maintenanceThrowsFromEveryRequest() throws Exception {
        // Signed in before maintenance starts, because every request, sign-in included, throws
        // once it is on.
        Account account = AccountParser.verifyPassword(context, "key", "ann@example.com", "secret1");
        server.setMaintenance(true);
        try {
            AccountParser.verifyPassword(context, "key", "ann@example.com", "secret1");
            fail();
        } catch (ServerMaintainException expected) {
        }
        try {
            AccountParser.validateEmail(context, "key", "ann@example.com");
            fail();
        } catch (ServerMaintainException expected) {
        }
        try {
            AccountParser.forgotPassword(context, "key", account);
            fail();
        } catch (ServerMaintainException expected) {
        }
    }

    /** The callbacks for a live and for a dead session, in one mode. */
    private List<Integer> validate(byte mode, boolean showDialog) throws Exception {
        CallbackActivity activity = Robolectric.buildActivity(CallbackActivity.class).setup().get();
        AccessToken token = AccountParser.verifyPassword(context, "key", "ann@example.com", "secret1").getAccessToken();
        // Runs each AsyncTask's work on the test thread as soon as the task is executed. Only the
        // work posted to the main looper waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        new ValidateSession(activity, "key", token, mode, showDialog);
        if (showDialog) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // While the check is pending, the progress dialog must be up with the connecting
            // message.
            assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
            assertEquals("Connecting…", shadowOf((ProgressDialog) dialog).getMessage());
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (showDialog) {
            // Idling delivered the result, which must have dismissed the dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // A second check with a dead key, and no dialog, adds the failure status after the success
        // status.
        token.getOSGToken().setOSGSessionKey("expired");
        new ValidateSession(activity, "key", token, mode, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.statuses;
    }

    @Test
    public void sessionCheckCallsBackByMode() throws Exception {
        // Each mode reports its own pair: a live then a dead session gives 61 then 62 for BUY_APP,
        // and 10 then 11 for VIEW_ACCOUNT.
        assertEquals("[61, 62]", validate(ValidateSession.BUY_APP, true).toString());
        assertEquals("[10, 11]", validate(ValidateSession.VIEW_ACCOUNT, false).toString());

        CallbackActivity activity = Robolectric.buildActivity(CallbackActivity.class).setup().get();
        // A token with no keys at all gives 11 even in BUY_APP mode, and the callback has already
        // arrived without idling the main looper.
        new ValidateSession(activity, "key", new AccessToken(), ValidateSession.BUY_APP, true);
        assertEquals("[11]", activity.statuses.toString());
    }
}
