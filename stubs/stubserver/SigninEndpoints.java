package stubserver;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The daily sign-in of the stand-in server ("signin") and its H5 page /h5/signin.html. It keeps
 * each user's ({@code uid}) signed days of this month; a day before today is a make-up sign-in,
 * one per month and user.
 */
public class SigninEndpoints {
    /** Today's day of the month. */
    public static int today;
    /** Each user's signed days, by uid. */
    public static final Map<Integer, TreeSet<Integer>> signedDays = new HashMap<Integer, TreeSet<Integer>>();
    /** Make-up sign-ins left to each user, by uid; 1 for a user not in it. */
    public static final Map<Integer, Integer> makeups = new HashMap<Integer, Integer>();

    static void register(final StubServer server) {
        today = LocalDate.now().getDayOfMonth();
        signedDays.clear();
        makeups.clear();
        server.endpoints.put("signin", new StubServer.Endpoint() {
            @Override
            public JSONObject answer(JSONObject request) throws JSONException {
                int uid = request.optInt("uid");
                if (!signedDays.containsKey(uid)) {
                    signedDays.put(uid, new TreeSet<Integer>());
                }
                TreeSet<Integer> signed = signedDays.get(uid);
                int left = makeups.containsKey(uid) ? makeups.get(uid) : 1;
                int day = request.optInt("day") == 0 ? today : request.getInt("day");
                if (day < 1 || day > today) {
                    return new JSONObject().put("retcode", 4801);
                }
                if (!signed.contains(day)) {
                    if (day < today && left == 0) {
                        return new JSONObject().put("retcode", 4802);
                    }
                    left -= day < today ? 1 : 0;
                    makeups.put(uid, left);
                    signed.add(day);
                }
                String days = signed.toString().replaceAll("[\\[\\] ]", "");
                return StubServer.ok().put("taskinfo", TaskEndpoints.tasks(uid))
                        .put("param", "days=" + days + "&today=" + today + "&makeup=" + left);
            }
        });
        TaskEndpoints.page(server, "/h5/signin.html", SIGNIN_HTML);
    }

    static final String SIGNIN_HTML = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><title>每日签到</title><script src="bridge.js"></script></head>
            <body>
            <p id="state"></p>
            <div id="days"></div>
            <p><a id="vip" href="#">VIP会员服务协议</a></p>
            <script>
            var query = {};
            location.search.substring(1).split('&').forEach(function (pair) {
              var parts = pair.split('=');
              query[parts[0]] = parts[1] || '';
            });
            var signed = query.days ? query.days.split(',') : [];
            document.getElementById('state').textContent =
                '本月已签到' + signed.length + '天，补签机会' + query.makeup + '次';
            for (var day = 1; day <= Number(query.today); day++) {
              var button = document.createElement('button');
              button.textContent = day + (signed.indexOf(String(day)) >= 0 ? ' 已签' : '');
              if (signed.indexOf(String(day)) < 0) {
                button.onclick = (function (checkDay) {
                  return function () {
                    appBridge.callHandler('submitFromWeb', JSON.stringify({checkDay: checkDay}));
                  };
                })(day);
              }
              document.getElementById('days').appendChild(button);
            }
            appBridge.registerHandler('signinCallHandler', function (data, respond) {
              respond('shown');
            });
            document.getElementById('vip').onclick = function () {
              appBridge.callHandler('submitFromWeb', JSON.stringify({readVipContract: true}));
              return false;
            };
            </script>
            </body></html>
            """;
}
