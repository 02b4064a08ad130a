/*
 * Runs the conversation screen: it lists stored messages from the database, sends new text,
 * picture and video messages to the server, and pulls new and archived messages on every resume.
 * Each outgoing message is first stored with status "1" and added to the adapter. sendMessage then
 * posts it, and its callback writes "2" or "0" to both the database and the shown item.
 * Attachments pass from pick or capture through a size check to PicturePreviewActivity, whose
 * result starts the same store-then-send path. VideoDownloadTask downloads received videos and
 * reports progress through MessageListAdapter.progressValues, keyed by row id.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.evrorio.alkhaleejiya.messenger.adaptors.MessageListAdapter;
import com.evrorio.alkhaleejiya.messenger.database.DbAdapter;
import com.evrorio.alkhaleejiya.messenger.helpers.GPSHelper;
import com.evrorio.alkhaleejiya.messenger.helpers.MessageEditText;
import com.evrorio.alkhaleejiya.messenger.helpers.ModelMessageInfo;
import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;
import com.evrorio.alkhaleejiya.messenger.utils.AsyncTaskExecutor;
import com.evrorio.alkhaleejiya.messenger.utils.FileUtils;
import com.evrorio.alkhaleejiya.messenger.utils.PermissionCheckUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.FileEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The conversation with the station: stored, new and archived messages, and what the user sends.
 */
public class MessageActivity extends AbstractActivity implements View.OnClickListener {

	private final String MY_LOG_TAG = "ARN Messages";

	/** True while a picture or video uploads; MessageEditText refuses a video paste meanwhile. */
	public static boolean isFileSending = false;

	/** Request codes of the preview, after a paste in MessageEditText or an attach. */
	public static final int REQUEST_CODE_PREVIEW_PICTURE = 3;
	public static final int REQUEST_CODE_PREVIEW_VIDEO = 5;
	/**
	 * Request codes for this screen's own starts. onActivityResult handles settings first and
	 * ignores every other code unless the result is RESULT_OK.
	 */
	private static final int REQUEST_CODE_SETTINGS = 10;
	private static final int REQUEST_CODE_PICK_MEDIA = 11;
	private static final int REQUEST_CODE_TAKE_PHOTO = 12;
	private static final int REQUEST_CODE_TAKE_VIDEO = 13;

