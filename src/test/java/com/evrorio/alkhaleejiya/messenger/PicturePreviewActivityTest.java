/*
 * Runs the preview screen that sits between picking a picture or video and sending it. The caption
 * is capped by the text limit in the stored startup settings, and a video is copied into the app's
 * videos folder before its path is returned. A picture given by url is downloaded into the images
 * folder first. A blocked copy keeps the screen open, and a download that errors or never answers
 * shows the generic network error.
 */
package com.evrorio.alkhaleejiya.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

public class PicturePreviewActivityTest extends AppTestBase {

    private static File tempFile(String suffix, byte[] data) throws Exception {
        File file = File.createTempFile("attached", suffix);
        Files.write(file.toPath(), data);
        return file;
    }

    private PicturePreviewActivity preview(String filePath, boolean isVideo) {
        return launch(PicturePreviewActivity.class, new Intent(app(), PicturePreviewActivity.class)
                .putExtra(StringUtils.KEY_INTENT_EXTRA_FILE_PATH, filePath)
                .putExtra(StringUtils.KEY_INTENT_EXTRA_IS_VIDEO, isVideo));
    }

    /**
     * Saves startup settings with the given string in the text-limit column and fixed values
     * elsewhere, so the preview reads its caption limit from the local database.
     */
    private static void storeTextLimit(String limit) {
        ((ArnApplication) org.robolectric.RuntimeEnvironment.getApplication()).getDatabaseAdapter()
                .createStartUpSettings(null, null, null, "", "", "ad", "", "", "0", "", "0", "0", limit, "20", "30");
    }

    @Test
    public void theCaptionIsCutAtTheServersTextLimit() throws Exception {
        storeTextLimit("10");
        PicturePreviewActivity activity = preview(tempFile(".jpg", new byte[] {1}).getPath(), false);
        EditText caption = (EditText) activity.findViewById(R.id.caption);
        caption.setText("A caption longer than ten");
        // With a limit of 10, only "A caption " is kept, trailing space included.
        assertEquals("A caption ", caption.getText().toString());

        click(activity, R.id.txtViewSend);
        // The sent caption is trimmed, so the trailing space left by the cut is dropped.
        assertEquals("A caption", shadowOf(activity).getResultIntent().getStringExtra(StringUtils.KEY_INTENT_EXTRA_HASH_TAG));
    }

    @Test
    public void withoutALimitFromTheServerTheCaptionTakes120Characters() throws Exception {
        storeTextLimit("null");
        EditText caption = (EditText) preview(tempFile(".jpg", new byte[] {1}).getPath(), false).findViewById(R.id.caption);
        // 130 'x' characters go in; a stored limit of "null" falls back to 120, so 10 are cut.
        caption.setText(new String(new char[130]).replace('\0', 'x'));
        assertEquals(120, caption.length());
    }

    @Test
    public void aVideoIsCompressedIntoTheArnFolderBeforeItIsSentAndCanBePlayed() throws Exception {
        byte[] video = new byte[5000];
        // One nonzero byte makes the content check below fail for a file of the right size but the
        // wrong bytes.
        video[10] = 7;
        File source = tempFile(".mp4", video);
        PicturePreviewActivity activity = preview(source.getPath(), true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_play).getVisibility());

        click(activity, R.id.selected_image);
        Intent player = shadowOf(app()).getNextStartedActivity();
        // Playing from the preview uses the picked file itself, not the copy.
        assertEquals(source.getPath(), player.getStringExtra(StringUtils.INTENT_EXTRA_VIDEO_URL));
        VideoPlayerActivity playerActivity = launch(VideoPlayerActivity.class, player);
        assertEquals(View.VISIBLE, playerActivity.findViewById(R.id.loadingBar).getVisibility());
        // Firing the VideoView's prepared listener by hand hides the loading bar without a real
        // player.
        shadowOf((VideoView) playerActivity.findViewById(R.id.myVideoView)).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, playerActivity.findViewById(R.id.loadingBar).getVisibility());
        assertEquals(View.GONE, playerActivity.findViewById(R.id.playerError).getVisibility());

        click(activity, R.id.txtViewSend);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String sent = shadowOf(activity).getResultIntent().getStringExtra(StringUtils.KEY_INTENT_EXTRA_FILE_PATH);
        // The returned path is a VIDEO_ file in the external videos folder, not the picked file;
        // the assertion message shows the path on failure.
        assertTrue(sent, sent.startsWith(ArnApplication.EXTERNAL_FOLDER_PATH + ArnApplication.LOCALPATH_VIDEOS_FOLDER + "VIDEO_"));
        assertArrayEquals(video, Files.readAllBytes(new File(sent).toPath()));
    }

    @Test
    public void aVideoThatCannotBeCopiedOrCompressedIsNotSent() throws Exception {
        // No videos folder can be made where a file stands, so compression fails
        File videos = new File(ArnApplication.EXTERNAL_FOLDER_PATH + ArnApplication.LOCALPATH_VIDEOS_FOLDER);
        videos.getParentFile().mkdirs();
        assertTrue(videos.createNewFile());
        PicturePreviewActivity activity = preview(tempFile(".mp4", new byte[100]).getPath(), true);
        click(activity, R.id.txtViewSend);
        // The send shows a dialog, and once it closes the attempt is over and the screen must
        // still be open.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!activity.isFinishing());

        // A directory as the picked path cannot be read as a file, so this send fails too.
        PicturePreviewActivity unreadable = preview(Files.createTempDirectory("picked").toString(), true);
        click(unreadable, R.id.txtViewSend);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!unreadable.isFinishing());
    }

    @Test
    public void aDownloadThatFailsOrStallsIsReportedAsFailed() throws Exception {
        // Port 0 gives a free port; the socket accepts connections but never replies, which acts
        // as a stalled server.
        try (ServerSocket stalling = new ServerSocket(0)) {
            for (String url : new String[] {"http://localhost:8089/arn/files/0/missing.jpg",
                    "http://localhost:" + stalling.getLocalPort() + "/stalled.jpg"}) {
                ShadowToast.reset();
                launch(PicturePreviewActivity.class, new Intent(app(), PicturePreviewActivity.class)
                        .putExtra(StringUtils.KEY_INTENT_EXTRA_IMAGE_URL, url));
                // Allows up to 45 seconds per url, idling the main looper so a toast posted from
                // the download can show.
                long end = System.currentTimeMillis() + 45000;
                while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                // The url is the assertion message, so a failure names its case.
                assertEquals(url, app().getString(R.string.webservice_httpoperation_error),
                        ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void aPictureOnTheServerIsDownloadedForThePreview() throws Exception {
        String url = server.putFile("sunset.jpg", new byte[] {9, 8, 7});
        PicturePreviewActivity activity = launch(PicturePreviewActivity.class, new Intent(app(), PicturePreviewActivity.class)
                .putExtra(StringUtils.KEY_INTENT_EXTRA_IMAGE_URL, url));
        File local = new File(ArnApplication.LOCAL_FOLDER_PATH + ArnApplication.LOCALPATH_IMAGES_FOLDER + "sunset.jpg");
        // The download lands in the local images folder under the file's own name, and three bytes
        // means it is complete.
        waitFor(() -> local.length() == 3);

        waitFor(() -> {
            // The click sits inside the condition, so it is repeated until the result names the
            // downloaded file.
            click(activity, R.id.txtViewSend);
            return local.getPath().equals(shadowOf(activity).getResultIntent().getStringExtra(StringUtils.KEY_INTENT_EXTRA_FILE_PATH));
        });
    }
}
