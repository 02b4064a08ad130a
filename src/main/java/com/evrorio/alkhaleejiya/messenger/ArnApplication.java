/*
 * Holds the state that the screens share through getApplication(): trackers and a database adapter
 * that are built on first use, the social sign-in service, and the session values. Values that
 * must survive a restart are written straight to the "arnPreferences" file with commit on every
 * set, so a read right after a write sees them. smsInterval, userAzureCode, countyCode and
 * mobilenum live only in memory and are empty or default again in a new process. onCreate must run
 * before logOut, because it builds the AuthService that logOut calls.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.evrorio.alkhaleejiya.messenger.azureauthentication.AuthService;
import com.evrorio.alkhaleejiya.messenger.database.DbAdapter;
import com.evrorio.alkhaleejiya.messenger.helpers.GPSHelper;
import com.evrorio.alkhaleejiya.messenger.helpers.StringUtils;
import com.evrorio.alkhaleejiya.messenger.helpers.UserDetails;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Application state shared by the screens: the signed-in user, the database, the analytics
 * tracker and the social sign-in. What must outlive a restart is kept in the "arnPreferences"
 * shared preferences.
 */
public class ArnApplication extends Application {

	/**
	 * getPref, putPref and prefs() all open this file by name, so the static helpers and the
	 * instance getters read and write the same store.
	 */
	private static final String PREFERENCES = "arnPreferences";
	/**
	 * Keys in that file: KEY_LOGGED_IN and KEY_PUSH_ENABLED hold booleans, KEY_LOGIN_STATUS holds
	 * an int, and the rest hold strings that read back as "" when unset.
	 */
	private static final String KEY_LOGGED_IN = "logged_in";
	private static final String KEY_LOGIN_STATUS = "login_status";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_TOKEN = "user_token";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_USER_TYPE = "user_type";
	private static final String KEY_AZURE_TYPE = "azure_type";
	private static final String KEY_PUSH_ENABLED = "push_enabled";

	/** Login status of a finished sign-in; 2 waits for the SMS code, 3 for the email link. */
	public static final int LOGIN_DONE = 1;

	/**
	 * These static flags have no writer in this class, so they hold these starting values until
	 * other code sets them.
	 */
	public static boolean USER_LEAVE_HINT_FIRED = false;
	public static String USER_LEAVED_ACTIVITY_REFERENCE = null;
	public static boolean APP_WENT_BACKGROUND = false;

	/** The app's folder on external storage, ending with "/ARN/". */
	public static String EXTERNAL_FOLDER_PATH = null;
	/**
	 * onCreate sets this equal to EXTERNAL_FOLDER_PATH, and both stay null until then.
	 */
	public static String LOCAL_FOLDER_PATH = null;
	/**
	 * Subfolder names are appended straight onto EXTERNAL_FOLDER_PATH. MessageActivity saves
	 * camera photos under Images/ and downloaded videos under Videos/.
	 */
	public static final String LOCALPATH_IMAGES_FOLDER = "Images/";
	public static final String LOCALPATH_VIDEOS_FOLDER = "Videos/";

