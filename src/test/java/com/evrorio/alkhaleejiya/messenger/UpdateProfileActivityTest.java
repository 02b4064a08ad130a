/*
 * Exercises the profile screen a signed-in user opens from settings: prefilled fields, sending a
 * change through the preview, a number that switches verification to email, a date picked in
 * Arabic, and the form checks. openProfile registers a +44 user, signs them in and opens the
 * screen. submit goes through the preview and hands its result back to the profile screen by hand.
 * Server state is checked afterwards with direct login calls.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

public class UpdateProfileActivityTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signed in, on the profile screen opened from the settings. */
    private UpdateProfileActivity openProfile(String email, String sex) throws Exception {
        // The +44 number is one that the server verifies by SMS here, unlike the +966 number in
        // the email test.
        register(email, "secret1", "+44-7700900123", sex);
        signIn(email, "secret1");
        click(launch(SettingsActivity.class), R.id.btn_editprofile);
        return follow(UpdateProfileActivity.class);
    }

    /** Sends the form through the preview and hands the preview's result back. */
    private void submit(UpdateProfileActivity activity) throws Exception {
        click(activity, R.id.btn_register);
        // The intent is peeked, not taken, so the one that started the preview is still at hand
        // for receiveResult.
        Intent previewIntent = shadowOf(app()).peekNextStartedActivity();
        PreviewUserActivity preview = follow(PreviewUserActivity.class);
        click(preview, R.id.btn_register);
        // The preview closes only once the server has answered, so the result code is read after
        // it finishes.
        waitFor(preview::isFinishing);
        // The preview's RESULT_OK is handed back to the profile screen through the Robolectric
        // shadow, standing in for the return to onActivityResult.
        if (shadowOf(preview).getResultCode() == Activity.RESULT_OK)
            shadowOf(activity).receiveResult(previewIntent, Activity.RESULT_OK, null);
    }

    @Test
    public void aWomansProfileOpensAsFemaleAndStaysFemaleWhenUpdated() throws Exception {
        String email = newEmail();
        UpdateProfileActivity activity = openProfile(email, "f");
        assertTrue(((RadioButton) activity.findViewById(R.id.gender_female)).isChecked());
        assertEquals("Mona", text(activity, R.id.edtxt_firstname));
        assertEquals("05", text(activity, R.id.edtxt_dobdate));
        assertEquals("+44", text(activity, R.id.edtxt_mobilecode));
        assertEquals("7700900123", text(activity, R.id.edtxt_mobilenum));

        type(activity, R.id.edtxt_lastname, "Nasser");
        submit(activity);
        // The success alert comes from the result handed back in submit.
        assertEquals(activity.getString(R.string.msg_edit_profile_success), alertMessage());

        // A fresh login shows what the server kept: the sex stays "f" and the last name is the new
        // one.
        JSONObject user = call("login", "login_type", "ARN", "user_name", email, "password", "secret1").getJSONObject("user_info");
        assertEquals("f", user.getString("sex"));
        assertEquals("Nasser", user.getString("last_name"));
    }

    @Test
    public void aNumberThatVerifiesByEmailLeadsToTheEmailStepWhereTheEmailIsResent() throws Exception {
        String email = newEmail();
        UpdateProfileActivity activity = openProfile(email, "m");
        // Changing to a +966 number makes the update lead to the email step, with login status 3.
        type(activity, R.id.edtxt_mobilecode, "+966");
        type(activity, R.id.edtxt_mobilenum, "501234567");
        submit(activity);
        EmailResendActivity emailStep = follow(EmailResendActivity.class);
        assertEquals(3, app().getLoginStatus());

        // The first email is kept, so the wait can tell when the resent one has arrived.
        String firstLink = server.lastMessageTo(email);
        click(emailStep, R.id.btn_resendemail);
        waitFor(() -> !firstLink.equals(server.lastMessageTo(email)));
        // The regex keeps the http link that ends the email body.
        String link = server.lastMessageTo(email).replaceAll(".*(http\\S+)$", "$1");
        try (InputStream page = new URL(link).openStream()) {
            assertTrue(new String(page.readAllBytes()).contains("is verified"));
        }
        // After the link is opened, the server answers login with code "1".
        assertEquals("1", call("login", "login_type", "ARN", "user_name", email, "password", "secret1").getString("code"));

        // The edit-settings button on the email step leads back to the profile screen.
        click(emailStep, R.id.btn_edit_setings);
        follow(UpdateProfileActivity.class);
    }

    @Test
    @Config(qualifiers = "ar")
    public void aDatePickedInArabicIsTakenAsTheBirthDate() throws Exception {
        UpdateProfileActivity activity = openProfile(newEmail(), "m");
        click(activity, R.id.edtxt_dobdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March; the day 9 must appear as "09" in Western
        // digits even in Arabic.
        picker.updateDate(1991, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
        assertEquals("09", text(activity, R.id.edtxt_dobdate));
        click(activity, R.id.btn_register);
        assertEquals(PreviewUserActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formChecksStopAMissingNameDateOrMobile() throws Exception {
        UpdateProfileActivity activity = openProfile(newEmail(), "m");
        // Each row holds first name, day, month, year and mobile number, then the string resource
        // name of the expected alert.
        String[][] cases = {
                {"", "05", "07", "1990", "7700900123", "fname_valid"},
                {"Mona", "00", "07", "1990", "7700900123", "dob_valid"},
                {"Mona", "32", "07", "1990", "7700900123", "dob_valid"},
                {"Mona", "05", "07", "3000", "7700900123", "dob_valid"},
                {"Mona", "05", "07", "1990", "", "mobile_valid"},
        };
        for (String[] c : cases) {
            type(activity, R.id.edtxt_firstname, c[0]);
            type(activity, R.id.edtxt_dobdate, c[1]);
            type(activity, R.id.edtxt_dobmonth, c[2]);
            type(activity, R.id.edtxt_year, c[3]);
            type(activity, R.id.edtxt_mobilenum, c[4]);
            click(activity, R.id.btn_register);
            int message = activity.getResources().getIdentifier(c[5], "string", activity.getPackageName());
            assertEquals(c[5], activity.getString(message), alertMessage());
        }
        // No preview may have been started by any of the refused forms.
        assertNotEquals(PreviewUserActivity.class.getName(), String.valueOf(shadowOf(app()).peekNextStartedActivity()));
    }
}
