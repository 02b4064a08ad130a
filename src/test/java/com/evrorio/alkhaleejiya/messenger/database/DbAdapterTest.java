/*
 * Runs DbAdapter against the app's own database: user details, start-up settings, messages and the
 * per-user fetch dates. Rows are created and then read back or changed through the same adapter,
 * checking row counts, column values and the boolean results of updates and deletes. message fills
 * in every message field except the owner, text, date, picture path and status, which are what the
 * tests vary.
 */
package com.evrorio.alkhaleejiya.messenger.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.evrorio.alkhaleejiya.messenger.ArnApplication;
import com.evrorio.alkhaleejiya.messenger.helpers.ModelMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

    private final DbAdapter db = ((ArnApplication) RuntimeEnvironment.getApplication()).getDatabaseAdapter();

    private long message(String user, String text, String date, String path, String status) {
        // createMessage returns the new row id, or -1 when it refuses a repeat.
        return db.createMessage(user, "OUT", "TEXT", "Mona", text, "", date, "", path, null, status);
    }

    @Test
    public void userRowsAreFoundByUserIdAndUpdatedInPlace() {
        // The eighth argument is the user id that fetchUserDetailsbyUserid searches by.
        db.createUserDetails("Mona", "Saleh", "05-07-1990", "m@x.com", "pw", "f", "+44-77", "11", "t1", "NO", "0", "ARN");
        db.createUserDetails("Omar", "Ali", "01-01-1980", "o@x.com", "pw", "m", "+44-78", "12", "t2", "NO", "0", "ARN");
        Cursor omar = db.fetchUserDetailsbyUserid("12");
        assertEquals(1, omar.getCount());
        assertEquals("Omar", omar.getString(omar.getColumnIndex(DbAdapter.KEY_USERDETAILS_FIRSTNAME)));

        // Updates go by the row id in column 0, and the user id stays the same.
        db.updateUserDetails(omar.getLong(0), "Omar", "Nasser", "01-01-1980", "o@x.com", "pw", "m", "+44-78", "12", "t3", "YES", "0", "ARN");
        Cursor updated = db.fetchUserDetailsbyUserid("12");
        assertEquals("Nasser", updated.getString(updated.getColumnIndex(DbAdapter.KEY_USERDETAILS_LASTNAME)));
        assertEquals(0, db.fetchUserDetailsbyUserid("13").getCount());
    }

    @Test
    public void startupSettingsAreOneRowUpdatedInPlace() {
        long row = db.createStartUpSettings("image", "", "1", "", "0", "ad", "", "", "0", "", "0", "0", "120", "20", "30");
        // The update rewrites the same row, so the table still holds one row and its text limit is
        // now 80.
        db.updateStartUpSettings(row, "image", "", "1", "", "0", "ad", "", "", "0", "", "0", "0", "80", "20", "30");
        Cursor settings = db.fetchStartUpSettings();
        assertEquals(1, settings.getCount());
        assertEquals("80", settings.getString(settings.getColumnIndex(DbAdapter.KEY_ADS_TEXTLIMIT)));
        assertEquals("30", settings.getString(settings.getColumnIndex(DbAdapter.KEY_VIDEORECORD_DURATION)));
    }

    @Test
    public void createMessageDropsRepeatsOfTextOrPictureAtTheSameTime() {
        assertNotEquals(-1, message("11", "Hi", "2026-01-05 13:05:00", null, "2"));
        // A text with the same text and date is refused, but a new date makes it a new message.
        assertEquals(-1, message("11", "Hi", "2026-01-05 13:05:00", null, "2"));
        assertNotEquals(-1, message("11", "Hi", "2026-01-05 13:06:00", null, "2"));
        assertNotEquals(-1, message("11", "Cap", "2026-01-05 13:07:00", "/ARN/a.jpg", "2"));
        // For a picture the path is compared too: the same caption, path and date are refused,
        // while a new caption is accepted.
        assertEquals(-1, message("11", "Cap", "2026-01-05 13:07:00", "/ARN/a.jpg", "2"));
        assertNotEquals(-1, message("11", "Other", "2026-01-05 13:07:00", "/ARN/a.jpg", "2"));
        assertNotEquals(-1, message("11", null, "2026-01-05 13:08:00", "/ARN/b.jpg", "2"));
        // A picture with no text is refused on the same path and date. Of the eight calls, five
        // insert, giving the count below.
        assertEquals(-1, message("11", null, "2026-01-05 13:08:00", "/ARN/b.jpg", "2"));
        assertEquals(5, db.fetchAllMessages("11", "Asc").size());
    }

    @Test
    public void aMessageFetchedTwiceIsOneMessageInASet() {
        message("11", "Hi", "2026-01-05 13:05:00", null, "2");
        message("11", "Again", "2026-01-05 13:06:00", null, "2");
        // Two fetches give separate objects; the set keeps two, so messages from different fetches
        // compare equal by their content.
        Set<ModelMessageInfo> messages = new HashSet<>(db.fetchAllMessages("11", "Asc"));
        messages.addAll(db.fetchAllMessages("11", "Asc"));
        assertEquals(2, messages.size());
    }

    @Test
    public void messagesAreListedInDateOrderAndSendingOnesBecomeFailed() {
        // These are inserted out of date order to check that the list is sorted by date.
        message("11", "Second", "2026-01-05 13:06:00", null, "1");
        message("11", "First", "2026-01-05 13:05:00", null, "2");
        message("12", "Elsewhere", "2026-01-05 13:04:00", null, "1");
        // Every status "1" becomes "0". The second call returns false, so user 12's sending
        // message was changed by the first call as well.
        assertTrue(db.updateFailedStatus());
        List<ModelMessageInfo> list = db.fetchAllMessages("11", "Asc");
        assertEquals("First", list.get(0).getMessage_text());
        assertEquals("2", list.get(0).getMessage_status());
        assertEquals("0", list.get(1).getMessage_status());
        assertFalse(db.updateFailedStatus());
    }

    @Test
    public void deleteAllMessageClearsOnlyThatUser() {
        message("11", "Hi", "2026-01-05 13:05:00", null, "2");
        message("12", "Hi there", "2026-01-05 13:05:00", null, "2");
        // The result tells whether any row was deleted, so a second delete for the same user
        // returns false.
        assertTrue(db.deleteAllMessage("11"));
        assertFalse(db.deleteAllMessage("11"));
        assertTrue(db.fetchAllMessages("11", "Asc").isEmpty());
        assertEquals(1, db.fetchAllMessages("12", "Asc").size());
    }

    @Test
    public void fetchDatesAreKeptPerUser() {
        // A user has one row of dates. A new fetch date overwrites the old one and leaves the
        // archive date as it was.
        db.updateMessageListFetchDate("11", "05-01-2026 13:05:00");
        db.updateArchiveMessageDate("11", "04-01-2026 10:00:00");
        db.updateMessageListFetchDate("11", "06-01-2026 08:00:00");
        Cursor dates = db.fetchMessageLastFetchDates("11");
        assertEquals(1, dates.getCount());
        assertEquals("06-01-2026 08:00:00", dates.getString(dates.getColumnIndex(DbAdapter.KEY_MESSAGE_SETTINGS_FETCH_DATE)));
        assertEquals("04-01-2026 10:00:00", dates.getString(dates.getColumnIndex(DbAdapter.KEY_MESSAGE_SETTINGS_ARCHIVE_FETCH_DATE)));
        assertEquals(0, db.fetchMessageLastFetchDates("12").getCount());
    }
}
