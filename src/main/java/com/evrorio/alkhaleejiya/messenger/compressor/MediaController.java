package com.evrorio.alkhaleejiya.messenger.compressor;

import com.evrorio.alkhaleejiya.messenger.ArnApplication;
import com.evrorio.alkhaleejiya.messenger.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the video compressor. Re-encoding video is not done here: the video is written
 * unchanged under its new name in the app's videos folder, where PicturePreviewActivity looks for
 * it.
 */
public class MediaController {

	private static MediaController instance = null;

	public static synchronized MediaController getInstance() {
		if (instance == null)
			instance = new MediaController();
		return instance;
	}

	/**
	 * Returns whether the video now stands at EXTERNAL_FOLDER_PATH + LOCALPATH_VIDEOS_FOLDER +
	 * newName.
	 */
	public boolean convertVideo(String sourcePath, String newName) {
		File folder = new File(ArnApplication.EXTERNAL_FOLDER_PATH + ArnApplication.LOCALPATH_VIDEOS_FOLDER);
		folder.mkdirs();
		try {
			FileUtils.copy(new FileInputStream(sourcePath), new File(folder, newName));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
