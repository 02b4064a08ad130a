/*
 * Opens the app's local SQLite file through SQLiteOpenHelper and defines its four tables: user
 * details, start-up settings, messages and per-user message settings. On first open onCreate runs
 * the four create statements. When the version stored in the file is lower than DATABASE_VERSION,
 * onUpgrade drops all four tables, losing their rows, and rebuilds them through onCreate.
 */
package com.evrorio.alkhaleejiya.messenger.database;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evrorio.alkhaleejiya.messenger.ArnApplication;

public class Databasehelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "arnmessenger.db";
    /**
     * Raising this number makes the next open of an existing file run onUpgrade, which wipes every
     * table rather than migrating its rows.
     */
    private static final int DATABASE_VERSION = 2;
    
	/**
	 * Read only in onUpgrade; it is whatever context the caller passed, so it may or may not be an
	 * Activity.
	 */
	private Context context = null;
	
	// Database creation sql statement
    private static final String DATABASE_CREATE_USERDETAILS= "create table if not exists " 
        + "userdetails"
        + " ( _id integer primary key autoincrement, "
        +"firstname"+" text not null, "                   
        +"lastname"+" text null, "
        +"dob"+" text null, "
        +"email"+" text not null , "
        +"password"+" text not null , "
        +"gender"+" text null, "
        +"mobile"+" text null, "
        +"userid"+" integer null,"
        +"usertoken"+" text null,"
        +"usertype"+" integer null,"
        +"archivedmsgs"+" integer null,"
        +"msgsundelivered"+" integer null);";
    
    /**
     * adv_text is the only not-null column here, so SQLite rejects an insert that leaves it null.
     */
    private static final String DATABASE_CREATE_STARTUPDATA= "create table if not exists " 
            + "startupdata"
            + " ( _id integer primary key autoincrement, "
            +"contenttype"+" text null , "                   
            +"contenturl"+" text null, "
            +"skip"+" text null, "
            +"adv_mpu_module_id"+" text null, "
            +"adv_mpu_module_msg_frequency_msg_count"+" text null, "
            +"adv_text"+" text not null, "
            +"adv_image"+" text null, "
            +"adv_dfp_unit_id"+" text null, "
            +"show_adv"+" text null, "
            +"adv_click_url"+" text null , "
            +"vdurec"+" text null, "
            +"adv_show_every_n_min"+" text null , "
            +"adv_toast_dur_in_sec"+" text null, "
            +"text_limit"+" text null, "
            +"av_file_size_in_mb"+" text null);";    
    
    /**
     * message_direction is the only not-null column; message_date is declared as date but stores
     * whatever text the adapter passes.
     */
    private static final String DATABASE_CREATE_MESSAGES = "create table if not exists messages "
            +"(_id integer primary key autoincrement, "
            +"message_type"+" text null, "                   
            +"message_direction"+" text not null, "
            +"message_userid"+" integer null, "
            +"message_from"+" text null, "
            +"message_text"+" text null, "
            +"message_datefetched"+" text null, "
            +"message_date"+" date null, "
            +"message_upload_id"+" text null, "
            +"message_uploadpath"+" text null, "
            +"thumbnail_url"+" text null, "
            +"message_status"+" integer null);";
    
    /**
     * user_id is the primary key, so this table holds at most one row per user.
     */
    private static final String DATABASE_CREATE_MESSAGE_SETTINGS= "create table if not exists "
            +"message_settings (user_id"+" text primary key, "
            +"message_list_fetch_date"+" text null, "                   
            +"message_archive_fetch_date"+" text null );";        
	    
    public Databasehelper(Context context) {
        // A null factory selects the default cursor type; the helper compares DATABASE_VERSION
        // with the version stored in the file to choose between onCreate and onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        
        this.context =context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    	
    	// Every statement uses if not exists, so running them again from onUpgrade, or on a file
    	// that already has some of the tables, does not fail.
    	database.execSQL(DATABASE_CREATE_USERDETAILS);
    	database.execSQL(DATABASE_CREATE_STARTUPDATA);
    	database.execSQL(DATABASE_CREATE_MESSAGES);
    	database.execSQL(DATABASE_CREATE_MESSAGE_SETTINGS);
    	
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
           
    	Log.e(Databasehelper.class.getName(),"Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
    	
    	// Revert the application's resources; ignored when the context is not an Activity
    	try{
    		ArnApplication application = (ArnApplication) ((Activity) context).getApplication();
    		application.revertAllResources();
    	}catch(Exception e){}    	
        
    	// These drops run inside the helper's upgrade transaction; all four tables and their rows
    	// go, and onCreate then recreates them empty.
    	db.execSQL("DROP TABLE IF EXISTS " + "userdetails");
    	db.execSQL("DROP TABLE IF EXISTS " + "startupdata");
    	db.execSQL("DROP TABLE IF EXISTS " + "messages");
    	db.execSQL("DROP TABLE IF EXISTS " + "message_settings");
            
        onCreate(db);        
    }


}
