/*
 * Starts the Baidu update download when the update prompt's button is clicked. It uses the context
 * of the UpdateManager that received the check result, and a new DownloadListener that installs
 * the file once the download completes.
 */
package com.jaldato.newcomics.share;

import android.view.View;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;

class UpdateClickListener implements View.OnClickListener {
	
	final UpdateManager.UpdateListener listener;
	private final AppUpdateInfo updateInfo;

	UpdateClickListener(UpdateManager.UpdateListener listener, AppUpdateInfo info) {
		this.listener = listener;
		updateInfo = info;
	}

	@Override
	public void onClick(View v) {
		BDAutoUpdateSDK.cpUpdateDownload(listener.updateManager.context, updateInfo, listener.updateManager.new DownloadListener());
	}
}
