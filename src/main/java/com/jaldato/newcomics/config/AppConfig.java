package com.jaldato.newcomics.config;

/**
 * App-wide settings and switches.
 */
public class AppConfig {
    /**
     * Base address of the API server. A setting: the system property "server.url" overrides the
     * loopback default (see README, the stand-in server of stubs/ listens there).
     */
    public static String serverUrl = System.getProperty("server.url", "http://127.0.0.1:8080");

    /** Name shown for anonymous comments and replies. */
    public static String anonymousName = "匿名用户";
    /** Nickname and portrait URL of official comments. */
    public static String officialNickname = "官方";
    public static String officialPortrait = "";
    /** Gives views content descriptions for UI tests. */
    public static boolean useContentDescriptions = false;
    /** Event reports are sent when this is 1. */
    public static int reportEnabled = 1;

    /** The task centre's H5 page, on the API server. */
    public static String taskH5Url() {
        return serverUrl + "/h5/task.html";
    }

    /** The VIP contract page. */
    public static String vipContractUrl() {
        return serverUrl + "/h5/vipcontract.html";
    }
}
