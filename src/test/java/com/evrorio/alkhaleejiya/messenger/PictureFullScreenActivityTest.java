/*
 * Opens the full-screen picture view with a caption and a stored message time. It checks both
 * texts, and that one tap hides the bottom bar and a second shows it again. The JVM default time
 * zone is changed for the test and put back after each test.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;
import java.util.TimeZone;

public class PictureFullScreenActivityTest extends AppTestBase {

    /**
     * Captured at construction so restoreZone can undo the JVM-wide change the test makes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static void tap(PictureFullScreenActivity activity) {
        // An ACTION_UP at (10, 10) acts as a tap, and idling the main looper for 150 ms lets any
        // delayed toggle run before the check.
        activity.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @Test
    public void showsTheCaptionAndLocalTimeAndATapTogglesFullScreen() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
        // The picture path names no file, so the texts must still be filled in without an image.
        PictureFullScreenActivity activity = launch(PictureFullScreenActivity.class, new Intent(app(), PictureFullScreenActivity.class)
                .putExtra(StringUtils.KEY_INTENT_EXTRA_IMAGE_URL, "/no/such/picture.jpg")
                .putExtra(StringUtils.KEY_INTENT_EXTRA_HASH_TAG, "At the beach")
                .putExtra(StringUtils.KEY_INTENT_EXTRA_MSG_TIME, "2026-01-05 13:05:00"));
        // The stored time is shown as day-month and a 12-hour clock in the local zone.
        assertEquals("At the beach", ((TextView) activity.findViewById(R.id.txtViewCaption)).getText().toString());
        // 13:05 UTC is 17:05 in Dubai
        assertEquals("05-01 05:05 pm", ((TextView) activity.findViewById(R.id.txtViewMsgTime)).getText().toString());

        // Each tap flips the bottom bar, so two taps bring it back.
        tap(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
        tap(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomLayout).getVisibility());
    }
}
