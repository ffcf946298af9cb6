/*
 * Shows the account layout and, only when started with a "url" extra, asks ApiClient to set
 * portrait 0 to that URL, with AccountInfoPortraitListener taking the reply.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.os.Bundle;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.net.ApiClient;

/**
 * The account screen. Opened with the URL of a picture of the user's own (extra "url", from the
 * portrait screen's picker), it sends the change to that portrait (id 0) and shows the answer.
 */
public class AccountInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		// Without the extra the screen only shows its layout and sends nothing.
		if (getIntent().hasExtra("url")) {
			ApiClient.modifyPortrait(0, getIntent().getStringExtra("url"),
					new AccountInfoPortraitListener(this), null);
		}
	}
}
