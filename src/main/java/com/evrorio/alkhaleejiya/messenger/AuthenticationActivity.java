/*
 * Runs the login screen, where a user either signs in with email and password or picks one of four
 * identity providers through mAuthService. Both paths fill shared fields (user_name, password,
 * firstname, lastname, gender, user_logintype, email) and then call sendlogindata, which builds
 * the query through ARNuserLogin and sends it with a Basic Authorization header. jsonCallbackLogin
 * reads the server's "code": it records the login status and the SMS-pending preference, creates
 * or updates the local user row, and sends the user to the message screen, the SMS verification
 * screen, the email-verification dialog or the profile update screen. The progress dialog lives in
 * the shared dialog field and is dismissed by whichever callback finishes. onCreate and onResume
 * skip straight to the message screen when the saved state shows a finished login.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.evrorio.alkhaleejiya.messenger.azureauthentication.BaseActivity;
import com.evrorio.alkhaleejiya.messenger.helpers.GPSHelper;
import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;
import com.evrorio.alkhaleejiya.messenger.utils.PermissionCheckUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonElement;
import com.microsoft.windowsazure.mobileservices.MobileServiceAuthenticationProvider;
import com.microsoft.windowsazure.mobileservices.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.ServiceFilterResponse;
import com.microsoft.windowsazure.mobileservices.TableJsonQueryCallback;
import com.microsoft.windowsazure.mobileservices.UserAuthenticationCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the login screen for the first time users of the ARN messenger app
 */
