/*
 * Covers the extra profile asked of a user on a first social sign-in. firstSocialSignIn presses a
 * provider button on the sign-in screen and returns the profile screen it opens. fill types every
 * form field, so each call replaces what the last one left. One test sends a complete form through
 * the preview to SMS verification; the other walks through bad entries and the alert each one
 * raises.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class UpdateAzureProfileActivityTest extends AppTestBase {

    /** A social user's first sign-in, which asks for the rest of the profile; each test takes its own provider. */
    private UpdateAzureProfileActivity firstSocialSignIn(int providerButton) throws Exception {
        AuthenticationActivity signIn = launch(AuthenticationActivity.class);
        click(signIn, providerButton);
        return follow(UpdateAzureProfileActivity.class);
    }

    private static void fill(UpdateAzureProfileActivity activity, String email, String day, String code, String number) {
        // Month and year are fixed, and only the day, email and mobile vary between cases.
        type(activity, R.id.edtxt_azure_email, email);
        type(activity, R.id.edtxt_azure_dobdate, day);
        type(activity, R.id.edtxt_azure_dobmonth, "07");
        type(activity, R.id.edtxt_azure_year, "1990");
        type(activity, R.id.edtxt_azure_mobilecode, code);
        type(activity, R.id.edtxt_azure_mobilenum, number);
    }

    @Test
    public void completingTheProfileSendsItAndVerifiesTheMobileBySms() throws Exception {
        UpdateAzureProfileActivity activity = firstSocialSignIn(R.id.btnLoginWithGoogle);
        String email = newEmail();
        fill(activity, email, "05", "+971", "0501234567");
        click(activity, R.id.btn_azure_update);
        PreviewUserActivity preview = follow(PreviewUserActivity.class);
        click(preview, R.id.btn_register);
        follow(SMSReceiverActivity.class);

        // Login status 2 is the state the app holds at the SMS step of this flow.
        assertEquals(2, app().getLoginStatus());
        // The preview sends the number without its leading zero, so the code is looked up under
        // +971-501234567.
        assertNotNull(server.lastMessageTo("+971-501234567"));
        // Column 1 of the user row holds the first name stored for the social user.
        assertEquals("Omar", app().getDatabaseAdapter().fetchUserDetailsbyUserid(app().getUserid()).getString(1));
    }

    @Test
    public void formChecksStopABadEmailMobileOrDate() throws Exception {
        UpdateAzureProfileActivity activity = firstSocialSignIn(R.id.btnLoginWithMicrosoft);
        // Each row holds email, day, mobile code, mobile number, then the name of the string
        // resource the alert must show.
        String[][] cases = {
                {"no-email", "05", "+971", "0501234567", "email_valid"},
                {"a@b.com", "05", "+971", "", "mobile_valid"},
                {"a@b.com", "", "+971", "0501234567", "dob_valid"},
                {"a@b.com", "32", "+971", "0501234567", "dob_valid"},
        };
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2], c[3]);
            click(activity, R.id.btn_azure_update);
            // The expected text is found by the resource's name, so a wrong alert fails with that
            // name as its message.
            int message = activity.getResources().getIdentifier(c[4], "string", activity.getPackageName());
            assertEquals(c[4], activity.getString(message), alertMessage());
        }
        fill(activity, "a@b.com", "05", "+971", "0501234567");
        // A year with a letter in it is refused with the same date message as a bad day.
        type(activity, R.id.edtxt_azure_year, "19a0");
        click(activity, R.id.btn_azure_update);
        assertEquals(activity.getString(R.string.dob_valid), alertMessage());
    }
}
