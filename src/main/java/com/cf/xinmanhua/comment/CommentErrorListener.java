/*
 * Volley error handler for the first-page comment request that CommentFetchListener starts; it
 * shows MoreCommentActivity's loading page in its load-failed state, reaching the activity through
 * that listener.
 */
package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingHelper;

class CommentErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        recommendListener.activity.loadingPage.setVisibility(View.VISIBLE);
        LoadingHelper.showLoadFailed(recommendListener.activity, recommendListener.activity.loadingPage, 
                recommendListener.activity.loadingIcon, 
                recommendListener.activity.loadingText);
    }

    CommentErrorListener(CommentFetchListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    final CommentFetchListener recommendListener;
}
