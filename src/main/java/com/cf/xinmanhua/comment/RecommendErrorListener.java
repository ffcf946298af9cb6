/*
 * Refreshes the host's comment count text and its empty state when the recommend request fails, so
 * the screen still settles without the data.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RecommendErrorListener implements Response.ErrorListener {
    final DetailCommentManager host;

    RecommendErrorListener(DetailCommentManager host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.updateCountText();
        host.updateEmptyState();
    }
}
