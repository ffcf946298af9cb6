/*
 * Handles the server's reply to a comment post from MoreCommentActivity. On success it clears the
 * input and reloads enough comments to cover what was already shown. It then shows a success
 * toast, runs the activity's comment-task check and event report, and broadcasts the send-comment
 * action carrying the work id and a refresh flag. A reply the parser reports as failed, or one
 * without a comment id, ends in a failure toast instead.
 */
package com.cf.xinmanhua.comment;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class CommentPostSuccessListener implements Response.Listener<JSONObject> {
   /**
    * 0 means a new top-level comment; any other value is handled as a reply and is passed on to
    * reportEvent.
    */
   private final int mode;
   final MoreCommentActivity activity;
   CommentPostSuccessListener(MoreCommentActivity activity, int mode) {
      this.activity = activity;
      this.mode = mode;
   }
   @Override
   public void onResponse(JSONObject jsonObject) {
   	try{
   		if (JsonResponseParser.isSuccess(jsonObject)){
   			// getInt throws JSONException when commentid is absent, so control jumps to the
   			// failure toast before the input is cleared.
   			int commentId = jsonObject.getInt("commentid");
   			activity.commentInput.setText("");
   			int loadedCount;
            // mode 0 adds a new top-level comment, so one more item is reloaded
            if(mode == 0){
               if(activity.commentData.comments != null){
                  // Example: 20 comments shown and a new one posted, so 21 are reloaded to include
                  // it.
                  loadedCount = activity.commentData.comments.size() + 1;
               }else{
                  // With no list loaded yet, one page of the configured size is requested.
                  loadedCount = MyApplication.pageConfig.pageSize;
               }
            }else{
               if(activity.commentData.comments != null){
                  // A reply adds no top-level item, so the same count is reloaded.
                  loadedCount = activity.commentData.comments.size();
               }else{
                  loadedCount = MyApplication.pageConfig.pageSize;
               }
            }
            activity.loadCommentPage(loadedCount);
            ToastBuilder.make(activity, activity.getString(R.string.comment_success), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            activity.checkCommentTask();
            activity.reportEvent(commentId, mode);
            Intent intent = new Intent();
	         intent.setAction("com.cf.xinmanhua.sendcomment");
	         intent.putExtra("wid", activity.workId);
	         intent.putExtra("refresh", true);
	         activity.sendBroadcast(intent);
   		}else{
   		   ToastBuilder.make(activity, activity.getString(R.string.comment_failure), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
   		}
   	}catch(JSONException e){
   	   e.printStackTrace();
   		ToastBuilder.make(activity, activity.getString(R.string.comment_failure), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
   	}
   }
}
