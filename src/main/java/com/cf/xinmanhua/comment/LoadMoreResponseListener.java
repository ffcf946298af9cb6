/*
 * Appends a loaded page of comments to the manager's list and clears the load-more state.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.cf.xinmanhua.data.CommentData;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class LoadMoreResponseListener implements Response.Listener<JSONObject> {
    final CommentListScrollListener scrollListener;
    LoadMoreResponseListener(CommentListScrollListener s) { this.scrollListener = s; }

    @Override
    public void onResponse(JSONObject response) {
        // Parsing into a fresh object leaves commentPage's other fields alone. Only page is
        // copied, so the next request asks for the page after this one.
        CommentData data = new CommentData();
        if (JsonResponseParser.parseComments(data, response, false, null) && null != data.comments) {
            scrollListener.manager.commentPage.page = data.page;
            scrollListener.manager.commentPage.comments.addAll(data.comments);
            scrollListener.manager.adapter.setComments(scrollListener.manager.commentPage.comments);
            scrollListener.manager.adapter.notifyDataSetChanged();
        }
        // Reset even when the page fails to parse or has no comments, so a later scroll can
        // trigger another request.
        scrollListener.manager.loadingMore = false;
        scrollListener.manager.loadingView.setText("");
    }

}
