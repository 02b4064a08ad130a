package com.evrorio.alkhaleejiya.messenger;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Parent for fragment activities; keeps references to the created activities
 * so that they can all be finished together.
 * 
 */
public class FragmentAbstractActivity extends FragmentActivity {

	// Variables for persisting the all the references
	private static Set<WeakReference<FragmentActivity>> activities = new HashSet<WeakReference<FragmentActivity>>();
	/**
	 * Weak, so the static set does not keep finished activities in memory.
	 */
	private WeakReference<FragmentActivity> reference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Making reference for activity
		reference = new WeakReference<FragmentActivity>(this);

		// Adding the activity reference to the set
		activities.add(reference);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removing the references from the set
		try {
			if (reference != null)
				activities.remove(reference);
		} catch (Exception e) {
		}
	}

	/**
	 * Call this function to close all the activity references
	 */
	protected static void finishAllReferences() {

		// Looping through all the references and closing it
		for (WeakReference<FragmentActivity> weakReference : activities) {
			try {
				FragmentActivity activity = weakReference.get();
				// A collected activity gives null here; the catch lets the loop go on to the
				// others.
				activity.finish();
			} catch (Exception e) {
			}

		}
	}
	
	@Override
	protected void onResume()  {
		// This must run before the flags are reset below. It marks the app as having gone to
		// background only when the leave hint came from this same activity class.
		if(ArnApplication.USER_LEAVE_HINT_FIRED && !TextUtils.isEmpty(ArnApplication.USER_LEAVED_ACTIVITY_REFERENCE) && ArnApplication.USER_LEAVED_ACTIVITY_REFERENCE.equals(getClass().getName()) && !ArnApplication.APP_WENT_BACKGROUND) {
			ArnApplication.APP_WENT_BACKGROUND = true;
		}
		ArnApplication.USER_LEAVE_HINT_FIRED = false;
		ArnApplication.USER_LEAVED_ACTIVITY_REFERENCE = null;
		
		super.onResume()  ;
	}
	@Override
	protected void onUserLeaveHint() {
		// Records which activity class the user left from, for the check in onResume.
		ArnApplication.USER_LEAVE_HINT_FIRED = true;
		ArnApplication.USER_LEAVED_ACTIVITY_REFERENCE = getClass().getName();
		super.onUserLeaveHint();
	}
}
