/*
 * Volley error handler bound directly to MoreCommentActivity: it makes the loading page visible
 * and switches it to the load-failed state, the same display that CommentErrorListener produces.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingHelper;

class LoadErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingPage.setVisibility(View.VISIBLE);
        LoadingHelper.showLoadFailed(activity, activity.loadingPage, activity.loadingIcon, activity.loadingText);
    }
    
    LoadErrorListener(MoreCommentActivity activity) {
        this.activity = activity;
    }
    
    final MoreCommentActivity activity;

}
