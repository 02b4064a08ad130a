/*
 * Sends a forgotten-password request for a typed email address after checking its format. Each
 * click hides the keyboard and tests the text against EMAIL_ADDRESS_PATTERN. It then opens a
 * progress dialog and sends a GET whose query comes from forgotpassword, with a Basic auth header.
 * AQuery calls jsonCallbackGetpassword by name with the reply, and every branch there dismisses
 * that same dialog field before showing an alert or toast.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.evrorio.alkhaleejiya.messenger.helpers.GPSHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Forgot password screen.
 * Checks the entered email and sends a password request to the server;
 * on success the server message is shown and the activity finishes with RESULT_OK.
 */
public class ForgotPasswordActivity extends AbstractActivity implements
		View.OnClickListener {

	private AQuery aq;
	private Button btnForgot;
	private EditText etUserEmail;
	private String useremail, appendurl;
	private ProgressDialog dialog;
	private final static String MY_DEBUG_TAG = "ARN forgot password";
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9+._%-+]{1,256}@"
					+ "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(" + "\\."
					+ "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" + ")+");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword);
		aq = new AQuery(this);
		btnForgot = (Button) findViewById(R.id.btn_rqstpwd);
		etUserEmail = (EditText) findViewById(R.id.useremail);
		btnForgot.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Runs on every click, before the button check.
		hideVirtualKeyBoard();
		if (view == btnForgot) {
			useremail = etUserEmail.getText().toString();
			if (checkEmail(useremail)) {

				dialog = ProgressDialog.show(ForgotPasswordActivity.this, "",
						getResources().getString(R.string.loading));
				// Must come after useremail is assigned above, because this method puts it in the
				// email_id parameter.
				appendurl = forgotpassword();

				String url = getString(R.string.ARN_URL)
						+ getString(R.string.FPWD_URL) + "?" + appendurl;
				ARNLog.d(MY_DEBUG_TAG, "URL :: " + url);
				AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
				// The callback is named by a string and held weakly, so renaming
				// jsonCallbackGetpassword stops delivery without any compile error.
				cb.url(url).type(JSONObject.class)
						.weakHandler(this, "jsonCallbackGetpassword")
						.fileCache(false);
				String username = getString(R.string.ARN_username);
				String userpwd = getString(R.string.ARN_password);
				String auth;
				try {
					auth = Base64.encodeToString((username + ":" + userpwd)
							.getBytes("UTF-8"), Base64.NO_WRAP);
					// The request goes out only after the header is built; the encoding-failure
					// branch sends nothing.
					cb.header("Authorization", "Basic " + auth);
					cb.header("IsMessenger", "1");
					aq.ajax(cb);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else {
				new AlertDialog.Builder(ForgotPasswordActivity.this)
						.setTitle(getString(R.string.Radioname))
						.setMessage(getString(R.string.email_valid))
						.setNeutralButton(getString(R.string.alert_ok), null)
						.show();
			}
		}

	}

	/**
	 * The server's "code" decides the outcome. "1" with status SUCCESS shows the message and
	 * finishes with RESULT_OK once OK is pressed; with another status, or "0", the server message
	 * is shown. Any other code invalidates the response and reports a server error. A null json
	 * means the request failed.
	 */
	public void jsonCallbackGetpassword(String url, JSONObject json,
			AjaxStatus status) {
		if (json != null) {
			ARNLog.d(MY_DEBUG_TAG, "forgot password status " + json.toString());
			if ("1".equals(json.optString("code"))) {

				try {
					// getString throws if "status" or "message" is absent, which lands in the
					// catch below and shows the generic error toast.
					String password_status = json.getString("status");
					final String password_message = json
							.getString("message");
					if (password_status.equalsIgnoreCase("SUCCESS")) {

						if (dialog != null) {
							dialog.dismiss();
						}
						new AlertDialog.Builder(ForgotPasswordActivity.this)
								.setTitle(getString(R.string.Radioname))
								.setMessage(password_message)
								.setNeutralButton(
										getString(R.string.alert_ok),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Inside this listener, dialog is the
												// DialogInterface parameter, not the progress dialog
												// field, which was dismissed above; the empty intent
												// carries only the result code.
												Intent customLoginIntent = new Intent();
												setResult(RESULT_OK,
														customLoginIntent);
												finish();
											}
										}).show();

					} else {
						if (dialog != null) {
							dialog.dismiss();
						}
						new AlertDialog.Builder(ForgotPasswordActivity.this)
								.setTitle(getString(R.string.Radioname))
								.setMessage(password_message)
								.setNeutralButton(getString(R.string.alert_ok), null)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if (dialog != null) {
						dialog.dismiss();
					}
					Toast.makeText(aq.getContext(),
							getString(R.string.webservice_httpoperation_error), Toast.LENGTH_LONG)
							.show();
				}
			} else if ("0".equals(json.optString("code"))) {
				if (dialog != null) {
					dialog.dismiss();
				}
				new AlertDialog.Builder(ForgotPasswordActivity.this)
						.setTitle(getString(R.string.Radioname))
						.setMessage(json.optString("message"))
						.setNeutralButton(getString(R.string.alert_ok), null)
						.show();
			} else {
				// Invalidating keeps AQuery from caching a reply with an unrecognised code.
				status.invalidate();
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(aq.getContext(),
						getString(R.string.webservice_httpoperation_error), Toast.LENGTH_LONG)
						.show();
			}
		} else {
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(aq.getContext(),
					getString(R.string.no_internet_access), Toast.LENGTH_LONG)
					.show();
			ARNLog.d(MY_DEBUG_TAG, "Error :: " + status.getCode());
			status.invalidate();

		}
	}

	protected String forgotpassword() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_type",
				getString(R.string.DEVICE_TYPE)));
		params.add(new BasicNameValuePair("channel_id",
				getString(R.string.CHANNEL)));
		params.add(new BasicNameValuePair("app_version",
				getString(R.string.APP_VERSION)));
		params.add(new BasicNameValuePair("location", GPSHelper.getInstance().getLocationString()));
		params.add(new BasicNameValuePair("device_id", Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID)));
		params.add(new BasicNameValuePair("email_id", useremail));
		return URLEncodedUtils.format(params, "UTF-8");

	}

	private boolean checkEmail(String email) {
		// Uses matches(), so any surrounding text such as a trailing space makes the address
		// invalid.
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	private void hideVirtualKeyBoard() {
		try {
			// Any failure here is caught and printed, so the click handling still goes on.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
