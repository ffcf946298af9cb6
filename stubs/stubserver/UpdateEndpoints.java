package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

/**
 * The stand-in server's app updates: request {@code checkupdate} ({@code versioncode} of the asking
 * app) answers the newest version with its change log when it is newer, and the newest package
 * (a small APK-like zip) is served under {@link #APK_PATH}, honouring {@code Range: bytes=N-}.
 */
public class UpdateEndpoints {
    public static final String APK_PATH = "/download/com.cf.xinmanhua.apk";
    /** The newest version; {@link #register} resets it for each new server. */
    public static int versionCode;
    public static String versionName;
    public static String changeLog;
    public static byte[] apk;
    /**
     * For tests of interrupted downloads: a download response sends at most this many bytes and
     * then nothing more, keeping the connection open as a stalled network does; -1 sends all.
     */
    public static int stallAfter;

    static void register(final StubServer server) {
        versionCode = 2;
        versionName = "1.1";
        changeLog = "分享可得奖励<br>修复已知问题";
        apk = buildApk();
        stallAfter = -1;
        server.endpoints.put("checkupdate", request -> {
            JSONObject answer = StubServer.ok();
            if (versionCode > request.optInt("versioncode")) {
                answer.put("update", new JSONObject().put("versioncode", versionCode).put("versionname", versionName)
                        .put("changelog", changeLog).put("path", APK_PATH).put("size", apk.length));
            }
            return answer;
        });
        server.server.createContext(APK_PATH, UpdateEndpoints::download);
    }

    static void download(HttpExchange exchange) throws IOException {
        byte[] body = apk;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int start = range == null ? 0 : Integer.parseInt(range.substring(range.indexOf('=') + 1, range.indexOf('-')));
        if (start >= body.length) {
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - start);
        OutputStream out = exchange.getResponseBody();
        if (stallAfter >= 0 && stallAfter < body.length - start) {
            out.write(body, start, stallAfter);
            out.flush();
            return;
        }
        out.write(body, start, body.length - start);
        out.close();
    }

    /**
     * The package is only zip-shaped. Its AndroidManifest.xml is plain text, where a real APK
     * holds a compiled binary manifest, and its classes.dex is 24000 random bytes seeded by
     * versionCode, not Dalvik code. Android will not install it, but the bytes stay the same for
     * the same versionCode, so range-resumed downloads still join up into the same file.
     */
    static byte[] buildApk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.cf.xinmanhua\" android:versionCode=\"" + versionCode + "\"/>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] code = new byte[24000];
            new Random(versionCode).nextBytes(code);
            zip.write(code);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
