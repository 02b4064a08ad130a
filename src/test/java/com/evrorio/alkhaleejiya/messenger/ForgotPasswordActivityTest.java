/*
 * Runs the forgot-password screen against the test server. A mailed password is checked by signing
 * in with it, and bad input, an unknown address and odd server answers are each shown without
 * closing the screen. The third test calls the JSON callback directly, so no request has to be in
 * flight.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

public class ForgotPasswordActivityTest extends AppTestBase {

    @Test
    public void aNewPasswordIsMailedAndSigningInWithItWorks() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+44-7700900123", "m");
        AuthenticationActivity signIn = launch(AuthenticationActivity.class);
        click(signIn, R.id.forgotpswrd);
        ForgotPasswordActivity activity = follow(ForgotPasswordActivity.class);
        type(activity, R.id.useremail, email);
        click(activity, R.id.btn_rqstpwd);

        assertEquals("We sent a new password to " + email + ".", alertMessage());
        // The neutral button dismisses the alert, and the main looper is idled so the finish it
        // leads to has run before the checks below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The mailed text is the fixed prefix followed by the password, so stripping the prefix
        // leaves exactly the new password.
        String newPassword = server.lastMessageTo(email).replace("Your new ARN password is ", "");
        assertEquals("1", call("login", "login_type", "ARN", "user_name", email, "password", newPassword).getString("code"));
    }

    @Test
    public void aBadOrUnknownEmailIsRefused() throws Exception {
        ForgotPasswordActivity activity = launch(ForgotPasswordActivity.class);
        type(activity, R.id.useremail, "not an email");
        click(activity, R.id.btn_rqstpwd);
        // A malformed address gets the local validation string, while the fresh unregistered
        // address below gets the server's refusal.
        assertEquals(activity.getString(R.string.email_valid), alertMessage());

        type(activity, R.id.useremail, newEmail());
        click(activity, R.id.btn_rqstpwd);
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No account"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aRefusalOrAnUnknownAnswerIsShown() throws Exception {
        ForgotPasswordActivity activity = launch(ForgotPasswordActivity.class);
        activity.jsonCallbackGetpassword("", new JSONObject("{\"code\":\"1\",\"status\":\"FAILURE\",\"message\":\"Try again later.\"}"), new AjaxStatus());
        assertEquals("Try again later.", alertMessage());
        // A code outside the handled answers falls through to the generic error toast instead of
        // an alert.
        activity.jsonCallbackGetpassword("", new JSONObject("{\"code\":\"5\"}"), new AjaxStatus());
        assertEquals(activity.getString(R.string.webservice_httpoperation_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