@SuppressLint("NewApi")
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to ARNLog and Log calls.
     */
    private final String TAG = AuthenticationActivity.class.getSimpleName();

    /**
     * Request code for ForgotPasswordActivity; onActivityResult matches it to pass the result
     * upward.
     */
    private static final int REQUEST_CODE_FORGOT_PWD = 1000;

    /**
     * Milliseconds in one second; multiplied by 60 it gives the 60000 ms cache expiry used for
     * requests.
     */
    private static final int ONESECOND = 1000;

    /**
     * Application object cast in onCreate; it holds login status, user id and token, preferences,
     * push registration and the database adapter.
     */
    private ArnApplication app;

    /**
     * Issues the ajax requests, and its context is used for the toasts shown from the response
     * callbacks.
     */
    private AQuery aq;
    /**
     * Set only by the resend-email handler, to 60000 ms; sendlogindata uses its own local value
     * instead.
     */
    private int expire;
    /**
     * Base64 credentials for the resend request; sendlogindata encodes into a local variable of
     * the same name.
     */
    private String auth;
    /**
     * Last encoded login query string returned by ARNuserLogin.
     */
    private String appendurl;
    /**
     * Provider prefix of the auth service user id, the text before the first colon.
     */
    private String logintype;
    /**
     * Provider-specific id, the text after the first colon of the auth service user id.
     */
    private String userid;
    /**
     * Progress dialog shared by the sign-in, provider and resend flows; it stays null until first
     * shown, hence the null checks before each dismiss.
     */
    private ProgressDialog dialog;
    /**
     * ANDROID_ID read in onCreate; sent as device_unique_id and used as the notification id when
     * no push registration id is stored.
     */
    private String deviceId;
    /**
     * Sent as "sex"; empty for email login, "m" or "f" for provider login.
     */
    private String gender;
    private String firstname;
    private String lastname;
    /**
     * Cursor over the local user row for the returned user id; closed after the row is updated or
     * created.
     */
    private Cursor loginuser_db;
    private String login_status;
    private String login_userid;
    /**
     * Input fields read on each sign-in tap.
     */
    private EditText etEmail;
    private EditText etPassword;
    /**
     * Sent in the login query; both are reset to empty strings for provider logins.
     */
    private String email;
    private String password;
    /**
     * The four provider buttons share loginWithProviderClickListener, which tells them apart by
     * comparing view identity.
     */
    private ImageButton btnLoginWithGoogle;
    private ImageButton btnLoginWithFacebook;
    private ImageButton btnLoginWithTwitter;
    private ImageButton btnLoginWithMicrosoft;
    /**
     * These three buttons go through this activity's onClick, again matched by identity.
     */
    private Button btnNewRegister;
    private Button btnSignin;
    private Button btnforgtpwd;
    private RelativeLayout loginLayout;
    /**
     * Raw values from the auth service's user data, copied into gender, firstname and lastname
     * before the login request.
     */
    private String azure_gender;

    private String azure_firstname;

    private String azure_lastname;

    /**
     * Auth service user id in the form "Provider:id", split at its first colon into logintype and
     * userid.
     */
    private String userdetails;

    /**
     * Email read from the local user row in email_verification and sent as user_name by
     * dataServer.
     */
    private String mUserName;

    /**
     * Raw JSON of the last resend response, kept only for logging.
     */
    private String resendStatus;

    /**
     * Message text from a successful resend response, shown in a toast.
     */
    private String resendStatusmessage;

    private Cursor cursor;

    /**
     * Login identifier sent as user_name: the typed email for email login, the provider id for
     * provider login.
     */
    private String user_name;
    /**
     * Starts empty; on provider login it keeps its previous value if the provider prefix matches
     * none of the four known names.
     */
    private String user_logintype = "";
    /**
     * Email from the response's user_info; the literal string "null" marks an account without
     * email and changes the post-login route.
     */
    private String user_email; // used for validation

    /**
     * Stops onResume and the login callback from opening the SMS verification screen more than
     * once per sign-in attempt.
     */
    private boolean smsPendingNotified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application cast and AQuery creation come first because the rest of onCreate and the
        // callbacks depend on them.
        super.onCreate(savedInstanceState);
        app = (ArnApplication) getApplication();
        aq = new AQuery(this);
        setContentView(R.layout.activity_authentication);

        // Sets a permissive thread policy on API levels above 9, so StrictMode does not flag
        // blocking work on the main thread in this process.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        
        btnLoginWithFacebook = (ImageButton) findViewById(R.id.btnLoginWithFacebook);
        btnLoginWithGoogle = (ImageButton) findViewById(R.id.btnLoginWithGoogle);
        btnLoginWithMicrosoft = (ImageButton) findViewById(R.id.btnLoginWithMicrosoft);
        btnLoginWithTwitter = (ImageButton) findViewById(R.id.btnLoginWithTwitter);
        btnNewRegister = (Button) findViewById(R.id.btn_newregister);
        btnSignin = (Button) findViewById(R.id.btn_signin);
        btnforgtpwd = (Button) findViewById(R.id.forgotpswrd);
        etEmail = (EditText) findViewById(R.id.username);
        etPassword = (EditText) findViewById(R.id.password);
        loginLayout = (RelativeLayout) findViewById(R.id.loginlayout);

        SpannableString contentUnderline = new SpannableString(getString(R.string.forgtpwd));
        contentUnderline.setSpan(new UnderlineSpan(), 0, contentUnderline.length(), 0);


        // Reads the SMS-pending preference that jsonCallbackLogin writes as "Yes" or "No".
        final String smsVerificationPending = ArnApplication.getPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_PENDING,
                getApplicationContext());
        // Skips the login form only if the auth service already has a user and the preference is
        // set and is not "Yes". An empty preference (never logged in to the server) or "Yes" (SMS
        // verification pending) keeps the form on screen.
        if (mAuthService.isUserAuthenticated()  && (!TextUtils.isEmpty(smsVerificationPending) && !"Yes".equals(smsVerificationPending)) ) {
            app.logIn();
            // Replaces a missing name, stored either as empty or as the literal string "null",
            // with a default display name.
            if (app.getUsername().equals("null") || app.getUsername().equals("")) {
                app.setUsername("ARN User");
            }
            // Registers for push only if it is not already enabled, so repeated launches do not
            // register again.
            if (!app.isPushenabled()) {
                app.GCMenabled();
            }
            // showMessagesActivity finishes this activity, but the rest of onCreate still runs
            // because finish only schedules the close.
            showMessagesActivity();
        }
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without fine location the user gets a snackbar asking for it, and the result arrives in
        // onRequestPermissionsResult; with it, the GPS helper starts now so its location string
        // can go into the request parameters.
        if (!PermissionCheckUtils.isPermissionSatisfied(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionCheckUtils.showSnackbarForPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            GPSHelper.getInstance().initHelper(this);
        }
        btnLoginWithFacebook.setOnClickListener(loginWithProviderClickListener);
        btnLoginWithGoogle.setOnClickListener(loginWithProviderClickListener);
        btnLoginWithMicrosoft.setOnClickListener(loginWithProviderClickListener);
        btnLoginWithTwitter.setOnClickListener(loginWithProviderClickListener);
        btnNewRegister.setOnClickListener(this);
        btnSignin.setOnClickListener(this);
        btnforgtpwd.setOnClickListener(this);
        // Get tracker.
        Tracker t = app.getTracker(
                ArnApplication.TrackerName.APP_TRACKER);
        t.setScreenName(this.getClass().getName());
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onResume() {
        // A finished login (status LOGIN_DONE) goes straight to the message screen on each return
        // to this activity.
        if (app.isLoggedin() && app.getLoginStatus() == ArnApplication.LOGIN_DONE){
            showMessagesActivity();
        }
        else if (app.isLoggedin() && app.getLoginStatus() == 2){
            if (!smsPendingNotified) {
                SMSReceiver.LAST_MESSAGE = null;
                Intent smsIntent = new Intent(getApplicationContext(), SMSReceiverActivity.class);
                startActivity(smsIntent);
                smsPendingNotified = true;
            }
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        // Hides the keyboard and resets the app's duration counter to 0 before any button action.
        hideVirtualKeyBoard();
        app.setDurationSeconds(0);

        if (view == btnNewRegister) {
            Intent customLoginIntent = new Intent(getApplicationContext(), RegisterActivity.class);
            startActivity(customLoginIntent);
        } else if (view == btnSignin) {
            // A new sign-in attempt may open the SMS screen again, so the guard is cleared.
            smsPendingNotified = false;

            email = etEmail.getText()
                    .toString();
            password = etPassword.getText()
                    .toString();

            // The ARN user type is set before validation so it is in place even if validation
            // fails.
            user_logintype = getString(R.string.ARN_USER);
            loginLayout.setEnabled(false);

            // Validation runs in order: a regex check on the email first, then a non-empty
            // password; each failure shows its own alert and sends nothing.
            if (checkEmail(email)) {

                if (password != null && password.length() != 0) {
                    dialog = ProgressDialog.show(
                            AuthenticationActivity.this, "", getResources().getString(
                                    R.string.signing_in));

                    ARNLog.d(TAG,"email :: "+email);

                    // ARNuserLogin reads these fields. An email login sends the email as
                    // user_name, and sends empty names and gender because only the provider flow
                    // fills them.
                    user_name = email;
                    firstname = "";
                    lastname = "";
                    gender = "";
                    user_logintype = getString(R.string.ARN_USER);
                    app.setUsertype(getString(R.string.ARN_USER));
                    app.setUserAzureCode(email);
                    // The response comes back in jsonCallbackLogin, which dismisses the progress
                    // dialog shown above.
                    sendlogindata();
                } else {
                    new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname))
                            .setMessage(getString(R.string.pwd_verify))
                            .setNeutralButton(getString(R.string.alert_ok), null)
                            .show();
                }
            } else {
                new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname))
                        .setMessage(getString(R.string.email_valid))
                        .setNeutralButton(getString(R.string.alert_ok), null)
                        .show();
            }
        } else if (view == btnforgtpwd) {
            Intent customLoginIntent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
            // Started for a result so a RESULT_OK can be passed up in onActivityResult.
            startActivityForResult(customLoginIntent, REQUEST_CODE_FORGOT_PWD);
        }
    }

    public void sendlogindata() {
        // Clears any SMS captured earlier so the verification screen a code-2 response may open
        // starts clean.
        SMSReceiver.LAST_MESSAGE = null;
        String url;
        // Local expiry of 60 × 1000 = 60000 ms; it shadows the expire field.
        long expire = ONESECOND * 60; // refresh cache with in a min

        // The query string is built from the current field values, so the caller must set them
        // before this call.
        appendurl = ARNuserLogin();
        url = getString(R.string.ARN_URL) + getString(R.string.LOGIN_URL)
                + "?" + appendurl;

        ARNLog.d(TAG,"login url ::  " + getString(R.string.ARN_URL) + getString(R.string.LOGIN_URL));

        AjaxCallback<JSONObject> cb = new AjaxCallback<>();
        // weakHandler calls the method named "jsonCallbackLogin" by reflection, so renaming that
        // method stops responses from arriving; fileCache(false) keeps responses off disk.
        cb.url(url)
                .type(JSONObject.class)
                .weakHandler(this,
                        "jsonCallbackLogin")
                .fileCache(false)
                .expire(expire);

        // BASIC AUTHENTICATION

        String username = getString(R.string.ARN_username);
        // The Basic credentials come from string resources; "username:password" is UTF-8 encoded
        // and Base64 encoded with NO_WRAP, so no line break ends up inside the header.
        String userpwd = getString(R.string.ARN_password);
        try {
            String auth = Base64.encodeToString((username + ":" + userpwd).getBytes("UTF-8"),
                    Base64.NO_WRAP);
            cb.header("Authorization", "Basic " + auth);
            // Marks the request as coming from the messenger client; the login resend request
            // sends the same header.
            cb.header("IsMessenger", "1");
            aq.ajax(cb);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void jsonCallbackLogin(String url, JSONObject json, AjaxStatus status) {

        // A null json means no usable response came back (network or parse failure), handled at
        // the bottom.
        if (json != null) {
            ARNLog.d(TAG,"Json  ::  " + json);
            // Codes 1, 2 and 3 are logins to process; 0 shows the server's message; any other code
            // is treated like a connection failure.
            if ("2".equals(json.optString("code")) ||"3".equals(json.optString("code")) || "1".equals(json.optString("code"))) {

                // Maps code to login status and SMS preference: 1 gives LOGIN_DONE and "No", 2
                // gives status 2 and "Yes", 3 gives status 3 and "No". onCreate reads this
                // preference on the next launch.
                if ("1".equals(json.optString("code"))) {
                    app.setLoginStatus(ArnApplication.LOGIN_DONE);
                    app.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_PENDING, "No", getApplicationContext());
                } else if ("2".equals(json.optString("code"))) {
                    app.setLoginStatus(2);
                    app.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_PENDING, "Yes", getApplicationContext());
                } else if ("3".equals(json.optString("code"))) {
                    app.setLoginStatus(3);
                    app.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_PENDING, "No", getApplicationContext());
                }


                ARNLog.d(TAG,"login data after login ::  " + json);

                try {
                    // getString throws JSONException when a key is missing, which falls into the
                    // catch below: dialog dismissed, logout and an error toast.
                    login_status = json.getString(
                            "status");
                    login_userid = json.getString("user_id");

                    loginuser_db = app
                            .getDatabaseAdapter()
                            .fetchUserDetailsbyUserid(
                                    login_userid);

                    // user_info arrives as a string that holds JSON, so it is parsed a second
                    // time.
                    JSONObject userdata = new JSONObject(json.getString("user_info"));

                    user_email = userdata.getString("email_id");

                    // A local row already present for this user id is updated by its _id;
                    // otherwise a new row is created with the same fields, including this
                    // attempt's login type.
                    if (loginuser_db.getCount() != 0) {
                        long userrowid = Long.parseLong(loginuser_db.getString(loginuser_db
                                .getColumnIndexOrThrow("_id")));
                        // UPDATE THE NEW DETAILS TO THE USER TABLE

                        app
                                .getDatabaseAdapter()
                                .updateUserDetails(
                                        userrowid,
                                        userdata.getString("first_name"),
                                        userdata.getString("last_name"),
                                        userdata.getString("dob"),
                                        userdata.getString("email_id"),
                                        userdata.getString("password"),
                                        userdata.getString("sex"),
                                        userdata.getString("mobile_number"),
                                        json.getString("user_id"),
                                        json.getString("user_token"),
                                        userdata.getString("user_has_message_archives"),
                                        userdata.getString("undelivered_message_count"),
                                        user_logintype);

                        ARNLog.d("jsonResponse",
                                "loginjson userexists");
                    } else {
                        app
                                .getDatabaseAdapter()
                                .createUserDetails(
                                        userdata.getString("first_name"),
                                        userdata.getString("last_name"),
                                        userdata.getString("dob"),
                                        userdata.getString("email_id"),
                                        userdata.getString("password"),
                                        userdata.getString("sex"),
                                        userdata.getString("mobile_number"),
                                        json.getString("user_id"),
                                        json.getString("user_token"),
                                        userdata.getString("user_has_message_archives"),
                                        userdata.getString("undelivered_message_count"),
                                        user_logintype);
                    }
                    // The cursor is closed only after the insert or update, because the _id is
                    // read from it.
                    loginuser_db.close();

                    ARNLog.d("jsonResponse", "json "
                            + login_status);

                    // With status SUCCESS and a real email, the id, token and first name are
                    // stored, then the code picks the route: 2 opens the SMS screen, 3 shows the
                    // email dialog, and 1 logs in and opens messages.
                    if (login_status.equals("SUCCESS") && !user_email.equals("null")) {
                        app.setUserid(json.getString("user_id"));
                        app.setUsertoken(json.getString("user_token"));
                        app.setUsername(userdata.getString("first_name"));
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (!app.isPushenabled()) {
                            app.GCMenabled();
                        }
                        if ("2".equals(json.optString("code"))) {
                            Intent smsIntent = new Intent(this, SMSReceiverActivity.class);
                            startActivity(smsIntent);
                            smsPendingNotified = true;
                        } else if ("3".equals(json.optString("code"))) {
                            email_verification();
                        } else{
                            app.logIn();
                            showMessagesActivity();
                        }
                    } else if (login_status.equals("SUCCESS") && user_email.equals("null")) {
                        app.setUserid(json.getString("user_id"));
                        app.setUsertoken("0");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (!app.isPushenabled()) {
                            app.GCMenabled();
                        }
                        if ("2".equals(json.optString("code"))) {
                            Intent smsIntent = new Intent(this, SMSReceiverActivity.class);
                            startActivity(smsIntent);
                            smsPendingNotified = true;
                        } else if ("3".equals(json.optString("code"))) {
                            email_verification();
                        } else{
                            app.logIn();
                            // If Azure user, update the user details for the first time
                            Intent customLoginIntent = new Intent(this, UpdateAzureProfileActivity.class);
                            startActivity(customLoginIntent);
                        }
                    } else {

                        // Any status other than SUCCESS logs out and shows a generic error toast.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        app.logOut();
                        Toast.makeText(aq.getContext(),
                                getString(
                                        R.string.webservice_httpoperation_error),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ARNLog.d(TAG,"JSONException: " + e.getMessage());
                    app.logOut();
                    Toast.makeText(aq.getContext(),
                            getString(R.string.webservice_httpoperation_error),
                            Toast.LENGTH_LONG).show();
                }

            } else if ("0".equals(json.optString("code"))) {
                // Code 0 shows the server's own message text in an alert after logging out.
                if (dialog != null){
                    dialog.dismiss();
                }
                app.logOut();
                new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname))
                        .setMessage(json.optString("message"))
                        .setNeutralButton(getString(R.string.alert_ok), null)
                        .show();
            } else {
                if (dialog != null){
                    dialog.dismiss();
                }
                Toast.makeText(aq.getContext(),
                        getString(R.string.no_internet_access),
                        Toast.LENGTH_LONG).show();
                app.logOut();
                // invalidate marks this AjaxStatus so AQuery does not keep the failed response in
                // its cache.
                status.invalidate();
            }
        } else {
            // Also logs the AQuery status message to help find the cause of the failure.
            if (dialog != null){
                dialog.dismiss();
            }
            app.logOut();
            Toast.makeText(aq.getContext(),
                    getString(R.string.no_internet_access),
                    Toast.LENGTH_LONG).show();
            ARNLog.d(TAG,"Error :: " + status.getMessage());
            status.invalidate();
        }
    }

    public void email_verification() {
        // Reads the current user's email from the local row for the alert text and for dataServer;
        // if no row is found, mUserName keeps whatever value it had before.
        cursor = app
                .getDatabaseAdapter().fetchUserDetailsbyUserid(
                        app.getUserid());
        if (cursor.getCount() != 0) {
            mUserName = cursor.getString(cursor
                    .getColumnIndexOrThrow("email"));

        }
        cursor.close();
        // The alert offers Resend, which sends a new request, and Ok, which only closes the
        // dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(AuthenticationActivity.this).create();
        alertDialog.setTitle(R.string.Radioname);
        alertDialog.setMessage(
                getString(R.string.email_confirm) + " " + mUserName + "\n" +
                        getString(R.string.email_verify) + "\n" +
                        getString(R.string.email_spam));
        // Setting Resend Button
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.sms_resend), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface,
                                        int which) {
                String url;
                // Sets the shared expire field to 60 × 1000 = 60000 ms for the resend request.
                expire = ONESECOND * 60;

                // BASIC AUTHENTICATION

                String username = getString(R.string.ARN_username);
                String userpwd = getString(R.string.ARN_password);
                // auth is reset so a failed encoding leaves an empty credential instead of an
                // older one.
                auth = "";
                try {
                    auth = Base64.encodeToString((username + ":" + userpwd).getBytes("UTF-8"),
                            Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                AjaxCallback<JSONObject> cb = new AjaxCallback<>();
                // Built before the progress dialog is shown; dataServer uses mUserName, set just
                // above in email_verification.
                String appendurl = dataServer();
                // Replaces the shared dialog field; jsonCallbackResendEmailStatus dismisses it.
                dialog = ProgressDialog.show(AuthenticationActivity.this,
                        "", getString(R.string.progress_resend));

                url = getString(R.string.ARN_URL)
                        + getString(R.string.RESEND_EMAIL) + "?"
                        + appendurl;

                ARNLog.d("Resend", "URL :: " + url);
                // The response is sent by reflection to the method named
                // "jsonCallbackResendEmailStatus".
                cb.url(url).type(JSONObject.class)
                        .weakHandler(AuthenticationActivity.this,
                                "jsonCallbackResendEmailStatus")
                        .fileCache(false).expire(expire);

                cb.header("Authorization", "Basic " + auth);
                cb.header("IsMessenger", "1");
                aq.ajax(cb);
            }
        });

        // Setting OK Button
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                "Ok", new DialogInterface.OnClickListener() {
                    // Empty on purpose: the negative button closes the dialog without any other
                    // action.
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    public void jsonCallbackResendEmailStatus(String url, JSONObject json,
                                              AjaxStatus status) {

        if (json != null) {
            // Code 1 is a successful resend; the server's message is passed through
            // app.newLineChange before the toast.
            if ("1".equals(json.optString("code"))) {

                resendStatus = json.toString();
                if (dialog != null){
                    dialog.dismiss();
                }
                ARNLog.d("Resend status", "resendStatus " + resendStatus);

                try {
                    // If "message" is missing, the exception is logged and the toast shows the
                    // previous value of resendStatusmessage.
                    resendStatusmessage = json
                            .getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Toast.makeText(aq.getContext(), app.newLineChange(
                        resendStatusmessage), Toast.LENGTH_LONG)
                        .show();
            } else {
                // Any other code dismisses the dialog and logs the response, with no message shown
                // to the user.
                status.invalidate();
                resendStatus = json.toString();
                ARNLog.d("Resend status", "validateSmsStatus " + resendStatus);
                if (dialog != null){
                    dialog.dismiss();
                }
            }

        } else {
            // A null json means no usable response; the user sees the no-internet toast.
            Toast.makeText(aq.getContext(),
                    getString(R.string.no_internet_access),
                    Toast.LENGTH_LONG).show();
            if (dialog != null){
                dialog.dismiss();
            }
            ARNLog.d("Resend status error","Error :: " + status.getMessage());
            status.invalidate();
        }
    }

    protected String dataServer() {

        // Builds the resend query: device and app identifiers, the GPS location string, the email
        // in mUserName and the stored user id. URLEncodedUtils joins them as UTF-8 encoded
        // name=value pairs separated by "&".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("device_type", getString(R.string.DEVICE_TYPE)));
        params.add(new BasicNameValuePair("channel_id", getString(R.string.CHANNEL)));
        params.add(new BasicNameValuePair("app_version", getString(R.string.APP_VERSION)));
        params.add(new BasicNameValuePair("location", GPSHelper.getInstance().getLocationString()));
        params.add(new BasicNameValuePair("user_name", mUserName));
        params.add(new BasicNameValuePair("user_id", app.getUserid()));

        return URLEncodedUtils.format(params, "UTF-8");
    }

    protected String ARNuserLogin() {
        // Builds the login query from the shared fields in a fixed order; dob and mobile_number
        // are always sent empty.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("device_type", getString(R.string.DEVICE_TYPE)));
        params.add(new BasicNameValuePair("channel_id", getString(R.string.CHANNEL)));
        params.add(new BasicNameValuePair("app_version", getString(R.string.APP_VERSION)));
        params.add(new BasicNameValuePair("location", GPSHelper.getInstance().getLocationString()));
        params.add(new BasicNameValuePair("login_type", user_logintype));
        params.add(new BasicNameValuePair("user_name", user_name));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("first_name", firstname));
        params.add(new BasicNameValuePair("last_name", lastname));
        params.add(new BasicNameValuePair("sex", gender));
        params.add(new BasicNameValuePair("dob", ""));
        params.add(new BasicNameValuePair("mobile_number", ""));
        params.add(new BasicNameValuePair("email", email));
        // Uses the stored push registration id when one exists; otherwise it falls back to the
        // ANDROID_ID, so device_id_for_notification is always sent.
        String notifierId = ArnApplication.getPref(StringUtils.KEY_PUSH_GCM_REGISTERED_ID,
                this);
        if (!TextUtils.isEmpty(notifierId)) {
            params.add(new BasicNameValuePair("device_id_for_notification", notifierId));
        } else {
            params.add(new BasicNameValuePair("device_id_for_notification", deviceId));
        }
        // The ANDROID_ID is sent here as well, whichever notification id was chosen above.
        params.add(new BasicNameValuePair("device_unique_id", deviceId));

        return URLEncodedUtils.format(params, "UTF-8");
    }

    private boolean checkEmail(String email) {
        // matches() needs the whole string to fit the pattern, so text before or after the address
        // makes it fail.
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    private void hideVirtualKeyBoard() {
        // Below code is to hide the virtual keyboard
        try {
            // The decor view's window token hides the keyboard whichever field has focus; any
            // exception is only logged.
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back logs out, dismisses any dialog, finishes, and ends the process with System.exit(0);
        // returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideVirtualKeyBoard();
            app.logOut();
            if (dialog != null){
                dialog.dismiss();
            }
            finish();
            System.exit(0);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog still attached to a destroyed activity avoids a leaked-window error.
        if (dialog != null) {
            dialog.dismiss();
        }
        hideVirtualKeyBoard();

    }

    /** Starts login with the identity provider of the clicked button */
    View.OnClickListener loginWithProviderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Login with the identity provider
            MobileServiceAuthenticationProvider provider = null;
            // Maps the clicked button to its provider by view identity.
            if (view == btnLoginWithFacebook) {
                provider = MobileServiceAuthenticationProvider.Facebook;
            } else if (view == btnLoginWithGoogle) {
                provider = MobileServiceAuthenticationProvider.Google;
            } else if (view == btnLoginWithMicrosoft) {
                provider = MobileServiceAuthenticationProvider.MicrosoftAccount;
            } else if (view == btnLoginWithTwitter) {
                provider = MobileServiceAuthenticationProvider.Twitter;
            }
            // Login using AuthService
            mAuthService.login(AuthenticationActivity.this, provider, new UserAuthenticationCallback() {
                @Override
                public void onCompleted(MobileServiceUser user, Exception exception, ServiceFilterResponse response) {
                    // The auth service gets the application context before it reads user data and
                    // saves state.
                    mAuthService.setContext(getApplicationContext());
                    if (exception == null) {
                        dialog = ProgressDialog.show(AuthenticationActivity.this, "", getString(R.string.progress_signing));
                        // The result is a JSON array of user rows; each row fills names and
                        // gender, sets the login type and id, and calls sendlogindata.
                        mAuthService.getAuthUserData(new TableJsonQueryCallback() {
                            @Override
                            public void onCompleted(JsonElement result, int count, Exception exception, ServiceFilterResponse response) {


                                if(exception == null){
                                    ARNLog.i(TAG,"Todotable data :: "+result);
                                    try {
                                        JSONArray obj  = new JSONArray(result.toString());
                                        for (int i=0; i< obj.length(); i++){
                                            JSONObject user_data = obj.getJSONObject(i);
                                            ARNLog.d(TAG,"user_data :: "+user_data);
                                            azure_firstname = user_data.getString("FirstName");
                                            azure_lastname = user_data.getString("LastName");
                                            azure_gender = user_data.getString("Gender");
                                            ARNLog.i(TAG,"Todotable data username "+azure_firstname);
                                            firstname = azure_firstname;
                                            lastname = azure_lastname;
                                            // Gender maps "male" to "m" and "female" to "f"; any
                                            // other value, including an empty one, is sent as "m".
                                            if (azure_gender.equals("male")){
                                                gender = "m";
                                            }else  if (azure_gender.equals("female")){
                                                gender = "f";
                                            }else{
                                                gender = "m";
                                            }
                                            mAuthService.saveUserData();
                                            // An empty first name falls back to the default
                                            // display name.
                                            if ( !azure_firstname.equals("")){
                                                app.setUsername(azure_firstname);
                                            }else{
                                                app.setUsername("ARN User");
                                            }
                                            userdetails  = mAuthService.getUserId();
                                            // For a user id of "Google:123", logintype becomes
                                            // "Google" and userid becomes "123".
                                            logintype = userdetails.substring(0, userdetails.indexOf(":"));
                                            Log.d(TAG,"User type :: "+logintype);
                                            app.setAzuretype(logintype);
                                            // Each known provider prefix picks its login-type
                                            // string resource; an unknown prefix leaves
                                            // user_logintype as it was.
                                            if (logintype.equals("Facebook")){
                                                user_logintype = getString(R.string.FB_LOGIN);
                                            }else if (logintype.equals("Twitter")){
                                                user_logintype = getString(R.string.TWIT_LOGIN);
                                            }else if (logintype.equals("MicrosoftAccount")) {
                                                user_logintype = getString(R.string.MS_LOGIN);
                                            }else if (logintype.equals("Google")){
                                                user_logintype = getString(R.string.GOOGLE_LOGIN);
                                            }
                                            userid      = userdetails.substring(userdetails.indexOf(":") + 1, userdetails.length());
                                            ARNLog.d(TAG,"User id :: " + userid);
                                            // Provider logins send the provider id as user_name
                                            // with empty email and password, and mark the user as
                                            // an Azure user.
                                            user_name  = userid;
                                            email = "";
                                            password = "";
                                            app.setUsertype(getString(R.string.AZURE_USER));
                                            app.setUserAzureCode(user_name);

                                            // Called once per array row, so an empty array sends
                                            // no login request and a two-row array sends two.
                                            sendlogindata();

                                        }

                                    } catch (JSONException e) {
                                        // A malformed array dismisses the progress dialog and asks
                                        // the user to retry.
                                        e.printStackTrace();
                                        dialog.dismiss();
                                        Toast.makeText(AuthenticationActivity.this, getString(R.string.login_retry), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(AuthenticationActivity.this, getString(R.string.login_retry), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } else {
                        // The provider sign-in failed or was cancelled; no progress dialog has
                        // been shown yet, so only a toast is needed.
                        Toast.makeText(AuthenticationActivity.this, getString(R.string.login_retry), Toast.LENGTH_LONG).show();
                        ARNLog.d(TAG,"User did not login successfully");
                    }
                }
            });
        }

    };

    private void showMessagesActivity() {
        // CLEAR_TOP together with finish keeps the login screen off the back stack under the
        // message screen.
        Intent intent = new Intent(this, MessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK from the forgot-password screen is passed on as this activity's own result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FORGOT_PWD:
                    setResult(Activity.RESULT_OK);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Matches a local part of 1 to 256 allowed characters, "@", a domain label that starts with a
     * letter or digit and has up to 65 characters, then one or more dot-separated labels of up to
     * 26 characters each. A domain with no dot fails because the group needs at least one match.
     */
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("[a-zA-Z0-9+._%-+]{1,256}" + "@"
                    + "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(" + "\\."
                    + "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" + ")+");

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fine location starts out as granted and is then overwritten by the real result if it is
        // among the returned permissions.
        Map<String, Integer> perms = new HashMap<String, Integer>();
        // Initial
        perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
        // Fill with results
        for (int i = 0; i < permissions.length; i++)
            perms.put(permissions[i], grantResults[i]);
        // Check permissions
        if (requestCode == PermissionCheckUtils.RQ_CODE_PERMISSION_LOCATION) {
            // The permission is checked again after the map lookup, because the map's default says
            // granted even when location was not in the results.
            if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (PermissionCheckUtils.isPermissionSatisfied(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    GPSHelper.getInstance().initHelper(this);
                }

            }
        }
    }


}
