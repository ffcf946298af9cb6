package com.cf.xinmanhua.user;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final Activity activity;

	CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any click finishes the record screen this listener was built with.
		activity.finish();
	}

}
