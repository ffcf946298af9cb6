package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's comments (per work, newest first: pages of the unrecommended counting
 * all, recommended, topics, posts, replies, praise), reward lists and rewards (each also a
 * reward record of the user, see RecordEndpoints), and comic
 * recommendations. A topic's comments are
 * its work's comments (a post names no topic). The store lives in one object per server.
 */
public class CommentDetailEndpoints {
    private static final Map<StubServer, CommentDetailEndpoints> STORES =
            new WeakHashMap<StubServer, CommentDetailEndpoints>();
    static final int PAGE_SIZE = 20;

    final Map<Integer, List<JSONObject>> comments = new HashMap<Integer, List<JSONObject>>();
    final Map<Integer, Set<Integer>> praises = new HashMap<Integer, Set<Integer>>();
    final Map<Integer, List<JSONObject>> rewards = new HashMap<Integer, List<JSONObject>>();
    final Map<Integer, JSONObject> comics = new LinkedHashMap<Integer, JSONObject>();
    /** Layout type and size of the recommendation block. */
    public int recommendType = 2;
    public int displayCount = 6;
    private int nextId = 1;
    private StubServer server;

    /** The store of a server. */
    public static CommentDetailEndpoints of(StubServer server) {
        return STORES.get(server);
    }

    /** Adds a comment to a work (as a post would, or picked as recommended) and returns it. */
    public synchronized JSONObject addComment(int wid, int uid, String nickname, String content,
            boolean recommended) throws Exception {
        JSONObject c = new JSONObject().put("id", nextId++).put("uid", uid).put("nickname", nickname)
                .put("content", content).put("time", System.currentTimeMillis())
                .put("recommended", recommended).put("replies", new JSONArray());
        list(comments, wid).add(0, c);
        return c;
    }

    public synchronized List<JSONObject> comments(int wid) {
        return list(comments, wid);
    }

    /** The work's recommended comments, or its others (which getcomment pages, counting all). */
    synchronized List<JSONObject> picked(int wid, boolean recommended) throws Exception {
        List<JSONObject> picked = new ArrayList<JSONObject>();
        for (JSONObject c : list(comments, wid)) {
            if (c.getBoolean("recommended") == recommended) {
                picked.add(c);
            }
        }
        return picked;
    }

    public synchronized int praiseCount(int commentId) {
        Set<Integer> users = praises.get(commentId);
        return users == null ? 0 : users.size();
    }

    public synchronized List<JSONObject> rewards(int wid) {
        return list(rewards, wid);
    }

    /** Adds a comic to the catalogue the recommendations come from. */
    public synchronized void addComic(int wid, String title, int status) throws Exception {
        comics.put(wid, new JSONObject().put("wid", wid).put("title", title).put("status", status)
                .put("cover", "").put("updateinfo", "第" + wid + "话"));
    }

