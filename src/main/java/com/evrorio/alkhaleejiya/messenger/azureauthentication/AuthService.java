/*
 * Keeps a mobile-service client for social sign-in and mirrors its signed-in user in a private
 * preferences file. The constructor builds the client from string resources. If a user id is
 * stored, it rebuilds that user with the stored token and sets it on the client, so a sign-in
 * outlasts a restart. After a login succeeds, saveUserData must be called for the user to be
 * stored, and logout clears both the client's user and the file.
 */
package com.evrorio.alkhaleejiya.messenger.azureauthentication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evrorio.alkhaleejiya.messenger.R;
import com.microsoft.windowsazure.mobileservices.MobileServiceAuthenticationProvider;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.TableJsonQueryCallback;
import com.microsoft.windowsazure.mobileservices.UserAuthenticationCallback;

import java.net.MalformedURLException;

/**
 * Social sign-in through the mobile service. A saved sign-in (user id and token) is restored when
 * the application starts, so isUserAuthenticated holds after a restart.
 */
public class AuthService {

	private static final String SHARED_PREF_FILE = "azureUserData";
	private static final String KEY_USER_ID = "uid";
	private static final String KEY_TOKEN = "tkn";
	private static final String TABLE_USERS = "Users";

	private MobileServiceClient mClient;
	private Context mContext;

	public AuthService(Context context) {
		mContext = context;
		try {
			mClient = new MobileServiceClient(context.getString(R.string.azure_app_url),
					context.getString(R.string.azure_app_key), context);
		} catch (MalformedURLException e) {
		}
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
		String userId = prefs.getString(KEY_USER_ID, null);
		// Without a stored id the client has no current user, and isUserAuthenticated stays false
		// until a login is followed by saveUserData.
		if (userId != null) {
			MobileServiceUser user = new MobileServiceUser(userId);
			user.setAuthenticationToken(prefs.getString(KEY_TOKEN, null));
			mClient.setCurrentUser(user);
		}
	}

	/**
	 * Only the preference reads and writes use the new context; the client is not rebuilt.
	 */
	public void setContext(Context context) {
		mContext = context;
	}

	public void login(Activity activity, MobileServiceAuthenticationProvider provider, UserAuthenticationCallback callback) {
		mClient.login(provider, callback);
	}

	public boolean isUserAuthenticated() {
		// Both must hold: a stored id and a current user on the client. A login whose user has not
		// yet been saved counts as signed out.
		return mContext.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE).getString(KEY_USER_ID, null) != null
				&& mClient.getCurrentUser() != null;
	}

	/** Reads the signed-in user's rows (FirstName, LastName, Gender). */
	public void getAuthUserData(TableJsonQueryCallback callback) {
		mClient.getTable(TABLE_USERS).execute(callback);
	}

	public void saveUserData() {
		// This reads the client's current user, so call it only after a login has succeeded.
		MobileServiceUser user = mClient.getCurrentUser();
		mContext.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE).edit()
				.putString(KEY_USER_ID, user.getUserId())
				.putString(KEY_TOKEN, user.getAuthenticationToken()).commit();
	}

	/** "Provider:id", e.g. "Facebook:100004571". */
	public String getUserId() {
		return mClient.getCurrentUser().getUserId();
	}

	public void logout() {
		mClient.logout();
		// Clearing removes both keys, so the next AuthService that is built finds no user to
		// restore.
		mContext.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
