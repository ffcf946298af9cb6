/*
 * Receives the result of a retry's connection check. Success sends message 1 to the activity's
 * messageHandler; failure shows the load-failed view again.
 */
package com.cf.xinmanhua.comment;

import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.util.LoadingHelper;

class TopicCommentRetryCallback implements ApiClient.Callback {
	final TopicCommentRetryRunnable owner;
	TopicCommentRetryCallback(TopicCommentRetryRunnable owner){
		this.owner = owner;
	}
	@Override
	public void onSuccess() {
        // The activity is reached through the runnable, then the click listener that holds it.
        owner.owner.activity.messageHandler.createMessage(1).sendToTarget();
	}
	@Override
	public void onFailure() {
   	   LoadingHelper.showLoadFailed(owner.owner.activity, owner.owner.activity.loadingPage, owner.owner.activity.loadingImage, owner.owner.activity.loadingText);
	}
}
