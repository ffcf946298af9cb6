package com.cf.xinmanhua.comment;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

class CommentListener implements Response.Listener<JSONObject> {
    final RecommendListener parent;

    CommentListener(RecommendListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONObject response) {
        // This runs before the broadcast, so the "comments" extra carries the comment count as it
        // stands after this response is handled.
        parent.host.onCommentsLoaded(response, true, "getcomment" + parent.host.workId);
        Intent intent = new Intent();
        // Broadcasts the work id and its comment count so other receivers of this action can update;
        // "detail" marks the detail screen as the sender.
        intent.setAction("com.cf.xinmanhua.sendcomment");
        intent.putExtra("wid", parent.host.workId);
        intent.putExtra("comments", parent.host.commentPage.count);
        intent.putExtra("detail", true);
        parent.host.detailUI.getActivity().sendBroadcast(intent);
    }
}
