/*
 * Started service that downloads an update APK and opens the installer. onStartCommand stores the
 * version extra as forceUpdateVersion in the commoncfg preferences, sets MyApplication.isUpdating,
 * and startDownload posts a notification and runs DownloadTask on a new thread. The task resumes a
 * partial file when the saved updatesize matches it, shows progress in the notification and
 * downloadProgress, and launches the installer on completion. Afterwards it clears isUpdating,
 * cancels the notification and stops the service; a failure saves the byte count for resuming.
 */
package com.jaldato.newcomics.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.sdjfhbd.dfd.R;
import com.jaldato.newcomics.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//用于更新时下载的service
public class UpdateAppService extends Service {
	private String downloadUrl, versionName, appTitle;
	private Context appContext;
	private Notification notification;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent ;

	/**
	 * Written by the download thread and read through getDownloadProgress; a failed transfer
	 * resets it to 0, which download also uses as its failure marker.
	 */
	static int downloadProgress  = 0;
	/**
	 * Set by getApkFile and read by openApk, so openApk needs getApkFile to have run first in this
	 * process.
	 */
	public static String apkPath = "";
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();  
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		versionName = intent.getStringExtra("version");
		appTitle = intent.getStringExtra("titleId");
		downloadUrl = intent.getStringExtra("url");
		
		SharedPreferences pref = MyApplication.getInstance().getSharedPreferences("commoncfg",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();   
		editor.putString("forceUpdateVersion", versionName);   
		editor.commit(); 
		
		MyApplication.isUpdating = true;
		// startDownload only sets up the notification and starts the thread, so this catch sees
		// failures from getApkFile; errors during the transfer are handled inside
		// DownloadTask.run.
		try {
			startDownload();
		} catch (Exception e) {
			e.printStackTrace();
			MyApplication.isUpdating = false;
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		Log.d("dev", "@@@UpdateAppService destroy.");
		super.onDestroy();
	}
	
	//下载apk
	public void startDownload() throws Exception{	
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setDataAndType(Uri.fromFile(getApkFile()),    
		        "application/vnd.android.package-archive");  
		pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);
		notification = new Notification(R.drawable.ic_launcher, appTitle + " " + versionName + " 正在下载...", System.currentTimeMillis());
		notification.setLatestEventInfo(appContext, "正在下载"+ this.appTitle+this.versionName, "点击查看详细内容",pendingIntent);
		notificationManager  = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(62509, notification);
		Thread thread = new Thread(new DownloadTask());
		thread.start();
	}
	
	/**
	 * Creates the folder and an empty file if missing but never truncates an existing file, so a
	 * partial download survives for resuming; download calls it again.
	 */
	public File getApkFile() throws Exception {
		String path = getStorageDirectory() + "/" + this.getResources().getString(R.string.app_name);
		apkPath = path + "/com.cf.xinmanhua.apk";
		File fileDir = new File(path);
		File file= new File(path +"/com.cf.xinmanhua.apk");
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}		
		return file;
	}

	private String getStorageDirectory() {
		return Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)
				? Environment.getExternalStorageDirectory().toString()
				: getCacheDir().toString();
	}
	
	class DownloadTask implements Runnable {
		int finsishByte = 0,  per = 0;
		
		@Override
		public void run() {
			try {
				download(downloadUrl);
			} catch (Exception e) {
				e.printStackTrace();
				notificationManager.cancel(62509);
				MyApplication.isUpdating = false;
				UpdateAppService.this.stopSelf();
			}
		}


		public void download(String url) throws Exception {
			URL httpUrl = new URL(url);
			File newFile = getApkFile();
			long updateSize = MyApplication.getInstance().getSharedPreferences("commoncfg", Context.MODE_PRIVATE).getLong("updatesize", 0L);
			
			HttpURLConnection conn  =(HttpURLConnection)httpUrl.openConnection();
			conn.setConnectTimeout(5000);  
			conn.setReadTimeout(5000);
			boolean reload = false;
			
			// resume only when the local file matches the saved partial size
			if(updateSize == newFile.length() && updateSize > 0){
				Log.d("update", "reload0 ");
				conn.setRequestProperty("RANGE", "bytes=" + updateSize + "-");
				reload  = true;
				finsishByte = (int) updateSize;
			}else{
				updateSize = 0;
			}
			
			InputStream in = null;
			OutputStream out = null;
			try {
				// getContentLength connects and gives the bytes the server will send, so on a
				// resume the expected size is the saved prefix plus the remainder, e.g. 40000 +
				// 60000 = 100000.
				int totalByte = (int) (updateSize + conn.getContentLength());
				
				// A file already at full size, such as a 100000-byte file with no resume point and
				// a 100000-byte response, skips the transfer and goes straight to the installer.
				if(newFile.length() == totalByte){
					downloadProgress = 100;
					
					notification.setLatestEventInfo(appContext, "已下载"+ appTitle + versionName, "点击安装", pendingIntent);
					notificationManager.notify(62509,notification); 
					openApk();
					notificationManager.cancel(62509);
					MyApplication.isUpdating = false;
					conn.disconnect();
					UpdateAppService.this.stopSelf();
					return;
				}
				
				conn.connect();
				in = conn.getInputStream();
				
				out = new FileOutputStream(newFile, reload);
				byte[] buf = new byte[3072];
				int len = 0;
				
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
					finsishByte += len;
					// per rises by one per 3072-byte read while the true percentage is higher, so
					// the text shows the true figure but downloadProgress can lag; the long cast
					// keeps finsishByte * 100 from overflowing int past about 21 MB.
					if (per == 0
							|| ((int) ((long) finsishByte * 100 / totalByte) > per)) {
						per++;
						notification.setLatestEventInfo(appContext, "正在下载" + appTitle + versionName, "已下载了" + (int) ((long) finsishByte * 100 / totalByte)+ "%", null);
						notificationManager.notify(62509,notification);
					}
					downloadProgress = per;
				
					if(finsishByte == totalByte){
						notification.setLatestEventInfo(appContext, "已下载" + appTitle + versionName, "点击安装", pendingIntent);
						notificationManager.notify(62509,notification);
						if(MyApplication.isForceUpdate){
							MyApplication.updatePending = false;
						}	
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(getApkFile()), "application/vnd.android.package-archive");
						MyApplication.getInstance().startActivity(intent);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				Log.d("update", "timeout");
				// Connect and read timeouts of 5000 ms and I/O errors end up here; a zero
				// downloadProgress tells the code below to save the resume point.
				downloadProgress = 0;
			}
			conn.disconnect();
			notificationManager.cancel(62509);
			MyApplication.isUpdating = false;
			if (in != null) in.close();
			if (out != null) out.close();
				
			UpdateAppService.this.stopSelf();
			
			// Saves finsishByte as updatesize only after a failure, so the next run can pass the
			// resume check above.
			if(downloadProgress == 0){
				SharedPreferences pref = MyApplication.getInstance().getSharedPreferences("commoncfg", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				if(MyApplication.isForceUpdate){
					editor.putBoolean("updateing", false);
				}
				editor.putLong("updatesize", finsishByte);
				editor.commit();
			}
			
			// A forced update ends the process once the download ends, whether it succeeded or
			// not.
			if(MyApplication.isForceUpdate){
				Log.d("detail", "system.exit for isForceUpdate");
				System.exit(0);
			}
		}
	}
	
	public static int getDownloadProgress(){
		return downloadProgress;
	}
	
	public static void openApk(){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),    
		        "application/vnd.android.package-archive");  	 
		MyApplication.getInstance().startActivity(intent);
	}
}
