/*
 * Checks where the splash screen leads and what it stores. A first start fetches the server's
 * start-up settings, stores them as one database row and routes through settings to sign-in. A
 * signed-in app goes straight to the messages screen.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void startFetchesSettingsStoresThemAndRoutesToSignIn() throws Exception {
        launch(SplashScreenActivity.class);
        // The activities are followed in the order they are started: SettingsActivity first, then
        // AuthenticationActivity.
        follow(SettingsActivity.class);
        follow(AuthenticationActivity.class);

        Cursor settings = app().getDatabaseAdapter().fetchStartUpSettings();
        assertEquals(1, settings.getCount());
        assertEquals("120", settings.getString(settings.getColumnIndex("text_limit")));
        // 120 seconds from the server become 2 minutes
        assertEquals(2, app().getSmsInterval());
    }

    @Test
    public void startGoesToMessagesWhenSignedIn() throws Exception {
        // Both the logged-in flag and LOGIN_DONE are set; the test gives the splash screen a fully
        // finished sign-in.
        app().logIn();
        app().setLoginStatus(ArnApplication.LOGIN_DONE);
        launch(SplashScreenActivity.class);
        follow(MessageActivity.class);
    }
}
