/*
 * Handles the server's reply to a post from TopicCommentActivity. With mode 0 it builds the new
 * item locally from the draft, the returned id and time, and the current user, and puts it at the
 * top of the list. With mode 1 it refetches the topic comments through
 * TopicCommentRefreshAfterPostListener. It then updates the empty view, shows the success toast,
 * checks the comment task and tracks the action. A failed or malformed reply gives a failure
 * toast.
 */
package com.cf.xinmanhua.comment;

import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.data.CommentData;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class TopicCommentPostSuccessListener implements Response.Listener<JSONObject> {
	final TopicCommentActivity activity;
	private final int mode;
	/**
	 * Supplies the content, title and nickname of the local item, since only the id and time are
	 * read from the reply.
	 */
	private final CommentRequest draft;
	TopicCommentPostSuccessListener(TopicCommentActivity activity, int mode, CommentRequest draft){
		this.activity = activity;
		this.mode = mode;
		this.draft = draft;
	}
	@Override
	public void onResponse(JSONObject jsonObject) {
	   	try{
	   		if (JsonResponseParser.isSuccess(jsonObject)){
	   			int commentId = jsonObject.getInt("commentid");
	   			// Either missing key throws JSONException, so the input is cleared only after both
	   			// values have been read.
	   			long commentTime = jsonObject.getLong("commenttime");
	   			activity.commentEdit.setText("");
	   			if(mode == 0){
	   				UserInfo userInfo = UserManager.getCurrentUser();
	   				CommentData.CommentItem item = new CommentData.CommentItem();
	   				item.id = commentId;
	   				item.time = commentTime;
	   				item.content = draft.content;
	   				item.title = draft.title;
	   				item.nickname = draft.nickname;
	   				item.userId = userInfo.getUserId();
	   				// Login types 5 and 4 use the avatar URL as is. Other types fall back to the
	   				// head image when the URL is null or empty.
	   				if(userInfo.getLoginType() == 5 || userInfo.getLoginType() == 4){
	   					item.portrait = userInfo.getAvatarUrl();
	   				}else{
	   					item.portrait = (userInfo.getAvatarUrl() == null || userInfo.getAvatarUrl().isEmpty())?userInfo.getHeadImage():userInfo.getAvatarUrl();
	   				}
	   				// Creates the list on the first post so that add(0, item) has a target.
	   				if(activity.commentData.comments == null){
	   					activity.commentData.comments = new ArrayList<CommentData.CommentItem>();
	   				}
	   				activity.commentData.comments.add(0, item);
	   				activity.commentAdapter.setComments(activity.commentData.comments);
	                activity.commentAdapter.notifyDataSetChanged();
	   			}else if(1 == mode){
	   				ApiClient.getTopicComments(activity.workId, activity.topicId, 
				    		new TopicCommentRefreshAfterPostListener(this), null);
	   			}
	   			activity.updateEmptyView();
	            ToastBuilder.make(activity, activity.getString(R.string.comment_success), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
	            activity.checkCommentTask();
	            activity.trackCommentAction(commentId, mode);
	   		}else{
	   			ToastBuilder.make(activity, activity.getString(R.string.comment_failure), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
	   		}
	   	}catch(JSONException e){
	   		e.printStackTrace();
	   		ToastBuilder.make(activity, activity.getString(R.string.comment_failure), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
	   	}
	}
}
