/*
 * Abstract base for detail screens that reads the comic id from the launching intent, then binds
 * to and starts DownloaderService through a DownloadConnection created with this activity.
 * Subclasses get the protected binder and manager fields, the helper and the id. They also
 * implement Handler.Callback. Teardown unbinds the service before the superclass onDestroy and
 * clears the helper afterwards.
 */
package com.jaldato.newcomics.detail;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;

import com.jaldato.newcomics.BaseActivity;
import com.jaldato.newcomics.common.ActivityHelper;
import com.jaldato.newcomics.download.DownloadManager;
import com.jaldato.newcomics.download.DownloaderService;

public abstract class BaseDetailActivityForDlBinder extends BaseActivity implements Handler.Callback{

	protected DownloaderService.DownloaderBinder downloaderBinder = null;
	protected DownloadManager downloadManager = null;
	protected int comicId = 0;
	
	protected ActivityHelper activityHelper;
	
	protected ServiceConnection downloadConnection = new DownloadConnection(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityHelper = new ActivityHelper(this);
		
		Intent intent = getIntent();
		// A missing "wid" extra gives 0, the same as the field's initial value.
		comicId = intent.getIntExtra("wid", 0);
		
		
		Intent downloaderService = new Intent(this, DownloaderService.class);

		// BIND_AUTO_CREATE creates the service if needed. The separate startService call makes it
		// a started service, so it keeps running after this activity unbinds in onDestroy.
		bindService(downloaderService, downloadConnection, Context.BIND_AUTO_CREATE);
		startService(downloaderService);
	}
	
	@Override
	protected void initData() {
	}
	
	@Override
	public void onDestroy(){
		// Balances the bindService call in onCreate using the same connection object.
		unbindService(downloadConnection);
		
		
		super.onDestroy();
		// Runs after the superclass teardown and relies on onCreate having created activityHelper.
		activityHelper.clear(null);
	}
}
