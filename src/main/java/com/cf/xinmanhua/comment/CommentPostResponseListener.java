/*
 * Handles the server reply to a posted comment or reply. On success it clears the input, reloads
 * the list, shows a toast, offers the task award and reports the event; otherwise it shows the
 * failure toast.
 */
package com.cf.xinmanhua.comment;

import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.jaldato.newcomics.common.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

class CommentPostResponseListener implements Response.Listener<JSONObject> {
    final DetailCommentManager manager;
    /**
     * 0 for a comment and 1 for a reply, as passed to sendComment.
     */
    private final int type;
    CommentPostResponseListener(DetailCommentManager manager, int type) {
        this.manager = manager; this.type = type;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (JsonResponseParser.isSuccess(response)) {
                int commentId = response.getInt("commentid");

                // 清空输入内容，并显示最新评论
                manager.inputEdit.setText("");
                int refreshSize;
                // A new comment adds one row, so type 0 reloads one more than is loaded; a reply
                // adds no row. Example: 20 loaded gives 21 for a comment and 20 for a reply. With
                // no list yet, both use firstPageSize.
                if (0 == type) {
                    refreshSize = (null == manager.commentPage.comments ? MyApplication.pageConfig.firstPageSize
                            : manager.commentPage.comments.size()+1);
                } else {
                    refreshSize = null == manager.commentPage.comments ? MyApplication.pageConfig.firstPageSize : manager.commentPage.comments.size();
                }
                manager.fetchComments(refreshSize);

                ToastBuilder.make(manager.detailUI.getActivity(), manager.detailUI.getActivity().getString(R.string.comment_success),
                        Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);

                // 评论成功，弹出提示
                manager.showTaskTip();
                manager.reportCommentEvent(commentId, type);

            } else {
                ToastBuilder.make(manager.detailUI.getActivity(), manager.detailUI.getActivity().getString(R.string.comment_failure),
                        Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            }
        } catch (JSONException e) {
            // Reached when commentid is missing or is not an int; the user then sees the failure
            // toast.
            e.printStackTrace();
            ToastBuilder.make(manager.detailUI.getActivity(), manager.detailUI.getActivity().getString(R.string.comment_failure),
                    Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        }
    }

}
