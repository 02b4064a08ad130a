/*
 * Lets the user pick a dial code and enter a mobile number, then stores them on the application
 * object joined as "code-number". The country list is read as JSON from a raw resource once in
 * onCreate. changeCountryName matches a dial code against that list to show the country name and
 * remember the entry's index. The initial extras, edits to the code field and onResume all go
 * through that matcher, which does nothing until the list has loaded. Tapping the country field or
 * the details button passes the raw JSON and the current index to CountrySelectionActivity.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCodeActivity extends AbstractActivity implements
		View.OnClickListener {

	private String allCountriesString;
	private EditText etMobileCode, etMobileNum, etCountryName;
	private ArnApplication app;
	private Bundle bundle;
	
	/**
	 * Index of the last matched entry in jsonArray; it stays 0 until a code matches.
	 */
	private int listPosition = 0;
	private JSONArray jsonArray = null;
	/**
	 * Accepts digits only, but also the empty string, so emptiness is checked separately in
	 * validateMobileNumber.
	 */
	private static final String REGEX_MOB_NUM = "^[0-9]*$";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_code);
		
		app = (ArnApplication) getApplication();
		bundle = getIntent().getExtras();
		etMobileCode = (EditText) findViewById(R.id.edtxt_mobilecode);
		etMobileNum = (EditText) findViewById(R.id.edtxt_mobilenum);
		etCountryName = (EditText) findViewById(R.id.et_country);

		// Country name is not typed, only picked from the list
		etCountryName.setClickable(true);
		etCountryName.setFocusable(false);
		etCountryName.setFocusableInTouchMode(false);

		etCountryName.setOnClickListener(this);
		Button btnSubmit = (Button) findViewById(R.id.btn_done);
		btnSubmit.setOnClickListener(this);
		ImageButton imgButton = (ImageButton) findViewById(R.id.country_details);
		imgButton.setOnClickListener(this);
		etMobileCode.addTextChangedListener(editTextTextWatcher);
		// Must run after the views are bound, because it may write into the code, number and name
		// fields.
		initializeCountrySettings();
	}

	private void initializeCountrySettings() {

		try {
			allCountriesString = readFileAsString(getApplicationContext());
			JSONObject jsonObject = new JSONObject(allCountriesString);
			jsonArray = new JSONArray(jsonObject.getString("country_list"));

		} catch (IOException e1) {
		} catch (JSONException e) {
		}

		// No country code stored yet: take it from the extras, default to +971
		if(app.getCountyCode().isEmpty()) {
			// Extras are only used when the application holds no code yet; this setText also fires
			// the text watcher, which runs the matcher.
			etMobileCode.setText(bundle.getString("countyCode"));
			etMobileNum.setText(bundle.getString("mobileNum"));
			changeCountryName(bundle.getString("countyCode", ""));
		 
			// A missing extra and the literal text "null" both count as absent, and the "+971"
			// fallback is stored directly so onResume shows it.
			if(TextUtils.isEmpty(bundle.getString("countyCode")) || bundle.getString("countyCode").equalsIgnoreCase("null")) {
				app.setCountyCode("+971");
				changeCountryName("+971");
		 	}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!app.getCountyCode().isEmpty()) {
			// Spaces are stripped only for matching; the field still gets the stored code as is,
			// and that setText runs the watcher's matcher again.
			changeCountryName(app.getCountyCode().replace(" ", ""));
			etMobileCode.setText(app.getCountyCode());
			etMobileCode.setSelection(app.getCountyCode().length());
		}
	}
	

	/**
	 * Stops at the first entry whose code equals the input, ignoring case, with or without a
	 * leading "+" and with or without its spaces. For an entry code "1 264", the inputs "+1 264",
	 * "+1264", "1 264" and "1264" all match. Each non-matching entry scanned before that clears
	 * the name. With no match, the name ends empty while the stored code and listPosition keep
	 * their old values.
	 */
	private void changeCountryName(String countyCode) {
		try {
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject county_data = jsonArray.getJSONObject(i);
					String code = county_data.getString("code");
					String name = county_data.getString("name");

					if (countyCode
							.equalsIgnoreCase("+" + code)
							|| countyCode
									.equalsIgnoreCase("+"
											+ code.replace(" ", ""))
							|| countyCode.equalsIgnoreCase(code)
							|| countyCode.equalsIgnoreCase(code.replace(" ",
									""))) {
						etCountryName.setText(name);
						app.setCountyCode(countyCode);
						listPosition = i;
						
						break;
					} else {
						etCountryName.setText("");
					}
				}
			}

		} catch (JSONException e) {
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_done) {
			
			String mobileCode = etMobileCode.getText().toString();
			String mobileNum = etMobileNum.getText().toString();
			// For example, "+971" and "501234567" give "+971-501234567".
			String mobile = mobileCode + "-" + mobileNum;
			if (validateMobileNumber(mobileCode, mobileNum)) {
				app.setMobilenum(mobile);
				finish();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.Radioname))
						.setMessage(getString(R.string.mobile_valid))
						.setNeutralButton(getString(R.string.alert_ok), null)
						.show();
			}

		} else if (view == etCountryName || view.getId() == R.id.country_details) {
			
			Bundle bundle = new Bundle();
			bundle.putString("allCountriesString", allCountriesString);
			bundle.putString("listPosition", listPosition+"");
			Intent intent = new Intent(getApplicationContext(), CountrySelectionActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * Stops at the first failed check: the code must be neither empty nor a lone "+", and the
	 * number must be all digits, 5 to 16 long. Only for "+971", it must also be 10 digits starting
	 * "05" or 9 digits starting "5". So "0501234567" and "501234567" pass and "12345" fails. Other
	 * codes need nothing more.
	 */
	private boolean validateMobileNumber(String mobileCode, String mobileNumber) {
		boolean status = true;
		if (mobileCode.equals("") || mobileCode.equals("+")
				|| mobileCode.isEmpty()) {
			status = false;
		} else if (mobileNumber.equals("") || mobileNumber.isEmpty()) {
			status = false;
		} else if (!mobileNumber.matches(REGEX_MOB_NUM)) {
			status = false;
		} else if (mobileNumber.length() > 16 || mobileNumber.length() < 5) {
			status = false;
		} else if (mobileCode.equals("+971")) {
			if (mobileNumber.length() == 10) {
				if (!mobileNumber.startsWith("05")) {
					status = false;
				}
			} else if (mobileNumber.length() == 9) {
				if (!mobileNumber.startsWith("5")) {
					status = false;
				}
			} else {
				status = false;
			}
		}
		return status;
	}

	/**
	 * Lines are joined without separators, which suits a single JSON document; bytes are decoded
	 * with the platform default charset.
	 */
	private static String readFileAsString(final Context context)
			throws java.io.IOException {
		final InputStream inputStream = context.getResources()
				.openRawResource(R.raw.country_list);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuffer result = new StringBuffer();
		String text;
		while ((text = reader.readLine()) != null) {
			result.append(text);
		}
		reader.close();
		return result.toString();
	}

	private TextWatcher editTextTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String countryName = etMobileCode.getText().toString();
			if (countryName.trim().length() > 0) {
				if (!countryName.startsWith("+")) {
					countryName = "+" + countryName;
					// The listener is detached around setText so the programmatic change does not
					// re-enter onTextChanged.
					etMobileCode
							.removeTextChangedListener(editTextTextWatcher);
					etMobileCode.setText(countryName);
					etMobileCode.addTextChangedListener(editTextTextWatcher);
				}
			}
			// Blank text reaches the matcher unchanged and clears the name unless an entry's code
			// is itself blank.
			changeCountryName(countryName);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Keeps the caret at the end, so typing continues after a prepended "+".
			etMobileCode.setSelection(etMobileCode.getText().length());
		}
	}; 

}
