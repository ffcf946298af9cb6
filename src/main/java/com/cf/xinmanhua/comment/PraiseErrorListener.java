/*
 * Ignores a failed praise request; the local toggle made by togglePraise stays in place.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PraiseErrorListener implements Response.ErrorListener {
    final DetailCommentManager manager;
    PraiseErrorListener(DetailCommentManager m) { this.manager = m; }

    @Override
    public void onErrorResponse(VolleyError error) {
        // do nothing
    }

}
