/*
 * Holds one feed entry and its Detail. Detail is an inner, not static, class, so it is created
 * from a FeedItem instance, for example item.new Detail().
 */
package com.cf.xinmanhua.model;

/**
 * A feed entry (a reply, a praise, a notice) as the feed cache keeps it. feedId is the local key,
 * greater than 0 once stored.
 */
public class FeedItem {
    /**
     * A value of 0 or less means the entry has not been stored yet.
     */
    public int feedId;
    public int id;
    public int type;
    public boolean read;
    public Detail detail;

    /** What the entry says and what it points at. */
    public class Detail {
        public String content;
        public String time;
        public String nickname;
        public String avatar;
        public int iden;
        public int workId;
        public int topicId;
        public int commentId;
        public int author;
        /**
         * Detail has its own feedId, apart from the entry's.
         */
        public int feedId;
    }
}