    static <T> List<T> list(Map<Integer, List<T>> map, int key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(key, list);
        }
        return list;
    }

    static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("retcode", code).put("msg", msg);
    }

    /** A page of comments as the user uid sees them (praised or not). */
    synchronized JSONObject page(List<JSONObject> all, int page, int count, int uid) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = page * count; i < Math.min(all.size(), (page + 1) * count); i++) {
            JSONObject c = new JSONObject(all.get(i).toString());
            int id = c.getInt("id");
            Set<Integer> users = praises.get(id);
            array.put(c.put("praisecount", praiseCount(id))
                    .put("praised", users != null && users.contains(uid) ? 1 : 0));
        }
        return StubServer.ok().put("count", all.size()).put("page", page).put("comments", array);
    }

    synchronized JSONObject post(JSONObject r) throws Exception {
        int wid = r.getInt("wid");
        if (r.getInt("uid") == 0) {
            return fail(1, "请先登录");
        }
        if (r.optString("content").trim().isEmpty()) {
            return fail(2, "评论内容不能为空");
        }
        if (r.getInt("type") == 0) {
            JSONObject c = addComment(wid, r.getInt("uid"), r.optString("nickname"),
                    r.getString("content"), false);
            return StubServer.ok().put("commentid", c.getInt("id")).put("commenttime", c.getLong("time"));
        }
        for (JSONObject c : list(comments, wid)) {
            if (c.getInt("id") == r.getInt("commentid")) {
                JSONObject reply = new JSONObject().put("id", nextId++).put("uid", r.getInt("uid"))
                        .put("nickname", r.optString("nickname")).put("content", r.getString("content"))
                        .put("targetnickname", r.optString("replynickname"));
                c.getJSONArray("replies").put(reply);
                return StubServer.ok().put("commentid", reply.getInt("id"))
                        .put("commenttime", System.currentTimeMillis());
            }
        }
        return fail(3, "评论不存在");
    }

    synchronized JSONObject praise(JSONObject r) throws Exception {
        Set<Integer> users = praises.get(r.getInt("commentid"));
        if (users == null) {
            users = new HashSet<Integer>();
            praises.put(r.getInt("commentid"), users);
        }
        if (r.getInt("praise") == 1) {
            users.add(r.getInt("uid"));
        } else {
            users.remove(r.getInt("uid"));
        }
        return StubServer.ok().put("praisecount", users.size());
    }

    synchronized JSONObject reward(JSONObject r) throws Exception {
        if (r.getInt("uid") == 0) {
            return fail(1, "请先登录");
        }
        if (r.getInt("coins") <= 0) {
            return fail(2, "打赏金币数不对");
        }
        list(rewards, r.getInt("wid")).add(0, new JSONObject().put("uid", r.getInt("uid"))
                .put("nickname", "用户" + r.getInt("uid")).put("coins", r.getInt("coins")));
        JSONObject comic = comics.get(r.getInt("wid"));
        RecordEndpoints.add(server, r.getInt("uid"), 3, new JSONObject()
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("name", comic == null ? "作品" + r.getInt("wid") : comic.getString("title"))
                .put("cost", r.getInt("coins")).put("status", "成功"));
        return StubServer.ok();
    }

    synchronized JSONObject recommend(JSONObject r) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject comic : comics.values()) {
            if (comic.getInt("wid") != r.getInt("wid")) {
                items.put(comic);
            }
        }
        return StubServer.ok().put("type", recommendType).put("displaycount", displayCount)
                .put("header", new JSONObject().put("title", "看了这部的人还看").put("cover", ""))
                .put("items", items);
    }

    static void register(final StubServer server) {
        final CommentDetailEndpoints store = new CommentDetailEndpoints();
        store.server = server;
        STORES.put(server, store);
        server.endpoints.put("getcomment", new StubServer.Endpoint() {
            public JSONObject answer(JSONObject r) throws Exception {
                return store.page(store.picked(r.getInt("wid"), false), r.getInt("page"), r.getInt("count"),
                        r.getInt("uid")).put("count", store.comments(r.getInt("wid")).size());
            }
        });
        server.endpoints.put("gettopiccomment", new StubServer.Endpoint() {
            public JSONObject answer(JSONObject r) throws Exception {
                return store.page(store.picked(r.getInt("wid"), false), 0, PAGE_SIZE, r.getInt("uid"))
                        .put("count", store.comments(r.getInt("wid")).size());
            }
        });
        server.endpoints.put("getrecommend", new StubServer.Endpoint() {
            public JSONObject answer(JSONObject r) throws Exception {
                List<JSONObject> picked = store.picked(r.getInt("wid"), true);
                return store.page(picked, 0, picked.size(), r.getInt("uid"));
            }
        });
        server.endpoints.put("postcomment", new StubServer.Endpoint() {
            public JSONObject answer(JSONObject r) throws Exception {
                return store.post(r);
            }
        });
        server.endpoints.put("praisecomment", new StubServer.Endpoint() {
            public JSONObject answer(JSONObject r) throws Exception {
                return store.praise(r);
            }
        });
        server.endpoints.put("getrewardlist", new StubServer.Endpoint() {
            public JSONObject answer(JSONObject r) throws Exception {
                return StubServer.ok().put("users", new JSONArray(store.rewards(r.getInt("wid"))));
            }
        });
        server.endpoints.put("reward", new StubServer.Endpoint() {
            public JSONObject answer(JSONObject r) throws Exception {
                return store.reward(r);
            }
        });
        server.endpoints.put("getcomicrecommend", new StubServer.Endpoint() {
            public JSONObject answer(JSONObject r) throws Exception {
                return store.recommend(r);
            }
        });
    }
}
