/*
 * Wraps one writable SQLite connection, obtained from Databasehelper in openDB, with typed helpers
 * for the four tables. Callers build it with a context, call openDB before any other method
 * because the database field is null until then, and call closeDB when done. Inserts and updates
 * build their ContentValues through shared private builders, so a table's columns are written the
 * same way on create and on update. Most query methods return a Cursor placed on its first row for
 * the caller to close; fetchAllMessages and the duplicate checks read and close their cursors
 * themselves.
 */
package com.evrorio.alkhaleejiya.messenger.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evrorio.alkhaleejiya.messenger.ARNLog;
import com.evrorio.alkhaleejiya.messenger.helpers.ModelMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class DbAdapter 
{
	private static final String MY_DEBUG_TAG = "Database";
	
    // Database fields	    
	private static final String TABLE_USERDETAILS = "userdetails";
	/**
	 * These names match the columns in Databasehelper's create statements; callers use them to
	 * read cursor columns by name.
	 */
	public static final String KEY_USERDETAILS_ROWID = "_id";
	public static final String KEY_USERDETAILS_FIRSTNAME = "firstname";
	public static final String KEY_USERDETAILS_LASTNAME = "lastname";
	public static final String KEY_USERDETAILS_DOB = "dob";
	public static final String KEY_USERDETAILS_EMAIL = "email";
	public static final String KEY_USERDETAILS_PASSWORD = "password";
	public static final String KEY_USERDETAILS_GENDER = "gender";
	public static final String KEY_USERDETAILS_MOBILE = "mobile";
	public static final String KEY_USERDETAILS_USERID = "userid";
	public static final String KEY_USERDETAILS_USERTOKEN = "usertoken";
	public static final String KEY_USERDETAILS_USERTYPE = "usertype";
	public static final String KEY_USERDETAILS_MSGARCHIVES = "archivedmsgs";
	public static final String KEY_USERDETAILS_UNDELVRDMSGCOUNT = "msgsundelivered";
	
	private static final String TABLE_START_UP = "startupdata";
    /**
     * KEY_ROWID is also used as the key column when updating user details and messages; this works
     * because the userdetails, startupdata and messages tables all name their key _id.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_CONTENT_TYPE = "contenttype";
    public static final String KEY_CONTENT_URL = "contenturl";
    public static final String KEY_SKIP_ADS = "skip";
    public static final String KEY_ADV_MPU_MODULE_ID = "adv_mpu_module_id";
    public static final String KEY_ADV_MPU_MSG_COUNT = "adv_mpu_module_msg_frequency_msg_count";    
    public static final String KEY_ADS_TEXT = "adv_text";
    public static final String KEY_ADS_IMAGE = "adv_image";
    public static final String KEY_ADS_DFP_UNIT_ID = "adv_dfp_unit_id";
    public static final String KEY_ADS_SHOW = "show_adv";
    public static final String KEY_ADS_CLICKURL = "adv_click_url";
    public static final String KEY_VIDEORECORD_DURATION = "vdurec";
    public static final String KEY_ADS_SHOW_DURATION = "adv_show_every_n_min";
    public static final String KEY_ADS_TOAST_DURATION = "adv_toast_dur_in_sec";
    public static final String KEY_ADS_TEXTLIMIT = "text_limit";
    public static final String KEY_AUDVID_FILESIZE = "av_file_size_in_mb";
    
    private static final String TABLE_MESSAGES = "messages";
    public static final String KEY_MESSAGES_ROWID = "_id";
    public static final String KEY_MESSAGES_TYPE = "message_type";
    public static final String KEY_MESSAGES_THUMBNAIL_URL = "thumbnail_url";
    public static final String KEY_MESSAGES_DIRECTION = "message_direction";
    public static final String KEY_MESSAGES_USERID = "message_userid";
    public static final String KEY_MESSAGES_FROM = "message_from";
    public static final String KEY_MESSAGES_TEXT = "message_text";
    public static final String KEY_MESSAGES_FETCHDATE = "message_datefetched";
    public static final String KEY_MESSAGES_DATE = "message_date";
    public static final String KEY_MESSAGES_UPLOADID = "message_upload_id";
    public static final String KEY_MESSAGES_UPLOADPATH = "message_uploadpath";
    public static final String KEY_MESSAGES_STATUS = "message_status";
    
    private static final String TABLE_MESSAGE_SETTINGS = "message_settings";
    /**
     * This is the primary key of message_settings, so the two fetch-date setters below keep at
     * most one row per user.
     */
    public static final String KEY_MESSAGE_SETTINGS_USER_ID = "user_id";
    public static final String KEY_MESSAGE_SETTINGS_FETCH_DATE = "message_list_fetch_date";
    public static final String KEY_MESSAGE_SETTINGS_ARCHIVE_FETCH_DATE = "message_archive_fetch_date"; 

    /**
     * Kept only so openDB can build the helper.
     */
    private Context context;

    /**
     * Null until openDB runs; every query and write method uses it without a null check.
     */
    private SQLiteDatabase database;

    private Databasehelper dbHelper;

    public DbAdapter(Context context) 
    {
        this.context = context;
    }

    /**
     * Each call builds a new helper and overwrites both fields; getWritableDatabase creates or
     * upgrades the file on first use and throws if it cannot be opened.
     */
    public DbAdapter openDB() throws SQLException 
    {
        dbHelper = new Databasehelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * Unlike the two methods below, this one is not wrapped, so a failure here reaches the caller.
     * The expected order is beginTransaction, the writes, setTransactionSuccessful and then
     * endTransaction; if the success mark is missing, endTransaction rolls the writes back.
     */
    public void beginTransaction() {
    	database.beginTransaction();
    }
    
    public void setTransactionSuccessful() {
    	// Errors, such as calling this with no open transaction, are swallowed, so the caller
    	// cannot tell whether the commit mark was set.
    	try{
    		database.setTransactionSuccessful();
    	}catch(Exception e){ }
    }
    
    public void endTransaction() {
    	try{    		
    		database.endTransaction();
    	}catch(Exception e){ }
    }

    /**
     * Both closes are null-checked and swallow errors, so this can be called even when openDB
     * never ran or failed.
     */
    public void closeDB() 
    {
    	try{
    		if(database != null)
    			database.close();
    	}catch(Exception e){
    	}
    	try{
    		if(dbHelper != null)
    			dbHelper.close();
    	}catch(Exception e){
    	}
    }
    
    /**
     * Builds the content values for a user details row.
     */
      
    private ContentValues createUserDetailsContentValues(
    		String firstname, String lastname,String dob, String email, String password, 
    		CharSequence gender, String mobile, String userid, 
    		String usertoken, String msgarchives, String undeliverdmsg, String usertype) 
    {
    	    	
        ContentValues values = new ContentValues();
        // Every column except _id is put, even when its value is null, so an update built from
        // this map overwrites all fields of the row; for example, a null mobile clears the stored
        // one.
        values.put(KEY_USERDETAILS_FIRSTNAME, firstname);
        values.put(KEY_USERDETAILS_LASTNAME, lastname);
        values.put(KEY_USERDETAILS_DOB, dob);
        values.put(KEY_USERDETAILS_EMAIL, email);
        values.put(KEY_USERDETAILS_PASSWORD, password);
        // The cast requires gender to be a String at run time; any other CharSequence passed
        // through updateUserDetails throws ClassCastException here.
        values.put(KEY_USERDETAILS_GENDER, (String) gender);
        values.put(KEY_USERDETAILS_MOBILE, mobile);
        values.put(KEY_USERDETAILS_USERID, userid);
        values.put(KEY_USERDETAILS_USERTOKEN, usertoken);
        values.put(KEY_USERDETAILS_MSGARCHIVES, msgarchives);
        values.put(KEY_USERDETAILS_UNDELVRDMSGCOUNT, undeliverdmsg);
        values.put(KEY_USERDETAILS_USERTYPE, usertype);
        return values;
    }
    
    public long createUserDetails(String firstname, String lastname, 
    		String dob, String email, String password, String gender, String mobile, 
    		String userid, String usertoken, String msgarchives, String undeliverdmsg, String usertype) 
    {
        ContentValues initialUserDetailsValues = createUserDetailsContentValues( 
        		firstname, lastname, dob, email, password, gender, mobile, 
        		userid, usertoken, msgarchives, undeliverdmsg, usertype);   
        
        ARNLog.i(MY_DEBUG_TAG, "Insert the datas for User Details :: Firstname:"
				+ firstname + "Nick name:" + mobile + "Email :" + email);
        
        // insert returns the new _id, or -1 when SQLite rejects the row, for example when email or
        // password is null, because both columns are not null.
        return database.insert(TABLE_USERDETAILS, null, initialUserDetailsValues);
    }
    
    public boolean updateUserDetails(long rowId, String firstname, String lastname, 
    		String dob, String email, String password, CharSequence gender, String mobile, 
    		String userid, String usertoken, String msgarchives, String undeliverdmsg, String usertype) 
    {
        ContentValues updateUserDetailsValues = createUserDetailsContentValues( 
        		firstname, lastname, dob, email, password, gender, mobile, 
        		userid, usertoken, msgarchives, undeliverdmsg, usertype);        
        
        // Matches by _id and returns true only when at least one row changed, so a rowId that is
        // not stored gives false.
        return database.update(TABLE_USERDETAILS, updateUserDetailsValues, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    public boolean deleteUserDetails(long rowId) 
    {
        return database.delete(TABLE_USERDETAILS, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public boolean deleteAllUserDetails() 
    {
        // A null where clause removes every row; the result is false when the table was already
        // empty.
        return database.delete(TABLE_USERDETAILS, null, null) > 0;
    }
    
    public Cursor fetchUserDetailsbyUserid(String userid) throws SQLException 
    {
        // With distinct set to true, identical rows collapse into one. String.valueOf turns a null
        // userid into the text "null", which is then matched literally.
        Cursor mCursor =
                database.query(true, TABLE_USERDETAILS, new String[] {
                		KEY_ROWID, KEY_USERDETAILS_FIRSTNAME, 
                		KEY_USERDETAILS_LASTNAME, KEY_USERDETAILS_DOB,KEY_USERDETAILS_EMAIL, 
                		KEY_USERDETAILS_PASSWORD, KEY_USERDETAILS_GENDER, KEY_USERDETAILS_MOBILE,
                		KEY_USERDETAILS_USERID, KEY_USERDETAILS_USERTOKEN, KEY_USERDETAILS_MSGARCHIVES,
                		KEY_USERDETAILS_UNDELVRDMSGCOUNT, KEY_USERDETAILS_USERTYPE}, 
                		KEY_USERDETAILS_USERID + "= ?",
                					new String[] { String.valueOf(userid) }, 
                		null, null, null,null);
        if (mCursor != null) {
            // Moving to the first row lets callers read it at once; when nothing matches, the
            // cursor is empty and the false result of moveToFirst is ignored. The caller owns the
            // cursor and must close it.
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
 
    
    /**Insert the start up setting details**/
    
    /**
     * Builds the content values for a start up settings row.
     */
    private ContentValues createStartUpContentValues(
    		String contenttype, String contenturl, String skip,
    		String advMpuModuleId, String advMpuMsgCount, 
    		String adstext, String adsimage, String dfpUnitId, 
    		String showads, String adsurl, String adsduration, String adstoast, 
    		String adtextlmt, String audvdusize, String vdurec) 
    {
        // As with the user details builder, every column is put, so an update overwrites all of
        // them; adstext goes to adv_text, which is not null.
        ContentValues values = new ContentValues();
        values.put(KEY_CONTENT_TYPE, contenttype);
        values.put(KEY_CONTENT_URL, contenturl);
        values.put(KEY_SKIP_ADS, skip);
        values.put(KEY_ADV_MPU_MODULE_ID, advMpuModuleId);
        values.put(KEY_ADV_MPU_MSG_COUNT, advMpuMsgCount);        
        values.put(KEY_ADS_TEXT, adstext);
        values.put(KEY_ADS_IMAGE, adsimage);
        values.put(KEY_ADS_DFP_UNIT_ID, dfpUnitId);
        values.put(KEY_ADS_SHOW, showads);
        values.put(KEY_ADS_CLICKURL, adsurl);
        values.put(KEY_ADS_SHOW_DURATION, adsduration);
        values.put(KEY_ADS_TOAST_DURATION, adstoast);
        values.put(KEY_ADS_TEXTLIMIT, adtextlmt);
        values.put(KEY_AUDVID_FILESIZE, audvdusize);
        values.put(KEY_VIDEORECORD_DURATION, vdurec);
        return values;
    }
    
    public long createStartUpSettings(
    		String contenttype, String contenturl, String skip, 
    		String advMpuModuleId, String advMpuMsgCount, String adstext, 
    		String adsimage, String dfpUnitId, String showads, String adsurl,
    		String adsduration, String adstoast, String adtextlmt, 
    		String audvdusize,String vdurec) 
    {
        ContentValues initialSettingsValues = createStartUpContentValues(contenttype, 
        		contenturl, skip,advMpuModuleId, advMpuMsgCount, adstext, adsimage,  
        		dfpUnitId, showads, adsurl,adsduration, adstoast, adtextlmt,audvdusize, vdurec);
        
        // Returns -1 when adstext is null, because adv_text is not null. Nothing limits the table
        // to one row, so each call adds another settings row.
        return database.insert(TABLE_START_UP, null, initialSettingsValues);
    }
    
    public Cursor fetchStartUpSettings() throws SQLException 
    {
        // There is no where clause, so every settings row comes back in no defined order. The
        // projection order differs from the create order, so columns should be read by name, not
        // by position.
        Cursor mCursor =
                database.query(TABLE_START_UP, new String[] {
                		KEY_ROWID, KEY_CONTENT_TYPE, 
                		KEY_CONTENT_URL, KEY_SKIP_ADS,KEY_ADV_MPU_MODULE_ID, 
                		KEY_ADV_MPU_MSG_COUNT, KEY_ADS_TEXT, KEY_ADS_IMAGE,
                		KEY_ADS_DFP_UNIT_ID, KEY_ADS_CLICKURL, KEY_ADS_SHOW, 
                		KEY_ADS_SHOW_DURATION, KEY_ADS_TOAST_DURATION,
                		KEY_ADS_TEXTLIMIT,KEY_VIDEORECORD_DURATION, KEY_AUDVID_FILESIZE}, 
                		 	null, 
                			null, 
                		null, null, null,null);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public boolean updateStartUpSettings(
    		long rowId, String contenttype, String contenturl, String skip, 
    		String advMpuModuleId, String advMpuMsgCount,
    		String adstext, String adsimage, String dfpUnitId, 
    		String showads, String adsurl, String adsduration, 
    		String adstoast, String adtextlmt,
    		String audvdusize, String vdurec) 
    {
        ContentValues updateSettingsDetailsValues = createStartUpContentValues(contenttype, 
        		contenturl, skip, advMpuModuleId, advMpuMsgCount,
        		adstext, adsimage,dfpUnitId, showads, adsurl,adsduration,
        		 adstoast,adtextlmt, audvdusize,vdurec);        
        
        // Replaces all fifteen settings columns of the row with this _id, and returns false when
        // no such row exists.
        return database.update(TABLE_START_UP, updateSettingsDetailsValues, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    private ContentValues createMessageContentValues(String user_id,String direction, 
    		String type,String from, String text, String fetchdate, String date, 
    		String uploadid, String path,String thumbnailUrl, String messagestatus) 
    {
        // user_id goes into message_userid, whose integer affinity stores numeric text as an
        // integer.
        ContentValues values = new ContentValues();
        
        values.put(KEY_MESSAGES_TYPE, type);
        values.put(KEY_MESSAGES_DIRECTION, direction);
        values.put(KEY_MESSAGES_USERID, user_id);
        values.put(KEY_MESSAGES_FROM, from);
        values.put(KEY_MESSAGES_TEXT, text);
        values.put(KEY_MESSAGES_FETCHDATE, fetchdate);
        values.put(KEY_MESSAGES_DATE, date);
        values.put(KEY_MESSAGES_UPLOADID, uploadid);
        values.put(KEY_MESSAGES_UPLOADPATH, path);
        values.put(KEY_MESSAGES_THUMBNAIL_URL, thumbnailUrl);
        values.put(KEY_MESSAGES_STATUS, messagestatus);
        
        return values;
    }
    
    public long createMessage(String user_id, String direction, 
    		String type, String mfrom, String message, String fetchdate, 
    		String date,String uploadid, String path ,String thumbnailUrl,String messagestatus) 
    {
        ContentValues initialMessageValues = createMessageContentValues(
        		user_id, direction, type,mfrom, message,fetchdate, date, uploadid, path,thumbnailUrl, messagestatus);
        
        Log.d(MY_DEBUG_TAG, "The datas for Messages :: direction:"
				+ direction + " type:" + type + " fetchdate :" + fetchdate
				+ " from :" + mfrom + " text :" + message + " date :" + date
				+ " uploadid :" + uploadid + " path :" + path);
        
        // A known upload path falls back to the text/date duplicate check
        if(path != null && !path.isEmpty() && !checkImageExists(path,date))
        	return database.insert(TABLE_MESSAGES, null, initialMessageValues);
        // This is reached when path is null or empty, or when a row with the same path and date
        // already exists. In that case the row is inserted only if no stored row has the same text
        // and date. Example: if "a.jpg" is already stored for date D but the text "hi" is not, the
        // row is still inserted.
        if(!checkMessageExists(message,date))  
        	return database.insert(TABLE_MESSAGES, null, initialMessageValues);
        // -1 marks a detected duplicate; insert also returns -1 on failure, so callers cannot tell
        // the two cases apart.
        return -1;
    }
    
    /** Check if the image have been already added in the database"**/
    public boolean checkImageExists(String path, String date)
    {
    	
        // Counts rows whose path and date both match exactly; the sort order has no effect on the
        // count.
        Cursor mCursor = database.query(TABLE_MESSAGES, new String[]{KEY_MESSAGES_UPLOADPATH}, 
        		KEY_MESSAGES_UPLOADPATH +" = ? "+" AND "+ KEY_MESSAGES_DATE +" = ? ", new String[]{path,date}, null,null, KEY_MESSAGES_FETCHDATE + " Asc");
        
        Log.d(MY_DEBUG_TAG,"The path exists count =  " + mCursor.getCount());
        boolean resultoflookup = mCursor.getCount() > 0;
        mCursor.close();
        return resultoflookup;
    }
    
    /** Check if the Message exists"**/
    public boolean checkMessageExists(String message,String date)
    {
    	// A null text becomes "", and the IFNULL below maps stored nulls to "". So a null message
    	// matches rows on the same date whose text is either null or empty.
    	if(message==null){
    		message = "";
    	}
    	
    	Cursor mCursor = database.query(TABLE_MESSAGES, new String[]{KEY_MESSAGES_ROWID}, "IFNULL(" + KEY_MESSAGES_TEXT + ", '') = ? "+" AND "+ KEY_MESSAGES_DATE +" = ? ", new String[]{message,date}, null,null, KEY_MESSAGES_FETCHDATE + " Asc");   	
    	boolean resultoflookup = mCursor.getCount() > 0;
    	mCursor.close();
    	return resultoflookup;        
    } 
    
    
    
    public boolean updateMessageStatus(long rowId,String message_uploadid, String messageStatus) 
    {
        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGES_UPLOADID, message_uploadid);
        values.put(KEY_MESSAGES_STATUS, messageStatus);
        // Sets the upload id and the status together on the row with this _id; returns true only
        // if that row exists.
        return database.update(TABLE_MESSAGES, values, KEY_ROWID + "=" + rowId, null) > 0;
    }
    public boolean updateFailedStatus() {
		ContentValues values = new ContentValues();
		values.put(KEY_MESSAGES_STATUS, "0");
	 	// In one statement, every message whose status equals 1 gets status 0; returns whether any
	 	// row changed.
	 	return database.update(TABLE_MESSAGES, values, KEY_MESSAGES_STATUS +"=1",null)>0;
	}
    
    public List<ModelMessageInfo> fetchAllMessages(String message_userid, String order_type) 
    {
        // order_type is appended unchanged after message_date, so it must be an ORDER BY direction
        // such as "Asc" or "Desc"; message_userid is bound as a parameter.
        Cursor mCursor =
    database.query(TABLE_MESSAGES,new String[] {KEY_MESSAGES_ROWID, KEY_MESSAGES_TYPE, KEY_MESSAGES_DIRECTION, 
														    		KEY_MESSAGES_USERID, KEY_MESSAGES_FROM,
														    		KEY_MESSAGES_TEXT,	KEY_MESSAGES_FETCHDATE, 
														    		KEY_MESSAGES_DATE, KEY_MESSAGES_UPLOADID, 
														    		KEY_MESSAGES_UPLOADPATH,KEY_MESSAGES_THUMBNAIL_URL,
														    		KEY_MESSAGES_STATUS}, 
		    		KEY_MESSAGES_USERID + " = ? " ,new String[] {message_userid}, null,
		    		null, KEY_MESSAGES_DATE + " " + order_type,null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            mCursor.getCount();
        }
        
        List<ModelMessageInfo> messagesList = new ArrayList<ModelMessageInfo>();
        ModelMessageInfo modelMessage;        
        // An empty result gives an empty list, never null. Of the twelve columns selected, eight
        // are copied into each model.
        if((mCursor != null) && (mCursor.getCount() > 0)){
        	
        	 mCursor.moveToFirst();
        	do{
        		modelMessage = new ModelMessageInfo();
        		// getColumnIndex looks each column up by name, so the order of the projection does
        		// not matter here.
        		modelMessage.setRowId(mCursor.getLong(mCursor.getColumnIndex(KEY_MESSAGES_ROWID)));
        		modelMessage.setMessageType(mCursor.getString(mCursor.getColumnIndex(KEY_MESSAGES_TYPE)));				        		
        		modelMessage.setMessageDirection(mCursor.getString(mCursor.getColumnIndex(KEY_MESSAGES_DIRECTION)));
				modelMessage.setMessage_date(mCursor.getString(mCursor.getColumnIndex(KEY_MESSAGES_DATE)));
        		modelMessage.setMessage_status(mCursor.getString(mCursor.getColumnIndex(KEY_MESSAGES_STATUS)));
        		modelMessage.setMessage_text(mCursor.getString(mCursor.getColumnIndex(KEY_MESSAGES_TEXT)));        		
        		modelMessage.setMessage_uploadpath(mCursor.getString(mCursor.getColumnIndex(KEY_MESSAGES_UPLOADPATH)));
        		modelMessage.setVideoThumbnailUrl(mCursor.getString(mCursor.getColumnIndex(KEY_MESSAGES_THUMBNAIL_URL)));
        		messagesList.add(modelMessage);
        		
        	}while (mCursor.moveToNext());
        }
        // The cursor is closed here, so the returned list is the only result the caller gets.
        if (mCursor != null)
            mCursor.close();
        
	    return messagesList;
    }
    public Cursor fetchArchiveMessages(String message_userid)
    {
    	
        // Keeps only this user's rows that have a fetch date. The != '' test is false for empty
        // text and null for a NULL fetch date, so both are left out. Rows are sorted by the
        // fetch-date text in ascending order.
        Cursor mCursor =
        									database.query(TABLE_MESSAGES,new String[] {KEY_MESSAGES_ROWID, KEY_MESSAGES_TYPE, KEY_MESSAGES_DIRECTION, 
																    		KEY_MESSAGES_USERID, KEY_MESSAGES_FROM,
																    		KEY_MESSAGES_TEXT,	KEY_MESSAGES_FETCHDATE, 
																    		KEY_MESSAGES_DATE, KEY_MESSAGES_UPLOADID, 
																    		KEY_MESSAGES_UPLOADPATH,KEY_MESSAGES_THUMBNAIL_URL,
																    		KEY_MESSAGES_STATUS}, 
				    		KEY_MESSAGES_USERID + " = ? " + " AND " + KEY_MESSAGES_FETCHDATE + " != ?", new String[] {message_userid, ""},null,
				    		null, KEY_MESSAGES_FETCHDATE + " Asc",null);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        
	    return mCursor;
    }
    public Cursor fetchAllMessagestodisplay()
    {
    	
    	// Returns the stored messages of every user, ordered by date; the caller must close the
    	// cursor.
    	Cursor mCursor = database.query(TABLE_MESSAGES,new String[] {KEY_MESSAGES_ROWID, KEY_MESSAGES_TYPE, KEY_MESSAGES_DIRECTION, 
				KEY_MESSAGES_USERID, KEY_MESSAGES_FROM,
				KEY_MESSAGES_TEXT,	KEY_MESSAGES_FETCHDATE, 
				KEY_MESSAGES_DATE, KEY_MESSAGES_UPLOADID, 
				KEY_MESSAGES_UPLOADPATH,KEY_MESSAGES_THUMBNAIL_URL,
				KEY_MESSAGES_STATUS}, 
				null, null,null,
				null, KEY_MESSAGES_DATE + " Asc",null);
    	
    	if (mCursor != null) {
    		mCursor.moveToFirst();
    	}
    	
    	return mCursor;
    }
    
    public boolean deleteMessage(long rowId) 
	    {
	        // Removes the single message with this _id; returns false when no such row exists.
	        return database.delete(TABLE_MESSAGES, KEY_MESSAGES_ROWID + " = " + rowId, null) > 0;
	    }

    public boolean deleteAllMessage(String message_userid) 
	    {
    		boolean resultToReturn = database.delete(TABLE_MESSAGES, KEY_MESSAGES_USERID
					+ " = ? ", new String[] { message_userid }) > 0;
    		// Removing the messages entry from sqlite_sequence resets the AUTOINCREMENT counter,
    		// so later inserts take ids from the largest _id still present, starting at 1 when the
    		// table is empty. This runs even when rows of other users remain. The return value
    		// reflects only the first delete.
    		database.delete("sqlite_sequence", "name = ?",new String[] { "messages" });
    		return resultToReturn;
	    }
    
    public void updateArchiveMessageDate(String userId, String archiveFetchDate) 
	    {
    		// Acts as an upsert. If the user's row exists, only the archive date column changes
    		// and the list fetch date is kept. Otherwise a new row is inserted whose list fetch
    		// date is null.
    		Cursor mCursor = database.query(TABLE_MESSAGE_SETTINGS, null, KEY_MESSAGE_SETTINGS_USER_ID +
					" = ?", new String[] { userId }, null, null, null,null);
	        	        
	        ContentValues values = new ContentValues();
	        if (mCursor != null && mCursor.getCount() > 0) {
	        	values.put(KEY_MESSAGE_SETTINGS_ARCHIVE_FETCH_DATE, archiveFetchDate);
	        	database.update(TABLE_MESSAGE_SETTINGS, values, KEY_MESSAGE_SETTINGS_USER_ID +" = ?", new String[] { userId.trim() });
			}  else {
				values.put(KEY_MESSAGE_SETTINGS_USER_ID, userId);
				values.put(KEY_MESSAGE_SETTINGS_ARCHIVE_FETCH_DATE, archiveFetchDate);
				database.insert(TABLE_MESSAGE_SETTINGS, null, values);
			}	        
	        if (mCursor != null)
	        	mCursor.close();
	    }
    /**
     * Mirrors the method above for message_list_fetch_date; a newly inserted row leaves the
     * archive date null.
     */
    public void updateMessageListFetchDate(String userId, String fetchDate) 
	    {
    		Cursor mCursor = database.query(TABLE_MESSAGE_SETTINGS, null, KEY_MESSAGE_SETTINGS_USER_ID +
					" = ?", new String[] { userId }, null, null, null,null);
	        	        
	        ContentValues values = new ContentValues();
	        if (mCursor != null && mCursor.getCount() > 0) {
	        	values.put(KEY_MESSAGE_SETTINGS_FETCH_DATE, fetchDate);
	        	database.update(TABLE_MESSAGE_SETTINGS, values, KEY_MESSAGE_SETTINGS_USER_ID +" = ?", new String[] { userId.trim() });
			}  else {
				values.put(KEY_MESSAGE_SETTINGS_USER_ID, userId);
				values.put(KEY_MESSAGE_SETTINGS_FETCH_DATE, fetchDate);
				database.insert(TABLE_MESSAGE_SETTINGS, null, values);
			}	        
	        if (mCursor != null)
	        	mCursor.close();
	    }
    
    /**
     * Column 0 holds the archive fetch date and column 1 the list fetch date. With no settings row
     * for the user, the cursor is empty and moveToFirst returns false. The caller must close the
     * cursor.
     */
    public Cursor fetchMessageLastFetchDates(String userid) 
    {
        Cursor mCursor =
                database.query(TABLE_MESSAGE_SETTINGS, new String[] {
                		KEY_MESSAGE_SETTINGS_ARCHIVE_FETCH_DATE,
                		KEY_MESSAGE_SETTINGS_FETCH_DATE}, KEY_MESSAGE_SETTINGS_USER_ID + " = ?" ,new String[] {userid},null,
				    		null, null,null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
}