	private ArnApplication app;
	private DbAdapter db;
	private AQuery aq;
	/**
	 * Basic authentication value built once in onCreate and sent with every request from this
	 * screen. It stays "" if encoding fails.
	 */
	private String auth = "";
	private RecyclerView recyclerView;
	private MessageListAdapter adapter;
	private MessageEditText txtMessage;
	private Dialog attachDialog;
	/**
	 * The path the camera writes to. It is chosen before the capture starts and read back when the
	 * result arrives.
	 */
	private String cameraFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);
		app = (ArnApplication) getApplication();
		db = app.getDatabaseAdapter();
		aq = new AQuery(this);
		try {
			auth = Base64.encodeToString((getString(R.string.ARN_username) + ":" + getString(R.string.ARN_password)).getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
		}

		txtMessage = (MessageEditText) findViewById(R.id.txt_message);
		findViewById(R.id.btn_sendmessage).setOnClickListener(this);
		findViewById(R.id.btn_attach).setOnClickListener(this);
		findViewById(R.id.btnSettings).setOnClickListener(this);

		// Messages an earlier run left at "sending" did not get through.
		db.updateFailedStatus();
		// Loads every stored message for this user in ascending order, so the oldest comes first.
		adapter = new MessageListAdapter(this, db.fetchAllMessages(app.getUserid(), "Asc"));
		recyclerView = (RecyclerView) findViewById(R.id.addToListRecyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// stackFromEnd anchors the list at the bottom, so the newest message is in view when the
		// screen opens.
		layoutManager.setStackFromEnd(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Click handlers are attached as rows come on screen. The listener reads the message from
		// the row's tag at click time, so a recycled row always acts on its current message.
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(messageClickListener);
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on each resume also picks up messages that arrived while another screen, such
		// as the preview or settings, was on top.
		getMessagesFromServer();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_sendmessage:
				// The text is trimmed, so a message of only spaces is ignored and left in the
				// field.
				String text = txtMessage.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					// The field is cleared before sending, so from here on the text lives only in
					// the stored message.
					txtMessage.setText("");
					sendMessage(storeOutgoingMessage("TEXT", text, null, null));
				}
				break;
			case R.id.btn_attach:
				showAttachDialog();
				break;
			case R.id.btnSettings:
				startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_CODE_SETTINGS);
				break;
			case R.id.btnPhotoLibrary:
				attachDialog.dismiss();
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("*/*");
				pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "image/*", "video/*" });
				startActivityForResult(pick, REQUEST_CODE_PICK_MEDIA);
				break;
			case R.id.btnTakePhoto:
				attachDialog.dismiss();
				// Without camera and storage permission no capture starts, and hasPermission shows
				// a snackbar instead.
				if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					String folder = ArnApplication.EXTERNAL_FOLDER_PATH + ArnApplication.LOCALPATH_IMAGES_FOLDER;
					FileUtils.createFolderIfNotExists(folder);
					// The name is IMG_ followed by the local time to the second in the form
					// yyyyMMdd_HHmmss. Locale.US keeps the digits ASCII.
					cameraFilePath = folder + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
					Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write to cameraFilePath, which is why the
					// photo result is later read from that field and not from the result intent.
					photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
					startActivityForResult(photo, REQUEST_CODE_TAKE_PHOTO);
				}
				break;
			case R.id.btnTakeVideo:
				attachDialog.dismiss();
				if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
					// The duration limit comes from the stored startup setting. When that is 0 or
					// missing, no limit is passed and the camera keeps its own.
					int seconds = startUpSetting(DbAdapter.KEY_VIDEORECORD_DURATION);
					if (seconds > 0)
						video.putExtra(MediaStore.EXTRA_DURATION_LIMIT, seconds);
					startActivityForResult(video, REQUEST_CODE_TAKE_VIDEO);
				}
				break;
			case R.id.btnCancel:
				attachDialog.dismiss();
				break;
		}
	}

	private boolean hasPermission(String permission) {
		if (PermissionCheckUtils.isPermissionSatisfied(this, permission))
			return true;
		PermissionCheckUtils.showSnackbarForPermission(this, permission);
		return false;
	}

	/**
	 * A new dialog is built on each tap and kept in attachDialog so the button cases in onClick
	 * can dismiss it. This activity also listens to the dialog's buttons.
	 */
	private void showAttachDialog() {
		attachDialog = new Dialog(this);
		attachDialog.setContentView(R.layout.layout_attach_pop_up);
		attachDialog.findViewById(R.id.btnPhotoLibrary).setOnClickListener(this);
		attachDialog.findViewById(R.id.btnTakePhoto).setOnClickListener(this);
		attachDialog.findViewById(R.id.btnTakeVideo).setOnClickListener(this);
		attachDialog.findViewById(R.id.btnCancel).setOnClickListener(this);
		attachDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SETTINGS) {
			// A settings result with clear_msg_history reloads the list from the database. Any
			// other OK result counts as a sign-out.
			if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("clear_msg_history", false)) {
				adapter.updateCardsList(db.fetchAllMessages(app.getUserid(), "Asc"));
			} else if (resultCode == RESULT_OK) {
				// Signed out
				Intent intent = new Intent(this, AuthenticationActivity.class);
				// CLEAR_TOP brings back an existing authentication screen and finishes the screens
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			// Settings results return here, so they never reach the RESULT_OK check or the media
			// cases below.
			return;
		}
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			case REQUEST_CODE_PREVIEW_PICTURE:
			case REQUEST_CODE_PREVIEW_VIDEO:
				Bundle result = data.getExtras();
				// The preview's request code decides the type. Its result carries the caption, the
				// file path and the thumbnail url.
				String type = requestCode == REQUEST_CODE_PREVIEW_VIDEO ? "VIDEO" : StringUtils.KEY_MESSAGE_TYPE_IMAGE;
				sendMessage(storeOutgoingMessage(type, result.getString(StringUtils.KEY_INTENT_EXTRA_HASH_TAG),
						result.getString(StringUtils.KEY_INTENT_EXTRA_FILE_PATH),
						result.getString(StringUtils.KEY_INTENT_EXTRA_THUMBNAIL_URL)));
				break;
			case REQUEST_CODE_TAKE_PHOTO:
				// The camera wrote to the path chosen before the capture, so data is not read
				// here.
				showPreview(cameraFilePath, false);
				break;
			case REQUEST_CODE_PICK_MEDIA:
			case REQUEST_CODE_TAKE_VIDEO:
				Uri uri = data.getData();
				String mimeType = getContentResolver().getType(uri);
				// A video is recognised by the capture request code, a video/ mime type or a .mp4
				// ending, and anything else counts as a picture. Example: a picked item of type
				// video/3gpp is treated as video and copied with the extension .mp4.
				boolean isVideo = requestCode == REQUEST_CODE_TAKE_VIDEO || (mimeType != null && mimeType.startsWith("video"))
						|| uri.toString().toLowerCase(Locale.US).endsWith(".mp4");
				// The file is copied first because the preview and the upload take a file path,
				// not a content uri. On a copy failure nothing is previewed.
				String path = copyToCache(uri, isVideo ? ".mp4" : ".jpg");
				if (path != null)
					showPreview(path, isVideo);
				break;
		}
	}

	/** Previews a picture or video that is within the av_file_size_in_mb setting. */
	private void showPreview(String filePath, boolean isVideo) {
		// Example: a setting of 10 allows up to 10 * 1024 * 1024 = 10485760 bytes, and 0 or no
		// setting skips the check. The long factors keep large settings from overflowing int.
		int maxMegabytes = startUpSetting(DbAdapter.KEY_AUDVID_FILESIZE);
		if (maxMegabytes > 0 && new File(filePath).length() > maxMegabytes * 1024L * 1024L) {
			Toast.makeText(this, getString(R.string.large_file), Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(this, PicturePreviewActivity.class);
		intent.putExtra(StringUtils.KEY_INTENT_EXTRA_FILE_PATH, filePath);
		intent.putExtra(StringUtils.KEY_INTENT_EXTRA_IS_VIDEO, isVideo);
		startActivityForResult(intent, isVideo ? REQUEST_CODE_PREVIEW_VIDEO : REQUEST_CODE_PREVIEW_PICTURE);
	}

	/** The picked file, copied to a file of its own where the preview can read it by path. */
	private String copyToCache(Uri uri, String extension) {
		try {
			// createTempFile adds a unique part between ATTACHED_ and the extension, so one pick
			// never overwrites another.
			File file = File.createTempFile("ATTACHED_", extension, getCacheDir());
			FileUtils.copy(getContentResolver().openInputStream(uri), file);
			return file.getAbsolutePath();
		} catch (IOException e) {
			Toast.makeText(this, getString(R.string.webservice_httpoperation_error), Toast.LENGTH_LONG).show();
			return null;
		}
	}

	/** Stores an outgoing message as sending (status "1") and shows it. */
	private ModelMessageInfo storeOutgoingMessage(String type, String text, String path, String thumbnailUrl) {
		// The message time is taken in UTC, in a fixed format.
		String date = utcDate("yyyy-MM-dd HH:mm:ss");
		// The two empty strings fill the places where received messages store the fetch date and
		// the server's message id.
		long rowId = db.createMessage(app.getUserid(), "OUT", type, app.getUsername(), text, "", date, "", path, thumbnailUrl, "1");
		ModelMessageInfo message = new ModelMessageInfo(rowId);
		message.setMessageType(type);
		message.setMessageDirection("OUT");
		message.setMessage_text(text);
		message.setMessage_date(date);
		message.setMessage_uploadpath(path);
		message.setVideoThumbnailUrl(thumbnailUrl);
		message.setMessage_status("1");
		adapter.addNewCard(message);
		// Scrolls so that the newly added last item is in view.
		recyclerView.scrollToPosition(adapter.getItemCount() - 1);
		return message;
	}

	/**
	 * Sends a text, or a picture or video: a local file is uploaded, one already on the server is
	 * sent by its url. The answer marks the message sent ("2") or failed ("0").
	 */
	private void sendMessage(final ModelMessageInfo message) {
		// upload is true only for a non-text message whose path is not an absolute URI, meaning a
		// local file. A path that is already a server url is forwarded as upload_url instead.
		final String path = message.getMessage_uploadpath();
		final boolean upload = !"TEXT".equals(message.getMessageType()) && !isAbsoluteURI(path);
		List<NameValuePair> params = commonParams();
		params.add(new BasicNameValuePair("message_type", message.getMessageType()));
		params.add(new BasicNameValuePair("message", message.getMessage_text() == null ? "" : message.getMessage_text()));
		params.add(new BasicNameValuePair("thumbnail_url", message.getVideoThumbnailUrl() == null ? "" : message.getVideoThumbnailUrl()));
		if (upload)
			params.add(new BasicNameValuePair("file_name", new File(path).getName()));
		else if (path != null)
			params.add(new BasicNameValuePair("upload_url", path));
		// Uploads go to the photo upload endpoint with the file as the POST body. Everything else
		// goes to the send endpoint with query parameters only.
		String url = getString(R.string.ARN_URL) + getString(upload ? R.string.UPLOAD_PHOTO : R.string.SNDMSG_URL)
				+ "?" + URLEncodedUtils.format(params, "UTF-8");
		ARNLog.d(MY_LOG_TAG, "send url :: " + url);

		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// The flag clears whatever the outcome, so a failed upload does not keep video
				// pastes blocked.
				if (upload)
					isFileSending = false;
				// A message counts as sent only when the reply is JSON with code "1". A null
				// reply, from a network error or a body that is not JSON, gives status "0".
				boolean sent = json != null && "1".equals(json.optString("code"));
				String status_value = sent ? "2" : "0";
				String uploadId = json != null ? json.optString("upload_id") : "";
				ARNLog.d(MY_LOG_TAG, "send status :: " + (json != null ? json.toString() : status.getMessage()));
				db.updateMessageStatus(message.getRowId(), uploadId, status_value);
				message.setMessage_status(status_value);
				message.setMessage_upload_id(uploadId);
				// Looks up this same object in the adapter's list. When it is no longer there,
				// indexOf gives -1 and no row is redrawn.
				int position = adapter.getAddToList().indexOf(message);
				if (position >= 0)
					adapter.notifyItemChanged(position);
				status.invalidate();
			}
		};
		cb.url(url).type(JSONObject.class).fileCache(false);
		// The flag is set before the request starts. The file goes as the raw POST entity under a
		// generic binary type.
		if (upload) {
			isFileSending = true;
			Map<String, Object> body = new HashMap<String, Object>();
			body.put(AQuery.POST_ENTITY, new FileEntity(new File(path), "application/octet-stream"));
			cb.params(body);
		}
		cb.header("Authorization", "Basic " + auth);
		cb.header("IsMessenger", "1");
		aq.ajax(cb);
	}

	private List<NameValuePair> commonParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_type", getString(R.string.DEVICE_TYPE)));
		params.add(new BasicNameValuePair("channel_id", getString(R.string.CHANNEL)));
		params.add(new BasicNameValuePair("app_version", getString(R.string.APP_VERSION)));
		params.add(new BasicNameValuePair("location", GPSHelper.getInstance().getLocationString()));
		params.add(new BasicNameValuePair("user_id", app.getUserid()));
		params.add(new BasicNameValuePair("user_token", app.getUsertoken()));
		return params;
	}

	/**
	 * Asks for the messages that came since the last fetch and, when the account has archives and
	 * none of its messages are stored here (a new install or phone), the archive since its last fetch.
	 */
	private void getMessagesFromServer() {
		String listFetchDate = "";
		String archiveFetchDate = "";
		// Both dates come from this user's settings row. With no row both stay "", and the
		// requests send an empty last_fetch_date.
		Cursor dates = db.fetchMessageLastFetchDates(app.getUserid());
		if (dates != null && dates.getCount() > 0) {
			listFetchDate = dates.getString(dates.getColumnIndex(DbAdapter.KEY_MESSAGE_SETTINGS_FETCH_DATE));
			archiveFetchDate = dates.getString(dates.getColumnIndex(DbAdapter.KEY_MESSAGE_SETTINGS_ARCHIVE_FETCH_DATE));
		}
		if (dates != null)
			dates.close();
		// The new-message request is always sent, and the archive request only under the checks
		// below. The two answers may arrive in either order.
		getMessages(R.string.GETMSG_URL, listFetchDate, false);

		Cursor user = db.fetchUserDetailsbyUserid(app.getUserid());
		// The empty check runs before either answer is stored, so it sees only what the database
		// held at resume.
		if (user != null && user.getCount() > 0 && db.fetchAllMessages(app.getUserid(), "Asc").isEmpty()
				&& "YES".equalsIgnoreCase(user.getString(user.getColumnIndexOrThrow(DbAdapter.KEY_USERDETAILS_MSGARCHIVES))))
			getMessages(R.string.GETMSGARCH_URL, archiveFetchDate, true);
		if (user != null)
			user.close();
	}

	private void getMessages(int endpoint, String since, final boolean archive) {
		List<NameValuePair> params = commonParams();
		// A null date is sent as an empty string.
		params.add(new BasicNameValuePair("last_fetch_date", since == null ? "" : since));
		String url = getString(R.string.ARN_URL) + getString(endpoint) + "?" + URLEncodedUtils.format(params, "UTF-8");
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				storeReceivedMessages(json, archive);
				status.invalidate();
			}
		};
		cb.url(url).type(JSONObject.class).fileCache(false);
		cb.header("Authorization", "Basic " + auth);
		cb.header("IsMessenger", "1");
		aq.ajax(cb);
	}

	private void storeReceivedMessages(JSONObject json, boolean archive) {
		// A failed or unsuccessful reply stores nothing and leaves the fetch date unchanged, so
		// the next resume asks again from the same point.
		if (json == null || !"1".equals(json.optString("code")))
			return;
		// server_date is stored on every received row and saved below as the new fetch point, so
		// the next request counts from the server's clock, not the phone's.
		String fetchDate = json.optString("server_date");
		JSONArray messages = json.optJSONArray("messages");
		for (int i = 0; messages != null && i < messages.length(); i++) {
			JSONObject item = messages.optJSONObject(i);
			String path = item.optString("upload_url");
			long rowId = db.createMessage(app.getUserid(), item.optString("message_direction"), item.optString("message_type"),
					item.optString("message_from"), item.optString("message_text"), fetchDate, item.optString("message_date"),
					item.optString("message_id"), path, item.optString("thumbnail_url"), "2");
			// -1 means no row was inserted, and that message is skipped rather than shown.
			if (rowId == -1)
				continue;
			ModelMessageInfo message = new ModelMessageInfo(rowId);
			message.setMessageType(item.optString("message_type"));
			message.setMessageDirection(item.optString("message_direction"));
			message.setMessage_text(item.optString("message_text"));
			message.setMessage_date(item.optString("message_date"));
			message.setMessage_uploadpath(path);
			message.setVideoThumbnailUrl(item.optString("thumbnail_url"));
			message.setMessage_status("2");
			adapter.addNewCard(message);
		}
		// The fetch point moves forward even when the reply held no messages.
		if (archive)
			db.updateArchiveMessageDate(app.getUserid(), fetchDate);
		else
			db.updateMessageListFetchDate(app.getUserid(), fetchDate);
		recyclerView.scrollToPosition(adapter.getItemCount() - 1);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		adapter.getSelectedItem(item);
		return true;
	}

	/** Copy, resend or delete the long-pressed message. */
	public void onPerformMenuItemClick(MenuItem item, int position, ModelMessageInfo message) {
		switch (item.getItemId()) {
			case R.id.context_copy:
				copyMessage(message);
				break;
			case R.id.context_resend:
				// Resend marks the row as sending in the adapter and in the database, clearing its
				// upload id, then takes the normal send path. A local file uploads again.
				adapter.updateResendItem(message.getRowId());
				db.updateMessageStatus(message.getRowId(), "", "1");
				sendMessage(message);
				break;
			case R.id.context_delete:
				// The message is deleted from the database first, then removed from the list at
				// the position the menu was opened for.
				db.deleteMessage(message.getRowId());
				adapter.removeCard(position);
				break;
		}
	}

	/** Puts the message on the clipboard under the label that MessageEditText's paste reads. */
	private void copyMessage(ModelMessageInfo message) {
		ClipData clip;
		String type = message.getMessageType();
		String text = message.getMessage_text() == null ? "" : message.getMessage_text();
		if ("TEXT".equals(type)) {
			// Text goes on the clipboard as plain text under the text label.
			clip = ClipData.newPlainText(StringUtils.COPY_TYPE_TEXT, text);
		} else {
			// For media, the first item is the stored path, or the text when no path is stored.
			// The second item is the caption, and a video adds a third, the thumbnail url, so a
			// reader takes items 0, 1 and 2 in that order.
			String url = TextUtils.isEmpty(message.getMessage_uploadpath()) ? text : message.getMessage_uploadpath();
			clip = new ClipData("VIDEO".equals(type) ? StringUtils.COPY_TYPE_VIDEO : StringUtils.COPY_TYPE_PICTURE,
					new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, new ClipData.Item(url));
			clip.addItem(new ClipData.Item(text));
			if ("VIDEO".equals(type))
				clip.addItem(new ClipData.Item(message.getVideoThumbnailUrl() == null ? "" : message.getVideoThumbnailUrl()));
		}
		((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(clip);
	}

	/** A picture opens full screen; a video plays, a received one once it is downloaded. */
	private View.OnClickListener messageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The row's tag holds its message. A row without one ignores the click.
			ModelMessageInfo message = (ModelMessageInfo) view.getTag();
			if (message == null)
				return;
			String path = message.getMessage_uploadpath();
			if (StringUtils.KEY_MESSAGE_TYPE_IMAGE.equals(message.getMessageType())) {
				Intent intent = new Intent(MessageActivity.this, PictureFullScreenActivity.class);
				// A picture with no stored path falls back to its text as the image url.
				intent.putExtra(StringUtils.KEY_INTENT_EXTRA_IMAGE_URL, TextUtils.isEmpty(path) ? message.getMessage_text() : path);
				intent.putExtra(StringUtils.KEY_INTENT_EXTRA_HASH_TAG, message.getMessage_text());
				intent.putExtra(StringUtils.KEY_INTENT_EXTRA_MSG_TIME, message.getMessage_date());
				startActivity(intent);
			} else if ("VIDEO".equals(message.getMessageType()) && !TextUtils.isEmpty(path)) {
				// A remote video is downloaded first, and a local path plays at once.
				if (isAbsoluteURI(path)) {
					// progressValues holds a row's key only while its download runs, so a second
					// tap meanwhile starts nothing.
					if (!MessageListAdapter.progressValues.containsKey(String.valueOf(message.getRowId())))
						new AsyncTaskExecutor<String>().execute(new VideoDownloadTask(message), path);
				} else {
					playVideo(path);
				}
			}
		}
	};

	private void playVideo(String path) {
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.putExtra(StringUtils.INTENT_EXTRA_VIDEO_URL, path);
		startActivity(intent);
	}

	/** Downloads a received video into the videos folder, drawing its progress on the row's donut. */
	class VideoDownloadTask extends AsyncTask<String, Integer, String> {

		private final ModelMessageInfo message;
		private final String key;

		VideoDownloadTask(ModelMessageInfo message) {
			this.message = message;
			// The row id as a string keys this download in the shared progress map.
			this.key = String.valueOf(message.getRowId());
		}

		@Override
		protected void onPreExecute() {
			// Putting 0 first makes the row show its progress right away and marks the download as
			// running.
			MessageListAdapter.progressValues.put(key, 0);
			adapter.updateVideoProgress();
		}

		@Override
		protected String doInBackground(String... params) {
			String folder = ArnApplication.EXTERNAL_FOLDER_PATH + ArnApplication.LOCALPATH_VIDEOS_FOLDER;
			FileUtils.createFolderIfNotExists(folder);
			// The target file sits in the videos folder under the name FileUtils derives from the
			// url.
			String path = folder + FileUtils.getFileNameFromUrl(params[0]);
			try {
				// Spaces are escaped as %20 before the URL is opened. The 30-second limit covers
				// connecting only.
				HttpURLConnection connection = (HttpURLConnection) new URL(params[0].replace(" ", "%20")).openConnection();
				connection.setConnectTimeout(30000);
				int length = connection.getContentLength();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(path);
				try {
					byte[] buffer = new byte[8192];
					int read;
					long total = 0;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						total += read;
						// The content length is -1 when the server sends none, and then no
						// progress is published. Example: after 1024000 of 4096000 bytes, 1024000
						// * 100 / 4096000 publishes 25. The long total keeps the product from
						// overflowing.
						if (length > 0)
							publishProgress((int) (total * 100 / length));
					}
				} finally {
					// finally closes both streams and the connection whether the copy ends or
					// throws, and the IOException is then caught below.
					in.close();
					out.close();
					connection.disconnect();
				}
				return path;
			} catch (IOException e) {
				ARNLog.d(MY_LOG_TAG, "video download failed :: " + e.getMessage());
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			MessageListAdapter.progressValues.put(key, values[0]);
			adapter.updateVideoProgress();
		}

		@Override
		protected void onPostExecute(String path) {
			// The key is removed in every case, so a failed download can be tapped again.
			MessageListAdapter.progressValues.remove(key);
			int position = adapter.getAddToList().indexOf(message);
			// Only on success does the message point at the local file, so a later tap plays it
			// instead of downloading again.
			if (path != null)
				message.setMessage_uploadpath(path);
			if (position >= 0)
				adapter.notifyItemChanged(position);
			if (path != null)
				playVideo(path);
			else
				Toast.makeText(MessageActivity.this, getString(R.string.webservice_httpoperation_error), Toast.LENGTH_LONG).show();
		}
	}

	/** A whole-number startup setting that SplashScreenActivity stored; 0 when there is none. */
	private int startUpSetting(String column) {
		String value = null;
		Cursor settings = db.fetchStartUpSettings();
		if (settings != null && settings.getCount() > 0)
			value = settings.getString(settings.getColumnIndex(column));
		if (settings != null)
			settings.close();
		// Empty, missing or the text "null" count as 0. Any other value is parsed as a decimal
		// integer.
		return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value) ? 0 : Integer.parseInt(value);
	}

	private boolean isAbsoluteURI(String url) {
		if (TextUtils.isEmpty(url))
			return false;
		try {
			// Spaces are escaped before parsing. Absolute means the string has a scheme, so one
			// starting with http: counts and a storage path starting with a slash does not.
			return new URI(url.replace(" ", "%20")).isAbsolute();
		} catch (URISyntaxException e) {
			return false;
		}
	}

	private static String utcDate(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		// Formats in UTC whatever the phone's time zone. Each call makes its own formatter, so
		// calls share no formatter state.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}
}
