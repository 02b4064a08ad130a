/*
 * Shows the user's entered profile for review and, on confirm, sends it to the server as either a
 * registration or a profile update, depending on the "activity" extra. onCreate fills the
 * read-only fields from the application's shared UserDetails, and the submit listener builds a
 * query string with userUpdation and fires an AQuery request whose reply comes back by name to
 * jsonCallbackRegister or jsonCallbackUpdateuser. Both callbacks branch on the reply's "code",
 * store the returned account data through userDetailsUpdate, and then finish or move on to the SMS
 * or email verification screen. The progress dialog is one shared field, dismissed by the
 * callbacks and again in onDestroy.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.evrorio.alkhaleejiya.messenger.helpers.GPSHelper;
import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;
import com.evrorio.alkhaleejiya.messenger.helpers.UserDetails;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewUserActivity extends AbstractActivity {

	private final String MY_LOG_TAG = "ARN User Preview";

	private ArnApplication application;
	private AQuery aq;
	private String mFromActivity;
	private ProgressDialog dialog;
	private UserDetails mUserDetails;
	private String update_status;
	/**
	 * Database row to overwrite with the saved details; it stays 0 unless the screen was opened
	 * for an update with a "rowid" extra.
	 */
	private int mRowId = 0;

	private TextView txtEmail;
	private TextView txtFirstName;
	private TextView txtLastName;
	private TextView txtDOB;
	private TextView txtSex;
	private TextView txtMobile;
	private Bundle extras;
	private Button btnSubmit;
	private Button btnSkip;
	private TextView txtFromHeader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (ArnApplication)getApplication();
		aq = new AQuery(this);
		setContentView(R.layout.activity_preview_user);

		// The "activity" extra picks the mode ("register" or "update") used by the header, the
		// endpoint, the callback and the parameters; in update mode "rowid" must hold a decimal
		// integer string or parseInt throws.
		extras = getIntent().getExtras();
		if(extras == null) {
			mFromActivity = null;
		}
		else {
			mFromActivity = extras.getString("activity");
			if(mFromActivity.equalsIgnoreCase("update")){
				mRowId = Integer.parseInt(extras.getString("rowid"));
			}
		}

		txtFromHeader = (TextView)findViewById(R.id.txt_from_header);
		txtEmail = (TextView)findViewById(R.id.txt_email_value);
		txtFirstName = (TextView)findViewById(R.id.txt_firstname_value);
		txtLastName = (TextView)findViewById(R.id.txt_lastname_value);
		txtSex = (TextView)findViewById(R.id.txt_sex_value);
		txtDOB = (TextView)findViewById(R.id.txt_dob_value);
		txtMobile = (TextView)findViewById(R.id.txt_mobile_value);

		mUserDetails = application.getUserDetails();

		if(mFromActivity.equalsIgnoreCase("register")) {
			txtFromHeader.setText(getString(R.string.preview_register));
		}
		else if(mFromActivity.equalsIgnoreCase("update")) {
			txtFromHeader.setText(getString(R.string.preview_update));
		}

		txtEmail.setText(mUserDetails.email);
		// The literal text "null" in a name is shown as an empty field.
		if(!mUserDetails.firstname.equalsIgnoreCase("null"))
			txtFirstName.setText(mUserDetails.firstname);
		else
			txtFirstName.setText("");
		if(!mUserDetails.lastname.equalsIgnoreCase("null"))
			txtLastName.setText(mUserDetails.lastname);
		else
			txtLastName.setText("");
		// Any value other than "f" (in any case) is displayed as male.
		if(mUserDetails.sex.equalsIgnoreCase("f")) {
			txtSex.setText(getString(R.string.female));
		}
		else {
			txtSex.setText(getString(R.string.male));
		}
		// Only the display is reformatted, e.g. "1990-05-12" shows as "1990/05/12"; the stored dob
		// keeps its dashes and is sent that way.
		txtDOB.setText(mUserDetails.dob.replace('-', '/'));
		txtMobile.setText(mUserDetails.mobile_number);

		btnSubmit = (Button)findViewById(R.id.btn_register);
		btnSkip = (Button)findViewById(R.id.btn_cancel);

		btnSubmit.setOnClickListener(updateUserDetails);
		btnSkip.setOnClickListener(skipBack);

	}

	/**
	 * One AjaxCallback instance is created with the listener and reconfigured on every click, so
	 * the URL, headers and handler of the latest click replace the earlier ones.
	 */
	public View.OnClickListener updateUserDetails = new View.OnClickListener() {

		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();

		@Override
		public void onClick(View v) {
			// Cache expiry in milliseconds; it is applied only to the update request.
			long expire = 1000;
			String username = getString(R.string.ARN_username);
			String userpwd = getString(R.string.ARN_password);
			String auth = "";
			try {
				// Builds the HTTP Basic credential as Base64 of "username:password" without line
				// breaks; if UTF-8 were unavailable the header would be sent as "Basic " with an
				// empty value.
				auth = Base64.encodeToString((username+":"+userpwd).getBytes("UTF-8"), Base64.NO_WRAP);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Clears the last received SMS before a new request, so a code from an earlier attempt
			// is not taken as the answer to this one.
			SMSReceiver.LAST_MESSAGE = null;
			if(mFromActivity.equalsIgnoreCase("update")) {
				dialog = ProgressDialog.show(PreviewUserActivity.this, "", getString(R.string.progress_update));
				// All user fields travel in the query string; the logged URL leaves that part out.
				String url = getString(R.string.ARN_URL)+getString(R.string.UPDATE_URL)+"?"+userUpdation();
				ARNLog.d(MY_LOG_TAG, " User Update URL :: "+getString(R.string.ARN_URL)+getString(R.string.UPDATE_URL));
				// AQuery calls the handler method by this name through reflection, so renaming
				// jsonCallbackUpdateuser breaks delivery silently; the weak handler lets the
				// activity be collected if it is destroyed before the reply.
				cb.url(url).type(JSONObject.class).weakHandler(PreviewUserActivity.this, "jsonCallbackUpdateuser").fileCache(false).expire(expire);
				cb.header("Authorization", "Basic "+auth);
				cb.header("IsMessenger", "1");
				aq.ajax(cb);
			}
			else if(mFromActivity.equalsIgnoreCase("register")) {
				dialog = ProgressDialog.show(PreviewUserActivity.this, "", getString(R.string.progress_loading));
				String url = getString(R.string.ARN_URL)+getString(R.string.REG_URL)+"?"+userUpdation();
				ARNLog.d(MY_LOG_TAG, "Register URL :: "+getString(R.string.ARN_URL)+getString(R.string.REG_URL));
				cb.url(url).type(JSONObject.class).weakHandler(PreviewUserActivity.this, "jsonCallbackRegister").fileCache(false);
				cb.header("Authorization", "Basic "+auth);
				cb.header("IsMessenger", "1");
				aq.ajax(cb);
			}
		}
	};

	/**
	 * Registration reply handler: code 1 means the server answered without verification, and its
	 * "status" picks the success screen or a toast; codes 2 and 3 need SMS or email verification
	 * after the details are stored; code 0 shows the server message in an alert; any other code,
	 * or no JSON at all, only dismisses the progress dialog.
	 */
	public void jsonCallbackRegister(String url, JSONObject json, AjaxStatus status) {

		if(json != null){
			ARNLog.d(MY_LOG_TAG,"register status "+ json.toString());
			if ("1".equals(json.optString("code"))) {
				try {
					String register_status = json.getString("status");
					String register_message = application.newLineChange(json.getString("message"));
					if(register_status.equalsIgnoreCase("SUCCESS")){
						// The dialog must be dismissed before finish, or the activity would leak
						// its window.
						if(dialog != null) dialog.dismiss();
						Intent intent = new Intent(getApplicationContext(),RegisterSuccesActivity.class);
						intent.putExtra("register_succes", register_message);
						startActivity(intent);
						setResult(RESULT_OK);
						finish();
					}
					else{
						if(dialog != null) dialog.dismiss();
						Toast.makeText(PreviewUserActivity.this, register_message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if("2".equals(json.optString("code"))) {
				// In the code 2 and 3 branches the dialog is left open here, and onDestroy
				// dismisses it once finish takes effect.
				boolean update = userDetailsUpdate(json);
				if(update){
					application.setLoginStatus(2);
					Intent smsIntent = new Intent(getApplicationContext(),SMSReceiverActivity.class);
					smsIntent.putExtra("activity", mFromActivity);
					startActivity(smsIntent);
					finish();
				}
			}
			else if("3".equals(json.optString("code"))) {
				boolean update = userDetailsUpdate(json);
				if(update){
					application.setLoginStatus(3);
					Intent emailIntent = new Intent(getApplicationContext(),EmailResendActivity.class);
					emailIntent.putExtra("activity", mFromActivity);
					startActivity(emailIntent);
					finish();
				}
			}
			else if("0".equals(json.optString("code"))) {
				if(dialog != null) dialog.dismiss();
				new AlertDialog.Builder(this)
				.setTitle(getString(R.string.Radioname))
				.setMessage(json.optString("message"))
				.setNeutralButton(getString(R.string.alert_ok),null)
				.show();
			}
			else {
				if(dialog != null) dialog.dismiss();
				// Invalidating the status keeps AQuery from caching this unusable response.
				status.invalidate();
			}
		}
		else {
			if(dialog != null) dialog.dismiss();
			Toast.makeText(aq.getContext(), getString(R.string.no_internet_access), Toast.LENGTH_LONG).show();
			status.invalidate();
		}
	}


	public void jsonCallbackUpdateuser(String url, JSONObject json, AjaxStatus status) {
		// Dismissed up front because every branch below ends the wait, including the one where
		// JSON is null.
		if(dialog != null) dialog.dismiss();
		if(json != null){
			ARNLog.d(MY_LOG_TAG,"jsonCallbackUpdateuser :: "+ json.toString());
			if ("1".equals(json.optString("code"))) {
				boolean update = userDetailsUpdate(json);
				if(update){
					// Code 1 means the update needs no further check, so the timer is reset, the
					// user counts as fully logged in and the pending SMS flag is cleared.
					application.setDurationSeconds(0);
					application.setLoginStatus(ArnApplication.LOGIN_DONE);
					setResult(RESULT_OK);
					finish();
					application.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_PENDING, "NO", getApplicationContext());
				}
			}
			else if("2".equals(json.optString("code"))) {
				boolean update = userDetailsUpdate(json);
				if(update){
					// The pending flag records that SMS verification is still open after this
					// screen finishes.
					application.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_PENDING, "Yes", getApplicationContext());
					application.setLoginStatus(2);
					Intent smsIntent = new Intent(getApplicationContext(),SMSReceiverActivity.class);
					smsIntent.putExtra("activity", mFromActivity);
					startActivity(smsIntent);
					finish();
				}
			}
			else if("3".equals(json.optString("code"))) {
				boolean update = userDetailsUpdate(json);
				if(update){
					application.setDurationSeconds(0);
					application.putPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_PENDING, "No", getApplicationContext());
					application.setLoginStatus(3);
					Intent emailIntent = new Intent(getApplicationContext(),EmailResendActivity.class);
					emailIntent.putExtra("activity", mFromActivity);
					startActivity(emailIntent);
					finish();
				}
			}
			else if("0".equals(json.optString("code"))) {
				if(dialog != null) dialog.dismiss();
				new AlertDialog.Builder(this)
				.setTitle(getString(R.string.Radioname))
				.setMessage(application.newLineChange(json.optString("message")))
				.setNeutralButton(getString(R.string.alert_ok),null)
				.show();
			}
		}
		else {
			ARNLog.d(MY_LOG_TAG, "Update User Error :: "+status.getCode()+", status = "+status.getMessage());
		}
		// Every update reply is invalidated so it is not served from the cache on a later request.
		status.invalidate();
	}

	/**
	 * Returns true only when the reply's "status" is exactly "SUCCESS" (case-sensitive, unlike the
	 * register check); then it saves the details to the application and the database row mRowId.
	 * Any other status toasts the server message, and a missing key or other JSONException yields
	 * false.
	 */
	private boolean userDetailsUpdate(JSONObject jsonObject) {

		try {
			update_status = jsonObject.getString("status");

			if(update_status.equals("SUCCESS")){
				// Id and token are reset first, so a registration saves empty values while an
				// update saves the pair the server returned.
				mUserDetails.user_id = "";
				mUserDetails.user_token = "";
				if(mFromActivity.equalsIgnoreCase("update")) {
					mUserDetails.user_id = jsonObject.getString("user_id");
					mUserDetails.user_token = jsonObject.getString("user_token");
				}
				application.setUserid(mUserDetails.user_id);
				application.setUsertoken(mUserDetails.user_token);
				application.setUsername(mUserDetails.firstname);
				application.getDatabaseAdapter().updateUserDetails(mRowId, mUserDetails.firstname, mUserDetails.lastname, mUserDetails.dob, mUserDetails.email, mUserDetails.password, mUserDetails.sex, mUserDetails.mobile_number,mUserDetails.user_id,  mUserDetails.user_token, null, null, mUserDetails.user_type);

				// Push registration is renewed only when push is enabled, since it relies on the
				// id and token saved just above.
				if(application.isPushenabled()) {
					application.GCMenabled();
				}
				return true;
			} else {
				if(dialog != null) dialog.dismiss();
				Toast.makeText(PreviewUserActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is passed back up the chain, so the screen that
		// opened this one also sees success.
		if(resultCode == RESULT_OK) {
			if (requestCode == 1) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}


	/**
	 * Builds the URL-encoded query shared by both endpoints; update mode adds user_id, user_token
	 * and user_type before the common fields, and null values come from the shared UserDetails
	 * unchanged.
	 */
	protected String userUpdation() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("device_type", getString(R.string.DEVICE_TYPE)));
		params.add(new BasicNameValuePair("channel_id", getString(R.string.CHANNEL)));
		params.add(new BasicNameValuePair("app_version", getString(R.string.APP_VERSION)));
		params.add(new BasicNameValuePair("location", GPSHelper.getInstance().getLocationString()));

		if(mFromActivity.equalsIgnoreCase("update")) {
			params.add(new BasicNameValuePair("user_id", mUserDetails.user_id));
			params.add(new BasicNameValuePair("user_token", mUserDetails.user_token));
			params.add(new BasicNameValuePair("user_type", mUserDetails.user_type));
		}
		params.add(new BasicNameValuePair("user_name", mUserDetails.user_name));
		params.add(new BasicNameValuePair("password", mUserDetails.password));
		params.add(new BasicNameValuePair("dob", mUserDetails.dob));
		String trim_mobile_number = mUserDetails.mobile_number;
		// Drop the leading zero that follows the +971 country code
		if(trim_mobile_number.startsWith("+971-05")) {
			// replaceFirst acts on the first "05", which the startsWith check places right after
			// the dash, e.g. "+971-0501234567" becomes "+971-501234567".
			trim_mobile_number = trim_mobile_number.replaceFirst("05", "5");
		}
		params.add(new BasicNameValuePair("mobile_number", trim_mobile_number));
		params.add(new BasicNameValuePair("email_id", mUserDetails.email));
		params.add(new BasicNameValuePair("first_name", mUserDetails.firstname));
		params.add(new BasicNameValuePair("last_name", mUserDetails.lastname));
		params.add(new BasicNameValuePair("sex", mUserDetails.sex));
		// Always sent as YES, so every submission asks the server to send the verification message
		// again.
		params.add(new BasicNameValuePair("force_resend", "YES"));
		return URLEncodedUtils.format(params, "UTF-8");
	}

	/**
	 * Going back finishes without setting a result, so the caller gets RESULT_CANCELED and keeps
	 * the previous screen.
	 */
	public View.OnClickListener skipBack = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here covers the paths that call finish while the progress dialog
		// is still showing.
		if(dialog != null) dialog.dismiss();
	}

}
