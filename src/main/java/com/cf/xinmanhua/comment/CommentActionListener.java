/*
 * Callbacks through which a comment list reports reply selection and praise taps.
 */
package com.cf.xinmanhua.comment;

/**
 * 评论列表中，回复、点赞事件的监听接口。
 *
 */
public interface CommentActionListener {
    public void onReplySelected(int groupPosition, int childPosition, boolean isChild);
    public void onPraiseClick(int groupPosition);
}
