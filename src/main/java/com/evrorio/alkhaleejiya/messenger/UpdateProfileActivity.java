/*
 * Shows the logged-in user's stored profile in an editable form, checks the edits, and sends them
 * to a preview screen to be saved. onCreate reads the user's row from the application's database
 * adapter into the fields and locks fields according to the user type. The date of birth is picked
 * in a dialog: the static dp fields and the static date EditTexts link the static
 * DatePickerFragment to this form. The mobile number is picked in CountryCodeActivity and is read
 * back in onResume through the application object's mobile number value. On submit the input is
 * checked in a fixed order, copied into the shared UserDetails object, and PreviewUserActivity is
 * started; when it returns RESULT_OK, a success dialog closes this screen with RESULT_OK.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import com.evrorio.alkhaleejiya.messenger.helpers.UserDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the click listener for both the submit and the skip button; the date fields and the
 * mobile fields use separate listeners.
 */
public class UpdateProfileActivity extends AbstractActivity implements
        View.OnClickListener {

    private final String MY_DEBUG_TAG = "ARN Update ";
    private Button btnSubmit, btnSkip;
    private TextView tvLayouthead;
    private EditText etFirstName, etLastName, etEmail, etPassword,
            etConfirmPassword, etMobileCode, etMobileNum;
    private RadioGroup radioSexGroup;
    private RadioButton rbMale, rbfemale;
    private String email, password, confirm_pwd, regexStr;
    private String firstname, lastname, usertoken, usertype;
    /**
     * The picker's initial date is kept in static fields so the static DatePickerFragment can read
     * it; dpMonth is zero-based like Calendar.MONTH.
     */
    protected static int dpYear;
    protected static int dpDay;
    protected static int dpMonth;
    /**
     * Marks the PreviewUserActivity request so onActivityResult reacts only to that screen's
     * result.
     */
    static final int REQUEST_CODE_PREVIEW = 10;
    private int selectedId, n_year;
    private  String  month,day,year;
    private RadioButton radioSexButton;
    private CharSequence gender;
    private String sex, mobile, dob,dbdob;
    private UserDetails mUserDetails;
    private ImageButton btnCode;
    private String mobileNum,mobileCode;
    private int gender_id;
    private  String current_userid;
    /**
     * The _id of the loaded profile row, passed to the preview screen as a string.
     */
    private long mRowId;
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    private Cursor cursor;
    /**
     * Static so the static populateSetDate can write to them; they hold the views from the last
     * onCreate that ran.
     */
    private static EditText etdobdate,etdobmonth,etdobyear;
    private static Date minDate;
    private ArnApplication app;

    /**
     * Holds the last date of birth that parsed; if a parse fails it keeps its old value.
     */
    Date predefined = new Date();
    Date today=new Date();

    /**
     * Set only when the date of birth parses, and used as the time of submit in the before()
     * check.
     */
    Date nowtime ;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        app = (ArnApplication) getApplication();
        // Both checks read isLoggedin, so a user who is not logged in is sent to
        // AuthenticationActivity and none of the form setup below runs.
        if (!app.isLoggedin()) {
            Intent intent = new Intent(this, AuthenticationActivity.class);
            startActivity(intent);
            finish();
        }
        if (app.isLoggedin()) {
            setContentView(R.layout.activity_register_user);
            mUserDetails= app.getUserDetails();
            current_userid=app.getUserid();
            cursor=app.getDatabaseAdapter().fetchUserDetailsbyUserid(current_userid);
            btnSubmit = (Button) findViewById(R.id.btn_register);
            btnSkip = (Button) findViewById(R.id.btn_cancel);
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
            rbMale = (RadioButton) findViewById(R.id.gender_male);
            rbfemale = (RadioButton) findViewById(R.id.gender_female);
            btnCode = (ImageButton) findViewById(R.id.code_details);
            btnCode.setOnClickListener(mobilenumdetails);
            etMobileCode.setOnClickListener(mobilenumdetails);
            etMobileNum.setOnClickListener(mobilenumdetails);
            etdobdate.setOnClickListener(listenerDate);
            etdobmonth.setOnClickListener(listenerDate);
            etdobyear .setOnClickListener(listenerDate);

            // Default picker date is today minus 20 years; for example, opened in year Y it starts
            // on the same day and month of Y-20. A loaded dob replaces this below.
            final Calendar c = Calendar.getInstance();
            dpYear = c.get(Calendar.YEAR);
            dpMonth = c.get(Calendar.MONTH);
            dpDay = c.get(Calendar.DAY_OF_MONTH);
            dpYear =dpYear -20;

            // Azure users also get their names and gender locked; all other users can edit those,
            // and every user type has email and both password fields locked.
            if (app.getUsertype().equals(getString(R.string.AZURE_USER))) {

                etEmail.setEnabled(false);
                etEmail.setFocusable(false);
                etPassword.setEnabled(false);
                etPassword.setFocusable(false);
                etConfirmPassword.setEnabled(false);
                etConfirmPassword.setFocusable(false);

                etFirstName.setEnabled(false);
                etFirstName.setFocusable(false);
                etLastName.setEnabled(false);
                etLastName.setFocusable(false);
                // Disables each child of the group, so the loaded gender cannot be changed.
                for (int i = 0; i < radioSexGroup.getChildCount(); i++) {
                    radioSexGroup.getChildAt(i).setEnabled(false);
                }
                etEmail.setBackgroundResource(R.drawable.edit_text_disabled_bg);
                etPassword.setBackgroundResource(R.drawable.edit_text_disabled_bg);
                etConfirmPassword.setBackgroundResource(R.drawable.edit_text_disabled_bg);

                etFirstName.setBackgroundResource(R.drawable.edit_text_disabled_bg);
                etLastName.setBackgroundResource(R.drawable.edit_text_disabled_bg);

            } else {

                etEmail.setEnabled(false);
                etEmail.setFocusable(false);
                etPassword.setEnabled(false);
                etPassword.setFocusable(false);
                etConfirmPassword.setEnabled(false);
                etConfirmPassword.setFocusable(false);
                etEmail.setBackgroundResource(R.drawable.edit_text_disabled_bg);
                etPassword.setBackgroundResource(R.drawable.edit_text_disabled_bg);
                etConfirmPassword.setBackgroundResource(R.drawable.edit_text_disabled_bg);

            }

            tvLayouthead.setText(getString(R.string.profile));
            btnSubmit.setText(getString(R.string.update));
            btnSubmit.setOnClickListener(this);
            btnSkip.setOnClickListener(this);

            // Fields are filled only when the query found a row; otherwise the form stays empty
            // and the picker keeps its default date.
            if (cursor.getCount() != 0) {

                String rowid = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                mRowId = Long.parseLong(rowid);
                usertoken=cursor.getString(cursor.getColumnIndexOrThrow("usertoken"));
                usertype=cursor.getString(cursor.getColumnIndexOrThrow("usertype"));

                //Firstname
                String mFirstName = cursor.getString(cursor.getColumnIndexOrThrow("firstname"));
                // The literal text "null" is treated the same as a missing value.
                if (mFirstName != null && !mFirstName.isEmpty() && !mFirstName.equals("null")) {
                    etFirstName.setText(mFirstName);
                } else
                    etFirstName.setText("");

                //Lastname
                String mLastName = cursor.getString(cursor.getColumnIndexOrThrow("lastname"));
                if (mLastName != null && !mLastName.isEmpty() && !mLastName.equals("null")) {
                    etLastName.setText(mLastName);
                } else
                    etLastName.setText("");

                etEmail.setText(cursor.getString(cursor.getColumnIndexOrThrow("email")));
                etPassword.setText(cursor.getString(cursor.getColumnIndexOrThrow("password")));
                // Both password fields get the stored password, so they always match on submit.
                etConfirmPassword.setText(cursor.getString(cursor.getColumnIndexOrThrow("password")));

                String gender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
                ARNLog.d(MY_DEBUG_TAG, "gender id from db ::" + gender);
                // The stored gender is "m" or "f": "f", in either case, checks Female, and
                // anything else, including null, checks Male.
                if (gender != null && gender.equalsIgnoreCase("F")) {
                    rbfemale.setChecked(true);
                } else rbMale.setChecked(true);

                // Mobile number is stored as "<code>-<number>"
                String mobilenum = cursor.getString(cursor.getColumnIndexOrThrow("mobile"));
                // "-" is what submit stores when code and number are both empty. For example,
                // "971-501234567" splits into code "971" and number "501234567"; the first part is
                // the code and the last part is the number, so any middle parts are dropped.
                if(!mobilenum.equals("-")) {
                    String[] mob_num = mobilenum.split("-");
                    ARNLog.d(MY_DEBUG_TAG, "mob_num[0] ::" + mobilenum);

                    if (mob_num[0] != null && !mob_num[0].isEmpty() && !mob_num[0].equals("null")) {
                        etMobileCode.setText(mob_num[0]);
                    } else
                        etMobileCode.setText("");

                    if (mob_num[mob_num.length - 1] != null && !mob_num[mob_num.length - 1].isEmpty() && !mob_num[mob_num.length - 1].equals("null")) {
                        etMobileNum.setText(mob_num[mob_num.length - 1]);
                    } else
                        etMobileNum.setText("");
                }else{
                    etMobileCode.setText("");
                    etMobileNum.setText("");
                }
                dob=cursor.getString(cursor.getColumnIndexOrThrow("dob"));
                ARNLog.d(MY_DEBUG_TAG, "dob from db ::" + dob);
                // The dob is stored as day-month-year, and a missing one falls back to a fixed
                // default.
                if (dob == null || dob.isEmpty() || dob.equals("null"))
                    dob =  "01-01-1990";

                // For example, "01-01-1990" gives day "01", month "01" and year "1990".
                String[] dobParts = dob.split("-");
                String year = dobParts[2];
                String month = dobParts[1];
                String day = dobParts[0];
                etdobdate.setText(day);
                etdobmonth.setText(month);
                etdobyear.setText(year);

                dpYear=Integer.parseInt(year);
                // Minus one because the picker's months are zero-based, so month "01" becomes
                // dpMonth 0.
                dpMonth = Integer.parseInt(month)-1;
                dpDay=Integer.parseInt(day);

            }
        }
    }

    /**
     * Reads the static dp fields for its starting date and writes the chosen date back through
     * populateSetDate.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        ARNDatePickerDialog dateDialog;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Sets the lower bound to 1 January 1901; the time of day comes from the current time.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, 1901);
            cal.set(Calendar.MONTH, Calendar.JANUARY);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            minDate = cal.getTime();
            dateDialog=new ARNDatePickerDialog(getActivity(), this, dpYear, dpMonth, dpDay);
            // The upper bound is now, so the picker cannot choose a future date of birth.
            dateDialog.getDatePicker().setMaxDate(new Date().getTime());
            dateDialog.getDatePicker().setMinDate(minDate.getTime());
           dateDialog.setPermanentTitle("Pick a Date");
           return dateDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker's month is zero-based, so it is shifted to 1-12 here; for example, March
            // arrives as 2 and is passed as 3.
            populateSetDate(year, month+1, day);
            if (dateDialog != null)
                dateDialog.dismiss();
        }

    }

    /**
     * Takes a month from 1 to 12, stores it zero-based in dpMonth, and shows it as entered text.
     * For example, (1990, 3, 5) shows "05", "03" and "1990" and sets dpMonth to 2.
     */
    public static void populateSetDate(int year, int month, int day) {

        dpYear=year;
        dpMonth=month-1;
        dpDay=day;

        // Locale.US keeps the padded digits ASCII, so they pass the ^[0-9]*$ check in onClick.
        etdobdate.setText(String.format(Locale.US, "%02d", day));
        etdobmonth.setText(String.format(Locale.US, "%02d", month));
        etdobyear.setText(String.valueOf(year));
    }

    View.OnClickListener listenerDate =new  View.OnClickListener(){
        // Each click on any of the three date fields opens a new picker fragment tagged
        // "datePicker".
        public void onClick(View v) {
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getFragmentManager(), "datePicker");
        }
    };
    @Override
    protected void onResume() {
        super.onResume();

        // Pick up the number chosen in CountryCodeActivity
        if(!app.getMobilenum().isEmpty()) {
            // The value is cleared at once, so a returned number is applied to the form only on
            // the first resume after it was set.
            String mobilenum =app.getMobilenum();
            app.setMobilenum("");
            if(!mobilenum.equals("-")) {
                String[] mob_num = mobilenum.split("-");
                ARNLog.d(MY_DEBUG_TAG, "mob_num[0] ::" + mobilenum);

                if (mob_num[0] != null && !mob_num[0].isEmpty() && !mob_num[0].equals("null"))
                    etMobileCode.setText(mob_num[0]);
                else
                    etMobileCode.setText("");

                // The extra equality check handles a value with no dash: "971" splits into one
                // element, which fills the code only and leaves the number empty.
                if (mob_num[mob_num.length - 1] != null && !mob_num[mob_num.length - 1].isEmpty() && !mob_num[mob_num.length - 1].equals("null") && !(mob_num[mob_num.length - 1].equals(mob_num[0])))  {
                    etMobileNum.setText(mob_num[mob_num.length - 1]);
                } else
                    etMobileNum.setText("");
            }else {
                etMobileCode.setText("");
                etMobileNum.setText("");
            }
        }
    }

    public View.OnClickListener mobilenumdetails = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Start the CountryCodeActivity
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
    public void onClick(View view) {
        // Both names are read for either button, but they are used only on submit.
        hideVirtualKeyBoard();
        firstname = etFirstName.getText().toString();
        lastname = etLastName.getText().toString();

        if(view == btnSubmit) {

            email = etEmail.getText().toString();
            password = etPassword.getText().toString();
            confirm_pwd = etConfirmPassword.getText().toString();
            selectedId = radioSexGroup.getCheckedRadioButtonId();
            radioSexButton = (RadioButton) findViewById(selectedId);
            // Gender comes from the checked button's label text: only the exact label "Female"
            // gives "f", and any other label gives "m".
            gender = radioSexButton.getText();
            mobileCode = etMobileCode.getText().toString();
            mobileNum = etMobileNum.getText().toString();
            mobile=mobileCode+"-"+mobileNum ;

            if (gender.equals("Female"))
                sex = "f";
            else
                sex = "m";

            day = etdobdate.getText().toString();
            month = etdobmonth.getText().toString();
            String checkyear = etdobyear.getText().toString();

            // An empty year becomes "1900" for parsing, while checkyear keeps the raw text so the
            // year range check further down lets an empty year through.
            if(!etdobyear.getText().toString().equals("")){
                year = etdobyear.getText().toString();
            } else
                year = "1900";

            // The pattern accepts only ASCII digits (or nothing). An empty month or day, "00", or
            // any non-digit text is turned into "0", which shows the date-of-birth alert.
            regexStr="^[0-9]*$";
            if (month== null || month.isEmpty() || month.equalsIgnoreCase("") || month.equals("00") || !month.matches(regexStr) ){
                month="0";
            }

            if (day== null || day.isEmpty() || day.equalsIgnoreCase("") || day.equals("00") || !day.matches(regexStr) ){
                day="0";
            }

            // dob uses the day-month-year form that onCreate reads back, and dbdob is the
            // year-month-day form for parsing. For example, day "05", month "03" and year "1990"
            // give "05-03-1990" and "1990-03-05".
            dob =  day+"-"+month+"-"+year;
            dbdob = year+"-"+month+"-"+day;
            ARNLog.d(MY_DEBUG_TAG,"dbdob :"+dbdob);

            final Calendar c = Calendar.getInstance();
            // The current year is the upper limit for the year check.
            n_year= c.get(Calendar.YEAR);

            try
            {
                // Not lenient, so a date that does not exist, such as "1990-02-31", fails to parse
                // and is refused as the date of birth below.
                SimpleDateFormat dobFormat = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.US);
                dobFormat.setLenient(false);
                predefined = dobFormat.parse(dbdob);
                nowtime=c.getTime();
            }
            catch (ParseException e)
            {
                ARNLog.d(MY_DEBUG_TAG,e.toString());
            } catch (java.text.ParseException e) {
                ARNLog.d(MY_DEBUG_TAG,e.toString());
                // Setting day to "0" sends a failed parse to the date-of-birth alert, so
                // predefined.before(nowtime) is not reached after that failure.
                day="0";
            }

            ARNLog.d("register", " name " + firstname + " " + lastname + " email " + email
                    + " gender " + gender_id
                    + " gendercat " + sex);

            // Checks run in this order: first name, zero day or month, date before now, day and
            // month limits, year format and range, then mobile. The first check that fails shows
            // its alert, and nothing is saved. A first name is required only for ARN users.
            if (firstname.equals("") && app.getUsertype().equalsIgnoreCase(getString(R.string.ARN_USER))) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(getString(R.string.Radioname));
                dialog.setMessage(getString(R.string.fname_valid));
                dialog.setNeutralButton(getString(R.string.alert_ok), null);
                dialog.show();
                return;

            }else if(day.equals("0") || month.equals("0"))
            {
                new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname))
                        .setMessage(getString(R.string.dob_valid))
                        .setNeutralButton(getString(R.string.alert_ok), null).show();

            }else if(predefined.before(nowtime)) {
                if(Integer.parseInt(day) <= 31 && Integer.parseInt(month) <= 12) {
                    // The year is accepted if it was left empty, or if it has four digits between
                    // 1900 and the current year; for example, "190" fails the length test.
                    if (checkyear.equals("") || (checkyear.length() == 4 && Integer.parseInt(year) <= n_year && Integer.parseInt(year) >= 1900)) {
                        // Both the code and the number must be filled in.
                        if(mobileCode.equals("") || mobileCode.isEmpty() || mobileNum.equals("") || mobileNum.isEmpty()) {

                            new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname))
                                    .setMessage(getString(R.string.mobile_valid))
                                    .setNeutralButton(getString(R.string.alert_ok), null).show();

                        }else {


                            // Fills the UserDetails object taken from the application in onCreate,
                            // then starts the preview. The user name is set to the email, and the
                            // notification device id is left blank.
                            mUserDetails.user_id=current_userid;
                            mUserDetails.user_token=usertoken;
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

                            Intent intentPreviewUser = new Intent(this, PreviewUserActivity.class);
                            intentPreviewUser.putExtra("rowid", "" + mRowId);
                            intentPreviewUser.putExtra("activity", "update");
                            startActivityForResult(intentPreviewUser, REQUEST_CODE_PREVIEW);
                        }
                    } else {
                        new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname))
                                .setMessage(getString(R.string.dob_valid))
                                .setNeutralButton(getString(R.string.alert_ok), null).show();
                    }
                }else{
                    new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname))
                            .setMessage(getString(R.string.dob_valid))
                            .setNeutralButton(getString(R.string.alert_ok), null).show();
                }
            } else {
                new AlertDialog.Builder(this).setTitle(getString(R.string.Radioname))
                        .setMessage(getString(R.string.dob_valid))
                        .setNeutralButton(getString(R.string.alert_ok), null).show();
            }

        }else if(view == btnSkip) {
            // Skip closes the screen without setting a result.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, and results from other requests, leave the form open unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PREVIEW)
        {
            new AlertDialog.Builder(UpdateProfileActivity.this).setTitle(getString(R.string.Radioname))
                    .setMessage(getResources().getString(R.string.msg_edit_profile_success))
                    .setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The result is set only when OK is pressed, so the caller sees
                            // RESULT_OK only after the success message is acknowledged.
                            UpdateProfileActivity.this.setResult(RESULT_OK);
                            UpdateProfileActivity.this.finish();
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is null when onCreate sent a user who was not logged in back to login,
        // because the query never ran.
        if (cursor != null)
            cursor.close();
    }

    private void hideVirtualKeyBoard(){
        // Any exception here, including a null service, is printed and not rethrown, so submit and
        // skip still go ahead.
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
