/*
 * Loads the next page of comments when the list comes to rest with its footer row on screen.
 * onScroll keeps the manager's lastVisibleIndex current, and onScrollStateChanged compares it with
 * the adapter count. loadingMore blocks overlapping requests until a load-more listener clears it.
 */
package com.cf.xinmanhua.comment;

import android.widget.AbsListView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.util.NetworkUtil;

class CommentListScrollListener implements AbsListView.OnScrollListener {
    final DetailCommentManager manager;
    CommentListScrollListener(DetailCommentManager m) { this.manager = m; }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemCounts = manager.adapter.getCount();
        // The footer sits at list position adapter.getCount(), so equality means the footer is
        // visible. Example: with 20 comments, first visible 12 and 9 visible, 12+9-1=20 is a
        // match.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && manager.lastVisibleIndex == itemCounts
                && !manager.loadingMore) {
            //监听到滚动到底部，加载下一页

            if (!NetworkUtil.isNetworkAvailable(manager.detailUI.getActivity())) {
                ToastBuilder.make(manager.detailUI.getActivity(), manager.detailUI.getActivity().getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                return;
            }

            // Set only after the network check, so an offline attempt does not block a later
            // scroll from loading.
            manager.loadingMore = true;
            // count is the server total, so a value above the loaded rows means pages remain.
            if (manager.commentPage.count > itemCounts) {
                //还有评论未加载
                manager.loadingView.setText("正在加载中...");
                int pageNum = manager.commentPage.page + 1;	// 下一页
                int pageSize = MyApplication.pageConfig.pageSize;
                ApiClient.getComments(manager.workId, pageNum, pageSize,
                        new LoadMoreResponseListener(this),
                        new LoadMoreErrorListener(this));
            } else {
                manager.loadingView.setText("到底了~~");
                manager.loadingMore = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        manager.lastVisibleIndex = firstVisibleItem + visibleItemCount -1;
    }

}
