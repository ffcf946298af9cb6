/*
 * Listens for the send-comment broadcast on behalf of TopicCommentActivity. For the same work id,
 * a true detail extra triggers a full refetch through TopicCommentRefreshListener. Otherwise, a
 * true refreshPraise extra updates one comment's praise count from the commentid and praise
 * extras.
 */
package com.cf.xinmanhua.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaldato.newcomics.net.ApiClient;

class TopicCommentSendReceiver extends BroadcastReceiver {
	final TopicCommentActivity activity;
	TopicCommentSendReceiver(TopicCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.cf.xinmanhua.sendcomment")){
			int workId = intent.getIntExtra("wid", 0);
	        boolean update = intent.getBooleanExtra("detail", false);
	        boolean refreshPraise = intent.getBooleanExtra("refreshPraise", false);
			// A missing wid reads as 0. When both flags are set, detail takes priority over
			// refreshPraise.
			if(workId == activity.workId && update){
			    ApiClient.getTopicComments(activity.workId, activity.topicId, 
			    		new TopicCommentRefreshListener(this), null);
			}else if(workId == activity.workId && refreshPraise){
				int commentId = intent.getIntExtra("commentid", 0);
				int praise = intent.getIntExtra("praise", 0);
				activity.updatePraise(commentId, praise);
			}
		}
	}
}
