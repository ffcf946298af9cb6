/*
 * Static settings read across the app. The fields are mutable, so code can change them while
 * running, and the URL helpers build on whatever serverUrl holds when they are called. serverUrl
 * itself is read from the system property once, when the class loads.
 */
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

    /** 1: a portrait change is reported to the server (event 5008). */
    public static int accountType = 1;

    /** Whether events are reported to the server: 1 on. */
    public static int reportEnabled = 1;

    /** The network NotifyCenter last saw: -1 none (also before the first check), 0 mobile, 1 wifi. */
    public static int netSort = -1;

    /** The type of the active network, see NetworkUtil.getNetworkType. */
    public static int networkType = -1;

    /** Sets content descriptions on views for UI tests; off in the app. */
    public static boolean contentDescriptionEnabled = false;

    /** Name shown for anonymous comments and replies. */
    public static String anonymousName = "匿名用户";
    /** Nickname and portrait URL of official comments. */
    public static String officialNickname = "官方";
    public static String officialPortrait = "";

    /** The task centre's H5 page, on the API server. */
    public static String taskH5Url() {
        // Plain concatenation: the path is appended to serverUrl, so a base ending in "/" gives a
        // double slash.
        return serverUrl + "/h5/task.html";
    }

    /** The VIP contract page. */
    public static String vipContractUrl() {
        // Built the same way as taskH5Url, from the current serverUrl.
        return serverUrl + "/h5/vipcontract.html";
    }

    /** The daily sign-in H5 page. */
    public static String signinH5Url() {
        // Built the same way as taskH5Url, from the current serverUrl.
        return serverUrl + "/h5/signin.html";
    }
}
