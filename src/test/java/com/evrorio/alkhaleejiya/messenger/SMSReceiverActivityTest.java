/*
 * Drives the SMS verification screen end to end: registration, a changed number, a waiting
 * sign-in, a wrong sender or code, and the countdown with resend. receiveSms builds a delivered
 * SMS and broadcasts it, so the app's receiver can fill in the code by itself.
 * smsStepOfRegistration sets up the registration state the screen reads, while
 * registerThroughTheForm and registerForm reach the same screen through the real form and preview.
 * Codes are read back from the test server with lastMessageTo, keyed by the number in the form the
 * server received it.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrorio.alkhaleejiya.messenger.helpers.UserDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class SMSReceiverActivityTest extends AppTestBase {

    /** An arriving SMS as the phone hands it to the app: one SMS-DELIVER PDU in UCS-2. */
    private void receiveSms(String sender, String body) {
        // The PDU is built byte by byte in the 3GPP layout named by the "format" extra, with the
        // sender's digit count written before the digits.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(sender.length());
        pdu.write(0x81);
        // Digits go in swapped pairs, and an odd count is padded with F. For "12345" the padded
        // "12345F" gives the pairs "21", "43", "F5", written as 0x21, 0x43, 0xF5. The even "4040"
        // gives 0x04, 0x04.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.writeBytes(new byte[] {0x62, 0x21, 0x71, 0x00, 0x00, 0x00, 0x00});
        // The body is big-endian UTF-16, two bytes a character. Its byte count is written in one
        // byte, so a body must stay within 127 characters.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        app().sendBroadcast(intent);
        // Idling the main looper runs the queued broadcast, so the receiver has acted before the
        // test checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SMS step of a registration whose +971 number waits for its code. */
    private SMSReceiverActivity smsStepOfRegistration(String email) throws Exception {
        // The server account is registered directly, so the code goes to the number exactly as
        // given, with its leading zero.
        register(email, "secret1", "+971-0501234567", "m");
        // The app's UserDetails is filled as the register form would leave it, because the screen
        // reads the pending registration from there.
        UserDetails details = app().getUserDetails();
        details.email = email;
        details.user_name = email;
        details.password = "secret1";
        details.mobile_number = "+971-0501234567";
        // The static last message is cleared so nothing left by an earlier test can be taken as
        // this SMS.
        SMSReceiver.LAST_MESSAGE = null;
        return launch(SMSReceiverActivity.class, new Intent(app(), SMSReceiverActivity.class).putExtra("activity", "register"));
    }

    /** Fills the register form with a +971 number, sends it from the preview and reaches the SMS step. */
    private SMSReceiverActivity registerThroughTheForm(RegisterActivity form, String mobileNumber) throws Exception {
        // Only the mobile fields are typed here; the rest of the form comes from registerForm, so
        // one form can be sent again with another number.
        type(form, R.id.edtxt_mobilecode, "+971");
        type(form, R.id.edtxt_mobilenum, mobileNumber);
        click(form, R.id.btn_register);
        // The preview has its own register button, and only that one sends the form to the server.
        click(follow(PreviewUserActivity.class), R.id.btn_register);
        return follow(SMSReceiverActivity.class);
    }

    private RegisterActivity registerForm(String email) {
        RegisterActivity form = launch(RegisterActivity.class);
        type(form, R.id.edtxt_firstname, "Mona");
        type(form, R.id.edtxt_email, email);
        type(form, R.id.edtxt_password, "secret1");
        type(form, R.id.edtxt_confirmpassword, "secret1");
        type(form, R.id.edtxt_dobdate, "05");
        type(form, R.id.edtxt_dobmonth, "07");
        type(form, R.id.edtxt_year, "1990");
        return form;
    }

    @Test
    public void registerThenTheCodeFromTheArrivingSmsSignsIn() throws Exception {
        registerThroughTheForm(registerForm(newEmail()), "0501234567");

        // The preview sends +971-05... without the leading zero
        String code = server.lastMessageTo("+971-501234567");
        assertNotNull(code);
        // The code arrives from sender 4040, and the receiver's handling of it alone is expected
        // to lead on to the messages screen.
        receiveSms("4040", code);
        follow(MessageActivity.class);
        assertTrue(app().isLoggedin());
        assertEquals(ArnApplication.LOGIN_DONE, app().getLoginStatus());
        assertEquals("Mona", app().getUsername());
    }

    @Test
    public void aRegistrationWhoseNumberIsEditedIsVerifiedThroughTheNewNumber() throws Exception {
        RegisterActivity form = registerForm(newEmail());
        // Edit goes back from the SMS step to the same form, which still holds every other field.
        click(registerThroughTheForm(form, "0501234567"), R.id.btn_edit);

        // The code for the new number is typed by hand, so this path does not depend on an
        // arriving SMS.
        SMSReceiverActivity sms = registerThroughTheForm(form, "0507654321");
        type(sms, R.id.edtxt_sms_code, server.lastMessageTo("+971-507654321"));
        click(sms, R.id.btn_validate);
        follow(MessageActivity.class);
        assertTrue(app().isLoggedin());
    }

    @Test
    public void aSignInThatWaitsForItsCodeIsSignedInOnceVerified() throws Exception {
        String email = newEmail();
        // The account is registered but unverified, so signing in stops at the SMS step instead of
        // the messages screen.
        register(email, "secret1", "+971-0501234567", "m");
        AuthenticationActivity signIn = launch(AuthenticationActivity.class);
        type(signIn, R.id.username, email);
        type(signIn, R.id.password, "secret1");
        click(signIn, R.id.btn_signin);
        SMSReceiverActivity sms = follow(SMSReceiverActivity.class);
        // This code was sent to the number as registered, with the zero kept, because this path
        // never went through the preview.
        type(sms, R.id.edtxt_sms_code, server.lastMessageTo("+971-0501234567"));
        click(sms, R.id.btn_validate);
        follow(MessageActivity.class);

        // Settings staying open and the splash screen going on to messages both show the sign-in
        // was kept once verified.
        SettingsActivity settings = launch(SettingsActivity.class);
        assertFalse(settings.isFinishing());
        assertEquals("Mona", ((TextView) settings.findViewById(R.id.username)).getText().toString());
        launch(SplashScreenActivity.class);
        follow(MessageActivity.class);
    }

    @Test
    public void anSmsFromAnotherSenderIsIgnoredAndAWrongCodeIsRefused() throws Exception {
        String email = newEmail();
        SMSReceiverActivity activity = smsStepOfRegistration(email);
        // The right code from the wrong sender must leave the field empty.
        receiveSms("5555", server.lastMessageTo("+971-0501234567"));
        assertEquals("", ((TextView) activity.findViewById(R.id.edtxt_sms_code)).getText().toString());

        type(activity, R.id.edtxt_sms_code, "0000");
        click(activity, R.id.btn_validate);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The verification code is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(app().isLoggedin());
    }

    @Test
    public void theCountdownRunsOutAndResendSendsANewCode() throws Exception {
        // The SMS interval is in minutes, so the countdown starts from one minute.
        app().setSmsInterval(1);
        String email = newEmail();
        SMSReceiverActivity activity = smsStepOfRegistration(email);
        TextView counter = (TextView) activity.findViewById(R.id.txt_sms_time);
        // The regex matches both "01:00" and "00:59", since the first tick may already have
        // happened.
        assertTrue(counter.getText().toString().matches("0[01]:[05][09]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 seconds the counter reads 00:30 or 00:29. Resend stays disabled while any time
        // is left.
        assertTrue(counter.getText().toString().matches("00:(29|30)"));
        assertFalse(activity.findViewById(R.id.btn_resend).isEnabled());

        // The second wait brings the total to 61 seconds, one past the interval, so the countdown
        // has surely ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Time Over", counter.getText().toString());
        assertFalse(activity.findViewById(R.id.btn_validate).isEnabled());
        // The app stores -1 as the remaining duration once time is over.
        assertEquals(-1, app().getDurationSeconds());

        click(activity, R.id.btn_resend);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the number as it was stored for the registration, with its zero.
        assertEquals("We sent a new code to\n+971-0501234567", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_validate).isEnabled());
    }
}
