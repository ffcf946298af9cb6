/*
 * Drives paging for MoreCommentActivity's list. onScroll records the last visible row index. When
 * scrolling stops on the footer and no load is running, the network is checked, then either the
 * next page is requested or the end-of-list text is shown. isLoading stops overlapping requests
 * and is cleared by the page listeners.
 */
package com.cf.xinmanhua.comment;

import android.widget.AbsListView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.util.NetworkUtil;

class MoreCommentScrollListener implements AbsListView.OnScrollListener {
	final MoreCommentActivity activity;
	MoreCommentScrollListener(MoreCommentActivity baseActivity){
		activity = baseActivity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsCount = activity.adapter.getCount();
		// lastVisibleIndex is the last visible row index. It equals the item count only when the
		// row after the last item, the footer, is visible.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.lastVisibleIndex == itemsCount && !activity.isLoading){
			// With no network, a toast is shown and isLoading stays false, so a later scroll can
			// retry.
			if(!NetworkUtil.isNetworkAvailable(activity)){
    	       	ToastBuilder.make(activity, activity.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    	       	return;
    	    }
			// Set before the request so further idle events are ignored until a page listener
			// clears it.
			activity.isLoading = true;
			// Example: count 45 with 40 items shown, so page + 1 is requested. With 40 of 40
			// shown, the end text appears and the flag is released at once.
			if(activity.commentData.count > itemsCount){
			  activity.loadingFooterText.setText("正在加载中...");
			  ApiClient.getComments(activity.workId, activity.commentData.page + 1, MyApplication.pageConfig.pageSize, 
						new MoreCommentPageLoadListener(this), new MoreCommentPageErrorListener(this));
			}else{
			  activity.loadingFooterText.setText("到底了~~");
			  activity.isLoading = false;
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// position of the last visible row
		activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
