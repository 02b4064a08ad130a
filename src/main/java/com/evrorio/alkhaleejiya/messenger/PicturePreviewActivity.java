/*
 * Previews a picture or video before it is sent and lets the user type a caption capped by a
 * stored length limit. It returns the caption, file path, thumbnail URL and archived flag to the
 * caller with RESULT_OK. Remote pictures are fetched by ImageDownLoaderTask, whose callback stores
 * the downloaded path; local pictures are decoded at half size with rounded corners. For a local
 * video that needs it, Send runs SaveTempVideoFileTask, which copies the source into a temp file,
 * then VideoCompressor, whose output path replaces filePath before the activity finishes. Back
 * cancels any download and the progress dialog and returns RESULT_CANCELED.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrorio.alkhaleejiya.messenger.compressor.MediaController;
import com.evrorio.alkhaleejiya.messenger.helpers.ImageDownLoaderTask;
import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;
import com.evrorio.alkhaleejiya.messenger.utils.AsyncTaskExecutor;
import com.evrorio.alkhaleejiya.messenger.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PicturePreviewActivity extends AbstractActivity {

    /**
     * Stays 0 when no settings row is found, which leaves the caption without a length filter.
     */
    private int msgTextLimitFromServer;
    private EditText editTextHashTag;
    private ImageView imgViewPreview;
    /**
     * Shared state read and written by every step: the source sent back to the caller and opened
     * by the video player. It is set from the extras, by a finished download, or to the compressed
     * video's path.
     */
    private String filePath = null;
    /**
     * Kept so Back can cancel a download still in flight.
     */
    private ImageDownLoaderTask imagedownloaderTask = null;
    private boolean isVideo;
    private ImageView imgPlay;
    private boolean isArchivedVideo = false;
    /**
     * Overwritten from the extras when a bundle exists, and passed back unchanged in the result.
     */
    private String thumbnailUrl = "";
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);

        imgViewPreview = (ImageView) findViewById(R.id.selected_image);
        editTextHashTag = (EditText) findViewById(R.id.caption);
        imgPlay = (ImageView) findViewById(R.id.img_play);
        // The user cannot cancel it; it is shown while a video is copied and compressed, and
        // cancelled when that chain ends or fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.compressing));

        String hashTag = null;
        String imageUrl = null;

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                hashTag = bundle.getString(StringUtils.KEY_INTENT_EXTRA_HASH_TAG);
                thumbnailUrl = bundle.getString(StringUtils.KEY_INTENT_EXTRA_THUMBNAIL_URL);
                imageUrl = bundle.getString(StringUtils.KEY_INTENT_EXTRA_IMAGE_URL);
                isVideo = bundle.getBoolean(StringUtils.KEY_INTENT_EXTRA_IS_VIDEO);
                isArchivedVideo = bundle.getBoolean(StringUtils.KEY_INTENT_EXTRA_IS_ARCHIVED_VIDEO);
                if (!isVideo) {

                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (isAbsoluteURI(imageUrl)) {
                            // filePath stays null until the callback's downloadingCompleted stores
                            // the downloaded file's path.
                            imagedownloaderTask=new ImageDownLoaderTask(this, imageUrl, imgViewPreview, downLoadImageCallBack);
                            new AsyncTaskExecutor<String>().execute(imagedownloaderTask, "");

                        }else{
                            filePath=imageUrl;
                        }
                    }else{
                        // With no image string, the picture comes from the separate file-path
                        // extra.
                        filePath=bundle.getString(StringUtils.KEY_INTENT_EXTRA_FILE_PATH);
                    }
                    if (!TextUtils.isEmpty(filePath)) {
                        try {
                            Bitmap selectedImage = loadImage(filePath);
                            if (selectedImage != null) {
                                // Corners are rounded with a 60-pixel radius, measured in the
                                // decoded bitmap's own pixels.
                                imgViewPreview.setImageBitmap(roundCornerImage(selectedImage, 60));
                            }
                        }catch (Exception e){}
                    }
                }else{
                    //handle the video
                    if (!TextUtils.isEmpty(imageUrl)) {
                        filePath=imageUrl;
                    }else{
                        filePath=bundle.getString(StringUtils.KEY_INTENT_EXTRA_FILE_PATH);
                    }

                    imgViewPreview.setClickable(true);
                    // filePath is read at click time, so the player opens whatever path the field
                    // holds then.
                    imgViewPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(PicturePreviewActivity.this,VideoPlayerActivity.class);
                                intent.putExtra(StringUtils.INTENT_EXTRA_VIDEO_URL, filePath);
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("PicPreviewActivity", ">>> Got Exception = " + e.getMessage());
                            }
                        }
                    });

                    imgPlay.setVisibility(View.VISIBLE);

                    if(isArchivedVideo && !TextUtils.isEmpty(thumbnailUrl)){//loading the archived video Thumbnail Image

                        if (isAbsoluteURI(thumbnailUrl)) {//load the server url image with Glide
                            Glide.with(this)
                                    .load(thumbnailUrl)
                                    .asBitmap()
                                    .placeholder(R.drawable.default_picture_message)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .into(new BitmapImageViewTarget(imgViewPreview));

                        }

                    }else if (!TextUtils.isEmpty(filePath)){


                        // Used when the video is not archived or has no thumbnail URL. The frame
                        // at 1 microsecond serves as the preview, with the default video drawable
                        // when no frame can be read.
                        try {
                            Bitmap bitmap = null;
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(filePath);
                                bitmap = retriever.getFrameAtTime(1);
                            } catch (Exception ex) {}

                            if (bitmap != null) {
                                imgViewPreview.setImageBitmap(bitmap);
                            } else {
                                imgViewPreview.setImageResource(R.drawable.default_video_message);
                            }
                            // Frees the retriever's native resources once the preview has been
                            // chosen.
                            retriever.release();
                        }catch (Exception e){}
                    }
                }
            }
        }

        findViewById(R.id.txtViewSend).setOnClickListener(listenerOnSendButtonClick);
        // Runs before the caption text is set, so the length filter already applies and an
        // overlong caption from the extras is cut to the limit.
        initializeMessageTextLimit();


        if (!TextUtils.isEmpty(hashTag))
            editTextHashTag.setText(hashTag);
    }

    /**
     * Decodes at half width and height; returns null if the file cannot be decoded.
     */
    private Bitmap loadImage(String imgPath) {

        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;

            bitmap = BitmapFactory.decodeFile(imgPath, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private void initializeMessageTextLimit() {

        String messageLimit = null;

        // Reads text_limit from the start-up settings cursor at its current position. An empty
        // value or the text "null" gives the default 120, while "200" gives a 200-character
        // filter.
        Cursor cur = ((ArnApplication) getApplication()).getDatabaseAdapter()
                .fetchStartUpSettings();
        if (cur != null) {

            if (cur.getCount() != 0) {
                messageLimit = cur.getString(cur
                        .getColumnIndex("text_limit"));

                msgTextLimitFromServer = (!TextUtils.isEmpty(messageLimit) && !messageLimit
                        .equalsIgnoreCase("null")) ? (Integer
                        .parseInt(messageLimit)) : 120;

            }
            cur.close();
        }

        // A limit of zero or below installs no filter, so the caption length is then unbounded.
        if (msgTextLimitFromServer > 0)
            editTextHashTag.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    msgTextLimitFromServer)});

    }

    /**
     * Spaces are escaped so URI can parse the string, and only strings with a scheme count as
     * absolute; parse failures return false.
     */
    private boolean isAbsoluteURI(String url) {
        boolean isURI=false;
        try
        {
            url=url.replace(" ", "%20");
            URI uri = new URI(url);
            isURI = uri.isAbsolute();
        }
        catch (URISyntaxException e) {}
        return isURI;
    }

    private void hideVirtualKeyBoard() {

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextHashTag.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The caption is trimmed, so "  hello " is returned as "hello"; the caller gets whatever
     * filePath holds at this moment.
     */
    private void finishPreviewActivity() {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(StringUtils.KEY_INTENT_EXTRA_HASH_TAG,
                editTextHashTag.getText().toString().trim());
        bundle.putString(StringUtils.KEY_INTENT_EXTRA_FILE_PATH, filePath);
        bundle.putString(StringUtils.KEY_INTENT_EXTRA_THUMBNAIL_URL, thumbnailUrl);
        bundle.putBoolean(StringUtils.KEY_INTENT_EXTRA_IS_ARCHIVED_VIDEO, isArchivedVideo);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private View.OnClickListener listenerOnSendButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            hideVirtualKeyBoard();

            // Pictures always finish at once. A video skips compression when its path is absolute,
            // when its file is missing, or when it already lies under an /ARN/ folder.
            if(isVideo){
                if(isAbsoluteURI(filePath) || !FileUtils.doesFileExists(filePath)
                        || isARNLocalfile(filePath)){

                    finishPreviewActivity();
                }else{
                    // The dialog is shown first and the work is posted 100 ms later on this
                    // thread's handler, giving the dialog a chance to appear before the copy task
                    // starts.
                    progressDialog.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Creates the folder that the compressor's output path is built
                                // from before the chain begins.
                                File pathDirectory = new File(ArnApplication.EXTERNAL_FOLDER_PATH + ArnApplication.LOCALPATH_VIDEOS_FOLDER);
                                pathDirectory.mkdirs();

                                // The path is wrapped as a file Uri so the copy task can open it
                                // through the ContentResolver.
                                new SaveTempVideoFileTask().execute(Uri.fromFile(new File(filePath)));
                            }catch (Exception e){
                                //cancel the dialog if it gets any exception during the compression
                                progressDialog.cancel();
                            }
                        }
                    }, 100);


                }
            }else{
                finishPreviewActivity();

            }

        }
    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnType = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            hideVirtualKeyBoard();

            // cancel(true) allows the running download to be interrupted; an already cancelled
            // task is left alone.
            if(imagedownloaderTask!=null && !imagedownloaderTask.isCancelled()){
                imagedownloaderTask.cancel(true);
            }

            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.cancel();
            }

            // An empty result intent with RESULT_CANCELED tells the caller that nothing is to be
            // sent.
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
            returnType = true;
        } else {
            returnType = super.onKeyDown(keyCode, event);
        }
        return returnType;
    }

    /**
     * Implemented below and handed to ImageDownLoaderTask, which reports either the downloaded
     * file's path or a failure through it.
     */
    public interface DownLoadImageCallBack {
        public void downloadingCompleted(String filePath);
        public void downloadingFailed();
    }

    private DownLoadImageCallBack downLoadImageCallBack=new DownLoadImageCallBack() {
        @Override
        public void downloadingFailed() {
            // Shows the default picture and a long toast with the HTTP error text; filePath keeps
            // its previous value.
            imgViewPreview.setImageDrawable(getResources().getDrawable(R.drawable.default_picture_message));
            Toast.makeText(PicturePreviewActivity.this,getResources().getString(R.string.webservice_httpoperation_error), Toast.LENGTH_LONG).show();
        }

        @Override
        public void downloadingCompleted(String filePath) {

            // Stored before decoding, so Send returns the downloaded file even if its preview
            // fails.
            PicturePreviewActivity.this.filePath=filePath;

            try {
                File file = new File(filePath);

                // A missing or empty file has length 0 and shows the default picture. A file that
                // decodes to null makes roundCornerImage throw, and the catch shows the same
                // default.
                if (file.length() > 0) {
                    Bitmap bitmap = loadImage(filePath);
                    imgViewPreview.setImageBitmap(roundCornerImage(bitmap, 60));
                } else {
                    imgViewPreview.setImageDrawable(getResources().getDrawable(R.drawable.default_picture_message));
                }
            }catch (Exception e){
                imgViewPreview.setImageDrawable(getResources().getDrawable(R.drawable.default_picture_message));
            }
        }


    };

    /**
     * Draws an opaque rounded rectangle the size of the source on a transparent ARGB_8888 bitmap,
     * then draws the source with SRC_IN so only pixels inside the rectangle survive. round is the
     * corner radius in pixels on both axes, so 60 gives 60-pixel arcs at each corner.
     */
    private Bitmap roundCornerImage(Bitmap src, float round) {
        // Source image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create result bitmap output
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // set canvas for editing
        Canvas canvas = new Canvas(result);
        // Clears the new bitmap to fully transparent, so the cut-off corners stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // configure paint
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The black only supplies an opaque mask for SRC_IN; the colour never shows in the result.
        paint.setColor(Color.BLACK);

        // configure rectangle for embedding
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        // draw Round rectangle to canvas
        canvas.drawRoundRect(rectF, round, round, paint);

        // create Xfer mode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // draw source image to canvas
        canvas.drawBitmap(src, rect, rect, paint);

        // return final image

        return result;
    }

    /**
     * Copies the chosen video into a fixed temp file before compression. A null result cancels the
     * dialog and keeps the preview open; otherwise it starts VideoCompressor on the copy.
     */
    class SaveTempVideoFileTask extends AsyncTask<Uri, Void, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(final Uri... params) {
            File mFile = null;

            final ContentResolver resolver = getContentResolver();
            InputStream in = null;
            FileOutputStream out = null;

            try {
                // mFile stays null if opening the source throws, and is set back to null if the
                // copy fails later, so a partial copy is not sent.
                try {
                    in = resolver.openInputStream(params[0]);

                    // Always the same name, opened with append false, so each run overwrites the
                    // previous copy.
                    mFile = new File(ArnApplication.EXTERNAL_FOLDER_PATH,"TempVideo.mp4");

                    out = new FileOutputStream(mFile, false);
                    byte[] buffer = new byte[1024];
                    int read;
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                } catch (IOException e) {
                    Log.e("", "", e);
                    mFile = null;
                }

            } finally {
                // Both streams are closed in finally whether or not the copy succeeded; close
                // errors are only logged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e("", "", e);
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e("", "", e);
                    }
                }
            }
            return mFile;
        }

        @Override
        protected void onPostExecute(final File tempVideoFile) {
            super.onPostExecute(tempVideoFile);
            if (tempVideoFile == null) {
                progressDialog.cancel();
                return;
            }
            new VideoCompressor().execute(tempVideoFile.getAbsolutePath());
        }
    }

    /**
     * Its fields are set in doInBackground and read in onPostExecute, relying on AsyncTask to run
     * those two in order.
     */
    class VideoCompressor extends AsyncTask<String, Void, Boolean> {
        String videoFilePath = null;
        String newName = null;
        String videoCompressedPath = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            videoFilePath = params[0];
            videoCompressedPath = ArnApplication.EXTERNAL_FOLDER_PATH + ArnApplication.LOCALPATH_VIDEOS_FOLDER;

            // The name comes from the current time to the second, which keeps successive outputs
            // apart.
            newName = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
            // MediaController receives only the source path and the new name; onPostExecute
            // expects the output at videoCompressedPath followed by that name.
            return MediaController.getInstance().convertVideo(videoFilePath,newName);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            // A failed compression stays on the preview; otherwise filePath becomes the output path.
            if (!compressed) {
                progressDialog.cancel();
                return;
            }
            File mFile = new File(videoCompressedPath + newName);
            filePath = mFile.getAbsolutePath();
            progressDialog.cancel();

            // Finishing here returns the compressed file's path, not the source's, to the caller.
            finishPreviewActivity();
        }
    }

    /**
     * A plain substring test: any path containing /ARN/ counts as already local and is sent
     * without compression.
     */
    private boolean isARNLocalfile(String videoFilePath) {
        return videoFilePath.contains("/ARN/");
    }
}
