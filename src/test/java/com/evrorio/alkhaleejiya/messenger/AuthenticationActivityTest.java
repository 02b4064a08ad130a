package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;

import com.evrorio.alkhaleejiya.messenger.azureauthentication.AuthService;
import com.evrorio.alkhaleejiya.messenger.azureauthentication.BaseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.TableJsonQueryCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import arnserver.ArnServer;

public class AuthenticationActivityTest extends AppTestBase {

    /**
     * Leaves the app on the sign-in screen. Unlike signIn it does not wait for the messages
     * screen, so tests use it where the app stays put or opens some other screen.
     */
    private AuthenticationActivity signInWith(String email, String password) {
        AuthenticationActivity activity = launch(AuthenticationActivity.class);
        type(activity, R.id.username, email);
        type(activity, R.id.password, password);
        click(activity, R.id.btn_signin);
        return activity;
    }

    @Test
    public void signInWithEmailAndPasswordOpensMessagesAndStoresTheUser() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+44-7700900123", "f");
        signIn(email, "secret1");

        assertTrue(app().isLoggedin());
        assertEquals(ArnApplication.LOGIN_DONE, app().getLoginStatus());
        // The user row is read back from the local database by the stored user id, so the stored
        // profile is checked and not only the signed-in flag.
        Cursor user = app().getDatabaseAdapter().fetchUserDetailsbyUserid(app().getUserid());
        assertEquals(email, user.getString(user.getColumnIndex("email")));
        assertEquals("f", user.getString(user.getColumnIndex("gender")));
        assertEquals("Mona", app().getUsername());
    }

    @Test
    public void codeZeroShowsTheServersMessageAndSignsOut() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+44-7700900123", "m");
        // The server rejects the password, and the alert carries the server's text word for word.
        signInWith(email, "wrong");
        assertEquals("The password is incorrect.", alertMessage());
        assertFalse(app().isLoggedin());
    }

    @Test
    public void localChecksStopABadEmailAndAnEmptyPassword() throws Exception {
        // Each alert text is taken from the app's own resources, not from a server answer.
        signInWith("not-an-email", "secret1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.email_valid), alertMessage());
        signInWith(newEmail(), "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_verify), alertMessage());
    }

    @Test
    public void codeTwoOpensTheSmsVerification() throws Exception {
        String email = newEmail();
        // A +971 account waits for its SMS code, so sign-in opens the SMS screen and leaves login
        // status 2 while the user is still signed out.
        register(email, "secret1", "+971-501234567", "m");
        signInWith(email, "secret1");
        follow(SMSReceiverActivity.class);
        assertEquals(2, app().getLoginStatus());
        assertFalse(app().isLoggedin());
    }

    @Test
    public void codeThreeOffersToResendTheVerificationEmail() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+966-501234567", "m");
        // The first verification link is kept so that accepting the resend offer can be shown to
        // produce a different link.
        String firstLink = server.lastMessageTo(email);
        signInWith(email, "secret1");
        assertTrue(alertMessage().contains(email));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(email));
        assertNotEquals(firstLink, server.lastMessageTo(email));
    }

    @Test
    public void aFailedRequestSaysThereIsNoInternet() throws Exception {
        // With the server stopped the request fails. The finally block starts a new server on the
        // same address so later tests still have one.
        server.stop();
        try {
            signInWith(newEmail(), "secret1");
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_access), ShadowToast.getTextOfLatestToast());
        } finally {
            server = new ArnServer("http://localhost:8089/arn/");
            server.start();
        }
    }

    @Test
    public void facebookSignInAsksANewSocialUserToCompleteTheProfile() throws Exception {
        AuthenticationActivity activity = launch(AuthenticationActivity.class);
        click(activity, R.id.btnLoginWithFacebook);
        // The social sign-in leaves the user signed in, with Facebook as the type and the name
        // from the social profile, and the saved sign-in makes the auth service report it.
        follow(UpdateAzureProfileActivity.class);

        assertTrue(app().isLoggedin());
        assertEquals("Facebook", app().getAzuretype());
        assertEquals(activity.getString(R.string.AZURE_USER), app().getUsertype());
        assertEquals("Layla", app().getUsername());
        assertTrue(app().getAuthService().isUserAuthenticated());
    }

    @Test
    public void aSocialProfileThatCannotBeReadEndsTheProgressAndSaysSo() throws Exception {
        JsonArray incomplete = new JsonArray();
        incomplete.add(new JsonObject());
        // Two failures are tried in turn: first the read fails with an error, then it succeeds
        // with a single row that has no fields.
        for (final Exception error : new Exception[] {new java.io.IOException("offline"), null}) {
            AuthenticationActivity activity = launch(AuthenticationActivity.class);
            // The activity's auth service is replaced by reflection on BaseActivity's field, so
            // the profile read answers at once with the chosen failure.
            java.lang.reflect.Field service = BaseActivity.class.getDeclaredField("mAuthService");
            service.setAccessible(true);
            service.set(activity, new AuthService(app()) {
                @Override
                public void getAuthUserData(TableJsonQueryCallback callback) {
                    callback.onCompleted(error == null ? incomplete : null, 1, error, null);
                }
            });
            // Reset so that the toast checked below is the one this click caused, not one left
            // from the earlier pass.
            ShadowToast.reset();
            click(activity, R.id.btnLoginWithTwitter);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(activity.getString(R.string.login_retry), ShadowToast.getTextOfLatestToast());
            assertFalse(app().isLoggedin());
        }
    }
}
