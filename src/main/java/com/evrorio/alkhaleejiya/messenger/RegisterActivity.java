/*
 * Collects a new user's registration details, checks them in a fixed order, and when all checks
 * pass copies them into the application's shared user details before opening PreviewUserActivity
 * for a result. The date of birth comes from DatePickerFragment, which writes the chosen date back
 * through static fields and populateSetDate. The mobile code and number are handed over through
 * the application object by the country code screen and read back in onResume. When a stored
 * status preference reads "Edit", the entered values are compared with saved preferences to record
 * whether anything changed. A successful preview result closes this screen with RESULT_OK.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrorio.alkhaleejiya.messenger.helpers.ARNDatePickerDialog;
import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;
import com.evrorio.alkhaleejiya.messenger.helpers.UserDetails;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class RegisterActivity extends FragmentAbstractActivity implements View.OnClickListener {
	private RadioButton radioSexButton;
	private RadioGroup radioSexGroup;
	private EditText etFirstName, etLastName, etEmail, etPassword, etConfirmPassword, etMobileNum, etMobileCode;
	/**
	 * Static so that the static populateSetDate and the static nested fragment can reach them;
	 * they refer to the views of the most recently created instance.
	 */
	public static EditText etdobdate, etdobmonth, etdobyear;
	private String firstname, lastname, password, confirm_pwd, email, dob, mobile, mobileNum, mobileCode, dbdob;
	/**
	 * Date the picker opens on, written in onCreate and read by DatePickerFragment when it builds
	 * its dialog.
	 */
	protected static int dpYear, dpMonth, dpDay;
	private final String MY_DEBUG_TAG = "ARN Register XML";
	String regexStr, year, month, day;
	private int selectedId, n_year;
	private String sex;
	private Button btnRegister, btnSkip;
	private ImageButton btnCode;
	private TextView tvLayouthead;
	private Long mRowId;
	private CharSequence gender;
	private ProgressDialog dialog;
	private UserDetails mUserDetails;

	private ArnApplication app;

	private DatePickerFragment newFragment;
	/**
	 * predefined holds the parsed birth date and nowtime the time of the click; nowtime is set
	 * only after a parse succeeds.
	 */
	Date nowtime, predefined = new Date();
	Date today = new Date();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_user);
		app = (ArnApplication) getApplication();
		mRowId = null;
		Bundle extras = getIntent().getExtras();
		// A saved instance id is read first, then replaced by any "_id" in the launching intent's
		// extras, so the intent's value wins.
		mRowId = (savedInstanceState == null) ? null : (Long) savedInstanceState.getSerializable("_id");
		if (extras != null) {
			mRowId = extras.getLong("_id");
		}

		// Matches only digits or an empty string; a typed month or day with any other character is
		// turned into "0" below.
		regexStr = "^[0-9]*$";
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnSkip = (Button) findViewById(R.id.btn_cancel);
		btnCode = (ImageButton) findViewById(R.id.code_details);
		tvLayouthead = (TextView) findViewById(R.id.txt_reg_header);
		etFirstName = (EditText) findViewById(R.id.edtxt_firstname);
		etLastName = (EditText) findViewById(R.id.edtxt_lastname);
		etdobdate = (EditText) findViewById(R.id.edtxt_dobdate);
		etdobmonth = (EditText) findViewById(R.id.edtxt_dobmonth);
		etdobyear = (EditText) findViewById(R.id.edtxt_year);
		etEmail = (EditText) findViewById(R.id.edtxt_email);
		etPassword = (EditText) findViewById(R.id.edtxt_password);
		etConfirmPassword = (EditText) findViewById(R.id.edtxt_confirmpassword);
		etMobileCode = (EditText) findViewById(R.id.edtxt_mobilecode);
		etMobileNum = (EditText) findViewById(R.id.edtxt_mobilenum);
		radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);
		tvLayouthead.setText(getString(R.string.register));

		btnRegister.setText(getString(R.string.register));
		btnRegister.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
		etMobileCode.setOnClickListener(mobilenumdetails);
		etMobileNum.setOnClickListener(mobilenumdetails);
		btnCode.setOnClickListener(mobilenumdetails);

		// Reports a screen view for this activity, named by its class, to the analytics tracker.
		Tracker tracker = app.getTracker(ArnApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName(getClass().getName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

		etdobdate.setOnClickListener(listenerDate);
		etdobmonth.setOnClickListener(listenerDate);
		etdobyear.setOnClickListener(listenerDate);

		// Get current year, month and day
		final Calendar c = Calendar.getInstance();
		dpYear = c.get(Calendar.YEAR);
		dpMonth = c.get(Calendar.MONTH);
		dpDay = c.get(Calendar.DAY_OF_MONTH);
		// Moves the picker's starting year back twenty years, keeping today's month and day.
		dpYear = dpYear - 20;

	}

	// declaring datepicker function
	View.OnClickListener listenerDate = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// A new fragment is made on each click and kept in newFragment so that onStop can
			// dismiss it.
			newFragment = new DatePickerFragment();
			newFragment.show(getFragmentManager(), "datePicker");
		}
	};

	/**
	 * Expects a 1-based month; onDateSet adds one to the picker's 0-based month before calling
	 * this.
	 */
	public static void populateSetDate(int year, int month, int day) {
		etdobdate.setText(String.format(Locale.US, "%02d", day));
		// If the DOB is 1-7-1980 it display the format like 01-07-1980
		etdobmonth.setText(String.format(Locale.US, "%02d", month));
		// (month+1) added with +1 count the month start from 0 onwards.
		etdobyear.setText(String.valueOf(year));
	}

	/**
	 * Earliest date the picker allows; reset to the first day of 1901 each time the dialog is
	 * built.
	 */
	static Date minDate;

	@Override
	protected void onResume() {
		super.onResume();
		// The value is read once and then cleared, so a later resume does not apply it again; a
		// lone "-" clears both fields.
		if (!app.getMobilenum().isEmpty()) {
			String mobilenum = app.getMobilenum();
			app.setMobilenum("");

			if (!mobilenum.equals("-")) {
				// For "971-501234567" the code is "971" and the number "501234567"; for "971-"
				// split drops the trailing empty part, so the last part equals the first and the
				// number field is cleared.
				String mob_num[] = mobilenum.split("-");
				ARNLog.d(MY_DEBUG_TAG, "mob_num[0] ::" + mobilenum);
				if (mob_num[0] != null && !mob_num[0].isEmpty() && !mob_num[0].equals("null"))
					etMobileCode.setText(mob_num[0]);
				else
					etMobileCode.setText("");
				if (mob_num[mob_num.length - 1] != null && !mob_num[mob_num.length - 1].isEmpty()
						&& !mob_num[mob_num.length - 1].equals("null") && !mob_num[mob_num.length - 1].equals(mob_num[0]))
					etMobileNum.setText(mob_num[mob_num.length - 1]);
				else
					etMobileNum.setText("");
			} else {
				etMobileCode.setText("");
				etMobileNum.setText("");
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The keyboard is hidden on every click, whichever button was pressed.
		hideVirtualKeyBoard();
		if (view == btnRegister) {
			firstname = etFirstName.getText().toString();
			lastname = etLastName.getText().toString();
			email = etEmail.getText().toString();
			password = etPassword.getText().toString();
			confirm_pwd = etConfirmPassword.getText().toString();
			selectedId = radioSexGroup.getCheckedRadioButtonId();
			// The checked button's label decides sex: "Female" gives "f" and any other label gives
			// "m".
			radioSexButton = (RadioButton) findViewById(selectedId);
			gender = radioSexButton.getText();
			if (gender.equals("Female"))
				sex = "f";
			else
				sex = "m";
			mobileCode = etMobileCode.getText().toString();
			mobileNum = etMobileNum.getText().toString();
			// Joined as code-number, the same shape that onResume splits.
			mobile = mobileCode + "-" + mobileNum;
			ARNLog.d(MY_DEBUG_TAG, "mobile :: " + mobile);

			day = etdobdate.getText().toString();
			month = etdobmonth.getText().toString();
			String checkyear = etdobyear.getText().toString();
			// An empty year falls back to "1900", while checkyear keeps the raw text so the year
			// check below runs only on a typed year.
			if (!etdobyear.getText().toString().equals(""))
				year = etdobyear.getText().toString();
			else
				year = "1900";

			// An empty month or day, "00", or one holding non-digits becomes "0", which the checks
			// below report as an invalid date of birth.
			if (month == null || month.isEmpty() || month.equalsIgnoreCase(""))
				month = "0";
			else {
				if (month.equals("00") || !month.matches(regexStr))
					month = "0";
			}
			if (day == null || day.isEmpty() || day.equalsIgnoreCase(""))
				day = "0";
			else {
				if (day.equals("00") || !day.matches(regexStr))
					day = "0";
			}
			// dob is kept day first for saving and comparing in preferences, dbdob year first for
			// parsing; day "05", month "07", year "1980" give "05-07-1980" and "1980-07-05".
			dob = day + "-" + month + "-" + year;
			dbdob = year + "-" + month + "-" + day;
			ARNLog.d(MY_DEBUG_TAG, "dob new :: " + dob + "\n dob dbdob :: " + dbdob);

			Calendar c = Calendar.getInstance();
			n_year = c.get(Calendar.YEAR);
			try {
				SimpleDateFormat dobFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				// Without leniency a value such as "1980-02-30" throws instead of rolling over
				// into March.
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
			ARNLog.d("register", " name " + firstname + " " + lastname + " email " + email + " gender " + gender + " gendercat " + sex);

			// For edit user we are checking all the data are same if any one
			// have modified means we are marking as change, otherwise no change
			String editUser = ArnApplication.getPref(StringUtils.KEY_SHARED_PREF_SMS_VERIFICATION_STATUS, getApplicationContext());
			// In edit mode, if all eight values match the saved ones the status becomes
			// "no_change"; otherwise it becomes "change" and all eight saved values are
			// overwritten. Names, email, sex, mobile and dob compare case-insensitively, the
			// passwords exactly. This runs before the checks below, so it happens even when a
			// check then stops registration.
			if (editUser.equalsIgnoreCase("Edit")) {
				if (ArnApplication.getPref("reg_frstname", getApplicationContext()).equalsIgnoreCase(firstname)
						&& ArnApplication.getPref("reg_lastname", getApplicationContext()).equalsIgnoreCase(lastname)
						&& ArnApplication.getPref("reg_email", getApplicationContext()).equalsIgnoreCase(email)
						&& ArnApplication.getPref("reg_password", getApplicationContext()).equals(password)
						&& ArnApplication.getPref("reg_confirm_pwd", getApplicationContext())
								.equals(confirm_pwd)
						&& ArnApplication.getPref("reg_sex", getApplicationContext()).equalsIgnoreCase(sex)
						&& ArnApplication.getPref("reg_mobile", getApplicationContext()).equalsIgnoreCase(mobile)
						&& ArnApplication.getPref("reg_dob", getApplicationContext()).equalsIgnoreCase(dob)) {
					app.putPref(StringUtils.KEY_SHARED_PREF_EDIT_STATUS, "no_change", getApplicationContext());
				} else {
					app.putPref(StringUtils.KEY_SHARED_PREF_EDIT_STATUS, "change", getApplicationContext());
					app.putPref("reg_frstname", firstname, getApplicationContext());
					app.putPref("reg_lastname", lastname, getApplicationContext());
					app.putPref("reg_email", email, getApplicationContext());
					app.putPref("reg_password", password, getApplicationContext());
					app.putPref("reg_confirm_pwd", confirm_pwd, getApplicationContext());
					app.putPref("reg_sex", sex, getApplicationContext());
					app.putPref("reg_mobile", mobile, getApplicationContext());
					app.putPref("reg_dob", dob, getApplicationContext());
				}
			}
			// Checks run in this order and only the first that fails shows a dialog; nothing is
			// saved to the user details until every check passes.
			if (!checkEmail(email)) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(getString(R.string.email_valid))
						.setNeutralButton("Ok", null).show();
			} else if (password.equals("")) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(getString(R.string.pwd_valid))
						.setNeutralButton(getString(R.string.alert_ok), null).show();
			} else if (confirm_pwd.equals("")) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(getString(R.string.pwdrpt_valid))
						.setNeutralButton(getString(R.string.alert_ok), null).show();
			} else if (!password.equals(confirm_pwd)) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(getString(R.string.pwd_mismatch))
						.setNeutralButton(getString(R.string.alert_ok), null).show();
			} else if (firstname.equals("") || firstname.length() <= 0) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(getString(R.string.fname_valid))
						.setNeutralButton(getString(R.string.alert_ok), null).show();
			} else if (day.equals("0") || month.equals("0")) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(getString(R.string.dob_valid))
						.setNeutralButton(getString(R.string.alert_ok), null).show();
			} else if (!predefined.before(nowtime)) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(getString(R.string.dob_valid))
						.setNeutralButton(getString(R.string.alert_ok), null).show();
			} else if ((Integer.parseInt(day) > 31 || Integer.parseInt(month) > 12)) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(getString(R.string.dob_valid))
						.setNeutralButton(getString(R.string.alert_ok), null).show();
			} else if (!checkyear.equals("")
					&& (checkyear.length() != 4 || Integer.parseInt(year) > n_year || Integer.parseInt(year) < 1900)) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(getString(R.string.dob_valid))
						.setNeutralButton(getString(R.string.alert_ok), null).show();
			} else if (mobileCode.equals("") || mobileCode.isEmpty() || mobileNum.equals("") || mobileNum.isEmpty()) {
				new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname)).setMessage(getString(R.string.mobile_valid))
						.setNeutralButton(getString(R.string.alert_ok), null).show();
			} else {

				// The id and token are blanked and the email doubles as the user name; request
				// code 1 is matched in onActivityResult.
				mUserDetails = app.getUserDetails();
				mUserDetails.user_id = "";
				mUserDetails.user_token = "";
				mUserDetails.firstname = firstname;
				mUserDetails.lastname = lastname;
				mUserDetails.email = email;
				mUserDetails.user_name = email;
				mUserDetails.user_type = getString(R.string.ARN_USER);
				mUserDetails.password = password;
				mUserDetails.dob = dob;
				mUserDetails.mobile_number = mobile;
				mUserDetails.sex = sex;
				mUserDetails.device_id_for_notification = "";
				Intent intentPreviewUser = new Intent(this, PreviewUserActivity.class);
				intentPreviewUser.putExtra("activity", "register");
				startActivityForResult(intentPreviewUser, 1);

			}
		} else if (view == btnSkip) {
			finish();
		}
	}

	/**
	 * Opens CountryCodeActivity with the current field values, first clearing the application's
	 * mobile number and country code so that onResume does not apply an older value.
	 */
	public View.OnClickListener mobilenumdetails = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			app.setMobilenum("");
			app.setCountyCode("");
			Bundle bundle = new Bundle();
			bundle.putString("countyCode", etMobileCode.getText().toString());
			bundle.putString("mobileNum", etMobileNum.getText().toString());
			Intent intent = new Intent(getApplicationContext(), CountryCodeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only a successful result from the preview (request 1) passes RESULT_OK back to this
			// screen's caller and closes it.
			if (requestCode == 1) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");

	private boolean checkEmail(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Allowing state loss lets the picker close after the activity's state has already been
		// saved, without throwing.
		if (newFragment != null)
			newFragment.dismissAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideVirtualKeyBoard();
		if (dialog != null)
			dialog.dismiss();

	}

	/**
	 * Failures are printed and ignored, since this runs on every click and during onDestroy.
	 */
	private void hideVirtualKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the birth date picker starting at dpYear, dpMonth and dpDay and writes the chosen
	 * date into the form through populateSetDate; the dialog is built once per fragment instance
	 * and reused.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		ARNDatePickerDialog dateDialog;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar cal = Calendar.getInstance();
			cal.set(1901, 0, 1);
			minDate = cal.getTime();
			// Create a new instance of DatePickerDialog and return it
			if (dateDialog == null)
				dateDialog = new ARNDatePickerDialog(getActivity(), this, dpYear, dpMonth, dpDay);

			// Limits choices to the range from minDate to now, so a picked year always passes the
			// 1900 to current year check.
			dateDialog.getDatePicker().setMaxDate(new Date().getTime());
			dateDialog.getDatePicker().setMinDate(minDate.getTime());
			dateDialog.setPermanentTitle("Pick a Date");
			return dateDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The picker's month starts at 0, so July arrives as 6 and is shown as 07.
			populateSetDate(year, month + 1, day);
			if (dateDialog != null)
				dateDialog.dismiss();
		}
	}

}
