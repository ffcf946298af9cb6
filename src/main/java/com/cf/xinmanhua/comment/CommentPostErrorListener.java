/*
 * Handles a failed comment or reply post by showing the timeout toast. The typed text is kept,
 * because only the success path clears the input.
 */
package com.cf.xinmanhua.comment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.ToastBuilder;

class CommentPostErrorListener implements Response.ErrorListener {
    final DetailCommentManager manager;
    CommentPostErrorListener(DetailCommentManager m) { this.manager = m; }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastBuilder.make(manager.detailUI.getActivity(), manager.detailUI.getActivity().getString(R.string.timeout_exception),
                Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    }

}
