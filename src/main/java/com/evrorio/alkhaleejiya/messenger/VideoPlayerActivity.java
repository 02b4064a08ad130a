/*
 * Plays the video named by the intent extra, a local path or a url, in a VideoView with playback
 * controls. The loading bar stays until the player is prepared, and then playback starts. An empty
 * extra or a playback error hides the bar and shows the error text instead.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;

/**
 * Plays the video of the INTENT_EXTRA_VIDEO_URL extra, a local path or a url. The loading bar
 * shows until the video is prepared; the error text shows if it cannot be played.
 */
public class VideoPlayerActivity extends AbstractActivity {

	private VideoView videoView;
	private ProgressBar loadingBar;
	private TextView playerError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);

		videoView = (VideoView) findViewById(R.id.myVideoView);
		loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
		playerError = (TextView) findViewById(R.id.playerError);

		String videoUrl = getIntent().getStringExtra(StringUtils.INTENT_EXTRA_VIDEO_URL);
		// An absent or empty extra stops here, before any listener is set or a path is given, so
		// only the error text is shown.
		if (TextUtils.isEmpty(videoUrl)) {
			showPlayerError();
			return;
		}

		videoView.setMediaController(new MediaController(this));
		// The bar is hidden when preparation finishes, not when the path is set, and playback
		// starts only then.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				loadingBar.setVisibility(View.GONE);
				videoView.start();
			}
		});
		// Returning true marks the error as handled, so the VideoView does not show its own error
		// dialog on top of the error text.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				showPlayerError();
				return true;
			}
		});
		// The path is set last, so both listeners are in place before preparation can begin.
		videoView.setVideoPath(videoUrl);
	}

	private void showPlayerError() {
		loadingBar.setVisibility(View.GONE);
		playerError.setVisibility(View.VISIBLE);
	}
}
