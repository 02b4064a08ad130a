/*
 * Drives the message screen end to end against the test server and the app's local database. It
 * checks that history and new messages merge without duplicates and that text and pictures are
 * sent and their status followed. It checks that failed sends are resent, copied or deleted from
 * the context menu, and that camera, library, clipboard, video download and settings results each
 * lead to the expected next step. The static helpers read the list straight from the
 * RecyclerView's adapter, while pickFromLibrary and send play the picker and the preview by
 * feeding results back to the activity.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.evrorio.alkhaleejiya.messenger.adaptors.MessageListAdapter;
import com.evrorio.alkhaleejiya.messenger.helpers.MessageEditText;
import com.evrorio.alkhaleejiya.messenger.helpers.ModelMessageInfo;
import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageActivityTest extends AppTestBase {

    private static List<ModelMessageInfo> messages(MessageActivity activity) {
        // Reads the adapter's own list, so it reflects what the screen shows rather than what the
        // database holds.
        return ((MessageListAdapter) ((RecyclerView) activity.findViewById(R.id.addToListRecyclerView)).getAdapter()).getAddToList();
    }

    private static ModelMessageInfo last(MessageActivity activity) {
        List<ModelMessageInfo> list = messages(activity);
        // On an empty list this asks for index -1 and throws IndexOutOfBoundsException, so it is
        // only meaningful once a message is listed.
        return list.get(list.size() - 1);
    }

    private static RecyclerView.ViewHolder row(MessageActivity activity, int position) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.addToListRecyclerView);
        // The RecyclerView binds rows in a later layout pass, so the holder can be null right
        // after the list changes.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Long-presses the row, as the context menu does, then picks the menu item. */
    private static void menu(MessageActivity activity, int position, int item) throws Exception {
        // The long click comes first so the activity knows which row the chosen menu item is for.
        row(activity, position).itemView.performLongClick();
        activity.onContextItemSelected(new RoboMenuItem(item));
    }

    /** Picks the file from the library and gives the preview that opens, or null. */
    private Intent pickFromLibrary(MessageActivity activity, File file) {
        click(activity, R.id.btn_attach);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhotoLibrary).performClick();
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker is answered with a file uri for the given file, as a gallery app would return
        // a pick.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Null when the activity refused the file and started nothing, as for the oversized file
        // in the size test.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The preview's answer: send its file with this caption. */
    private static void send(MessageActivity activity, Intent preview, String caption) {
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        Bundle result = new Bundle();
        result.putString(StringUtils.KEY_INTENT_EXTRA_HASH_TAG, caption);
        // The path goes back unchanged from the preview intent, so the activity sends the very
        // file it handed to the preview.
        result.putString(StringUtils.KEY_INTENT_EXTRA_FILE_PATH, preview.getStringExtra(StringUtils.KEY_INTENT_EXTRA_FILE_PATH));
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtras(result));
    }

    private static File picture(int length) throws Exception {
        File picture = File.createTempFile("picture", ".jpg");
        // The file holds only zero bytes, and its length alone tells the pictures apart, which the
        // upload and second-picture checks rely on.
        Files.write(picture.toPath(), new byte[length]);
        return picture;
    }

    /** Lets the answers of the requests still on their way arrive. */
    private static void settle() throws Exception {
        // The deadline is fixed once before waiting, so the condition turns true after one second
        // of wall-clock time.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private JSONArray serverConversation() throws Exception {
        // Fetches the signed-in user's archive with the current id and token; the tests read
        // entries by position, such as index 2 for the third message.
        return call("get_archive", "user_id", app().getUserid(), "user_token", app().getUsertoken()).getJSONArray("messages");
    }

    @Test
    public void showsTheHistoryAndTheStationsMessagesAndSendsText() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+44-7700900123", "m");
        // Signing in over the API plays the user's other phone, so its message is in the archive
        // before the app signs in.
        JSONObject otherPhone = call("login", "login_type", "ARN", "user_name", email, "password", "secret1");
        call("send_message", "user_id", otherPhone.getString("user_id"), "user_token", otherPhone.getString("user_token"),
                "message_type", "TEXT", "message", "Sent from my old phone");
        // Queued before the app signs in, so the reply is already waiting at the first sync.
        server.postReply(email, "TEXT", "Welcome to Al Khaleejiya", "");
        MessageActivity activity = signIn(email, "secret1");

        // Both the new messages and the archive hold the welcome: it is stored once
        waitFor(() -> messages(activity).size() == 2);
        // Lets late answers land before the list contents are read.
        settle();
        List<String> shown = new ArrayList<>();
        for (ModelMessageInfo message : messages(activity))
            shown.add(message.getMessageDirection() + " " + message.getMessage_text());
        // containsAll ignores order, so the archive and new-message answers may arrive in either
        // order.
        assertTrue(shown.containsAll(Arrays.asList("OUT Sent from my old phone", "IN Welcome to Al Khaleejiya")));

        type(activity, R.id.txt_message, "Hello station");
        click(activity, R.id.btn_sendmessage);
        // The new text is the last row, and its status must reach "2" before the database and the
        // server are checked.
        waitFor(() -> "2".equals(last(activity).getMessage_status()));
        // Every stored row, the two synced ones included, must carry the same status as the sent
        // text.
        for (ModelMessageInfo stored : app().getDatabaseAdapter().fetchAllMessages(app().getUserid(), "Asc"))
            assertEquals("2", stored.getMessage_status());
        // Index 2, because the message from the other phone and the welcome reply come before it
        // in the archive.
        assertEquals("Hello station", serverConversation().getJSONObject(2).getString("message_text"));
    }

    @Test
    public void eachMessageIsListedOnceAfterResumingAndSigningInAgain() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+44-7700900123", "m");
        MessageActivity activity = signIn(email, "secret1");
        type(activity, R.id.txt_message, "One");
        click(activity, R.id.btn_sendmessage);
        // A picture follows the text, so a text row and a file row are both present when the
        // screen resumes and the user signs in again.
        send(activity, pickFromLibrary(activity, picture(4)), "Beach");
        // Row 0 is the text and the last row is the picture, and both must reach "2" before the
        // lifecycle steps.
        waitFor(() -> "2".equals(messages(activity).get(0).getMessage_status()) && "2".equals(last(activity).getMessage_status()));

        // Back from Settings, then signed out there and in again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // Resuming may ask the server again; waiting lets that answer land before the count is
        // checked.
        settle();
        assertEquals(2, messages(activity).size());
        click(launch(SettingsActivity.class), R.id.btn_logout);

        MessageActivity again = signIn(email, "secret1");
        settle();
        assertEquals(2, messages(again).size());
        // The database must also hold two rows, so a second sign-in may not store the synced
        // messages again.
        assertEquals(2, app().getDatabaseAdapter().fetchAllMessages(app().getUserid(), "Asc").size());
    }

    @Test
    public void aFailedMessageIsResentCopiedAndDeleted() throws Exception {
        MessageActivity activity = signInNewUser();
        String token = app().getUsertoken();
        // An invalid token makes the send fail, which leaves the row at status "0".
        app().setUsertoken("expired");
        type(activity, R.id.txt_message, "First try");
        click(activity, R.id.btn_sendmessage);
        waitFor(() -> "0".equals(last(activity).getMessage_status()));

        // The real token is restored before the resend from row 0, so that attempt can succeed.
        app().setUsertoken(token);
        menu(activity, 0, R.id.context_resend);
        waitFor(() -> "2".equals(last(activity).getMessage_status()));
        assertEquals("First try", serverConversation().getJSONObject(0).getString("message_text"));

        menu(activity, 0, R.id.context_copy);
        ClipData clip = ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // The clip carries the text-copy label, unlike the picture label used in the paste test.
        assertEquals(StringUtils.COPY_TYPE_TEXT, clip.getDescription().getLabel());
        assertEquals("First try", clip.getItemAt(0).getText().toString());

        menu(activity, 0, R.id.context_delete);
        assertTrue(messages(activity).isEmpty());
        assertTrue(app().getDatabaseAdapter().fetchAllMessages(app().getUserid(), "Asc").isEmpty());
    }

    @Test
    public void picturesFromTheLibraryArePreviewedUploadedAndOpenFullScreen() throws Exception {
        MessageActivity activity = signInNewUser();
        Intent preview = pickFromLibrary(activity, picture(4));
        assertFalse(preview.getBooleanExtra(StringUtils.KEY_INTENT_EXTRA_IS_VIDEO, true));
        send(activity, preview, "At the beach");

        // The flag is read straight after send, while the upload is still running, and again once
        // the status reaches "2".
        assertTrue(MessageActivity.isFileSending);
        waitFor(() -> "2".equals(last(activity).getMessage_status()));
        assertFalse(MessageActivity.isFileSending);
        String url = serverConversation().getJSONObject(0).getString("upload_url");
        // Fetches the url the server stored; getting four bytes back shows the whole picture was
        // uploaded.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals(4, in.readAllBytes().length);
        }

        // A second picture keeps a file of its own
        send(activity, pickFromLibrary(activity, picture(2)), "Sunset");
        waitFor(() -> "2".equals(last(activity).getMessage_status()));
        // The first message still points at its four-byte file, so the second picture did not
        // overwrite it.
        assertEquals(4, new File(messages(activity).get(0).getMessage_uploadpath()).length());
        assertEquals(2, new File(last(activity).getMessage_uploadpath()).length());

        row(activity, 0).itemView.performClick();
        Intent fullScreen = shadowOf(app()).getNextStartedActivity();
        assertEquals(PictureFullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals("At the beach", fullScreen.getStringExtra(StringUtils.KEY_INTENT_EXTRA_HASH_TAG));
        // The full-screen view receives the caption and the stored date of the tapped row.
        assertEquals(messages(activity).get(0).getMessage_date(), fullScreen.getStringExtra(StringUtils.KEY_INTENT_EXTRA_MSG_TIME));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsPreviewedAndSent() throws Exception {
        MessageActivity activity = signInNewUser();
        click(activity, R.id.btn_attach);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTakePhoto).performClick();
        Intent camera = shadowOf(app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The path of the output uri is used as a plain file path, which needs the camera to be
        // handed a file uri.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs here, so the test writes the photo bytes itself before reporting success
        // with an empty result.
        Files.write(new File(output.getPath()).toPath(), new byte[] {1, 2, 3});
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());

        Intent preview = shadowOf(app()).getNextStartedActivity();
        // The activity finds the photo at the output path it chose, not from the result intent.
        assertEquals(output.getPath(), preview.getStringExtra(StringUtils.KEY_INTENT_EXTRA_FILE_PATH));
        send(activity, preview, "Selfie");
        waitFor(() -> "2".equals(last(activity).getMessage_status()));
        assertEquals("Selfie", serverConversation().getJSONObject(0).getString("message_text"));
    }

    @Test
    public void theStartupSettingsLimitTheVideoLengthAndTheFileSize() throws Exception {
        signInNewUser();
        // The splash screen leads on to the message screen, and the limits checked below come from
        // the startup settings in use there.
        launch(SplashScreenActivity.class);
        MessageActivity activity = follow(MessageActivity.class);
        click(activity, R.id.btn_attach);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTakeVideo).performClick();
        // The video capture request carries a 30-second duration limit.
        assertEquals(30, shadowOf(app()).getNextStartedActivity().getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));

        File large = File.createTempFile("large", ".jpg");
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            // 20 × 1024 × 1024 + 1 = 20,971,521 bytes, one byte over 20 MiB; setLength gives the
            // file that size without writing it.
            file.setLength(20L * 1024 * 1024 + 1);
        }
        assertNull(pickFromLibrary(activity, large));
        assertEquals(activity.getString(R.string.large_file), ShadowToast.getTextOfLatestToast());
        // A three-byte picture passes, so the refusal above came from the size alone.
        assertNotNull(pickFromLibrary(activity, picture(3)));
    }

    @Test
    public void aCopiedPictureIsPastedIntoThePreview() throws Exception {
        MessageActivity activity = signInNewUser();
        // The clip carries the picture-copy label, with the image url as its first item and the
        // caption as its second.
        ClipData clip = new ClipData(StringUtils.COPY_TYPE_PICTURE, new String[] {"text/plain"}, new ClipData.Item("http://localhost:8089/arn/files/1/a.jpg"));
        clip.addItem(new ClipData.Item("Sunset"));
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);

        ((MessageEditText) activity.findViewById(R.id.txt_message)).onTextContextMenuItem(android.R.id.paste);
        // Pasting opens the preview for a result, carrying the url and the caption from the clip.
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("http://localhost:8089/arn/files/1/a.jpg", preview.getStringExtra(StringUtils.KEY_INTENT_EXTRA_IMAGE_URL));
        assertEquals("Sunset", preview.getStringExtra(StringUtils.KEY_INTENT_EXTRA_HASH_TAG));
    }

    @Test
    public void aReceivedVideoIsDownloadedThenPlayed() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+44-7700900123", "m");
        // The video is put on the server and its url is attached to the reply.
        server.postReply(email, "VIDEO", "Concert", server.putFile("concert.mp4", new byte[20000]));
        MessageActivity activity = signIn(email, "secret1");
        waitFor(() -> messages(activity).size() == 1);

        row(activity, 0).itemView.performClick();
        // Right after the tap, the download is tracked in progressValues under the row id as a
        // string.
        assertTrue(MessageListAdapter.progressValues.containsKey(String.valueOf(last(activity).getRowId())));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent player = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        String path = player.getStringExtra(StringUtils.INTENT_EXTRA_VIDEO_URL);
        assertTrue(path.contains("/ARN/Videos/concert.mp4"));
        // The player gets the downloaded local copy, complete at 20000 bytes.
        assertEquals(20000, new File(path).length());
        assertFalse(MessageListAdapter.progressValues.containsKey(String.valueOf(last(activity).getRowId())));
    }

    @Test
    public void settingsResultsReloadTheListOrGoBackToSignIn() throws Exception {
        MessageActivity activity = signInNewUser();
        // The row is written straight to the database, so it can only appear on screen through a
        // reload.
        app().getDatabaseAdapter().createMessage(app().getUserid(), "OUT", "TEXT", "Mona", "Kept", "", "2026-01-05 13:05:00", "", null, null, "2");
        click(activity, R.id.btnSettings);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With clear_msg_history set, the list is reloaded and the inserted row shows as the last
        // one.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("clear_msg_history", true));
        assertEquals("Kept", last(activity).getMessage_text());

        // The same result without the flag finishes the screen and goes back to sign-in.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
    }
}
