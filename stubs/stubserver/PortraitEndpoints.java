package stubserver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's portraits: the list a user chooses from ({@code getportraits}) and the
 * change of a user's portrait ({@code modifyportrait}: id of a listed portrait, or id 0 with the
 * URL of a picture of the user's own), stored for the user ({@code uid}; a guest, uid 0, has none).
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
