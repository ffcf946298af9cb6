/*
 * Ignores the praise response; togglePraise has already updated the count and redrawn the list.
 */
package com.cf.xinmanhua.comment;

import com.android.volley.Response;

import org.json.JSONObject;

class PraiseResponseListener implements Response.Listener<JSONObject> {
    final DetailCommentManager manager;
    PraiseResponseListener(DetailCommentManager m) { this.manager = m; }

    @Override
    public void onResponse(JSONObject response) {
        // do nothing
    }

}
