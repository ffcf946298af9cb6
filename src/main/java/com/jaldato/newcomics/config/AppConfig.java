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

    /** The task centre's H5 page, on the API server. */
    public static String taskH5Url() {
        return serverUrl + "/h5/task.html";
    }

    /** The VIP contract page. */
    public static String vipContractUrl() {
        return serverUrl + "/h5/vipcontract.html";
    }

    /** The daily sign-in H5 page. */
    public static String signinH5Url() {
        return serverUrl + "/h5/signin.html";
    }

    /** 1: the app reports events to the server. */
    public static int reportEnabled = 1;
}
