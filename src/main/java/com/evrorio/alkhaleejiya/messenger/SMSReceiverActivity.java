/*
 * Verifies the user's phone number with an SMS code. On creation it marks verification as pending
 * and takes the user name and mobile number either from the registration details or from the
 * stored user row. It then starts a countdown whose remaining seconds are saved in the
 * application, so a recreated screen resumes it. A code can come from the broadcast receiver, from
 * the message SMSReceiver kept, or from the user typing it, and every path ends in sendSMSCode,
 * which calls the verify endpoint. The verify callback opens MessageActivity directly, or, for a
 * user coming from registration, first runs a login request whose callback stores the user and
 * then opens MessageActivity; resend asks for a new code and restarts the countdown.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.evrorio.alkhaleejiya.messenger.helpers.GPSHelper;
import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;
import com.evrorio.alkhaleejiya.messenger.helpers.UserDetails;
import com.evrorio.alkhaleejiya.messenger.utils.PermissionCheckUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSReceiverActivity extends AbstractActivity {

    private final String MY_LOG_TAG = "ARN SMS Activity";
    private ArnApplication application;
    private AQuery aq;
    private ProgressDialog dialog;
    /**
     * Milliseconds per second, used both to build CountDownTimer lengths and to turn tick values
     * back into whole seconds.
     */
    private static final int ONESECOND = 1000;
    private EditText edtSmsCode;
    private TextView txtSmsCounter;
    /**
     * Resend interval in minutes as read from the application; mTimerTimeSec holds the same span
     * in seconds, or the saved remaining time when one exists.
     */
    private int mTimerTime = 0;
    private int mTimerTimeSec = 0;
    private Button btnResend;
    private Button btnEdit;
    private Button btnValidate;
    /**
     * Cache expiry in milliseconds passed to every AQuery request made here; set to 60 000 in
     * onCreate, and each request also turns the file cache off.
     */
    private int expire = 0;
    /**
     * Base64 of "username:password" for the Basic Authorization header; stays null if the UTF-8
     * encoding throws.
     */
    private String auth = null;
    private UserDetails mUserDetails;
    private String mUserName = null;
    private String mMobileNumber = null;
    /**
     * Only one timer is meant to run at a time: resend and a successful login cancel it before
     * replacing it or leaving, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Set right after the timer starts; onKeyDown measures the back-key lock from this moment.
     */
    private long activityStartTimeInMillis = 0;
    /**
     * The "activity" extra of the launching intent; "register" and "update" change how edit and
     * verification finish, and any other value, including null, uses the stored user row.
     */
    private String mFromActivity;



    /**
     * Order matters here: views and listeners first, then identity, then the receiver, then the
     * countdown, and only at the end the pending SMS, because that last step may call sendSMSCode,
     * which reads btnValidate and the identity fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        application = (ArnApplication) getApplication();
        aq = new AQuery(this);

        // Marked pending before anything else; only a successful verify callback sets it back to
        // "No".
        application.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_PENDING, "Yes", getApplicationContext());

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            mFromActivity = null;
        } else {
            mFromActivity = extras.getString("activity");
        }

        edtSmsCode = (EditText) findViewById(R.id.edtxt_sms_code);
        txtSmsCounter = (TextView) findViewById(R.id.txt_sms_time);

        btnResend = (Button) findViewById(R.id.btn_resend);
        btnEdit = (Button) findViewById(R.id.btn_edit);
        btnValidate = (Button) findViewById(R.id.btn_validate);

        btnResend.setOnClickListener(reSendSMSButtonClickListener);
        btnEdit.setOnClickListener(editButtonClickListener);
        btnValidate.setOnClickListener(validateSMSButtonClickListener);

        edtSmsCode.setEnabled(true);
        btnValidate.setEnabled(true);
        // Resend starts disabled; each timer tick keeps it disabled and onFinish enables it.
        btnResend.setEnabled(false);

        // 60 * 1000 = 60 000 ms of cache expiry for the requests.
        expire = ONESECOND * 60;

        //Get UserName and Password
        String username = getString(R.string.ARN_username);
        String userpwd = getString(R.string.ARN_password);
        //Basic auth value for the request headers
        try {
            // NO_WRAP keeps the encoded value on a single line so it can be used as a header
            // value.
            auth = Base64.encodeToString((username + ":" + userpwd).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {


        }


        // Only the register flow fills mUserDetails, and doLoginRequest, which ARNuserLogin builds
        // from those details, is reached only in this flow.
        if (mFromActivity != null && mFromActivity.equalsIgnoreCase("register")) {

            // If from registration, set user details
            mUserDetails = application.getUserDetails();
            mUserName = mUserDetails.email;
            mMobileNumber = mUserDetails.mobile_number;
        }
        else
            {
                // Other flows read the stored row for the current user id; the user name prefers
                // the application's stored code and falls back to the row's email column when that
                // is empty.
                Cursor cur = application.getDatabaseAdapter().fetchUserDetailsbyUserid(application.getUserid());

                if (cur != null && cur.getCount() > 0)
                {

                    mUserName = application.getUserAzureCode();
                    mMobileNumber = cur.getString(cur.getColumnIndexOrThrow("mobile"));
                    try {
                        if (TextUtils.isEmpty(mUserName))
                            mUserName = cur.getString(cur.getColumnIndexOrThrow("email"));
                    }
                    catch (Exception e)
                    {

                    }
                }
                // Closed whenever a cursor was returned, including when it has no rows.
                if (cur != null)
                    cur.close();
       }

        TextView txtMessage = (TextView) findViewById(R.id.txt_sms_comment);
        txtMessage.setText(getString(R.string.sms_commet_1) + " " + mMobileNumber + " " + getString(R.string.sms_commet_2));

        // Without RECEIVE_SMS a snackbar asks for it, and the receiver is registered later from
        // onRequestPermissionsResult; with it, the receiver is registered now.
        if (!PermissionCheckUtils.isPermissionSatisfied(this, Manifest.permission.RECEIVE_SMS))
            PermissionCheckUtils.showSnackbarForPermission(this, Manifest.permission.RECEIVE_SMS);
        else
            registerSmsReceiver();

        mTimerTime = application.getSmsInterval();
        mTimerTimeSec = mTimerTime * 60;
        // Timer length in seconds: the interval times 60, replaced by the saved remaining seconds.
        // A saved -1 means the earlier timer ran out, so a 1-second timer runs and onFinish
        // disables entry almost at once; 0 means nothing was saved. Example: interval 2 gives 120
        // s, but a saved 45 gives a 45 s timer.
        int secondsLeft = application.getDurationSeconds();
        if (secondsLeft == -1)
            mTimerTimeSec = 1;
        else if (secondsLeft != 0)
            mTimerTimeSec = secondsLeft;
        // Converted to milliseconds and ticking every second, e.g. 120 s becomes 120 000 ms.
        countDownTimer = new MyCountDownTimer(mTimerTimeSec * ONESECOND, ONESECOND);
        countDownTimer.start();
        activityStartTimeInMillis = System.currentTimeMillis();

        // Handles a message SMSReceiver kept before this screen existed; the static field is
        // cleared first so the same message is processed once.
        String message = SMSReceiver.LAST_MESSAGE;
        if (!TextUtils.isEmpty(message))
        {
            SMSReceiver.LAST_MESSAGE = null;
            // Newlines are removed so the code after the last colon carries no trailing line
            // break.
            message = message.replace("\n", "");

            try {
                // Splits "sender:code": the body follows the last colon, the sender precedes the
                // first. For "12345:6789", pNumber is "12345" and body is "6789". With no colon,
                // indexOf gives -1, the second substring throws, and the empty catch drops the
                // message.
                final String body = message.substring(message.lastIndexOf(":") + 1, message.length());
                String pNumber = message.substring(0, message.indexOf(":"));

                Log.d(MY_LOG_TAG, "SMS Message :: " + message + " body :: " + body + " pNumber :: " + pNumber);
                Log.d(MY_LOG_TAG, "SMS number valid :: " + getString(R.string.SMS_senderno));

                // Only a message from the sender number in R.string.SMS_senderno with a non-empty
                // body fills the field and is submitted at once.
                if (!TextUtils.isEmpty(pNumber) && pNumber.equalsIgnoreCase(getString(R.string.SMS_senderno)) && !TextUtils.isEmpty(body)) {

                    edtSmsCode.setText(body);
                    sendSMSCode(body);

                }
            }
            catch (Exception e)
            {

            }

        }
    }

    /**
     * Registered with RECEIVE_SMS as the broadcaster permission, so only senders holding it can
     * deliver ACTION_SMS_MESSAGE to mIntentReceiver; both onCreate and the permission result call
     * this, and a failed registration is ignored.
     */
    private void registerSmsReceiver() {
        IntentFilter fl = new IntentFilter();//Broadcast code receiver for SMS
        fl.addAction(SMSReceiver.ACTION_SMS_MESSAGE);
        try {
            registerReceiver(mIntentReceiver, fl, Manifest.permission.RECEIVE_SMS, null);
        }
        catch (Exception e)
        {

        }
    }

    //Resndsms button click
    private View.OnClickListener reSendSMSButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideVirtualKeyBoard();
            // Resend uses the same identity parameters as verify, without a verification code.
            String appendurl = getRequestParams(null);

            dialog = ProgressDialog.show(SMSReceiverActivity.this, "", getString(R.string.progress_resend));

            // Clear Last Sms Message
            SMSReceiver.LAST_MESSAGE = null;

            String reSendSmsUrl = getString(R.string.ARN_URL) + getString(R.string.RESEND_SMS) + "?" + appendurl;
            ARNLog.d(MY_LOG_TAG, "URL :: " + reSendSmsUrl);

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
            // weakHandler makes AQuery call the handler method by name, so
            // jsonCallbackResendmsgStatus must stay public with its (String, JSONObject,
            // AjaxStatus) signature and this exact name.
            cb.url(reSendSmsUrl).type(JSONObject.class)
                    .weakHandler(SMSReceiverActivity.this,
                            "jsonCallbackResendmsgStatus")
                    .fileCache(false).expire(expire);
            cb.header("Authorization", "Basic " + auth);
            cb.header("IsMessenger", "1");
            aq.ajax(cb);

        }
    };

    //Edit button click
    private View.OnClickListener editButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideVirtualKeyBoard();

            // Register and update flows only record "Edit" as the verification status and finish;
            // any other origin opens UpdateProfileActivity itself.
            if (mFromActivity != null && mFromActivity.equalsIgnoreCase("register")) {
                application.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_STATUS, "Edit", getApplicationContext());
                finish();
            }
            else if (mFromActivity != null && mFromActivity.equalsIgnoreCase("update")) {
                application.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_STATUS, "Edit", getApplicationContext());
                finish();
            }
            else
            {
                Intent updateActivityIntent = new Intent(getApplicationContext(), UpdateProfileActivity.class);
                // RESULT_OK is set before finishing so a caller that started this screen for a
                // result receives it.
                setResult(RESULT_OK);
                startActivity(updateActivityIntent);
                finish();
            }

        }
    };

    //Validate sms code button click
    private View.OnClickListener validateSMSButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideVirtualKeyBoard();
            String validateSmsCode = edtSmsCode.getText().toString();
            // An empty code shows a toast and sends no request.
            if (TextUtils.isEmpty(validateSmsCode)) {

                Toast.makeText(aq.getContext(), getString(R.string.verify_code), Toast.LENGTH_LONG).show();
            } else sendSMSCode(validateSmsCode);

        }
    };

    /**
     * Shared by the typed, broadcast and pending-message paths. The enabled state of btnValidate
     * is the gate: after onFinish disables it, codes arriving by SMS are dropped without a request
     * until a resend restarts the timer.
     */
    private void sendSMSCode(String validateSmsCode) {

        if (btnValidate.isEnabled()) {
            String appendurl = getRequestParams(validateSmsCode);

            // In the register flow this dialog stays open through the login request and is
            // dismissed by jsonCallbackLogin.
            dialog = ProgressDialog.show(this, "", getString(R.string.progress_validatesms));

            String validateSmsUrl = getString(R.string.ARN_URL) + getString(R.string.VERIFY_SMSCODE) + "?" + appendurl;
            ARNLog.d(MY_LOG_TAG, "URL :: " + validateSmsUrl);

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
            cb.url(validateSmsUrl).type(JSONObject.class)
                    .weakHandler(this, "jsonCallbackValidateMsgStatus")
                    .fileCache(false).expire(expire);
            cb.header("Authorization", "Basic " + auth);
            cb.header("IsMessenger", "1");
            aq.ajax(cb);

        }
    }

    /**
     * AQuery calls this by name. Code "1" means verified: the status preferences become "Done" and
     * "No". The register flow sets login status 0 and chains doLoginRequest, while other flows log
     * in and open MessageActivity on top of a cleared stack. Any other code shows the server
     * message in a toast, and a null json shows the no-internet text.
     */
    public void jsonCallbackValidateMsgStatus(String url, JSONObject json,
                                              AjaxStatus status) {
        String errorstatusmsg = "";

        if (json != null) {
            ARNLog.d(MY_LOG_TAG, "jsonCallbackValidateMsgStatus =  " + json.toString());
            if ("1".equals(json.optString("code"))) {

                application.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_STATUS, "Done", getApplicationContext());
                application.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_PENDING, "No", getApplicationContext());

                try {
                    errorstatusmsg = json.getString("message");
                } catch (JSONException e) {

                }
                if (mFromActivity != null && mFromActivity.equalsIgnoreCase("register")) {

                    // Set Login from Reg as 0
                    application.setLoginStatus(0);
                    doLoginRequest();

                }
                else
                {
                    if (dialog != null)
                        dialog.dismiss();
                    application.logIn();
                    application.setLoginStatus(ArnApplication.LOGIN_DONE);

                    Intent intent = new Intent(this, MessageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
            else
                {
                // Invalidating stops AQuery from caching this response, so a retry with the same
                // URL reaches the server again.
                status.invalidate();
                if (dialog != null)
                    dialog.dismiss();

                try {
                    errorstatusmsg = json.getString("message");
                } catch (JSONException e) {

                }

                Toast.makeText(aq.getContext(), errorstatusmsg, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(aq.getContext(), getString(R.string.no_internet_access), Toast.LENGTH_LONG).show();
            if (dialog != null)
                dialog.dismiss();
            ARNLog.d(MY_LOG_TAG, "Error :: " + status.getMessage());
            status.invalidate();
        }
    }

    /**
     * Builds the query shared by resend and verify. Verification_code is added only when the code
     * is non-empty, so resend passes null. URLEncodedUtils writes UTF-8 form encoding, e.g. a user
     * name "a b" becomes user_name=a+b.
     */
    private String getRequestParams(String verificationCode) {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();

        urlParams.add(new BasicNameValuePair("device_type", getString(R.string.DEVICE_TYPE)));
        urlParams.add(new BasicNameValuePair("channel_id", getString(R.string.CHANNEL)));
        urlParams.add(new BasicNameValuePair("app_version", getString(R.string.APP_VERSION)));
        urlParams.add(new BasicNameValuePair("location", GPSHelper.getInstance().getLocationString()));
        urlParams.add(new BasicNameValuePair("user_name", (mUserName)));
        urlParams.add(new BasicNameValuePair("mobile_number", (mMobileNumber)));
        if (!TextUtils.isEmpty(verificationCode))
            urlParams.add(new BasicNameValuePair("Verification_code", verificationCode));

        return URLEncodedUtils.format(urlParams, "UTF-8");
    }

    /**
     * The dialog is dismissed first on every outcome. On code "1" it shows the server message,
     * cancels the old timer, resets the saved seconds to 0, starts a full-interval timer and
     * clears the code field. Other codes only invalidate the response, without a toast.
     */
    public void jsonCallbackResendmsgStatus(String url, JSONObject json, AjaxStatus status) {

        if (dialog != null)
            dialog.dismiss();

        String resendStatusmessage = null;
        if (json != null) {
            if ("1".equals(json.optString("code"))) {

                ARNLog.d(MY_LOG_TAG, "jsonCallbackResendmsgStatus = " + json.toString());

                try {
                    resendStatusmessage = application.newLineChange(json.getString("message"));
                } catch (JSONException e) {
                }

                if(!TextUtils.isEmpty(resendStatusmessage)) {
                    Toast.makeText(aq.getContext(), resendStatusmessage, Toast.LENGTH_LONG).show();
                }

                // Start countdown timer for new Sms message
                mTimerTime = application.getSmsInterval();
                mTimerTimeSec = mTimerTime * 60;

                try {
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                } catch (Exception e) {

                }

                // Resetting to 0 keeps a recreated screen from resuming the old countdown; the new
                // timer's ticks overwrite it right away.
                application.setDurationSeconds(0);

                countDownTimer = new MyCountDownTimer(mTimerTimeSec * ONESECOND, ONESECOND);
                countDownTimer.start();

                // Clear Sms edit text
                edtSmsCode.setText("");

            } else
                status.invalidate();
        } else {
            Toast.makeText(aq.getContext(), getString(R.string.no_internet_access), Toast.LENGTH_LONG).show();
            ARNLog.d(MY_LOG_TAG, "Error :: " + status.getMessage());
            status.invalidate();
        }
    }

    //Login Request
    private void doLoginRequest() {
        // Logs in with the credentials held in mUserDetails from registration.
        String appendurl = ARNuserLogin();

        // Clear Last Sms Message
        SMSReceiver.LAST_MESSAGE = null;

        // Only the base and path are logged, not the query string.
        String validateSmsUrl = getString(R.string.ARN_URL) + getString(R.string.LOGIN_URL) + "?" + appendurl;
        ARNLog.d(MY_LOG_TAG, "login url ::  " + getString(R.string.ARN_URL) + getString(R.string.LOGIN_URL));
        AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
        cb.url(validateSmsUrl).type(JSONObject.class)
                .weakHandler(this, "jsonCallbackLogin")
                .fileCache(false).expire(expire);
        cb.header("Authorization", "Basic " + auth);
        cb.header("IsMessenger", "1");
        aq.ajax(cb);
    }

    /**
     * Login callback. Code "1" with status "SUCCESS" stores the user row built from user_info plus
     * user_id and user_token, then saves the id, token and first name in the application. It
     * enables push if needed, marks login done, stops the timer, clears saved seconds and opens
     * MessageActivity. Every other outcome dismisses the dialog and logs out: code "0" shows the
     * server message in an alert, and other failures show a toast.
     */
    public void jsonCallbackLogin(String url, JSONObject json, AjaxStatus status) {
        if (json != null) {
            ARNLog.d(MY_LOG_TAG, "Json  ::  code = " + json.optString("code"));

            if ("1".equals(json.optString("code"))) {

                ARNLog.d(MY_LOG_TAG, "login data after login ::  status = " + json.optString("status"));
                try {
                    String login_status = json.getString("status");
                    // user_info arrives as a string holding JSON and is parsed again here; any
                    // missing field throws JSONException and goes to the catch below.
                    JSONObject userdata = new JSONObject(json.getString("user_info"));

                    if (login_status.equals("SUCCESS")) {

                        //Crete a User details Object to DB.
                        application.getDatabaseAdapter().createUserDetails(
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
                                getString(R.string.ARN_USER));


                        application.setUserid(json.getString("user_id"));
                        application.setUsertoken(json.getString("user_token"));
                        application.setUsername(userdata.getString("first_name"));

                        if (dialog != null)
                            dialog.dismiss();

                        if (!application.isPushenabled())
                            application.GCMenabled();

                        application.logIn();

                        application.setLoginStatus(ArnApplication.LOGIN_DONE);

                        try {
                            if (countDownTimer != null)
                                countDownTimer.cancel();
                        } catch (Exception e) {


                        }
                        // Cleared so a later opening of this screen does not resume an old
                        // countdown.
                        application.setDurationSeconds(0);


                        Intent intent = new Intent(this, MessageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else {

                        if (dialog != null)
                            dialog.dismiss();

                        application.logOut();

                        Toast.makeText(aq.getContext(), getString(R.string.webservice_httpoperation_error), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    if (dialog != null)
                        dialog.dismiss();
                    ARNLog.d(MY_LOG_TAG, "JSONException: " + e.getMessage());

                    application.logOut();
                    Toast.makeText(aq.getContext(), getString(R.string.webservice_httpoperation_error), Toast.LENGTH_LONG).show();

                }

            } else if ("0".equals(json.optString("code"))) {


                if (dialog != null)
                    dialog.dismiss();
                application.logOut();

                new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(json.optString("message")).setNeutralButton(getString(R.string.alert_ok), null).show();

            } else {

                if (dialog != null)
                    dialog.dismiss();
                Toast.makeText(aq.getContext(), getString(R.string.no_internet_access), Toast.LENGTH_LONG).show();

                application.logOut();
                status.invalidate();
            }
        } else {
            if (dialog != null)
                dialog.dismiss();

            application.logOut();
            Toast.makeText(aq.getContext(), getString(R.string.no_internet_access), Toast.LENGTH_LONG).show();
            ARNLog.d(MY_LOG_TAG, "Error :: " + status.getMessage());
            status.invalidate();
        }
    }

    //Request parameter for login.
    private String ARNuserLogin() {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();

        urlParams.add(new BasicNameValuePair("device_type", getString(R.string.DEVICE_TYPE)));
        urlParams.add(new BasicNameValuePair("channel_id", getString(R.string.CHANNEL)));
        urlParams.add(new BasicNameValuePair("app_version", getString(R.string.APP_VERSION)));
        urlParams.add(new BasicNameValuePair("location", GPSHelper.getInstance().getLocationString()));
        urlParams.add(new BasicNameValuePair("login_type", getString(R.string.ARN_USER)));
        urlParams.add(new BasicNameValuePair("user_name", mUserDetails.user_name));
        urlParams.add(new BasicNameValuePair("password", mUserDetails.password));
        urlParams.add(new BasicNameValuePair("first_name", ""));
        urlParams.add(new BasicNameValuePair("last_name", ""));
        urlParams.add(new BasicNameValuePair("sex", ""));
        urlParams.add(new BasicNameValuePair("dob", ""));
        urlParams.add(new BasicNameValuePair("mobile_number", ""));
        urlParams.add(new BasicNameValuePair("email", mUserDetails.user_name));

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The notification id prefers the stored push registration id and falls back to
        // ANDROID_ID, which is also sent as device_unique_id.
        String registrationId = ArnApplication.getPref(StringUtils.KEY_PUSH_GCM_REGISTERED_ID, this);
        if (!TextUtils.isEmpty(registrationId))
            urlParams.add(new BasicNameValuePair("device_id_for_notification", registrationId));
        else
            urlParams.add(new BasicNameValuePair("device_id_for_notification", android_id));

        urlParams.add(new BasicNameValuePair("device_unique_id", android_id));


        return URLEncodedUtils.format(urlParams, "UTF-8");
    }

    //SMS Receiver: the message arrives as "<sender>:<code>"
    public BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        // Parses the same "sender:code" form as onCreate and submits a matching code through
        // sendSMSCode.
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("get_msg");
            // A missing or empty "get_msg" extra is ignored.
            if(!TextUtils.isEmpty(message)) {
                message = message.replace("\n", "");

                try {

                    final String body = message.substring(message.lastIndexOf(":") + 1, message.length());
                    String pNumber = message.substring(0, message.indexOf(":"));

                    Log.d(MY_LOG_TAG, "SMS Message :: " + message + " body :: " + body + " pNumber :: " + pNumber);
                    Log.d(MY_LOG_TAG, "SMS number valid :: " + getString(R.string.SMS_senderno));

                    if (!TextUtils.isEmpty(pNumber) && pNumber.equalsIgnoreCase(getString(R.string.SMS_senderno)) && !TextUtils.isEmpty(body)) {

                        // The field update is posted to the UI thread, while sendSMSCode gets the
                        // parsed body directly, so the request does not depend on the text being
                        // set first.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    edtSmsCode.setText(body);
                                } catch (Exception e) {

                                }
                            }
                        });

                        sendSMSCode(body);

                    }
                } catch (Exception e) {

                }
            }
        }
    };


    /**
     * RECEIVE_SMS defaults to granted in the map and is then overwritten by what the system
     * returned. If the arrays come back empty, the map still says granted, so the
     * isPermissionSatisfied check decides whether the receiver is registered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Map<String, Integer> perms = new HashMap<String, Integer>();
        perms.put(Manifest.permission.RECEIVE_SMS, PackageManager.PERMISSION_GRANTED);
        for (int i = 0; i < permissions.length; i++)
            perms.put(permissions[i], grantResults[i]);
        switch (requestCode) {
            case PermissionCheckUtils.RQ_CODE_PERMISSION_SMS: {
                if (perms.get(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionCheckUtils.isPermissionSatisfied(this, Manifest.permission.RECEIVE_SMS))
                        registerSmsReceiver();
                }
                break;
            }
        }
    }

    /**
     * Releases the dialog, the timer and the receiver. unregisterReceiver throws when the receiver
     * was never registered, for example when the permission was refused, and the catch absorbs
     * that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        hideVirtualKeyBoard();

        if (dialog != null)
            dialog.dismiss();

        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Exception e) {

        }


        try {
            unregisterReceiver(mIntentReceiver);
        } catch (Exception e) {

        }

    }


    /**
     * Hides the soft keyboard using the decor view's window token; a failure is only printed.
     */
    private void hideVirtualKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Back is consumed for 15 000 ms after the timer started and behaves normally after that:
     * pressed at 10 s it is ignored, at 16 s it goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // if back button pressed, ignore it if application starts before 15 sec
        if (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - activityStartTimeInMillis < 15 * ONESECOND)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the countdown label and the enabled state of the entry field and buttons, and saves
     * the remaining seconds in the application for onCreate to resume.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            txtSmsCounter.setText("Time Over");
            // The -1 saved here is what onCreate reads to start a 1-second timer instead of the
            // full interval.
            application.setDurationSeconds(-1);
            edtSmsCode.setEnabled(false);
            btnValidate.setEnabled(false);
            btnResend.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds left, saved each tick and shown as minutes:seconds: 125 000 ms gives 125 s,
            // 125 % 3600 / 60 = 2 and 125 % 60 = 5, displayed "02:05".
            long time = millisUntilFinished / ONESECOND;
            application.setDurationSeconds((int) time);

            txtSmsCounter.setText(String.format("%02d:%02d", time % 3600 / 60, time % 60));

            // Each tick enables entry and validation again, undoing what onFinish set when a
            // resend restarts the timer.
            edtSmsCode.setEnabled(true);
            btnValidate.setEnabled(true);
            btnResend.setEnabled(false);
        }
    }

}
