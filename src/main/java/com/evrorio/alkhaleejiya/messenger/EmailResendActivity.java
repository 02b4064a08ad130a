/*
 * Asks the server to resend an email to the current user, and offers a way to edit the profile
 * instead. onCreate builds a Basic auth value from string resources and reads the user's email
 * from the local database by the application's user id. The resend button opens a progress dialog
 * and sends a GET with those values as query parameters. AQuery delivers the reply to
 * jsonCallbackResendEmailStatus by method name, and that method dismisses the same dialog field
 * and logs the result.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.evrorio.alkhaleejiya.messenger.helpers.GPSHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class EmailResendActivity extends AbstractActivity {
	private final String MY_LOG_TAG = "ARN Email Activity";
	private AQuery aq;
	private ProgressDialog dialog;
	private String resendStatus;
	private Cursor cursor;
	private Button btnResend, btnEdit;
	private int expire;
	private String auth, mUserName, current_userid;
	private static final int ONESECOND = 1 * 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email);

		aq = new AQuery(this);

		btnResend = (Button) findViewById(R.id.btn_resendemail);
		btnEdit = (Button) findViewById(R.id.btn_edit_setings);
		btnResend.setOnClickListener(reSendEmail);
		btnEdit.setOnClickListener(editUserDetails);
		// 60 × 1000 ms, a one-minute cache expiry applied to each request.
		expire = 1 * 60 * ONESECOND;
		String username = getString(R.string.ARN_username);
		String userpwd = getString(R.string.ARN_password);
		auth = "";
		try {
			auth = Base64.encodeToString((username + ":" + userpwd).getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		current_userid = ((ArnApplication) getApplication()).getUserid();
		cursor = ((ArnApplication) getApplication()).getDatabaseAdapter().fetchUserDetailsbyUserid(current_userid);

		// With no matching row, mUserName stays null.
		if (cursor.getCount() != 0) {
			mUserName = cursor.getString(cursor.getColumnIndexOrThrow("email"));
		}
		cursor.close();
	}

	public View.OnClickListener reSendEmail = new View.OnClickListener() {
		private String appendurl;
		// One callback object is reused for every click of this listener.
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();

		@Override
		public void onClick(View v) {
			appendurl = dataServer();
			dialog = ProgressDialog.show(EmailResendActivity.this, "", getString(R.string.progress_resend));
			String url = getString(R.string.ARN_URL) + getString(R.string.RESEND_EMAIL) + "?" + appendurl;
			ARNLog.d(MY_LOG_TAG, "URL :: " + url);
			// weakHandler holds the activity weakly and calls the named method by reflection, so
			// that method must stay public with this exact signature.
			cb.url(url).type(JSONObject.class).weakHandler(EmailResendActivity.this, "jsonCallbackResendEmailStatus").fileCache(false).expire(expire);
			cb.header("Authorization", "Basic " + auth);
			cb.header("IsMessenger", "1");
			aq.ajax(cb);
		}

	};

	public void jsonCallbackResendEmailStatus(String url, JSONObject json, AjaxStatus status) {
		if (json != null) {
			// Only code "1" counts as success; any other code, like a missing reply, invalidates
			// the status so AQuery does not keep the response in its cache.
			if ("1".equals(json.optString("code"))) {
				resendStatus = json.toString();
				if (dialog != null) {
					dialog.dismiss();
				}
				ARNLog.d(MY_LOG_TAG, "resendStatus " + resendStatus);
			} else {
				status.invalidate();
				resendStatus = json.toString();
				ARNLog.d(MY_LOG_TAG, "validateSmsStatus " + resendStatus);
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		} else {
			Toast.makeText(aq.getContext(), getString(R.string.no_internet_access), Toast.LENGTH_LONG).show();
			if (dialog != null) {
				dialog.dismiss();
			}
			ARNLog.d(MY_LOG_TAG, "Error :: " + status.getMessage());
			status.invalidate();
		}
	}

	public View.OnClickListener editUserDetails = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent updateProfileIntent = new Intent(getApplicationContext(), UpdateProfileActivity.class);
			startActivity(updateProfileIntent);
			// Finishing here means that returning from the profile screen does not come back to
			// this one.
			finish();

		}
	};

	protected String dataServer() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_type", getString(R.string.DEVICE_TYPE)));
		params.add(new BasicNameValuePair("channel_id", getString(R.string.CHANNEL)));
		params.add(new BasicNameValuePair("app_version", getString(R.string.APP_VERSION)));
		params.add(new BasicNameValuePair("location", GPSHelper.getInstance().getLocationString()));
		params.add(new BasicNameValuePair("user_name", mUserName));
		params.add(new BasicNameValuePair("user_id", current_userid));
		return URLEncodedUtils.format(params, "UTF-8");

	}

}
