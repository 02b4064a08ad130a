/*
 * Holds one chat message's fields as a mutable bean whose identity is its row id alone. equals and
 * hashCode both use only rowId. Two instances with the same id but different text or status
 * therefore compare equal and land in the same hash bucket. For that reason, rowId must not change
 * while an instance sits in a hash-based collection. Every other field is a string, null until
 * set, with plain getters and setters.
 */
package com.evrorio.alkhaleejiya.messenger.helpers;

public class ModelMessageInfo 
{
	private static final String TAG = ModelMessageInfo.class.getSimpleName();
	
	/**
	 * Stays 0 unless set by the long constructor or setRowId, so two default-constructed instances
	 * are equal.
	 */
	private long rowId = 0;
	private String messageType = null;
	private String messageDirection = null;
	private String userid = null;
	private String message_from = null;
	private String message_text = null;
	private String message_date = null;
	private String message_datefetched = null;
	private String message_upload_id = null;
	private String message_uploadpath = null;
	private String message_status = null;
	private String videoThumbnailUrl = null;

	/**
	 * Constructor
	 */
	public ModelMessageInfo()
	{
		
	}
	
	/**
	 * Constructor
	 */
	public ModelMessageInfo(long rowId)
	{
		this.rowId = rowId;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = false;
		if (this == obj){
			isEqual =  true;
		}else
        if (obj == null || getClass() != obj.getClass()){
        	isEqual =  false;
        }else{
	        final ModelMessageInfo other = (ModelMessageInfo) obj;
	        if(this.rowId == other.rowId){
	            isEqual = true;            
	        }else{
	            isEqual = false;            
	        }
        }
        return isEqual;
    }

	@Override
	public int hashCode()
	{
		// Folds the 64-bit id into 32 bits by XOR-ing its high and low halves; rowId 5 gives 5,
		// and rowId 2^32 gives 1.
		return (int) (rowId ^ (rowId >>> 32));
	}

	public long getRowId() {
		return this.rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public String getMessageType() {
		return this.messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessageDirection() {
		return this.messageDirection;
	}
	
	public void setMessageDirection(String messageDirection) {
		this.messageDirection = messageDirection;
	}

	public String getUserid() {
		return this.userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMessage_from() {
		return this.message_from;
	}

	public void setMessage_from(String message_from) {
		this.message_from = message_from;
	}

	public String getMessage_text() {
		return this.message_text;
	}

	public void setMessage_text(String message_text) {
		this.message_text = message_text;
	}

	public String getMessage_date() {
		return this.message_date;
	}

	public void setMessage_date(String message_date) {
		this.message_date = message_date;
	}

	public String getMessage_datefetched() {
		return this.message_datefetched;
	}

	public void setMessage_datefetched(String message_datefetched) {
		this.message_datefetched = message_datefetched;
	}

	public String getMessage_upload_id() {
		return this.message_upload_id;
	}

	public void setMessage_upload_id(String message_upload_id) {
		this.message_upload_id = message_upload_id;
	}

	public String getMessage_uploadpath() {
		return this.message_uploadpath;
	}

	public void setMessage_uploadpath(String message_uploadpath) {
		this.message_uploadpath = message_uploadpath;
	}

	public String getMessage_status() {
		return this.message_status;
	}

	public void setMessage_status(String message_status) {
		this.message_status = message_status;
	}

	public String getVideoThumbnailUrl() {
		return this.videoThumbnailUrl;
	}

	public void setVideoThumbnailUrl(String videoThumbnailUrl) {
		this.videoThumbnailUrl = videoThumbnailUrl;
	}

}