	/**
	 * Keys the tracker cache. getTracker builds one tracker per key, each with the same tracking
	 * id.
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private DbAdapter dbAdapter = null;
	private AuthService authService = null;
	private Activity currentActivity = null;
	/**
	 * revertAllResources replaces this object, so a reference taken before that call still points
	 * at the old, filled instance.
	 */
	private UserDetails userDetails = new UserDetails();
	/**
	 * Minutes, default 5, kept in memory only, unlike the countdown seconds, which are kept in
	 * preferences.
	 */
	private int smsInterval = 5;
	/**
	 * These three are held in memory only and start empty in every new process.
	 */
	private String userAzureCode = "";
	private String countyCode = "";
	private String mobilenum = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// The path ends in a slash, so subfolder names such as Images/ can be appended directly.
		EXTERNAL_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ARN/";
		LOCAL_FOLDER_PATH = EXTERNAL_FOLDER_PATH;
		// The service is built here because it needs this context. logOut calls it without a null
		// check.
		authService = new AuthService(this);
	}

	/**
	 * Static so that callers holding only a Context can use it. An unset key reads as "".
	 */
	public static String getPref(String key, Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putPref(String key, String value, Context context) {
		// commit writes synchronously, so the value is stored before this returns.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	private SharedPreferences prefs() {
		return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * synchronized, so two threads asking at once cannot each create a tracker for the same key.
	 * The first call for a key creates the tracker and later calls return the cached one.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId)));
		}
		return mTrackers.get(trackerId);
	}

	/**
	 * Opens the database once on first use and hands the same open adapter to every caller. It is
	 * synchronized for the same reason as getTracker.
	 */
	public synchronized DbAdapter getDatabaseAdapter() {
		if (dbAdapter == null) {
			dbAdapter = new DbAdapter(this).openDB();
		}
		return dbAdapter;
	}

	public boolean isLoggedin() {
		return prefs().getBoolean(KEY_LOGGED_IN, false);
	}

	public void logIn() {
		// Sets only the flag. The status, id and token are stored by their own setters.
		prefs().edit().putBoolean(KEY_LOGGED_IN, true).commit();
	}

	/** Ends the session, and a saved social sign-in with it. */
	public void logOut() {
		// Clears the flag, the status and the credentials in one commit, then signs out of the
		// social provider. The name, user type and push flag stay stored.
		prefs().edit().putBoolean(KEY_LOGGED_IN, false).putInt(KEY_LOGIN_STATUS, 0)
				.putString(KEY_USER_ID, "").putString(KEY_USER_TOKEN, "").commit();
		authService.logout();
	}

	public int getLoginStatus() {
		// Reads 0 when nothing was stored, which is also the value logOut writes.
		return prefs().getInt(KEY_LOGIN_STATUS, 0);
	}

	public void setLoginStatus(int status) {
		prefs().edit().putInt(KEY_LOGIN_STATUS, status).commit();
	}

	public int getSmsInterval() {
		return smsInterval;
	}

	public void setSmsInterval(int minutes) {
		smsInterval = minutes;
	}

	/** Seconds left on the SMS code countdown; -1 once it ran out. */
	public int getDurationSeconds() {
		// Reads 0 when no countdown has been stored yet.
		return prefs().getInt(StringUtils.KEY_SHARED_PREF_DURATION_SECONDS, 0);
	}

	public void setDurationSeconds(int seconds) {
		prefs().edit().putInt(StringUtils.KEY_SHARED_PREF_DURATION_SECONDS, seconds).commit();
	}

	public String getUserid() {
		return prefs().getString(KEY_USER_ID, "");
	}

	public void setUserid(String userid) {
		prefs().edit().putString(KEY_USER_ID, userid).commit();
	}

	public String getUsertoken() {
		return prefs().getString(KEY_USER_TOKEN, "");
	}

	public void setUsertoken(String usertoken) {
		prefs().edit().putString(KEY_USER_TOKEN, usertoken).commit();
	}

	public String getUsername() {
		return prefs().getString(KEY_USER_NAME, "");
	}

	public void setUsername(String username) {
		prefs().edit().putString(KEY_USER_NAME, username).commit();
	}

	public String getUsertype() {
		return prefs().getString(KEY_USER_TYPE, "");
	}

	public void setUsertype(String usertype) {
		prefs().edit().putString(KEY_USER_TYPE, usertype).commit();
	}

	public String getAzuretype() {
		return prefs().getString(KEY_AZURE_TYPE, "");
	}

	public void setAzuretype(String azuretype) {
		prefs().edit().putString(KEY_AZURE_TYPE, azuretype).commit();
	}

	public String getUserAzureCode() {
		return userAzureCode;
	}

	public void setUserAzureCode(String userAzureCode) {
		this.userAzureCode = userAzureCode;
	}

	public String getCountyCode() {
		return countyCode;
	}

	public void setCountyCode(String countyCode) {
		this.countyCode = countyCode;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	/** The one UserDetails that the register, update and preview screens fill and read. */
	public UserDetails getUserDetails() {
		return userDetails;
	}

	public boolean isPushenabled() {
		return prefs().getBoolean(KEY_PUSH_ENABLED, false);
	}

	/** Registers for push; the registration id goes to the server with the next sign-in. */
	public void GCMenabled() {
		try {
			// register makes a blocking network call. The push flag below is set only after the id
			// is stored, and on IOException neither changes and the failure is only logged.
			String registrationId = GoogleCloudMessaging.getInstance(this).register(getString(R.string.GCM_senderid));
			putPref(StringUtils.KEY_PUSH_GCM_REGISTERED_ID, registrationId, this);
			prefs().edit().putBoolean(KEY_PUSH_ENABLED, true).commit();
		} catch (IOException e) {
			ARNLog.d("ArnApplication", "Push registration failed :: " + e.getMessage());
		}
	}

	public void GCMdisabled() {
		try {
			GoogleCloudMessaging.getInstance(this).unregister();
		} catch (IOException e) {
			ARNLog.d("ArnApplication", "Push unregistration failed :: " + e.getMessage());
		}
		// The stored id and the flag are cleared even when unregister throws, so the app stops
		// counting itself as registered either way.
		putPref(StringUtils.KEY_PUSH_GCM_REGISTERED_ID, "", this);
		prefs().edit().putBoolean(KEY_PUSH_ENABLED, false).commit();
	}

	/** The server escapes line breaks in its messages as "\n". */
	public String newLineChange(String message) {
		// Example: the server text a\nb (a backslash followed by n) becomes a and b on two lines.
		// null passes through unchanged.
		return message == null ? null : message.replace("\\n", "\n");
	}

	/** Tells the server that this user's session ends. */
	public void doLogOutRequest() {
		// The query parameters match MessageActivity.commonParams and are read from the stored id
		// and token at the moment of this call.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_type", getString(R.string.DEVICE_TYPE)));
		params.add(new BasicNameValuePair("channel_id", getString(R.string.CHANNEL)));
		params.add(new BasicNameValuePair("app_version", getString(R.string.APP_VERSION)));
		params.add(new BasicNameValuePair("location", GPSHelper.getInstance().getLocationString()));
		params.add(new BasicNameValuePair("user_id", getUserid()));
		params.add(new BasicNameValuePair("user_token", getUsertoken()));
		// The parameters travel in the query string, URL-encoded as UTF-8.
		String url = getString(R.string.ARN_URL) + getString(R.string.LOGOUT_URL) + "?" + URLEncodedUtils.format(params, "UTF-8");

		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Only logs the reply. The url was built before the request went out, so logOut
				// may clear the stored id and token right after this call.
				ARNLog.d("ArnApplication", "logout :: " + (json != null ? json.toString() : status.getMessage()));
			}
		};
		cb.url(url).type(JSONObject.class).fileCache(false);
		try {
			// Basic authentication value built from the username and password resources. NO_WRAP
			// keeps it on one line, as a header value must be.
			String auth = Base64.encodeToString((getString(R.string.ARN_username) + ":" + getString(R.string.ARN_password)).getBytes("UTF-8"), Base64.NO_WRAP);
			cb.header("Authorization", "Basic " + auth);
			cb.header("IsMessenger", "1");
			new AQuery(this).ajax(cb);
		} catch (UnsupportedEncodingException e) {
		}
	}

	/** Drops the stored state, as the database is rebuilt. */
	public void revertAllResources() {
		// Removes every key in the preferences file, including the login and push flags, and
		// starts a fresh UserDetails. The static paths and the memory-only fields keep their
		// values.
		prefs().edit().clear().commit();
		userDetails = new UserDetails();
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public AuthService getAuthService() {
		return authService;
	}
}
