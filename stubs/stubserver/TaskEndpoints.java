package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The task centre of the stand-in server: the user's task list ("gettask"), reported actions and
 * award claims ("submittask"), and the H5 pages under /h5/ (the bridge script, the task page, the
 * VIP contract). Each user ({@code uid}) starts with a fresh list: task 2 (daily sign-in, one
 * sign-in step), task 3 (comment, one comment step) and task 4 (share, one share step), all
 * incomplete.
 */
public class TaskEndpoints {
    /** Each user's tasks, by uid, in the fields the app's TaskListParser reads. */
    public static final Map<Integer, JSONArray> tasks = new HashMap<Integer, JSONArray>();

    static void register(final StubServer server) {
        tasks.clear();
        server.endpoints.put("gettask", new StubServer.Endpoint() {
            @Override
            public JSONObject answer(JSONObject request) throws JSONException {
                return StubServer.ok().put("taskinfo", tasks(request.optInt("uid")));
            }
        });
        server.endpoints.put("submittask", new StubServer.Endpoint() {
            @Override
            public JSONObject answer(JSONObject request) throws JSONException {
                int uid = request.optInt("uid");
                return request.getInt("type") == 1 ? report(uid, request.getInt("action"))
                        : claim(uid, request.getInt("tid"));
            }
        });
        page(server, "/h5/bridge.js", BRIDGE_JS);
        page(server, "/h5/task.html", TASK_HTML);
        page(server, "/h5/vipcontract.html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>VIP协议</title></head><body><h1>VIP会员服务协议</h1></body></html>");
    }

    /** The user's tasks, a fresh list the first time. */
    public static JSONArray tasks(int uid) throws JSONException {
        if (!tasks.containsKey(uid)) {
            tasks.put(uid, new JSONArray().put(task(2, "每日签到", 10, step(21, "签到", 4, 5)))
                    .put(task(3, "发表评论", 20, step(31, "发表一条评论", 2, 5)))
                    .put(task(4, "分享作品", 30, step(41, "分享一次", 3, 8))));
        }
        return tasks.get(uid);
    }

    /** The user's task with that id, or null. */
    public static JSONObject task(int uid, int tid) throws JSONException {
        JSONArray tasks = tasks(uid);
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.getJSONObject(i).getInt("tid") == tid) {
                return tasks.getJSONObject(i);
            }
        }
        return null;
    }

    /** The first open step for the action is done: it pays its award; retcode 4801 if none. */
    static JSONObject report(int uid, int action) throws JSONException {
        JSONArray tasks = tasks(uid);
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            JSONArray steps = task.getJSONArray("subtask");
            for (int j = 0; j < steps.length(); j++) {
                JSONObject step = steps.getJSONObject(j);
                if (step.getInt("subaction") == action && step.getInt("subtstatus") == 0) {
                    step.put("subtstatus", 1).put("subcompletecount", 1).put("subleftcount", 0);
                    task.put("completecount", task.getInt("completecount") + 1)
                            .put("leftcount", task.getInt("leftcount") - 1);
                    if (task.getInt("leftcount") == 0) {
                        task.put("tstatus", 1);
                    }
                    return award(uid, step.getInt("subaward"));
                }
            }
        }
        return new JSONObject().put("retcode", 4801);
    }

    /** The award of a completed task, once; retcode 4803 otherwise. */
    static JSONObject claim(int uid, int tid) throws JSONException {
        JSONObject task = task(uid, tid);
        if (task == null || task.getInt("tstatus") != 1 || task.getInt("status") == 1) {
            return new JSONObject().put("retcode", 4803);
        }
        task.put("status", 1);
        return award(uid, task.getInt("award"));
    }

    static JSONObject award(int uid, int coins) throws JSONException {
        return StubServer.ok().put("award", coins).put("taskinfo", tasks(uid));
    }

    static JSONObject task(int tid, String name, int award, JSONObject step) throws JSONException {
        return new JSONObject().put("taskname", name).put("tid", tid).put("award", award)
                .put("autodraw", 0).put("subtaskdraw", 0).put("description", name + "，领取星币")
                .put("tstatus", 0).put("status", 0).put("completecount", 0).put("leftcount", 1)
                .put("subtask", new JSONArray().put(step));
    }

    static JSONObject step(int subTid, String name, int action, int award) throws JSONException {
        return new JSONObject().put("subtaskname", name).put("subtid", subTid)
                .put("subdiscr", name).put("subaction", action).put("subfreq", 1)
                .put("subaward", award).put("subcover", "").put("subtstatus", 0)
                .put("substatus", 0).put("subcompletecount", 0).put("subleftcount", 1)
                .put("subtime", 0).put("substarttime", JSONObject.NULL);
    }

    /** Serves a fixed page (HTML, or JavaScript for a .js path). */
    static void page(StubServer server, String path, final String text) {
        final String type = path.endsWith(".js") ? "application/javascript" : "text/html";
        server.server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    /** The page side of the app's BridgeWebView (see its Javadoc for the messages). */
    static final String BRIDGE_JS = """
            var appBridge = {
              handlers: {}, callbacks: {}, lastId: 0,
              registerHandler: function (name, handler) { this.handlers[name] = handler; },
              callHandler: function (name, data, callback) {
                var id = 'js_' + (++this.lastId);
                if (callback) { this.callbacks[id] = callback; }
                nativeBridge.send(JSON.stringify({handlerName: name, data: data, callbackId: id}));
              },
              receive: function (text) {
                var message = JSON.parse(text);
                if (message.responseId) {
                  var callback = this.callbacks[message.responseId];
                  delete this.callbacks[message.responseId];
                  if (callback) { callback(message.responseData); }
                  return;
                }
                var handler = this.handlers[message.handlerName];
                if (handler) {
                  handler(message.data, function (data) {
                    nativeBridge.send(JSON.stringify({responseId: message.callbackId, responseData: data}));
                  });
                }
              }
            };
            """;

    static final String TASK_HTML = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><title>任务中心</title><script src="bridge.js"></script></head>
            <body>
            <ul id="tasks"></ul>
            <button id="award">领取奖励</button>
            <p><a id="vip" href="#">VIP会员服务协议</a></p>
            <script>
            appBridge.registerHandler('taskCallHandler', function (data, respond) {
              var list = document.getElementById('tasks');
              list.innerHTML = '';
              (JSON.parse(data) || []).forEach(function (task) {
                var item = document.createElement('li');
                item.textContent = task.taskname + ' +' + task.award + '星币 '
                    + (task.status == 1 ? '已领取' : task.tstatus == 1 ? '可领取' : '未完成');
                list.appendChild(item);
              });
              respond('shown');
            });
            document.getElementById('award').onclick = function () {
              appBridge.callHandler('receiveBtnHandler', JSON.stringify({receiveAward: true}));
            };
            document.getElementById('vip').onclick = function () {
              appBridge.callHandler('receiveBtnHandler', JSON.stringify({readVipContract: true}));
              return false;
            };
            </script>
            </body></html>
            """;
}
