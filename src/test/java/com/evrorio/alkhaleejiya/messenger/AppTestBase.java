package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import arnserver.ArnServer;

/** Runs the app under Robolectric against the ARN server stand-in, started once per run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ArnServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ArnServer("http://localhost:8089/arn/");
            server.start();
        }
    }

    /** The user has granted what the app asks for; analytics hits are not sent from here; the device has a media provider. */
    @Before
    public void grantPermissions() {
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(DeviceMediaProvider.class, android.provider.MediaStore.AUTHORITY);
    }

    /** The message of the alert the app shows once its progress dialog is gone. */
    protected static String alertMessage() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    private static final AtomicInteger accounts = new AtomicInteger();

    /** A new email address for this run. */
    protected static String newEmail() {
        return "user" + accounts.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** Calls the ARN server as the app does, for what a test needs to exist before it starts. */
    protected static JSONObject call(String endpoint, String... keysAndValues) throws Exception {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2)
            query.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8089/arn/" + endpoint + "?" + query).openConnection();
        connection.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString("arnmessenger:arn-messenger-key".getBytes(StandardCharsets.UTF_8)));
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers an account; a +44 number needs no verification, +971 waits for the SMS code, +966 for the email link. */
    protected static void register(String email, String password, String mobile, String sex) throws Exception {
        call("register", "email_id", email, "user_name", email, "password", password, "first_name", "Mona",
                "last_name", "Saleh", "dob", "05-07-1990", "sex", sex, "mobile_number", mobile);
    }

    /** Signs in through the sign-in screen and leaves the app on its messages screen. */
    protected MessageActivity signIn(String email, String password) throws Exception {
        AuthenticationActivity activity = launch(AuthenticationActivity.class);
        type(activity, R.id.username, email);
        type(activity, R.id.password, password);
        click(activity, R.id.btn_signin);
        return follow(MessageActivity.class);
    }

    /** A new account that needs no verification, signed in. */
    protected MessageActivity signInNewUser() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+44-7700900123", "m");
        return signIn(email, "secret1");
    }

    protected ArnApplication app() {
        return (ArnApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive on it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The screen the app started next, started as Android would start it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> expected) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return launch(expected, next[0]);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
