/*
 * Volley error listener for MoreCommentActivity requests that shows the timeout toast for any
 * error of any kind, using the shared toast drawable.
 */
package com.cf.xinmanhua.comment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.ToastBuilder;

class MoreCommentTimeoutErrorListener implements Response.ErrorListener {
	final MoreCommentActivity activity;
	MoreCommentTimeoutErrorListener(MoreCommentActivity baseActivity){
		activity = baseActivity;
	}
    @Override
    public void onErrorResponse(VolleyError error){//网络请求超时回调
    	ToastBuilder.make(activity, activity.getString(R.string.timeout_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    }
}
