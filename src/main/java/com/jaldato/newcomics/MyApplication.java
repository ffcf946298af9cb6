/*
 * Sets up process-wide services when the application starts and holds static state that screens
 * read and write: the instance, a current context, share parameters, update flags, reward counts,
 * page sizes and the task list JSON. onCreate must run before anything uses getInstance,
 * ImageOptions.imageLoader or ImageOptions.dbHelper, since it is what fills them.
 */
package com.jaldato.newcomics;

import android.app.Application;
import android.content.Context;

import com.cf.xinmanhua.cache.CacheDbHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The application: its instance, the current screen's context and the values that screens hand
 * to each other.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static Context currentContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Starts as the application itself, so it is not null right after onCreate. Screens
        // replace it through setCurrentContext.
        currentContext = this;
        // Initializes the ImageLoader singleton once with default settings before handing it to
        // ImageOptions.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ImageOptions.imageLoader = ImageLoader.getInstance();
        // Created here, so ImageOptions.dbHelper is null before the application's onCreate.
        ImageOptions.dbHelper = new CacheDbHelper(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getCurrentContext() {
        return currentContext;
    }

    /**
     * Takes whatever is passed, null included. getCurrentContext then returns that value.
     */
    public static void setCurrentContext(Context context) {
        currentContext = context;
    }

    /** The share in progress (ShareHelper): platform, work, chapter, page and image. */
    private static SHARE_MEDIA sharePlatform;
    private static int shareWid;
    private static int shareCid;
    private static int shareCurPage;
    private static String shareImageUri;
    /** The award of the last share, shown in the share award tip. */
    public static int awardCount;
    /** UpdateAppService: a download is running; the update must be installed; it is waiting. */
    public static boolean isUpdating;
    public static boolean isForceUpdate;
    public static boolean updatePending;

    /**
     * These setters only store values. Each new share overwrites the previous share's fields.
     */
    public static void setSharePlatform(SHARE_MEDIA platform) {
        sharePlatform = platform;
    }

    public static void setShareWid(int wid) {
        shareWid = wid;
    }

    public static void setShareCid(int cid) {
        shareCid = cid;
    }

    public static void setShareCurPage(int curPage) {
        shareCurPage = curPage;
    }

    public static void setShareImageUri(String imageUri) {
        shareImageUri = imageUri;
    }
    /** Coins of the award just granted (parseAwardResponse), shown in the comment task's tip. */
    public static int commentReward;
    /** Sizes of comment pages. */
    public static final PageConfig pageConfig = new PageConfig();

    /** Sizes of comment pages: the first page and each further one. */
    public static class PageConfig {
        /**
         * Both sizes default to 20 items. They are plain public fields, so code can change either
         * one at run time.
         */
        public int firstPageSize = 20;
        public int pageSize = 20;
    }

    /** The last task list answer and its "taskinfo" array (see TaskListParser). */
    public static JsonObject taskJson;
    public static JsonArray taskListJson;
    /** Set once the sign-in task has been reported. */
    public static boolean signTaskRequested;
}
