/*
 * Downloads one image over HTTP or HTTPS on a background thread and saves it under the app's local
 * images folder. It then either reports the saved path to a callback or decodes the file into an
 * ImageView. A progress dialog the user cannot dismiss is shown in onPreExecute and closed in
 * onPostExecute or onCancelled. doInBackground derives the file name from the URL and then calls
 * startDownloading.
 */
package com.evrorio.alkhaleejiya.messenger.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evrorio.alkhaleejiya.messenger.ArnApplication;
import com.evrorio.alkhaleejiya.messenger.PicturePreviewActivity;
import com.evrorio.alkhaleejiya.messenger.R;
import com.evrorio.alkhaleejiya.messenger.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class ImageDownLoaderTask extends AsyncTask<String, Integer, String>
{
	/**
	 * Kept as given at construction; startDownloading rewrites its spaces before connecting.
	 */
	private String imageUrl = null;
	private ImageView imageView = null;
	private String imageFileName = null;
	private ProgressDialog dialog = null;
	private PicturePreviewActivity.DownLoadImageCallBack downLoadImageCallBack = null;
	/**
	 * The saved file's path is this string concatenated directly with imageFileName, with no
	 * separator added in between.
	 */
	private String imageFilePath = null;
	
	/**
	 * Constructor
	 */
	public ImageDownLoaderTask(Context ctx, String imageUrl, ImageView imageView, PicturePreviewActivity.DownLoadImageCallBack downLoadImageCallBack)
	{
		this.imageUrl = imageUrl;
		this.imageView = imageView;
		this.downLoadImageCallBack = downLoadImageCallBack;
		this.imageFilePath = ArnApplication.LOCAL_FOLDER_PATH + ArnApplication.LOCALPATH_IMAGES_FOLDER;
		this.dialog = new ProgressDialog(ctx);
		this.dialog.setCancelable(false);
		this.dialog.setMessage(ctx.getResources().getString(R.string.loading));
	}

	@Override
	protected String doInBackground(String... params) 
	{
		// The name is taken before spaces are replaced, so it comes from the raw URL.
		this.imageFileName = FileUtils.getFileNameFromUrl(this.imageUrl);
		startDownloading();
		// startDownloading catches its own errors and cancels this task on them, so a failed
		// download ends in onCancelled instead of onPostExecute.
		return null;
	}

	@Override
	protected void onCancelled() 
	{
		super.onCancelled();
		// With no callback, a failure only closes the dialog.
		if(this.downLoadImageCallBack != null)
			this.downLoadImageCallBack.downloadingFailed();
		this.dialog.cancel();
	}

	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);		
		if(this.downLoadImageCallBack != null)
		{
			// The callback receives the full local path (folder plus file name), and the ImageView
			// is not touched in this branch.
			this.downLoadImageCallBack.downloadingCompleted(this.imageFilePath + this.imageFileName);
		}
		else
		{
			try
			{
				File localImageFile = new File(this.imageFilePath + this.imageFileName);
				// Only a non-empty file is decoded; a missing file reports length 0 and is
				// skipped, and a failed decode returns null and leaves the view unchanged.
				if(localImageFile != null && localImageFile.length() > 0)
				{
					Bitmap bmImg = BitmapFactory.decodeFile(localImageFile.getAbsolutePath());
					if(bmImg != null)
						this.imageView.setImageBitmap(bmImg);
				}
			}
			catch(Exception e){}
		}
		this.dialog.cancel();
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		this.dialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) 
	{
		super.onProgressUpdate(values);
	}
	
	private void startDownloading() 
	{
		InputStream is = null;
		HttpsURLConnection httpsUrlConnection = null;
      HttpURLConnection httpUrlConnection = null;
		try 
		{
			try 
			{
				// Waits 100 ms before connecting; an interrupt only prints a stack trace and the
				// download goes on.
				Thread.sleep(100);
			} catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			// Spaces become %20, so "a b.jpg" turns into "a%20b.jpg"; other characters pass
			// through unchanged.
			this.imageUrl = this.imageUrl.replaceAll(" ", "%20");
			URL url = new URL(this.imageUrl);
			if(this.imageUrl.startsWith("https://"))
			{
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				@SuppressWarnings("deprecation")
				SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
				schemeRegistry.register(new Scheme("https", socketFactory, 443));
				httpsUrlConnection = (HttpsURLConnection)url.openConnection();
				// 30000 ms = 30 seconds to connect, and as long for each read.
				httpsUrlConnection.setConnectTimeout(30000);
				httpsUrlConnection.setReadTimeout(30000);
				is = httpsUrlConnection.getInputStream();	
			}
			else
			{
				httpUrlConnection = (HttpURLConnection)url.openConnection();
				httpUrlConnection.setConnectTimeout(30000);
				httpUrlConnection.setReadTimeout(30000);
				is = httpUrlConnection.getInputStream();
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        byte[] tempArray = new byte[1024];
	        byte[] contentData = null;
	        int iChars = 1;
	        // Reads in 1024-byte chunks until read returns -1 at end of stream, holding the whole
	        // body in memory before writing.
	        while((iChars = is.read(tempArray, 0, 1024)) > 0)
	        {
	        	baos.write(tempArray,0,iChars);
	        }
	        contentData = baos.toByteArray();
	        baos.close();
			// An empty body still produces a zero-length file, which onPostExecute then skips.
			if(contentData != null)
			{
				FileUtils.createFolderIfNotExists(this.imageFilePath);
				FileUtils.saveFile(contentData, this.imageFilePath + this.imageFileName, false); 
			}
		} 
		catch (MalformedURLException e) 
		{
			// cancel(false) marks the task cancelled without interrupting it, so onCancelled runs
			// instead of onPostExecute once doInBackground returns.
			cancel(false);
		}
		catch (Exception e) 
		{
			cancel(false);
		}
		finally
		{
			// Closes the stream and disconnects whichever connection was opened, ignoring errors,
			// on both success and failure.
			try
			{
				if(is != null)
					is.close();
			}catch(IOException e){}
			try
			{
				if(httpsUrlConnection != null)
         		httpsUrlConnection.disconnect();
				if(httpUrlConnection != null)
					httpUrlConnection.disconnect();
			}catch(Exception e){}
		}
	}
}
