/*
 * Runs an update check through the Baidu auto-update SDK and acts on its callback. The callback
 * cancels the dialog passed to checkUpdate. It then installs a package the SDK already has on
 * disk, shows an update prompt whose button starts a download that installs on completion, or only
 * logs that there is no update. The indeterminate progress dialog is dismissed in all three cases.
 */
package com.jaldato.newcomics.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.jaldato.newcomics.common.CommonDialogs;

public class UpdateManager {
	
	Context context;
	private Dialog dialog;
	
	private ProgressDialog progressDialog;
	
	public UpdateManager(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
	}

	/**
	 * The dialog is kept for the callback to cancel; null is allowed, in which case nothing is
	 * cancelled.
	 */
	public void checkUpdate(Dialog dialog) {
		this.dialog = dialog;
		BDAutoUpdateSDK.cpUpdateCheck(context, new UpdateListener());
	}

	/**
	 * An inner class, so callbacks reach the context, dialog and progressDialog of the manager
	 * that started the check; its private constructor means only UpdateManager creates it.
	 */
	class UpdateListener implements CPCheckUpdateCallback {

		// outer instance, used by UpdateClickListener
		final UpdateManager updateManager = UpdateManager.this;

		private UpdateListener() {}

		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall installInfo) {
			if(dialog != null) {
				dialog.cancel();
			}
			
			// A non-empty installInfo.getInstallPath() takes precedence over info, so that path is
			// passed on and no prompt is shown.
			if (installInfo != null && !TextUtils.isEmpty(installInfo.getInstallPath())) {
				Log.d("baidu", " install info: " + installInfo.getAppSName()
						+ ", verion=" + installInfo.getAppVersionName() + ", \nchange log="
						+ installInfo.getAppChangeLog());
				Log.d("baidu", " we can install the apk file in: " + installInfo.getInstallPath());
				BDAutoUpdateSDK.cpUpdateInstall(context.getApplicationContext(), installInfo.getInstallPath());
			} else if (info != null) {
				Log.d("baidu", info.getAppChangeLog());
				String tip = info.getAppChangeLog();
				// Converts HTML line breaks for the dialog: "Fix A<br>Fix B" becomes "Fix A\nFix
				// B".
				tip = tip.replace("<br>", "\n");
				CommonDialogs.showUpdateDialog(context, new UpdateClickListener(this, info), tip);
			}
			else {
				Log.d("baidu", " no update...");
			}
			progressDialog.dismiss();
		}
	}

		/**
		 * An inner class, so each instance needs an outer UpdateManager; UpdateClickListener
		 * creates it with listener.updateManager.new, and completion installs through that
		 * manager's application context.
		 */
		class DownloadListener implements CPUpdateDownloadCallback {
			@Override
			public void onStart() {
				Log.d("baidu", " Download onStart");
			}

			@Override
			public void onPercent(int percent, long sofar,
					long totalSize) {
				Log.d("baidu", " Download onPercent: " + percent+ "%");
			}

			@Override
			public void onFail(Throwable error, String message) {
				Log.d("baidu", "Download onFail: " + message);
			}

			@Override
			public void onStop() {
				Log.d("baidu", " Download onStop");
			}

			@Override
			public void onDownloadComplete(String fileName) {
				Log.d("baidu", " onDownloadComplete: " + fileName);
				BDAutoUpdateSDK.cpUpdateInstall(context.getApplicationContext(), fileName);
			}
		}
}
