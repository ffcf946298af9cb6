package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

class CommentSuccessListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
        // Marks the comments as loaded and hides loading before the response is parsed and cached
        // under "getcomment" plus workId.
        recommendListener.activity.commentsLoaded = true;
        recommendListener.activity.loadingPage.setVisibility(View.GONE);
        recommendListener.activity.onCommentsLoaded(response, true, "getcomment" + recommendListener.activity.workId);
    }

    CommentSuccessListener(CommentFetchListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    final CommentFetchListener recommendListener;

}
