/*
 * Passes the first-page comments response requested by RecommendFetchListener to the activity's
 * onCommentsLoaded, asking it to save the result under "getcomment" plus workId.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;

import org.json.JSONObject;

class CommentResponseListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
        recommendFetch.activity.onCommentsLoaded(response, true, "getcomment" + recommendFetch.activity.workId);
    }
    
    CommentResponseListener(RecommendFetchListener recommendFetchListener) {
        this.recommendFetch = recommendFetchListener;
    }
    
    final RecommendFetchListener recommendFetch;
}
