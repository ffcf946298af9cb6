/*
 * Builds the portrait grid and fetches the portrait list. Picking a listed portrait sends its id
 * and URL to the server. The add cell launches a content picker, and the picked picture's URI
 * starts AccountInfoActivity.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.net.ApiClient;

/**
 * The portrait screen: a grid of the server's portraits to choose from, the add cell last.
 */
public class ModifyPortraitActivity extends Activity {
	/**
	 * Shared with PortraitListListener, which fills it when the list arrives.
	 */
	PortraitGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_portrait);
		adapter = new PortraitGridAdapter(this);
		((GridView) findViewById(R.id.grid_portrait)).setAdapter(adapter);
		// The adapter is set on the grid before the request goes out, so the listener's
		// notifyDataSetChanged reaches a bound grid.
		ApiClient.getPortraits(new PortraitListListener(this), new ModifyPortraitErrorListener(this));
	}

	/** Sends the change to the chosen portrait. */
	void selectPortrait(String url, int id) {
		ApiClient.modifyPortrait(id, url, new ModifyPortraitSuccessListener(this, id),
				new ModifyPortraitErrorListener(this));
	}

	/** Opens the system's picker for a picture of the user's own, which goes to the account screen. */
	void addPortrait() {
		// Uses request code 1. onActivityResult does not check the code.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a result with no data URI starts nothing.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			startActivity(new Intent(this, AccountInfoActivity.class)
					.putExtra("url", data.getData().toString()));
		}
	}
}
