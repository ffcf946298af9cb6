/*
 * Opens DetailActivity for the topic's work. It passes the work id, whether ImageOptions.workCache
 * reports the work as needing an update, and a fixed activityCode extra.
 */
package com.cf.xinmanhua.comment;

import android.content.Intent;
import android.view.View;

import com.jaldato.newcomics.ImageOptions;
import com.jaldato.newcomics.detail.DetailActivity;

class TopicCommentDetailClickListener implements View.OnClickListener {
	final TopicCommentActivity activity;
	TopicCommentDetailClickListener(TopicCommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
        // Read at click time, so the flag reflects the cache state when the detail screen opens.
        boolean needUpdate = ImageOptions.workCache.needsUpdate(activity.workId);
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("wid", activity.workId);
        intent.putExtra("needUpdate", needUpdate);
        intent.putExtra("activityCode", 666);
        activity.startActivity(intent);
	}
}
