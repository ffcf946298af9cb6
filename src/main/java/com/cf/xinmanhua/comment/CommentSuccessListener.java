package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

class CommentSuccessListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
        // Re-enables retry and hides loading before the response is parsed and cached under
        // "getcomment" plus workId.
        recommendListener.activity.retryEnabled = true;
        recommendListener.activity.loadingPage.setVisibility(View.GONE);
        recommendListener.activity.onCommentsLoaded(response, true, "getcomment" + recommendListener.activity.workId);
    }

    CommentSuccessListener(CommentFetchListener recommendFetchListener) {
        this.recommendListener = recommendFetchListener;
    }

    final CommentFetchListener recommendListener;

}
