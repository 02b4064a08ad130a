/*
 * Checks the settings screen for a signed-in user: the name it shows, the push switch, sign-out,
 * and clearing the message history. Each test signs a new user in through the AppTestBase helpers
 * before opening settings. Results reach the caller through the activity's result code and result
 * intent, which the tests read from the Robolectric shadow.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends AppTestBase {

    @Test
    public void settingsShowTheUserTurnPushOffAndSignOut() throws Exception {
        signInNewUser();
        String userId = app().getUserid();
        String token = app().getUsertoken();
        // After sign-in a push registration id is stored; turning push off must empty it.
        assertFalse(ArnApplication.getPref(StringUtils.KEY_PUSH_GCM_REGISTERED_ID, app()).isEmpty());

        SettingsActivity activity = launch(SettingsActivity.class);
        assertEquals("Mona", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        assertEquals(activity.getString(R.string.signed_as_arn), ((TextView) activity.findViewById(R.id.settings_head)).getText().toString());
        Switch push = (Switch) activity.findViewById(R.id.switchpush);
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(app().isPushenabled());
        assertEquals("", ArnApplication.getPref(StringUtils.KEY_PUSH_GCM_REGISTERED_ID, app()));

        click(activity, R.id.btn_logout);
        // Sign-out finishes settings with RESULT_OK, the result its opener receives.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(app().isLoggedin());
        // The server's answer to the old user id and token is awaited until its code is "0".
        waitFor(() -> "0".equals(call("get_messages", "user_id", userId, "user_token", token).getString("code")));
    }

    @Test
    public void clearingTheHistoryDeletesTheMessagesAndTellsTheMessagesScreen() throws Exception {
        signInNewUser();
        String userId = app().getUserid();
        // One stored message, so there is something for the clear to remove.
        app().getDatabaseAdapter().createMessage(userId, "OUT", "TEXT", "Mona", "Hi", "", "2026-01-05 13:05:00", "", null, null, "2");

        SettingsActivity activity = launch(SettingsActivity.class);
        click(activity, R.id.btn_clrmsg);
        // Clearing asks for confirmation first; the positive button is pressed, and the looper is
        // idled so the delete and its toast finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.cleared_msg_history), ShadowToast.getTextOfLatestToast());
        assertTrue(app().getDatabaseAdapter().fetchAllMessages(userId, "Asc").isEmpty());
        Cursor dates = app().getDatabaseAdapter().fetchMessageLastFetchDates(userId);
        // Both stored fetch dates are still present after the clear.
        assertNotNull(dates.getString(0));
        assertNotNull(dates.getString(1));

        // The back key, not a button, is what hands the clear_msg_history flag back to the screen
        // that opened settings.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("clear_msg_history", false));
    }
}
