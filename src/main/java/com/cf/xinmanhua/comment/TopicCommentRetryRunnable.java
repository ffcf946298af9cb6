/*
 * Delayed step of a retry that starts ApiClient's connection check and hands the result to
 * TopicCommentRetryCallback.
 */
package com.cf.xinmanhua.comment;

import com.jaldato.newcomics.net.ApiClient;

class TopicCommentRetryRunnable implements Runnable {
	final TopicCommentRetryClickListener owner;
	TopicCommentRetryRunnable(TopicCommentRetryClickListener owner){
		this.owner = owner;
	}
	@Override
	public void run() {
        ApiClient.checkConnection(new TopicCommentRetryCallback(this));
	}
}
