package com.cf.xinmanhua.comment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaldato.newcomics.util.LoadingHelper;

class CommentErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        // A comment request error shows the failed page even though recommendations already
        // loaded.
        recommendFailListener.activity.loadingPage.setVisibility(View.VISIBLE);
        LoadingHelper.showLoadFailed(recommendFailListener.activity, recommendFailListener.activity.loadingPage, 
                recommendFailListener.activity.loadingIcon, 
                recommendFailListener.activity.loadingText);
    }

    CommentErrorListener(CommentFetchListener recommendFetchListener) {
        this.recommendFailListener = recommendFetchListener;
    }

    final CommentFetchListener recommendFailListener;
}
