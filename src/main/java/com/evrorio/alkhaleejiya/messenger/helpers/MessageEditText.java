/*
 * Extends the text field so that pasting a clip labelled as a copied picture or video opens a
 * preview screen instead of inserting text. onTextContextMenuItem matches the primary clip's
 * description label against the StringUtils copy-type constants. It unpacks the clip's items into
 * a Bundle and starts PicturePreviewActivity for a result. An empty label, a missing clip, any
 * other label and any other menu action fall back to normal EditText handling.
 */
package com.evrorio.alkhaleejiya.messenger.helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.evrorio.alkhaleejiya.messenger.MessageActivity;
import com.evrorio.alkhaleejiya.messenger.PicturePreviewActivity;
import com.evrorio.alkhaleejiya.messenger.R;

public class MessageEditText extends EditText {

	/**
	 * Fetched in both constructors, and the paste path uses it without a null check.
	 */
	private ClipboardManager clipBoardManager = null;
	
	public MessageEditText(Context context) {
		super(context);
		this.clipBoardManager = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	}
	
	public MessageEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.clipBoardManager = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	}
	
	@Override
	public boolean onTextContextMenuItem(int id)
	{
		boolean consumed = false;
		switch (id) 
		{
			case android.R.id.paste:
				ClipData clip = this.clipBoardManager.getPrimaryClip();
				if(clip != null && clip.getDescription() != null)
				{
					String label = (String)clip.getDescription().getLabel();
					if(!TextUtils.isEmpty(label)){
						// Picture clips must hold at least two items: index 0 is the image URL and
						// index 1 is the hash tag text.
						if(label.equals(StringUtils.COPY_TYPE_PICTURE)){
							ClipData.Item imageURLItem = clip.getItemAt(0);
							ClipData.Item textItem = clip.getItemAt(1);
							Intent intent = new Intent(this.getContext(), PicturePreviewActivity.class);
							Bundle intentData = new Bundle();
							intentData.putString(StringUtils.KEY_INTENT_EXTRA_IMAGE_URL, (String)imageURLItem.getText());
							intentData.putString(StringUtils.KEY_INTENT_EXTRA_HASH_TAG, (String)textItem.getText());
							// A picture has no thumbnail, so an empty string is passed and both
							// video flags are false.
							intentData.putString(StringUtils.KEY_INTENT_EXTRA_THUMBNAIL_URL, "");
							intentData.putBoolean(StringUtils.KEY_INTENT_EXTRA_IS_VIDEO, false);
							intentData.putBoolean(StringUtils.KEY_INTENT_EXTRA_IS_ARCHIVED_VIDEO, false);
							intent.putExtras(intentData);
							((Activity)this.getContext()).startActivityForResult(intent, MessageActivity.REQUEST_CODE_PREVIEW_PICTURE);
							consumed = true;
						}
						else if(label.equals(StringUtils.COPY_TYPE_VIDEO)){
							MessageActivity msgActivity = (MessageActivity)this.getContext(); 
							// While the static isFileSending flag is set, the paste only shows a
							// wait toast and returns false, because consumed stays unset.
							if (MessageActivity.isFileSending){
								Toast.makeText(this.getContext(), this.getContext().getString(R.string.please_wait_video_uploading), Toast.LENGTH_SHORT).show();
							}
							else{
								// Video clips need three items: URL, hash tag, and the thumbnail
								// URL at index 2.
								ClipData.Item imageURLItem = clip.getItemAt(0);
								ClipData.Item textItem = clip.getItemAt(1);
								ClipData.Item thumbnailUrl = clip.getItemAt(2);
								Intent intent = new Intent(this.getContext(), PicturePreviewActivity.class);
								Bundle intentData = new Bundle();
								intentData.putString(StringUtils.KEY_INTENT_EXTRA_IMAGE_URL, (String)imageURLItem.getText());
								intentData.putString(StringUtils.KEY_INTENT_EXTRA_HASH_TAG, (String)textItem.getText());
								intentData.putString(StringUtils.KEY_INTENT_EXTRA_THUMBNAIL_URL, (String)thumbnailUrl.getText());
								intentData.putBoolean(StringUtils.KEY_INTENT_EXTRA_IS_VIDEO, true);
								// A pasted video is flagged both as a video and as an archived
								// video.
								intentData.putBoolean(StringUtils.KEY_INTENT_EXTRA_IS_ARCHIVED_VIDEO, true);
								intent.putExtras(intentData);
								((Activity)this.getContext()).startActivityForResult(intent, MessageActivity.REQUEST_CODE_PREVIEW_VIDEO);
								consumed = true;
							}
						}
						else{
							// Any other label, such as a text copy, goes to the default paste.
							consumed = super.onTextContextMenuItem(id);
						}
					}
					else{
						consumed = super.onTextContextMenuItem(id);
					}
				}
				else{
					consumed = super.onTextContextMenuItem(id);
				}
				break;
				
	        default:
	        	consumed = super.onTextContextMenuItem(id);
		}
        // True only when this view or the default handler dealt with the action.
        return consumed;
	}
}
