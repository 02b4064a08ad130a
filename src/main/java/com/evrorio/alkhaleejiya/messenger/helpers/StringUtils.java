/*
 * Collects string constants shared across the app: clipboard labels that mark copied text,
 * pictures and videos, shared-preference keys, a message-type value and intent extra keys. Only
 * the three copy types are final; the rest are mutable statics.
 */
package com.evrorio.alkhaleejiya.messenger.helpers;

public class StringUtils 
{
	public static final String COPY_TYPE_TEXT = "ARNTXTCOPY";
	/**
	 * MessageEditText compares a clip's description label against this exact string to treat a
	 * paste as a picture.
	 */
	public static final String COPY_TYPE_PICTURE = "ARNIMGCOPY";
	public static final String COPY_TYPE_VIDEO = "ARNVIDCOPY";
	public static String KEY_PUSH_GCM_REGISTERED_ID = "push_registered_id";
	public static String KEY_SHARED_PREF_SMS_VERIFICATION_STATUS = "SMS_EditStatus";
	public static String KEY_SHARED_PREF_EDIT_STATUS = "edit_status";
	public static String KEY_SHARED_PREF_SMS_VERIFICATION_PENDING = "sms_verification_pending";
	public static String KEY_SHARED_PREF_ABOUT_US_LAST_REQUESTED_TIME = "about_us_last_requested_time";
	public static String KEY_MESSAGE_TYPE_IMAGE = "IMAGE";
	public static String KEY_INTENT_EXTRA_IMAGE_URL = "image_url";
	public static String KEY_INTENT_EXTRA_FILE_PATH = "file_path";
	public static String KEY_INTENT_EXTRA_HASH_TAG = "hash_tag";
	public static String KEY_INTENT_EXTRA_MSG_TIME = "msg_time";
	public static String KEY_SHARED_PREF_DURATION_SECONDS = "duration_seconds";
	public static String INTENT_EXTRA_VIDEO_URL = "video_url";
	public static String KEY_INTENT_EXTRA_IS_VIDEO = "is_video";
	public static String KEY_INTENT_EXTRA_IS_ARCHIVED_VIDEO = "is_archived_video";
	public static String KEY_INTENT_EXTRA_THUMBNAIL_URL = "thumbnail_url";
}
