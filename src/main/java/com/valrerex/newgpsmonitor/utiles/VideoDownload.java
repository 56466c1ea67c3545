/*
 * A runnable that downloads a URL into the app's external cache directory, or the internal one
 * when no external directory exists, naming the file after the text following the URL's last
 * slash. It then posts Succeed with the path, or Failed, to the caller's handler. Sending message
 * 0 to the handler from getHandler() sets the stop flag, which the read loop checks after each
 * pass; a stopped download deletes its file and posts nothing. stopHandler is created when the
 * object is built, so construction needs a thread with a Looper.
 */
package com.valrerex.newgpsmonitor.utiles;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VideoDownload implements Runnable{
	private URL url;
	public Context context;
	private Handler handler;
	public static final int Failed=0;
	public static final int Succeed=1;
	private String urlString;
	/**
	 * 1 means keep going and 0 means stop; volatile because it is written on the handler's thread
	 * and read on the download thread.
	 */
	private volatile int stopFlag = 1;
	private Handler stopHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				stopFlag = 0;
				break;
			default:
				break;
			}
			return false;
		}
	});
	private VideoDownload(){}
	/**
	 * On a malformed URL only the stack trace is printed, and url stays null.
	 */
	public VideoDownload(String urlString,Handler handler,Context context){
		try {
			this.urlString = urlString;
			url = new URL(urlString);
			this.handler=handler;
			this.context=context;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	public Handler getHandler() {
		return stopHandler;
	}
	@Override
	public void run() {

		HttpURLConnection hConnection = null;
		FileOutputStream fileOutputStream = null;
		InputStream in = null;
		File file = null;
		try {
			hConnection = (HttpURLConnection) url.openConnection();
			hConnection.setConnectTimeout(10 * 1000);
			hConnection.connect();
			int connectFlag = hConnection.getResponseCode();
			if (connectFlag == 200) {
				// getContentLength returns -1 when the size is unknown; then the loop never runs,
				// and Succeed is posted with an empty file.
				int fileszie = hConnection.getContentLength();
				System.out.println("连接成功");
				String path=null;
				if(context.getExternalCacheDir()!=null){
					path=context.getExternalCacheDir().getPath()+"/"+urlString.substring(urlString.lastIndexOf("/") + 1);
				}else{
					path=context.getCacheDir().getPath()+"/"+urlString.substring(urlString.lastIndexOf("/") + 1);
				}
				file = new File(path);
				if (!file.exists()) {
					file.createNewFile();
				}
				fileOutputStream = new FileOutputStream(file);

				in = hConnection.getInputStream();
				int fileSizeTemp = 0;
				int getLength = in.available();
				// Reads in chunks sized by available() until the byte count reaches the content
				// length; for example, a size of 1000 with chunks of 600 and 400 stops after two
				// passes. While available() is 0, the loop spins without reading and only checks
				// the stop flag.
				while (fileszie > fileSizeTemp) {
					if (getLength > 0) {
						byte[] b = new byte[getLength];
						getLength = in.read(b);
						fileOutputStream.write(b, 0, getLength);
						fileSizeTemp += getLength;
					}
					if (stopFlag == 0) {
						Log.e("视频", "视频下载界面终止，停止下载");
						fileOutputStream.close();
						in.close();
						if (file.exists()) {
							Log.e("视频", "删除一下的文件");
							file.delete();
						}
						return;
					}
					getLength = in.available();
				}
				Message msg = new Message();
				msg.what = Succeed;
				msg.obj=path;
				handler.sendMessage(msg);
				fileOutputStream.close();
				in.close();
			} else {
				handler.sendEmptyMessage(Failed);
			}
		} catch (IOException e) {
			// Failed is posted before cleanup, and the partial file is then removed.
			handler.sendEmptyMessage(Failed);
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (in != null) {
					in.close();
				}
				if (file != null && file.exists()) {
					file.delete();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		} finally {
			if (hConnection != null) {
				hConnection.disconnect();
			}
		}
		// Handles a stop that arrives after the read loop ends; the file is removed even if
		// Succeed has already been posted.
		if (stopFlag == 0) {
			if (file != null && file.exists()) {
				Log.e("视频", "删除一下的文件");
				file.delete();
			}
		}

	}
}
