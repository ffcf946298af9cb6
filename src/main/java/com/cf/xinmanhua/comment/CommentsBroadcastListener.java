/*
 * Final step of the background refresh. It feeds the first page of comments to the manager, which
 * saves it under the getcomment cache key, and then broadcasts the work id and the new total.
 */
package com.cf.xinmanhua.comment;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

class CommentsBroadcastListener implements Response.Listener<JSONObject> {
    final RecommendResponseListener recommendListener;
    CommentsBroadcastListener(RecommendResponseListener r) { this.recommendListener = r; }

    @Override
    public void onResponse(JSONObject response) {
        // Runs before the intent is built, so the commentPage.count put in the broadcast is the
        // freshly parsed total.
        recommendListener.manager.onCommentsLoaded(response, true,"getcomment" + recommendListener.manager.workId);
        Intent intent = new Intent();
        intent.setAction("com.cf.xinmanhua.sendcomment");
        intent.putExtra("wid", recommendListener.manager.workId);
        intent.putExtra("comments", recommendListener.manager.commentPage.count);
        intent.putExtra("detail", true);
        recommendListener.manager.detailUI.getActivity().sendBroadcast(intent);
    }

}
