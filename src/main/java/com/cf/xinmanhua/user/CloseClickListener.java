package com.cf.xinmanhua.user;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PurchaseHistoryActivity activity;

	CloseClickListener(PurchaseHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any click finishes the PurchaseHistoryActivity this listener was built with.
		activity.finish();
	}

}
