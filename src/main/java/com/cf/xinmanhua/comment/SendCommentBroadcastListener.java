/*
 * Handles the first comment page requested by RecommendFirstListener by parsing it into the
 * manager's commentPage without caching. On success it calls mergeRecommended, gives the adapter
 * commentPage.comments, redraws, and updates the count text and empty state. It then broadcasts
 * the "com.cf.xinmanhua.sendcomment" action carrying the work id, commentPage.count and a detail
 * flag, which receivers such as TopicCommentActivity's are registered for. A failed parse does
 * nothing.
 */
package com.cf.xinmanhua.comment;

import android.content.Intent;

import com.android.volley.Response;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONObject;

class SendCommentBroadcastListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
        if (JsonResponseParser.parseComments(recommendFirstListener.detailCommentManager.commentPage, response, false, null)) {
            // mergeRecommended runs before the list is handed to the adapter, and the broadcast
            // goes out only after the local views are refreshed.
            recommendFirstListener.detailCommentManager.mergeRecommended();
            recommendFirstListener.detailCommentManager.adapter.setComments(recommendFirstListener.detailCommentManager.commentPage.comments);
            recommendFirstListener.detailCommentManager.adapter.notifyDataSetChanged();
            recommendFirstListener.detailCommentManager.updateCountText();
            recommendFirstListener.detailCommentManager.updateEmptyState();
            Intent sendIntent = new Intent();  
            sendIntent.setAction("com.cf.xinmanhua.sendcomment");  
            sendIntent.putExtra("wid", recommendFirstListener.detailCommentManager.workId);
            sendIntent.putExtra("comments",recommendFirstListener.detailCommentManager.commentPage.count);
            // This sender always puts true under "detail".
            sendIntent.putExtra("detail", true);
            recommendFirstListener.detailCommentManager.detailUI.getActivity().sendBroadcast(sendIntent);
        }
    }

    final RecommendFirstListener recommendFirstListener;

    SendCommentBroadcastListener(RecommendFirstListener recommendFirstListener) {
        this.recommendFirstListener = recommendFirstListener;
        
    }

}
