package com.jaldato.newcomics.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.jaldato.newcomics.common.CommonDialogs;

/**
 * Holds the caller's dialog and an indeterminate progress dialog. The update listener cancels the
 * first and dismisses the second once a result arrives.
 */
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
	 * The dialog may be null. It is stored so the listener can cancel it later, and each call
	 * replaces the one stored before.
	 */
	public void checkUpdate(Dialog dialog) {
		this.dialog = dialog;
		com.baidu.autoupdatesdk.c.a(context, new UpdateListener());
	}

	class UpdateListener implements com.baidu.autoupdatesdk.d {

		// outer instance, used by UpdateClickListener
		final UpdateManager updateManager = UpdateManager.this;

		private UpdateListener() {}

		@Override
		public void a(AppUpdateInfo info, com.baidu.autoupdatesdk.b_2 installInfo) {
			if(dialog != null) {
				dialog.cancel();
			}
			
			// A non-empty installInfo.d() takes precedence over info, so that path is passed on
			// and no prompt is shown.
			if (installInfo != null && !TextUtils.isEmpty(installInfo.d())) {
				Log.d("baidu", " install info: " + installInfo.a()
						+ ", verion=" + installInfo.b() + ", \nchange log="
						+ installInfo.c());
				Log.d("baidu", " we can install the apk file in: " + installInfo.d());
				com.baidu.autoupdatesdk.c.a(context.getApplicationContext(), installInfo.d());
			} else if (info != null) {
				Log.d("baidu", info.i());
				String tip = info.i();
				// "<br>" breaks are turned into "\n" so the dialog shows plain separate lines.
				tip = tip.replace("<br>", "\n");
				CommonDialogs.showUpdateDialog(context, new UpdateClickListener(this, info), tip);
			}
			else {
				Log.d("baidu", " no update...");
			}
			// Dismissed on every branch, whichever result came back.
			progressDialog.dismiss();
		}
	}

		/**
		 * Only logs, except on completion, where the file name is passed on with the application
		 * context.
		 */
		class DownloadListener implements com.baidu.autoupdatesdk.e {
			@Override
			public void a() {
				Log.d("baidu", " Download onStart");
			}

			@Override
			public void a(int percent, long sofar,
					long totalSize) {
				Log.d("baidu", " Download onPercent: " + percent+ "%");
			}

			@Override
			public void a(Throwable error, String message) {
				Log.d("baidu", "Download onFail: " + message);
			}

			@Override
			public void b() {
				Log.d("baidu", " Download onStop");
			}

			@Override
			public void a(String fileName) {
				Log.d("baidu", " onDownloadComplete: " + fileName);
				com.baidu.autoupdatesdk.c.a(context.getApplicationContext(), fileName);
			}
		}
}
