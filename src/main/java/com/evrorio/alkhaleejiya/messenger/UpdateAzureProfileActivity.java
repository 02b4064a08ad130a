/*
 * Collects an email address, a mobile code and number, and a date of birth from a logged-in user,
 * checks them, and hands them on to a preview screen. In onCreate, name, token, type and gender
 * are read from the user's database row, and on submit they are merged with the typed values into
 * the application's shared UserDetails object. The date fields are filled by a static nested
 * picker dialog, through static field and default-date references set in onCreate. The mobile
 * fields are filled in onResume from a value that the country-code screen leaves in the
 * application object. A successful result from the preview closes this screen with RESULT_OK.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evrorio.alkhaleejiya.messenger.helpers.ARNDatePickerDialog;
import com.evrorio.alkhaleejiya.messenger.helpers.UserDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class UpdateAzureProfileActivity extends AbstractActivity implements
		View.OnClickListener {
	private final String MY_DEBUG_TAG = "ARN Update XML";
	/**
	 * Filled from the user row in onCreate and copied unchanged into UserDetails on submit; they
	 * remain null if the cursor has no rows.
	 */
	private String current_userid, usertoken, usertype, firstname, lastname;
	private Button btnSubmit;
	private ArnApplication app;
	private EditText etEmail;
	private EditText etMobileCode;
	private EditText etMobileNum;
	private ImageButton btnCode;
	private Button btnSkip;
	private int gender_id;
	private String sex;
	/**
	 * nowtime is set only after a successful parse, but a failed parse forces day to "0", so the
	 * date-of-birth alert fires before the before() comparison can read a missing nowtime.
	 */
	Date predefined = new Date(), nowtime;
	Date today = new Date();
	String day = "", month = "", year = "";
	private String dob, dbdob;
	private int n_year;
	/**
	 * password is never filled from the form, so the empty string is what UserDetails receives.
	 */
	private String email = "", password = "";
	private String mobile, mobileCode;
	private String mobileNum;
	private UserDetails mUserDetails;
	private Cursor cursor;
	private Long mRowId;
	private String regexStr;
	// Opens the date picker from the date fields

	View.OnClickListener listenerDate = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Created once and reused, so repeated taps show the same DialogFragment instance.
			if (newFragment == null) {
				newFragment = new DatePickerFragment();
			}
			newFragment.show(getFragmentManager(), "datePicker");
		}
	};

	DatePicker datePicker;
	static final int DATE_DIALOG_ID = 10;
	/**
	 * Static so the static DatePickerFragment can read the default date; set in onCreate before
	 * any picker can be opened.
	 */
	protected static int dpYear;
	protected static int dpMonth;
	protected static int dpDay;
	private DatePickerFragment newFragment;
	/**
	 * Static so the static populateSetDate can write into them; they point at the views of the
	 * most recently created instance of this activity.
	 */
	private static EditText etdobdate;
	private static EditText etdobmonth;
	private static EditText etdobyear;
	private static Date minDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ArnApplication) getApplication();
		if (!app.isLoggedin()) {
			Intent intent = new Intent(this, AuthenticationActivity.class);
			startActivity(intent);
			finish();
		}
		if (app.isLoggedin()) {
			setContentView(R.layout.activity_update_azureuser);
			current_userid = app.getUserid();
			cursor = app.getDatabaseAdapter()
					.fetchUserDetailsbyUserid(current_userid);
			btnSubmit = (Button) findViewById(R.id.btn_azure_update);

			etdobdate = (EditText) findViewById(R.id.edtxt_azure_dobdate);
			etdobmonth = (EditText) findViewById(R.id.edtxt_azure_dobmonth);
			etdobyear = (EditText) findViewById(R.id.edtxt_azure_year);

			etEmail = (EditText) findViewById(R.id.edtxt_azure_email);
			etMobileCode = (EditText) findViewById(R.id.edtxt_azure_mobilecode);
			etMobileNum = (EditText) findViewById(R.id.edtxt_azure_mobilenum);
			btnCode = (ImageButton) findViewById(R.id.code_details);
			btnCode.setOnClickListener(mobilenumdetails);
			etMobileCode.setOnClickListener(mobilenumdetails);
			etMobileNum.setOnClickListener(mobilenumdetails);

			btnSubmit.setOnClickListener(this);
			etdobdate.setOnClickListener(listenerDate);
			etdobmonth.setOnClickListener(listenerDate);
			etdobyear.setOnClickListener(listenerDate);

			final Calendar c = Calendar.getInstance();
			dpYear = c.get(Calendar.YEAR);
			dpMonth = c.get(Calendar.MONTH);
			dpDay = c.get(Calendar.DAY_OF_MONTH);
			// Default the picker to twenty years ago
			dpYear = dpYear - 20;

			// Gender "F" or "f" becomes "f"; any other value, including null, becomes "m".
			if (cursor.getCount() != 0) {
				String rowid = cursor.getString(cursor
						.getColumnIndexOrThrow("_id"));
				mRowId = Long.parseLong(rowid);
				usertoken = cursor
						.getString(cursor
								.getColumnIndexOrThrow("usertoken"));
				usertype = cursor
						.getString(cursor
								.getColumnIndexOrThrow("usertype"));
				firstname = cursor
						.getString(cursor
								.getColumnIndexOrThrow("firstname"));

				lastname = cursor
						.getString(cursor
								.getColumnIndexOrThrow("lastname"));
				String gender = cursor
						.getString(cursor
								.getColumnIndexOrThrow("gender"));

				ARNLog.d(MY_DEBUG_TAG, "gender id from db ::" + gender);
				if (gender != null && gender.equalsIgnoreCase("F")) {
					sex = "f";
				} else {
					sex = "m";
				}
			}

		}

	}

	/**
	 * Day and month are zero-padded, so (1990, 3, 7) gives "07", "03" and "1990"; Locale.US keeps
	 * the digits ASCII.
	 */
	public static void populateSetDate(int year, int month, int day) {
		etdobdate.setText(String.format(Locale.US, "%02d", day));
		etdobmonth.setText(String.format(Locale.US, "%02d", month));
		etdobyear.setText(String.valueOf(year));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared value is cleared at once, so a number chosen on the country-code screen is
		// applied only on the first resume after it was set.
		if (!app.getMobilenum().isEmpty()) {
			String mobilenum = app.getMobilenum();
			app.setMobilenum("");
			if (!mobilenum.equals("-")) {
				// For example "971-501234567" splits into code 971 and number 501234567. A bare
				// "971" yields one element, so the last element equals the first and the number is
				// cleared. Trailing empty strings are dropped by split, so "971-" behaves the same
				// way.
				String[] mob_num = mobilenum.split("-");
				ARNLog.d(MY_DEBUG_TAG, "mob_num[0] ::" + mobilenum);
				if (mob_num[0] == null || mob_num[0].isEmpty()
						|| mob_num[0].equals("null")) {
					etMobileCode.setText("");
				} else {
					etMobileCode.setText(mob_num[0]);
				}
				if (mob_num[mob_num.length - 1] == null
						|| mob_num[mob_num.length - 1].isEmpty()
						|| mob_num[mob_num.length - 1].equals("null")
						|| mob_num[mob_num.length - 1].equals(mob_num[0])) {
					etMobileNum.setText("");
				} else {
					etMobileNum.setText(mob_num[mob_num.length - 1]);
				}
			} else {
				etMobileCode.setText("");
				etMobileNum.setText("");
			}
		}
	}

	/**
	 * Saves only the email and the three date-of-birth fields under fixed keys that
	 * onRestoreInstanceState reads back.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		ARNLog.i(MY_DEBUG_TAG, "onSaveInstanceState");

		// Store save instance data
		EditText userNameBox = (EditText) findViewById(R.id.edtxt_azure_email);
		EditText userDateBox = (EditText) findViewById(R.id.edtxt_azure_dobdate);
		EditText userMonthBox = (EditText) findViewById(R.id.edtxt_azure_dobmonth);
		EditText userYearBox = (EditText) findViewById(R.id.edtxt_azure_year);

		CharSequence userEmail = userNameBox.getText();
		outState.putCharSequence("savedEmail", userEmail);

		CharSequence userdobdate = userDateBox.getText();
		outState.putCharSequence("savedDate", userdobdate);

		CharSequence userdobmonth = userMonthBox.getText();
		outState.putCharSequence("savedMonth", userdobmonth);

		CharSequence userdobyear = userYearBox.getText();
		outState.putCharSequence("savedYear", userdobyear);
	}

	protected void onRestoreInstanceState(Bundle savedState) {

		ARNLog.i(MY_DEBUG_TAG, "onRestoreInstanceState");
		// Restore previous saved instance data
		EditText emailBox = (EditText) findViewById(R.id.edtxt_azure_email);
		CharSequence userEmail = savedState.getCharSequence("savedEmail");
		emailBox.setText(userEmail);

		EditText dateBox = (EditText) findViewById(R.id.edtxt_azure_dobdate);
		CharSequence userDate = savedState.getCharSequence("savedDate");
		dateBox.setText(userDate);

		EditText monthBox = (EditText) findViewById(R.id.edtxt_azure_dobmonth);
		CharSequence userMonth = savedState.getCharSequence("savedMonth");
		monthBox.setText(userMonth);

		EditText yearBox = (EditText) findViewById(R.id.edtxt_azure_year);
		CharSequence userYear = savedState.getCharSequence("savedYear");
		yearBox.setText(userYear);
	}

	@Override
	public void onClick(View view) {
		// Runs for every click routed here, before the button is identified.
		hideVirtualKeyBoard();
		if (view == btnSubmit) {
				email = etEmail.getText().toString();
				mobileCode = etMobileCode.getText().toString();
				mobileNum = etMobileNum.getText().toString();
				mobile = mobileCode + "-" + mobileNum;
				// Lets Validate the Date of Birth
				day = etdobdate.getText().toString();
				month = etdobmonth.getText().toString();
				String checkyear = etdobyear.getText().toString();
				regexStr = "^[0-9]*$";
				// check year is empty or not
				if (!etdobyear.getText().toString().equals("")) {
					year = etdobyear.getText().toString();
				} else {
					year = "1900";
				}

				// An empty month, "00" or anything that is not all digits becomes "0", which the
				// later check treats as missing.
				if ((month == null) || (month.isEmpty())
						|| (month.equalsIgnoreCase(""))
						|| (month.equals("00"))
						|| (month.matches(regexStr) != true)) {
					month = "0";
				}

				if ((day == null) || (day.isEmpty())
						|| (day.equalsIgnoreCase(""))
						|| (day.equals("00")) || (day.matches(regexStr) != true)) {
					day = "0";
				}
				// dob uses day-month-year and goes into UserDetails; dbdob uses year-month-day for
				// the parser, so 7, 3 and 1990 give "7-3-1990" and "1990-3-7".
				dob = day + "-" + month + "-" + year;
				dbdob = year + "-" + month + "-" + day;
				ARNLog.d(MY_DEBUG_TAG, "dbdob :" + dbdob);
				final Calendar c = Calendar.getInstance();
				n_year = c.get(Calendar.YEAR);

				try {
					SimpleDateFormat dobFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					// Non-lenient parsing rejects impossible dates such as "1990-2-30" or a month
					// of "0" instead of rolling them over.
					dobFormat.setLenient(false);
					predefined = dobFormat.parse(dbdob);
					nowtime = c.getTime();
				} catch (ParseException e) {
					ARNLog.d(MY_DEBUG_TAG, e.toString());
				} catch (java.text.ParseException e) {
					ARNLog.d(MY_DEBUG_TAG, e.toString());
					// A date that does not exist is refused as the date of birth below
					day = "0";
				}
				ARNLog.d("register", " name " + firstname + " " + lastname
						+ " email " + email + " gender " + gender_id
						+ " gendercat " + sex);

				// Checks run in a fixed order: email, mobile, day and month present, day and month
				// range, not in the future, then year format. Only the first failure shows an
				// alert, and the preview opens only when all of them pass.
				if (checkEmail(email)) {
					// Mobile number validation
					if ((mobileCode.equals("")) || (mobileCode.isEmpty())
							|| (mobileNum.equals("")) || mobileNum.isEmpty()) {
						new AlertDialog.Builder(this)
								.setTitle(getString(R.string.Radioname))
								.setMessage(getString(R.string.mobile_valid))
								.setNeutralButton(getString(R.string.alert_ok),
										null).show();
					} else {
						if ((day.isEmpty()) || (day.equals("0"))
								|| (month.isEmpty()) || (month.equals("0"))) {
							new AlertDialog.Builder(this)
									.setTitle(getString(R.string.Radioname))
									.setMessage(getString(R.string.dob_valid))
									.setNeutralButton(
											getString(R.string.alert_ok), null)
									.show();
						} else if (Integer.parseInt(day) > 31
								|| Integer.parseInt(month) > 12) {
							new AlertDialog.Builder(this)
									.setTitle(getString(R.string.Radioname))
									.setMessage(getString(R.string.dob_valid))
									.setNeutralButton(
											getString(R.string.alert_ok), null)
									.show();
						} else if (!predefined.before(nowtime)) {

							new AlertDialog.Builder(this)
									.setTitle(getString(R.string.Radioname))
									.setMessage(getString(R.string.dob_valid))
									.setNeutralButton(
											getString(R.string.alert_ok), null)
									.show();

						}
						// to check Year is empty or not and 4 digit values
						else if (!checkyear.equals("")
								&& (checkyear.length() != 4
										|| Integer.parseInt(year) > n_year || Integer
											.parseInt(year) < 1900)) {
							new AlertDialog.Builder(this)
									.setTitle(getString(R.string.Radioname))
									.setMessage(getString(R.string.dob_valid))
									.setNeutralButton(
											getString(R.string.alert_ok), null)
									.show();
						} else {
							// Fills the application's UserDetails object in place; the preview
							// receives only the row id and the "update" marker as extras.
							mUserDetails = app.getUserDetails();
							mUserDetails.user_id = current_userid;
							mUserDetails.user_token = usertoken;
							mUserDetails.firstname = firstname;
							mUserDetails.lastname = lastname;
							mUserDetails.email = email;
							mUserDetails.user_name = email;
							mUserDetails.user_type = usertype;
							mUserDetails.password = password;
							mUserDetails.dob = dob;
							mUserDetails.mobile_number = mobile;
							mUserDetails.sex = sex;
							mUserDetails.device_id_for_notification = "";

							Intent intentPreviewUser = new Intent(this,
									PreviewUserActivity.class);
							intentPreviewUser.putExtra("rowid", "" + mRowId);
							intentPreviewUser.putExtra("activity", "update");
							// Request code 1 is the one that onActivityResult checks.
							startActivityForResult(intentPreviewUser, 1);
						}
					}
				} else {
					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.Radioname))
							.setMessage(getString(R.string.email_valid))
							.setNeutralButton(getString(R.string.alert_ok), null)
							.show();
				}

			}
		 else if (view == btnSkip) {
			finish();
		}
	}

	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		/**
		 * Kept across onCreateDialog calls, so a reused dialog keeps the default date it was built
		 * with.
		 */
		ARNDatePickerDialog dateDialog;
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		     // Earliest selectable date is 1 January 1901
		    Calendar cal = Calendar.getInstance();
		    cal.set(Calendar.YEAR, 1901);
	        cal.set(Calendar.MONTH, Calendar.JANUARY);
	        cal.set(Calendar.DAY_OF_MONTH, 1);
	        // The minimum carries the current time of day, because only the year, month and day
	        // fields were changed.
	        minDate = cal.getTime();
	        
	        if(dateDialog == null) {
		        dateDialog = new ARNDatePickerDialog(getActivity(), this, dpYear, dpMonth, dpDay);
	        }		
	        // Limits selection to dates up to the present.
	        dateDialog.getDatePicker().setMaxDate(new Date().getTime());
	        dateDialog.getDatePicker().setMinDate(minDate.getTime());
	        dateDialog.setPermanentTitle("Pick a Date");
		    return dateDialog;
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The picker's month is zero-based
			populateSetDate(year, month+1, day);
			
			// The dialog is dismissed explicitly after the chosen date has been written into the
			// fields.
			if(dateDialog != null)
				dateDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the preview's success on to this screen's caller and closes, so both screens
		// leave the stack together.
		if (resultCode == RESULT_OK && (requestCode == 1)) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Clears the shared mobile number and country code before opening the country-code screen, so
	 * onResume later sees only a value that screen writes; the current field values are passed as
	 * extras.
	 */
	public View.OnClickListener mobilenumdetails = new View.OnClickListener() {
		public void onClick(View v) {
			app.setMobilenum("");
			app.setCountyCode("");
			Bundle bundle = new Bundle();
			bundle.putString("countyCode", etMobileCode.getText().toString());
			bundle.putString("mobileNum", etMobileNum.getText().toString());
			Intent intent = new Intent(getApplicationContext(),
					CountryCodeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	// email regex pattern
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(""
			+ "[a-zA-Z0-9+._%-+]{1,256}" + "@" + "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}"
			+ "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" + ")+");

	/**
	 * Email validation.
	 */
	private boolean checkEmail(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cursor opened in onCreate; the null test covers a user who was not logged
		// in, for whom no cursor was fetched.
		if (cursor != null)
			cursor.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back logs the user out before closing, instead of only returning to the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Actions if back key is pressed
			hideVirtualKeyBoard();
			app.logOut();
            finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any failure while hiding the keyboard is printed and swallowed, so the click or key handling
	 * that follows still runs.
	 */
	private void hideVirtualKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
