package com.evrorio.alkhaleejiya.messenger.compressor;

import com.evrorio.alkhaleejiya.messenger.ArnApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
			InputStream in = new FileInputStream(sourcePath);
			OutputStream out = new FileOutputStream(new File(folder, newName));
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1)
					out.write(buffer, 0, read);
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
