/*
 * Drives paging for TopicCommentActivity's list. onScroll records the last visible row index. When
 * scrolling stops on the footer with no request running, the network is checked, and the next page
 * is requested if more comments exist. isBusy is set before that check, and the page listeners
 * release it.
 */
package com.cf.xinmanhua.comment;

import android.widget.AbsListView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.util.NetworkUtil;

class TopicCommentScrollListener implements AbsListView.OnScrollListener {
	final TopicCommentActivity activity;
	TopicCommentScrollListener(TopicCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsCount = activity.commentAdapter.getCount();
		// lastVisibleIndex is the last visible row index. It equals the item count only when the
		// row after the last item is visible.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.lastVisibleIndex == itemsCount && !activity.isBusy){
			// Offline, a toast is shown and isBusy is left unchanged.
			if(!NetworkUtil.isNetworkAvailable(activity)){
    	       	ToastBuilder.make(activity, activity.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    	       	return;
    	    }
			activity.isBusy = true;
			// Example: count 30 with 20 shown, so page + 1 is fetched with the configured page
			// size. When count does not exceed the shown items, no request is made.
			if(activity.commentData.count > itemsCount){
			  activity.footerLoadingText.setText("正在加载中...");
			  ApiClient.getComments(activity.workId, activity.commentData.page + 1, MyApplication.pageConfig.pageSize, 
						new TopicCommentPageLoadListener(this), new TopicCommentPageErrorListener(this));
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// position of the last visible row
		activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
