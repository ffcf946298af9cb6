/*
 * Volley error callback for a comment list request, tied to the RecommendListener whose host
 * screen it refreshes.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentListErrorListener implements Response.ErrorListener {
    /**
     * Reached only through its host field; this listener keeps no state of its own.
     */
    final RecommendListener parent;

    CommentListErrorListener(RecommendListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed comment request still refreshes the count text and empty state.
        parent.host.updateCountText();
        parent.host.updateEmptyState();
    }
}
