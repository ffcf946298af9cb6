package com.cf.xinmanhua.comment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.ToastBuilder;

/**
 * Volley error listener for TopicCommentActivity requests that shows the timeout toast for any
 * error of any kind, using the shared toast drawable.
 */
class TopicCommentTimeoutErrorListener implements Response.ErrorListener {
	final TopicCommentActivity activity;
	TopicCommentTimeoutErrorListener(TopicCommentActivity activity){
		this.activity = activity;
	}
    @Override
    public void onErrorResponse(VolleyError error){
    	ToastBuilder.make(activity, activity.getString(R.string.timeout_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    }
}
