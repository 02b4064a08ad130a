/*
 * Shows the settings screen for a user with a completed login, or hands off to the authentication
 * screen when there is none. The settings screen has the user name, the sign-in kind, a push
 * switch, and buttons for logout, profile editing and clearing stored messages. onCreate builds
 * the views only on the logged-in path, and every button goes through the one onClick, which
 * compares the clicked view against the stored button fields. Clearing messages asks for
 * confirmation, deletes rows for user_id and stamps both fetch dates with the current UTC time. A
 * successful clear sets clearedMsgHistory, which the back key reports to the caller as a result
 * extra. An analytics screen hit is sent on both paths.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

public class SettingsActivity extends AbstractActivity implements View.OnClickListener {
	
	 private Button btnlogout,btnclr_message;
	 private Button btnprofile_edit;
	 
	 private Timer waitingTimer;
	 private String user_id;
	 
	 private ArnApplication app;
	 /**
	  * Holds the boolean from the last deleteAllMessage call; it is only read right after being
	  * set.
	  */
	 private boolean clearallMessages_db ;
	 private Switch mySwitch;
	 private TextView txtheader;
	 private TextView txtusername;
	 private ImageView img_azurelogo;
	 private String user_name;
	 /**
	  * Once set true by a successful clear, it stays true for this activity's lifetime and is read
	  * only by the back key.
	  */
	 private boolean clearedMsgHistory = false;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (ArnApplication)getApplication();
		// Both markers are reset to a single space on every create; the redirect path below sets
		// settings_activity to "settings" again before finishing.
		app.putPref("message_activity"," ",getApplicationContext());
		app.putPref("settings_activity"," ",getApplicationContext());
		// The labeled block lets the logged-in path break out past the redirect code; falling out
		// of the if means no completed login, so the redirect runs instead.
		setup:{
			if (app.isLoggedin() && app.getLoginStatus() == ArnApplication.LOGIN_DONE) {
	
				setContentView(R.layout.activity_settings);
				txtusername=(TextView) findViewById(R.id.username);
		   	 	btnlogout = (Button) findViewById(R.id.btn_logout);
		   	 	btnprofile_edit=(Button)findViewById(R.id.btn_editprofile);
		   	 	btnclr_message=(Button)findViewById(R.id.btn_clrmsg);
		   	 	mySwitch=(Switch)findViewById(R.id.switchpush);
		   	 	img_azurelogo=(ImageView)findViewById(R.id.azure_logo);
		   	 	txtheader=(TextView) findViewById(R.id.settings_head);
			 
		   	 	user_id =app.getUserid();
			 
		   	 	// A stored name that is empty or the literal text "null" falls back to the generic
		   	 	// user label; getUsername() must not return null, since equals is called on it.
		   	 	if(!app.getUsername().equals("null") && !app.getUsername().equals(""))
		   	 		user_name=app.getUsername();
		   	 	else
		   	 		user_name=getString(R.string.arn_user);
		   	 	
		   	 	txtusername.setText(user_name);
		   	 	if (app.getUsertype().equals(getString(R.string.AZURE_USER)))
		   	 	{
		   	 		txtheader.setText(getString(R.string.signed_as_azure));
		   	 		// Only four provider strings pick a logo; any other value leaves the image
		   	 		// view as the layout defines it.
		   	 		if (app.getAzuretype().equals("Facebook"))
		   	 		 img_azurelogo.setImageResource(R.drawable.azure_fb);
		   	 		else if(app.getAzuretype().equals("Google"))
		    	 		img_azurelogo.setImageResource(R.drawable.azure_google);
		    	 	else if(app.getAzuretype().equals("MicrosoftAccount"))
		    	 		img_azurelogo.setImageResource(R.drawable.azure_ms);
		    	 	else if(app.getAzuretype().equals("Twitter"))
		    	 		img_azurelogo.setImageResource(R.drawable.azure_twit);
		   	 		
		   	 	}
		   	 	else
		   	 		txtheader.setText(getString(R.string.signed_as_arn));
				
		   	 	
		   	 	btnlogout.setOnClickListener(this); 
		   	 	btnprofile_edit.setOnClickListener(this);
		   	 	btnclr_message.setOnClickListener(this);
		   	 	
         		
		   	 	// The checked state is set before the listener is attached, so this does not
		   	 	// trigger an enable call; the switch is only ever turned on here, never off.
		   	 	if(app.isPushenabled())
		   	 		mySwitch.setChecked(true);
         		
		   	 	mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					private String TAG = "Settings";

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
						// Each branch also checks the app's current push flag, so a toggle that
						// already matches the stored state makes no call.
						if (isChecked && !app.isPushenabled()) {
						
							ARNLog.d(TAG, "app.getUserid() :: " + app.getUserid());
						
							app.GCMenabled();
						}
						else if (!isChecked && app.isPushenabled()){
						
							ARNLog.d(TAG, "app.getUserid() :: " + app.getUserid());
						
							app.GCMdisabled();
						}
					}
				});
				break setup;
	        }
			
			// Reached only without a completed login; the screen-view hit below is still sent
			// after finish().
			Intent intent = new Intent(SettingsActivity.this,AuthenticationActivity.class);
			 startActivity(intent);
			
			app.putPref("settings_activity","settings",getApplicationContext());
			finish();
			
		}
		
		Tracker t = app.getTracker(ArnApplication.TrackerName.APP_TRACKER);
		  t.setScreenName(getClass().getName()); // class name or any activity name
		  t.send(new HitBuilders.AppViewBuilder().build());
		
		
	}
	
	
	@Override
	public void onStop() {
	    super.onStop();
	 }

	public void onClick(View v) {
	
		// Views are matched by reference against the fields set in onCreate; on the redirect path
		// they stay null, but no listener is attached there either.
		if (v == btnlogout) {
					
			
			// The server logout request is called before the local logout, and the caller gets
			// RESULT_OK without the clear_msg_history extra.
			app.doLogOutRequest();
			app.logOut();
			
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
			
		}
		else if (v == btnprofile_edit){
			 
			 Intent customLoginIntent = new Intent(getApplicationContext(), UpdateProfileActivity.class);
			 startActivity(customLoginIntent);
			 
		}
		 
		else if(v == btnclr_message){
			 
			 
			 new AlertDialog.Builder(this)
	    	    .setTitle(getString(R.string.Radioname))
	    	    .setMessage(getString(R.string.clear_messages))
	    	    .setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int which) { 
	    	            
	    	        	// True resets both stored fetch dates to now and records the clear for the
	    	        	// back key; false shows the no-history toast and changes nothing.
	    	        	clearallMessages_db = app.getDatabaseAdapter().deleteAllMessage(user_id);
						
						if(clearallMessages_db)
						{
							
							updateMessageArchiveFetchDate();
							updateMessageListLastFetchDate();
							Toast.makeText(getApplicationContext(),getString(R.string.cleared_msg_history), Toast.LENGTH_LONG).show();
							clearedMsgHistory = true;
						}
						else
						{
							Toast.makeText(getApplicationContext(),getString(R.string.no_msg_history), Toast.LENGTH_LONG).show();
						}
	    	        	
	    	        	
	    	        }
	    	     })
	    	    .setNegativeButton(getString(R.string.alert_no), new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int which) { 
	    	            
	    	        }
	    	     })
	    	    .show();
			 
			 
		 }
 }
	
	
	/**
	 * Formats the current instant with the pattern dd-MM-yyyy HH:mm:ss in UTC and US-locale
	 * digits, always 19 characters, and stores it as the archive date for user_id; any exception
	 * leaves the stored date as it was.
	 */
	private void updateMessageArchiveFetchDate() {

		try {

			String serverdt = " ";
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.setTime(new Date()); // Now use today date.
			serverdt = sdf.format(c.getTime());
			app.getDatabaseAdapter().updateArchiveMessageDate(user_id,serverdt);

		} catch (Exception e) {

		}

	}
	
	/**
	 * Builds the same timestamp as the archive stamp but computes it separately, so the two stored
	 * values may differ by the time between the calls.
	 */
	private void updateMessageListLastFetchDate() {

		try
		{
			
			String serverdt = " ";
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.setTime(new Date()); // Now use today date.
			serverdt = sdf.format(c.getTime());
			app.getDatabaseAdapter().updateMessageListFetchDate(user_id,serverdt);
			
		}
		catch(Exception e)
		{
			
		}

	}
	
	/**
	 * Cancels and purges the timer only if one was set.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(waitingTimer != null){
			waitingTimer.cancel();
			waitingTimer.purge();
		}
	}
	
	/**
	 * Back is consumed here. The extra is set only after a successful clear; otherwise setResult
	 * is not called, so the caller gets whatever result was last set, RESULT_CANCELED by default.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	
        	if(clearedMsgHistory)
        	{
        		Intent intent = new Intent();
        		intent.putExtra("clear_msg_history", true);
        		setResult(Activity.RESULT_OK, intent);
        	}
        	
            finish();
 
            return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
