/*
 * Static holders that any code can read or overwrite. By default they allow posting and cap the
 * text at 300 until changed.
 */
package com.cf.xinmanhua.util;

/**
 * The comment rules the server sets for the current user: whether the user may post and the
 * longest text.
 */
public class CommentRules {
    public static boolean allowed = true;
    public static int maxLength = 300;

    public static boolean canComment() {
        return allowed;
    }

    public static int getMaxLength() {
        return maxLength;
    }
}
