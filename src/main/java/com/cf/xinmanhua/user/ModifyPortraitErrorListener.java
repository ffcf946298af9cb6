/*
 * Volley error callback for ModifyPortraitActivity requests that shows a short "网络异常" toast for
 * every error, whatever its cause. It passes false and 0 to show, where the success toasts pass
 * true and an icon drawable.
 */
package com.cf.xinmanhua.user;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.common.ToastBuilder;

class ModifyPortraitErrorListener implements Response.ErrorListener {
	final ModifyPortraitActivity activity;

	ModifyPortraitErrorListener(ModifyPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastBuilder.make(activity, "网络异常", Toast.LENGTH_SHORT).show(false, 0);
	}
}
