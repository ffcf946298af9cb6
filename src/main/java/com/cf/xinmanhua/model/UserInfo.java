/*
 * Account fields of one user with plain getters; the task list is static and shared by all
 * instances.
 */
package com.cf.xinmanhua.model;

import java.util.ArrayList;

/**
 * A user's account.
 */
public class UserInfo {
    public int userId;
    public String nickname;
    public String userName;
    /** How the user signed in; 4 and 5 are third-party accounts. */
    public int loginType;

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserName() {
        return userName;
    }

    public int getLoginType() {
        return loginType;
    }

    /** The server's date of today, as yyyyMMdd digits. */
    public int serverDate;

    public int getServerDate() {
        return serverDate;
    }

    public String avatarUrl;
    /** Picture used when there is no avatar URL. */
    public String headImage;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getHeadImage() {
        return headImage;
    }

    /** The user's coin balance. */
    public int coins;
    /** The user's tasks (see TaskListParser). */
    public static ArrayList<TaskInfo> taskList = new ArrayList<TaskInfo>();
}
