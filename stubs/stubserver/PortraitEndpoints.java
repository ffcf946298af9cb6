package stubserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The stand-in server's portraits: the list a user chooses from ({@code getportraits}) and the
 * change of a user's portrait ({@code modifyportrait}: id of a listed portrait, or id 0 with the
 * URL of a picture of the user's own), stored for the user ({@code uid}; a guest, uid 0, has none).
 * The listed pictures {@code /portrait/N.png} are served as small PNGs of one colour per id.
 */
public class PortraitEndpoints {
    /** The portrait each user chose, by uid: {"id", "url"}. */
    public static final Map<Integer, JSONObject> chosen = new HashMap<Integer, JSONObject>();

    static void register(final StubServer server) {
        chosen.clear();
        final JSONArray portraits = new JSONArray();
        for (int id = 1; id <= 8; id++) {
            Map<String, Object> portrait = new HashMap<String, Object>();
            portrait.put("id", id);
            portrait.put("url", server.url() + "/portrait/" + id + ".png");
            portraits.put(new JSONObject(portrait));
        }
        server.server.createContext("/portrait/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String id = exchange.getRequestURI().getPath().replaceAll("^/portrait/|\\.png$", "");
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                if (id.matches("[1-8]")) {
                    BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                    Graphics g = image.getGraphics();
                    g.setColor(Color.getHSBColor(Integer.parseInt(id) / 8f, 0.5f, 0.9f));
                    g.fillRect(0, 0, 64, 64);
                    ImageIO.write(image, "png", png);
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(png.size() > 0 ? 200 : 404, png.size() > 0 ? png.size() : -1);
                exchange.getResponseBody().write(png.toByteArray());
                exchange.close();
            }
        });
        server.endpoints.put("getportraits", new StubServer.Endpoint() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                return StubServer.ok().put("portraits", portraits);
            }
        });
        server.endpoints.put("modifyportrait", new StubServer.Endpoint() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                int uid = request.optInt("uid");
                int id = request.optInt("id");
                JSONObject portrait = null;
                if (id == 0 && !request.optString("url").isEmpty()) {
                    portrait = new JSONObject().put("id", 0).put("url", request.getString("url"));
                } else if (id > 0 && id <= portraits.length()) {
                    portrait = portraits.getJSONObject(id - 1);
                }
                if (uid == 0 || portrait == null) {
                    return new JSONObject().put("retcode", 1).put("msg", "头像无效");
                }
                chosen.put(uid, portrait);
                return StubServer.ok();
            }
        });
    }
}
