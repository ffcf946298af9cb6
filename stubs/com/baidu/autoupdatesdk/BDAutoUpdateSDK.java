package com.baidu.autoupdatesdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jaldato.newcomics.config.AppConfig;

/**
 * Stand-in for the Baidu auto-update SDK's {@code BDAutoUpdateSDK}. Instead of Baidu's service it
 * asks the app's API server ({@code AppConfig.serverUrl}, request {@code checkupdate}) and
 * downloads the package from there; callbacks run on the main thread. A package already downloaded
 * for the offered version is reported as install info.
 */
public class BDAutoUpdateSDK {
    static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Unlike Baidu's SDK, which checks with Baidu's update service, this check posts the installed
     * versioncode to the app's own checkupdate request. Any error, such as no network or a
     * malformed answer, is only logged and reported as both arguments null, the same as when there
     * is no newer version.
     */
    public static void cpUpdateCheck(final Context context, final CPCheckUpdateCallback callback) {
        new Thread(() -> {
            AppUpdateInfo info = null;
            AppUpdateInfoForInstall installInfo = null;
            try {
                int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                JSONObject answer = post("checkupdate", new JSONObject().put("versioncode", versionCode));
                JSONObject update = answer.optJSONObject("update");
                if (update != null) {
                    info = new AppUpdateInfo(update.getInt("versioncode"), update.getString("versionname"),
                            update.getString("changelog"), AppConfig.serverUrl + update.getString("path"));
                    File apk = packageFile(context, info);
                    if (apk.exists()) {
                        installInfo = new AppUpdateInfoForInstall(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                                info, apk.getPath());
                    }
                }
            } catch (Exception e) {
                Log.w("autoupdate", "no update info", e);
            }
            final AppUpdateInfo found = info;
            final AppUpdateInfoForInstall downloaded = installInfo;
            main.post(() -> callback.onCheckUpdateCallback(found, downloaded));
        }).start();
    }

    /** Opens the package installer on the file. */
    public static void cpUpdateInstall(Context context, String path) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive"));
    }

    /** Downloads the offered package. */
    public static void cpUpdateDownload(final Context context, final AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        main.post(callback::onStart);
        new Thread(() -> {
            File apk = packageFile(context, info);
            File part = new File(apk.getPath() + ".part");
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
                final long total = conn.getContentLength();
                long sofar = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                        final long done = sofar += n;
                        main.post(() -> callback.onPercent((int) (done * 100 / total), done, total));
                    }
                }
                if (sofar != total || !part.renameTo(apk)) {
                    throw new IOException("download incomplete: " + sofar + " of " + total + " bytes");
                }
                main.post(() -> callback.onDownloadComplete(apk.getPath()));
            } catch (final Exception e) {
                main.post(() -> callback.onFail(e, e.getMessage()));
            }
        }).start();
    }

    static File packageFile(Context context, AppUpdateInfo info) {
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getCacheDir(), context.getPackageName() + "_" + info.versionCode + ".apk");
    }

    static JSONObject post(String name, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.serverUrl + "/api/" + name).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
