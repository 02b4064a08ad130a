package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evrorio.alkhaleejiya.messenger.adaptors.MessageListAdapter;
import com.evrorio.alkhaleejiya.messenger.helpers.MessageEditText;
import com.evrorio.alkhaleejiya.messenger.helpers.ModelMessageInfo;
import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class MessageActivityTest extends AppTestBase {

    private static List<ModelMessageInfo> messages(MessageActivity activity) {
        return ((MessageListAdapter) ((RecyclerView) activity.findViewById(R.id.addToListRecyclerView)).getAdapter()).getAddToList();
    }

    private static ModelMessageInfo last(MessageActivity activity) {
        List<ModelMessageInfo> list = messages(activity);
        return list.get(list.size() - 1);
    }

    private static RecyclerView.ViewHolder row(MessageActivity activity, int position) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.addToListRecyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Long-presses the row, as the context menu does, then picks the menu item. */
    private static void menu(MessageActivity activity, int position, int item) throws Exception {
        row(activity, position).itemView.performLongClick();
        activity.onContextItemSelected(new RoboMenuItem(item));
    }

    private JSONArray serverConversation() throws Exception {
        return call("get_archive", "user_id", app().getUserid(), "user_token", app().getUsertoken()).getJSONArray("messages");
    }

    @Test
    public void showsTheStationsMessagesAndSendsText() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+44-7700900123", "m");
        server.postReply(email, "TEXT", "Welcome to Al Khaleejiya", "");
        MessageActivity activity = signIn(email, "secret1");

        waitFor(() -> messages(activity).size() == 1);
        assertEquals("Welcome to Al Khaleejiya", messages(activity).get(0).getMessage_text());
        assertEquals("IN", messages(activity).get(0).getMessageDirection());

        type(activity, R.id.txt_message, "Hello station");
        click(activity, R.id.btn_sendmessage);
        waitFor(() -> "2".equals(last(activity).getMessage_status()));
        assertEquals("2", app().getDatabaseAdapter().fetchAllMessages(app().getUserid(), "Asc").get(1).getMessage_status());
        assertEquals("Hello station", serverConversation().getJSONObject(1).getString("message_text"));

        // Both the new messages and the archive hold the welcome: it is stored once
        MessageActivity again = launch(MessageActivity.class);
        waitFor(() -> !app().getDatabaseAdapter().fetchMessageLastFetchDates(app().getUserid()).isNull(0));
        assertEquals(2, app().getDatabaseAdapter().fetchAllMessages(app().getUserid(), "Asc").size());
        assertEquals(2, messages(again).size());
    }

    @Test
    public void aFailedMessageIsResentCopiedAndDeleted() throws Exception {
        MessageActivity activity = signInNewUser();
        String token = app().getUsertoken();
        app().setUsertoken("expired");
        type(activity, R.id.txt_message, "First try");
        click(activity, R.id.btn_sendmessage);
        waitFor(() -> "0".equals(last(activity).getMessage_status()));

        app().setUsertoken(token);
        menu(activity, 0, R.id.context_resend);
        waitFor(() -> "2".equals(last(activity).getMessage_status()));
        assertEquals("First try", serverConversation().getJSONObject(0).getString("message_text"));

        menu(activity, 0, R.id.context_copy);
        ClipData clip = ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals(StringUtils.COPY_TYPE_TEXT, clip.getDescription().getLabel());
        assertEquals("First try", clip.getItemAt(0).getText().toString());

        menu(activity, 0, R.id.context_delete);
        assertTrue(messages(activity).isEmpty());
        assertTrue(app().getDatabaseAdapter().fetchAllMessages(app().getUserid(), "Asc").isEmpty());
    }

    @Test
    public void aPictureFromTheLibraryIsPreviewedUploadedAndOpensFullScreen() throws Exception {
        MessageActivity activity = signInNewUser();
        File picture = File.createTempFile("beach", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});

        click(activity, R.id.btn_attach);
        Dialog attach = ShadowDialog.getLatestDialog();
        attach.findViewById(R.id.btnPhotoLibrary).performClick();
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent preview = shadowOf(app()).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertFalse(preview.getBooleanExtra(StringUtils.KEY_INTENT_EXTRA_IS_VIDEO, true));
        Bundle result = new Bundle();
        result.putString(StringUtils.KEY_INTENT_EXTRA_HASH_TAG, "At the beach");
        result.putString(StringUtils.KEY_INTENT_EXTRA_FILE_PATH, preview.getStringExtra(StringUtils.KEY_INTENT_EXTRA_FILE_PATH));
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtras(result));

        assertTrue(MessageActivity.isFileSending);
        waitFor(() -> "2".equals(last(activity).getMessage_status()));
        assertFalse(MessageActivity.isFileSending);
        String url = serverConversation().getJSONObject(0).getString("upload_url");
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertEquals(4, in.readAllBytes().length);
        }

        row(activity, 0).itemView.performClick();
        Intent fullScreen = shadowOf(app()).getNextStartedActivity();
        assertEquals(PictureFullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals("At the beach", fullScreen.getStringExtra(StringUtils.KEY_INTENT_EXTRA_HASH_TAG));
        assertEquals(last(activity).getMessage_date(), fullScreen.getStringExtra(StringUtils.KEY_INTENT_EXTRA_MSG_TIME));
    }

    @Test
    public void aCopiedPictureIsPastedIntoThePreview() throws Exception {
        MessageActivity activity = signInNewUser();
        ClipData clip = new ClipData(StringUtils.COPY_TYPE_PICTURE, new String[] {"text/plain"}, new ClipData.Item("http://localhost:8089/arn/files/1/a.jpg"));
        clip.addItem(new ClipData.Item("Sunset"));
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);

        ((MessageEditText) activity.findViewById(R.id.txt_message)).onTextContextMenuItem(android.R.id.paste);
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("http://localhost:8089/arn/files/1/a.jpg", preview.getStringExtra(StringUtils.KEY_INTENT_EXTRA_IMAGE_URL));
        assertEquals("Sunset", preview.getStringExtra(StringUtils.KEY_INTENT_EXTRA_HASH_TAG));
    }

    @Test
    public void aReceivedVideoIsDownloadedThenPlayed() throws Exception {
        String email = newEmail();
        register(email, "secret1", "+44-7700900123", "m");
        server.postReply(email, "VIDEO", "Concert", server.putFile("concert.mp4", new byte[20000]));
        MessageActivity activity = signIn(email, "secret1");
        waitFor(() -> messages(activity).size() == 1);

        row(activity, 0).itemView.performClick();
        assertTrue(MessageListAdapter.progressValues.containsKey(String.valueOf(last(activity).getRowId())));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent player = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        String path = player.getStringExtra(StringUtils.INTENT_EXTRA_VIDEO_URL);
        assertTrue(path.contains("/ARN/Videos/concert.mp4"));
        assertEquals(20000, new File(path).length());
        assertFalse(MessageListAdapter.progressValues.containsKey(String.valueOf(last(activity).getRowId())));
    }

    @Test
    public void settingsResultsReloadTheListOrGoBackToSignIn() throws Exception {
        MessageActivity activity = signInNewUser();
        app().getDatabaseAdapter().createMessage(app().getUserid(), "OUT", "TEXT", "Mona", "Kept", "", "2026-01-05 13:05:00", "", null, null, "2");
        click(activity, R.id.btnSettings);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("clear_msg_history", true));
        assertEquals("Kept", last(activity).getMessage_text());

        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
    }
}
