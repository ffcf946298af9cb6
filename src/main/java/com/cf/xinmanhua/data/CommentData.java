/*
 * Data holder for one server page of a work's comments, with nested types for a comment and for
 * each reply to it; no parsing or behaviour lives here.
 */
package com.cf.xinmanhua.data;

import java.util.List;

/**
 * One page of a work's comments as the server gives it: the comments, the number of all comments
 * of the work and the page loaded last.
 */
public class CommentData {
    public List<CommentItem> comments;
    /** All comments of the work on the server. */
    public int count;
    /**
     * Tells the caller which page to ask for next.
     */
    public int page;

    /** A comment with its replies. */
    public static class CommentItem {
        public int id;
        public int userId;
        public String nickname;
        public String content;
        public String title;
        /** Time of posting in ms. */
        public long time;
        public String portrait;
        /**
         * Flag fields are kept as the server sends them.
         */
        public int official;
        public int author;
        public int vip;
        public int anonymous;
        /** 1 when the current user praised it. */
        public int praised;
        public int praiseCount;
        public boolean isNew;
        /**
         * The replies shown under this comment.
         */
        public List<ReplyItem> replies;
        /** Set on the last recommended comment, after which the normal comments follow. */
        public boolean showDivider;
    }

    /** A reply to a comment or to another reply (the target). */
    public static class ReplyItem {
        public int id;
        public int userId;
        public String nickname;
        public String content;
        public int anonymous;
        public int isAuthor;
        /**
         * The target fields describe the comment or reply this one answers.
         */
        public int targetAnonymous;
        public int targetIsAuthor;
        public String targetNickname;
    }
}
