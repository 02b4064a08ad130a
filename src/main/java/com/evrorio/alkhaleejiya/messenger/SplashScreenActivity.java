/*
 * Decides the first screen at launch, fetching startup settings from the server only when the
 * local database has none. With stored settings it waits one second, restores the SMS/email resend
 * interval from preferences (default 5) and opens the message screen for a completed login or the
 * settings screen otherwise. Without them it builds a query from device, channel, version,
 * location and user credentials and sends it from a worker thread through AQuery with a Basic auth
 * header. jsonCallbackGetStartUpData then writes the ad and messaging values into the startup
 * settings table. Every callback outcome ends on the UI thread with the same interval restore and
 * routing.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.evrorio.alkhaleejiya.messenger.helpers.GPSHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {

	private AQuery aq;
	
    private ProgressBar progressBar;
    
    private ArnApplication arnApplication = null;
    /**
     * Created on the main thread in onCreate, so runnables posted to it from the worker thread or
     * the callback run on the UI thread; the back key clears its queue.
     */
    private Handler uiHandler = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        arnApplication = (ArnApplication)getApplication();
        aq = new AQuery(this);
        uiHandler = new Handler();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        
        if (!checkStartUpDataExist()){
        	getStartupDataFromServer();
        }else{
            // The one-second wait is a posted runnable, so pressing back before it fires removes
            // it and no next screen opens.
            uiHandler.postDelayed(new Runnable() {
            	public void run() {
            		
            		SharedPreferences pref = getSharedPreferences("arnPreferences", Context.MODE_PRIVATE);
        			arnApplication.setSmsInterval(pref.getInt("resend_sms_email_interval_in_min", 5));
            		
            		if(arnApplication.isLoggedin() && arnApplication.getLoginStatus() == ArnApplication.LOGIN_DONE)
            			showMessageActivity();
            		else
            			showLoginActivity();
            		
            	}
            }, 1000);
        }
       
    }

    
    private boolean checkStartUpDataExist(){
    	
    	// A null or empty cursor counts as no data; the finally closes the cursor on both returns.
    	Cursor cursor = arnApplication.getDatabaseAdapter().fetchStartUpSettings();
    	
    	try {
    		if(cursor != null && cursor.getCount() > 0)
    			return true;
    		else
    			return false;
    	} finally {
    		if(cursor != null)
    			cursor.close();
    	}
    }
    
    private void showLoginActivity() {
    	// Opens SettingsActivity, whose onCreate sends users without a completed login on to
    	// authentication.
    	Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        
        arnApplication.putPref("settings_activity","settings",getApplicationContext());
        
        finish();
       
    }
    private void showMessageActivity(){
    	
    	Intent intent = new Intent(this, MessageActivity.class);
        startActivity(intent);
        arnApplication.putPref("message_activity","message",getApplicationContext());
        finish();
    	
    }

  
    private void getStartupDataFromServer() {

    	progressBar.setVisibility(View.VISIBLE);
    	
    	// Request setup runs on a new thread; with uiCallback(false) AQuery calls back off the UI
    	// thread, which is why the callback posts all view and navigation work to uiHandler.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
						        		
    	          	  
        	String url = getString(R.string.ARN_URL) + getString(R.string.SETTINGS_URL) + "?" + getReqParamsStartUpData();
        	
        	// Logs the base URL only; the query string carrying user_id and user_token is not
        	// written to the log.
        	Log.d("SplashScreenActivity", "StartUpData url = " + getString(R.string.ARN_URL) + getString(R.string.SETTINGS_URL));
        	
        	// 1000 * 60 = 60,000 ms, one minute, passed as the callback's expire value.
        	long expire = 1000 * 60;
        	AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>();
        	// weakHandler makes AQuery call jsonCallbackGetStartUpData on this activity by name
        	// while holding it weakly, so that method must stay public with its current name and
        	// parameters.
        	cb.url(url).type(JSONObject.class).weakHandler(SplashScreenActivity.this, "jsonCallbackGetStartUpData")
        		.fileCache(false).expire(expire).uiCallback(false);
        	
        	String username = getString(R.string.ARN_username);
        	String userpwd = getString(R.string.ARN_password);
        	try {
        		// Credentials come from string resources and are sent as user:password, encoded to
        		// UTF-8 bytes and then to Base64; NO_WRAP keeps the header value on a single line.
        		String auth = Base64.encodeToString((username + ":" + userpwd).getBytes("UTF-8"), Base64.NO_WRAP);
        		cb.header("Authorization", "Basic " + auth);
        		cb.header("IsMessenger", "1");
        		aq.ajax(cb);
        	} catch (UnsupportedEncodingException e) {
        		// On this path no request is sent and no next screen is opened; only the progress
        		// bar is hidden.
        		uiHandler.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				});
        	}
    	
			}
    	}).start();

}
    
    /**
     * URLEncodedUtils.format joins the pairs as key=value with & in the order added, form-encoding
     * each in UTF-8, so a location of "a b" goes out as location=a+b.
     */
    private String getReqParamsStartUpData() {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("device_type", getString(R.string.DEVICE_TYPE)));
        nameValuePairs.add(new BasicNameValuePair("channel_id", getString(R.string.CHANNEL)));
        nameValuePairs.add(new BasicNameValuePair("app_version", getString(R.string.APP_VERSION)));
        nameValuePairs.add(new BasicNameValuePair("location", GPSHelper.getInstance().getLocationString()));
        nameValuePairs.add(new BasicNameValuePair("user_id", arnApplication.getUserid()));
        nameValuePairs.add(new BasicNameValuePair("user_token", arnApplication.getUsertoken()));

        return URLEncodedUtils.format(nameValuePairs, "UTF-8");
    }

    /**
     * A null json means AQuery got no parsable JSON object; that branch skips all parsing but
     * routes the same way as the finally block.
     */
    public void jsonCallbackGetStartUpData(String url, JSONObject json, AjaxStatus status) {

        if (json != null) {
            try {
            	Log.d("SplashScreenActivity", "StartUpResponse = " + json.toString());                
            	// Only code "1" leads to any writes; with any other code nothing is stored, and
            	// the finally block still routes to the next screen.
            	if("1".equals(json.optString("code"))){
            		
            		String content_type = null,content_url = null,content_skip = null;
            		
            		// The intro ad block is optional; without it the three content fields stay
            		// null and are passed to the database as null.
            		if(json.has("intro_adv_info") && !json.isNull("intro_adv_info")){
            			JSONObject intro_adv_info = (JSONObject) json.get("intro_adv_info");
            			
            		     content_type = intro_adv_info.getString("content_type");
            		     content_url = intro_adv_info.getString("content_url");
            		     content_skip = intro_adv_info.getString("skip");

            		}
            		
            		// messaging_info is required: json.get throws JSONException when it is
            		// missing, which skips every write below.
            		JSONObject messaging_info = (JSONObject) json.get("messaging_info");
            		
            		if(json.has("user_registration_info") && !json.isNull("user_registration_info")){
            			
            			JSONObject userRegistrationInfo = (JSONObject) json.get("user_registration_info");
            			String smsInterval = userRegistrationInfo.getString("resend_sms_email_interval_in_sec");
            			
            			if(!TextUtils.isEmpty(smsInterval) && !smsInterval.equalsIgnoreCase("null"))
            			{
            				// Seconds from the server become whole minutes by integer division, so
            				// "150" gives 2 and "59" gives 0; a non-numeric value throws and skips
            				// the settings write.
            				int smsIntervalInMin = Integer.parseInt(smsInterval)/60;
            				arnApplication.setSmsInterval(smsIntervalInMin);
            				SharedPreferences pref = getSharedPreferences("arnPreferences", Context.MODE_PRIVATE);
            				// Stored under the key that every routing path reads back with a
            				// default of 5.
            				pref.edit().putInt("resend_sms_email_interval_in_min", smsIntervalInMin).commit();
            			}
            		}
            		
            		Cursor  settings_db = arnApplication.getDatabaseAdapter().fetchStartUpSettings();
            		
            		// A non-zero count updates the existing row by its _id, and an empty table
            		// gets a new row. The two module fields use optString, which yields "" when
            		// absent, while every other messaging field uses getString and throws when
            		// missing.
            		if(settings_db.getCount() != 0)
            		{
            			
            			long settingsrowid = Long.parseLong(settings_db.getString(settings_db.getColumnIndexOrThrow("_id")));
            		
						arnApplication.getDatabaseAdapter().updateStartUpSettings(settingsrowid,content_type,content_url,
            				content_skip,messaging_info.optString("adv_mpu_module_id"),
            				messaging_info.optString("adv_mpu_module_msg_frequency_msg_count"),
            				messaging_info.getString("adv_text"),messaging_info.getString("adv_image"),
            				messaging_info.getString("adv_dfp_unit_id"),messaging_info.getString("show_adv"),
            				messaging_info.getString("adv_click_url"),messaging_info.getString("adv_show_every_n_min"),
            				messaging_info.getString("adv_toast_dur_in_sec"),messaging_info.getString("text_limit"),
            				messaging_info.getString("av_file_size_in_mb"),messaging_info.getString("video_record_in_sec"));
            		}
            		else
            		{
            			arnApplication.getDatabaseAdapter().createStartUpSettings(content_type,content_url,
            		              content_skip,messaging_info.optString("adv_mpu_module_id"),
            		              messaging_info.optString("adv_mpu_module_msg_frequency_msg_count"),
           	              		  messaging_info.getString("adv_text"),messaging_info.getString("adv_image"),
           	            		  messaging_info.getString("adv_dfp_unit_id"),messaging_info.getString("show_adv"),
           	              		  messaging_info.getString("adv_click_url"),messaging_info.getString("adv_show_every_n_min"),
           	            		  messaging_info.getString("adv_toast_dur_in_sec"),messaging_info.getString("text_limit"),
           	            		  messaging_info.getString("av_file_size_in_mb"),messaging_info.getString("video_record_in_sec"));
            		}
            		settings_db.close();
					
				}
				
            }
            catch (Exception e) {
            	// the finally block moves on to the next screen
			}

            finally
            {
            	// Posted to the UI thread because this callback runs off it; re-reading the
            	// preference picks up the interval just saved above, or the earlier stored one if
            	// none was saved.
            	uiHandler.post(new Runnable() {
					@Override
					public void run() {
						
						SharedPreferences pref = getSharedPreferences("arnPreferences", Context.MODE_PRIVATE);
            			arnApplication.setSmsInterval(pref.getInt("resend_sms_email_interval_in_min", 5));
            			progressBar.setVisibility(View.GONE);
	            		
	            		if(arnApplication.isLoggedin() && arnApplication.getLoginStatus() == ArnApplication.LOGIN_DONE)
	            			showMessageActivity();
	            		else
	            			showLoginActivity();
					}
				});
            }


        }
       
        else {
        	
        	// Same interval restore, progress hiding and routing as the finally block, for a
        	// response without JSON.
        	uiHandler.post(new Runnable() {
				@Override
				public void run() {
					
					SharedPreferences pref = getSharedPreferences("arnPreferences", Context.MODE_PRIVATE);
        			arnApplication.setSmsInterval(pref.getInt("resend_sms_email_interval_in_min", 5));
        			progressBar.setVisibility(View.GONE);
            		
            		if(arnApplication.isLoggedin() && arnApplication.getLoginStatus() == ArnApplication.LOGIN_DONE)
            			showMessageActivity();
            		else
            			showLoginActivity();
				}
			});
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
    	switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
	    	// Removing every pending runnable stops a delayed or already posted routing step from
	    	// starting a new screen after this one finishes; the key still goes on to the default
	    	// handler.
	    	try{
	    		if(uiHandler != null)
	    			uiHandler.removeCallbacksAndMessages(null);
	    	}catch(Exception e){}
	    	
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
