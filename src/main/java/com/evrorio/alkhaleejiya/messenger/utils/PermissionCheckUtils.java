/*
 * Checks runtime permissions and requests them, showing a toast with the reason before each
 * request. The permission chooses both the reason text and the request code, so a screen's result
 * handler can tell which request is being answered.
 */
package com.evrorio.alkhaleejiya.messenger.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.evrorio.alkhaleejiya.messenger.R;

/**
 * Runtime permission checks. The request codes are the ones the screens' onRequestPermissionsResult
 * expect.
 */
public class PermissionCheckUtils {

	public static final int RQ_CODE_PERMISSION_SMS = 72;
	private static final int RQ_CODE_PERMISSION_STORAGE = 73;
	private static final int RQ_CODE_PERMISSION_CAMERA = 74;
	public static final int RQ_CODE_PERMISSION_LOCATION = 75;

	public static boolean isPermissionSatisfied(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Tells the user why the permission is needed, then asks for it.
	 */
	public static void showSnackbarForPermission(Activity activity, String permission) {
		int rationale;
		int requestCode;
		// Location, SMS and camera each have their own text and code. Any other permission, for
		// example WRITE_EXTERNAL_STORAGE, falls through to the storage text and code 73.
		if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
			rationale = R.string.location_rationale;
			requestCode = RQ_CODE_PERMISSION_LOCATION;
		} else if (Manifest.permission.RECEIVE_SMS.equals(permission)) {
			rationale = R.string.sms_rationale;
			requestCode = RQ_CODE_PERMISSION_SMS;
		} else if (Manifest.permission.CAMERA.equals(permission)) {
			rationale = R.string.camera_rationale;
			requestCode = RQ_CODE_PERMISSION_CAMERA;
		} else {
			rationale = R.string.storage_rationale;
			requestCode = RQ_CODE_PERMISSION_STORAGE;
		}
		Toast.makeText(activity, activity.getString(rationale), Toast.LENGTH_LONG).show();
		// The request is made at once without waiting for the toast, and the answer reaches the
		// activity's onRequestPermissionsResult with this code.
		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
	}
}
