/*
 * Walks the sign-up flow: the form is filled, checked field by field, previewed and sent to the
 * test server. It ends on a success screen or, for some mobile codes, on an email step. A date
 * picker fills the day and month fields and must close when the screen goes to the background. A
 * taken address shows the server's own message.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class RegisterActivityTest extends AppTestBase {

    /**
     * Opens a new registration screen and fills every field; the last name is fixed, and the
     * caller gives the rest, with empty strings for blank fields.
     */
    private RegisterActivity fill(String email, String password, String confirm, String firstName,
                                  String day, String month, String year, String code, String number) {
        RegisterActivity activity = launch(RegisterActivity.class);
        type(activity, R.id.edtxt_firstname, firstName);
        type(activity, R.id.edtxt_lastname, "Saleh");
        type(activity, R.id.edtxt_email, email);
        type(activity, R.id.edtxt_password, password);
        type(activity, R.id.edtxt_confirmpassword, confirm);
        type(activity, R.id.edtxt_dobdate, day);
        type(activity, R.id.edtxt_dobmonth, month);
        type(activity, R.id.edtxt_year, year);
        type(activity, R.id.edtxt_mobilecode, code);
        type(activity, R.id.edtxt_mobilenum, number);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registerPreviewsTheDetailsSendsThemAndShowsSuccess() throws Exception {
        String email = newEmail();
        RegisterActivity activity = fill(email, "secret1", "secret1", "Mona", "", "", "", "+44", "7700900123");
        click(activity, R.id.gender_female);
        click(activity, R.id.edtxt_dobdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picker months count from zero, so index 6 is the seventh month; the fields then read day
        // 05 and month 07 with leading zeros.
        picker.updateDate(1990, 6, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The fields are read only after the picker has closed.
        waitFor(() -> !picker.isShowing());
        assertEquals("05", text(activity, R.id.edtxt_dobdate));
        assertEquals("07", text(activity, R.id.edtxt_dobmonth));
        click(activity, R.id.btn_register);

        PreviewUserActivity preview = follow(PreviewUserActivity.class);
        assertEquals(email, text(preview, R.id.txt_email_value));
        assertEquals("Female", text(preview, R.id.txt_sex_value));
        // The preview joins day, month and year with slashes in that order.
        assertEquals("05/07/1990", text(preview, R.id.txt_dob_value));
        click(preview, R.id.btn_register);

        RegisterSuccesActivity success = follow(RegisterSuccesActivity.class);
        assertEquals("Your registration is complete.\nYou can sign in now.", text(success, R.id.txt_regmsg));
        // A fresh API sign-in reads back the female choice, stored as "f".
        assertEquals("f", call("login", "login_type", "ARN", "user_name", email, "password", "secret1")
                .getJSONObject("user_info").getString("sex"));
        click(success, R.id.btnOk);
        follow(AuthenticationActivity.class);
    }

    @Test
    public void leavingTheScreenWhileThePickerIsOpenClosesThePicker() {
        ActivityController<RegisterActivity> controller =
                Robolectric.buildActivity(RegisterActivity.class).setup();
        click(controller.get(), R.id.edtxt_dobdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The screen is paused, its state saved and it is stopped, as when the user leaves; idling
        // then runs any queued dismiss before the check.
        controller.pause().saveInstanceState(new Bundle()).stop();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!picker.isShowing());
    }

    @Test
    public void aNumberThatVerifiesByEmailLeadsToTheEmailStep() throws Exception {
        // The +966 mobile code leads to the email step instead of the success screen.
        click(fill(newEmail(), "secret1", "secret1", "Mona", "05", "07", "1990", "+966", "501234567"), R.id.btn_register);
        click(follow(PreviewUserActivity.class), R.id.btn_register);
        follow(EmailResendActivity.class);
        // This route leaves the app's login status at 3.
        assertEquals(3, app().getLoginStatus());
    }

    @Test
    public void aTakenEmailIsRefusedWithTheServersMessage() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+44-7700900123", "m");
        // The form is valid and only the address is taken, so the refusal can only come from the
        // server.
        click(fill(email, "secret1", "secret1", "Mona", "05", "07", "1990", "+44", "7700900123"), R.id.btn_register);
        click(follow(PreviewUserActivity.class), R.id.btn_register);
        assertEquals("This email is already registered.", alertMessage());
    }

    @Test
    public void formChecksStopEachBadField() throws Exception {
        // Each row holds the nine fill arguments followed by the name of the string resource the
        // alert must show. Each row spoils one field of an otherwise valid form; the second row
        // also blanks the confirmation, yet expects the password message. The date rows cover an
        // empty day, month 13, a year far ahead and a three-digit year.
        String[][] cases = {
                {"bad-email", "pw", "pw", "Mona", "05", "07", "1990", "+44", "77009", "email_valid"},
                {"a@b.com", "", "", "Mona", "05", "07", "1990", "+44", "77009", "pwd_valid"},
                {"a@b.com", "pw", "", "Mona", "05", "07", "1990", "+44", "77009", "pwdrpt_valid"},
                {"a@b.com", "pw", "px", "Mona", "05", "07", "1990", "+44", "77009", "pwd_mismatch"},
                {"a@b.com", "pw", "pw", "", "05", "07", "1990", "+44", "77009", "fname_valid"},
                {"a@b.com", "pw", "pw", "Mona", "", "07", "1990", "+44", "77009", "dob_valid"},
                {"a@b.com", "pw", "pw", "Mona", "05", "13", "1990", "+44", "77009", "dob_valid"},
                {"a@b.com", "pw", "pw", "Mona", "05", "07", "2990", "+44", "77009", "dob_valid"},
                {"a@b.com", "pw", "pw", "Mona", "05", "07", "199", "+44", "77009", "dob_valid"},
                {"a@b.com", "pw", "pw", "Mona", "05", "07", "1990", "+44", "", "mobile_valid"},
        };
        for (String[] c : cases) {
            RegisterActivity activity = fill(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8]);
            click(activity, R.id.btn_register);
            // The resource name in the last column is resolved to its id, so the expected text
            // follows the app's strings.
            int message = activity.getResources().getIdentifier(c[9], "string", activity.getPackageName());
            // The resource name is the assertion message, so a failure shows which row broke.
            assertEquals(c[9], activity.getString(message), alertMessage());
        }
        // No case got past the checks to start another screen.
        assertTrue(org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity() == null);
    }
}
