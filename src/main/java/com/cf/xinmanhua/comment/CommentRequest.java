/*
 * Plain holder of the fields sent when posting a comment or reply; which of the reply fields
 * matter depends on type.
 */
package com.cf.xinmanhua.comment;

/**
 * A comment or reply to post: type 0 a comment on the work, type 1 a reply to the comment
 * commentId, aimed at replyId (the comment itself or one of its replies).
 */
public class CommentRequest {
    public String nickname;
    public int type;
    public int workId;
    public int userId;
    public String content;
    public String title;
    public int commentId;
    public int replyId;
    public int replyUserId;
    public String replyNickname;
}
