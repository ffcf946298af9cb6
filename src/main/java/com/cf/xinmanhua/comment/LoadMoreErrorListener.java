/*
 * After a failed load-more request, clears loadingMore and the footer text, so the next scroll to
 * the bottom asks for the same page again.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoadMoreErrorListener implements Response.ErrorListener {
    final CommentListScrollListener scrollListener;
    LoadMoreErrorListener(CommentListScrollListener s) { this.scrollListener = s; }

    @Override
    public void onErrorResponse(VolleyError error) {
        scrollListener.manager.loadingMore = false;
        scrollListener.manager.loadingView.setText("");
    }

}
