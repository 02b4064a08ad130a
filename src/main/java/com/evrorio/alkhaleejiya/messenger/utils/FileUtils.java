package com.evrorio.alkhaleejiya.messenger.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for the app's local picture and video folders.
 */
public class FileUtils {

	public static boolean doesFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * The last path segment of the url, without its query: "http://h/files/7/a.jpg?x=1" gives
	 * "a.jpg".
	 */
	public static String getFileNameFromUrl(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0)
			name = name.substring(0, query);
		return name.substring(name.lastIndexOf('/') + 1);
	}

	public static boolean createFolderIfNotExists(String path) {
		File folder = new File(path);
		return folder.exists() || folder.mkdirs();
	}

	public static void saveFile(byte[] data, String path, boolean append) throws IOException {
		FileOutputStream out = new FileOutputStream(path, append);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** Writes the stream to the file, replacing what it held, and closes both. */
	public static void copy(InputStream in, File target) throws IOException {
		FileOutputStream out = new FileOutputStream(target, false);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
		} finally {
			in.close();
			out.close();
		}
	}
}
