/*
 * Shows one picture message full screen with its caption and send time, loading a remote image
 * through Glide or decoding a local file at half size. onCreate reads the intent extras, fills the
 * views and sets up touch handling on the caption. Touches that reach the activity itself go
 * through onTouchEvent to the callback. After a short delay, the callback flips the shared
 * doesFullScreen flag, swaps the window's full-screen flags and shows or hides the bottom bar.
 * Back simply finishes.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PictureFullScreenActivity extends AbstractActivity {

    private ImageView imgViewPreview;
    /**
     * Starts false, so the first tap that reaches onTouchEvent enters full screen and the next one
     * leaves it.
     */
    private boolean doesFullScreen = false;
    /**
     * Set by the caption's long-click listener and read by its touch listener on the following
     * ACTION_UP; every ACTION_DOWN resets it.
     */
    protected boolean isLongClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Lets the window lay out over the whole screen, past the normal decor limits, so the
        // picture can fill it once the status bar is hidden.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        getWindow().setAttributes(attrs);
        
        setContentView(R.layout.activity_picture_full_screen);

        imgViewPreview = (ImageView) findViewById(R.id.selected_image);
        TextView txtViewCaption = (TextView) findViewById(R.id.txtViewCaption);

        String hashTag = null;
        String imageUrl = null;
        String imageFilePath = null;
        String msgTime = null;

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                hashTag = bundle.getString(StringUtils.KEY_INTENT_EXTRA_HASH_TAG);
                msgTime = bundle.getString(StringUtils.KEY_INTENT_EXTRA_MSG_TIME);
                imageUrl = bundle.getString(StringUtils.KEY_INTENT_EXTRA_IMAGE_URL);
                // Strings with a scheme are fetched remotely; anything else is treated as a local
                // path and decoded further below.
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (isAbsoluteURI(imageUrl)) {//load the server url image with Glide
                        Glide.with(this)
                                .load(imageUrl)
                                .asBitmap()
                                .placeholder(R.drawable.default_picture_message)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new BitmapImageViewTarget(imgViewPreview));

                    }else{
                        imageFilePath=imageUrl;
                    }

                }
            }
        }

        if (!TextUtils.isEmpty(hashTag)) {
            txtViewCaption.setText(hashTag);
        }

        if (!TextUtils.isEmpty(msgTime)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM hh:mm a", Locale.getDefault());
            SimpleDateFormat checkdateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.US);
            // The incoming time is parsed as UTC in a fixed pattern, then formatted with
            // dateFormat in the device's default zone and locale and lower-cased, so 14:05 shows
            // as 02:05 pm. A string that fails to parse leaves date null and the time view
            // untouched.
            checkdateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;

            try {
                date = checkdateFormat.parse(msgTime);
            } catch (Exception e) {
            }
            if (date != null) {
                msgTime = dateFormat.format(date);
                msgTime = msgTime.toLowerCase(Locale.US);
                ((TextView) findViewById(R.id.txtViewMsgTime)).setText(msgTime);
            }
        }

        // Only set for image strings that are not absolute URIs; decode failures are logged and
        // leave the image view as laid out.
        if (!TextUtils.isEmpty(imageFilePath)) {

            try {
                Bitmap selectedImage = loadImage(imageFilePath);
                if (selectedImage != null) {
                    imgViewPreview.setImageBitmap(selectedImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returning false lets the long press carry on through normal handling; the listener only
        // marks that the coming release must be swallowed.
        txtViewCaption.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                isLongClick = true;
                return false;
            }
        });
        txtViewCaption.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consuming the ACTION_UP after a long press stops it from also counting as a tap;
                // every other event goes to the view's own onTouchEvent, whose result is returned.
                if (event.getAction() == MotionEvent.ACTION_UP && isLongClick == true) {
                    isLongClick = false;
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isLongClick = false;
                }
                return v.onTouchEvent(event);
            }
        });
    }

    /**
     * inSampleSize 2 halves each dimension, so a 4000x3000 file decodes to 2000x1500 with a
     * quarter of the pixels; decode failures come back as null.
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

    /**
     * Spaces become %20 first because java.net.URI rejects raw spaces. A path such as
     * /storage/pic.jpg has no scheme and yields false, as does any string that still fails to
     * parse.
     */
    private boolean isAbsoluteURI(String url) {
        boolean isURI = false;
        try {
            url = url.replace(" ", "%20");
            URI uri = new URI(url);
            isURI = uri.isAbsolute();
        } catch (URISyntaxException e) {
        }
        return isURI;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnType = false;

        // Back finishes directly and returns true, so the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            returnType = true;

        } else {
            returnType = super.onKeyDown(keyCode, event);
        }
        return returnType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed arrive here; each release schedules one toggle.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fullScreenModeCallback.changeFullScreenMode();
        }
        return super.onTouchEvent(event);
    }

    private FullScreenModeCallback fullScreenModeCallback = new FullScreenModeCallback() {

        // Posts to the main looper with a 100 ms delay, so the window and view changes always run
        // on the UI thread. The flip of doesFullScreen happens inside the posted runnable, not at
        // call time.
        public synchronized void changeFullScreenMode() {

            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {

                @Override
                public void run() {

                    doesFullScreen = !doesFullScreen;
                    // Each branch sets one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN and
                    // clears the other, so the two are never left set together; the bottom layout
                    // is hidden only in full screen.
                    if (doesFullScreen) {
                        PictureFullScreenActivity.this.getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        PictureFullScreenActivity.this.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        findViewById(R.id.bottomLayout).setVisibility(View.GONE);
                    } else {
                        PictureFullScreenActivity.this.getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        PictureFullScreenActivity.this.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);
                    }
                }
            }, 100);
        }
    };

    public interface FullScreenModeCallback {

        public void changeFullScreenMode();
    }
}
