package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's records: each user's records of each type (1 deposits, 2 purchases,
 * 3 rewards) in a store, answered to {@code records} ({@code uid}, {@code recordtype}) as
 * {@code {"retcode":0,"records":[...]}} in the order they were added.
 */
public class RecordEndpoints implements StubServer.Endpoint {
    /** uid -> record type -> records. */
    private final Map<Integer, Map<Integer, List<JSONObject>>> store = new HashMap<Integer, Map<Integer, List<JSONObject>>>();

    static void register(final StubServer server) {
        server.endpoints.put("records", new RecordEndpoints());
    }

    /**
     * Adds a record of the user to the server's store: "time" (yyyy-MM-dd HH:mm), "name",
     * "status" and "chapter", "cost" or, for deposits, "money", "coins".
     */
    public static void add(StubServer server, int uid, int recordType, JSONObject record) {
        RecordEndpoints records = (RecordEndpoints) server.endpoints.get("records");
        synchronized (records) {
            records.list(uid, recordType).add(record);
        }
    }

    /** The user's records of a type in the server's store. */
    public static List<JSONObject> of(StubServer server, int uid, int recordType) {
        return ((RecordEndpoints) server.endpoints.get("records")).list(uid, recordType);
    }

    private List<JSONObject> list(int uid, int recordType) {
        if (!store.containsKey(uid)) {
            store.put(uid, new HashMap<Integer, List<JSONObject>>());
        }
        Map<Integer, List<JSONObject>> types = store.get(uid);
        if (!types.containsKey(recordType)) {
            types.put(recordType, new ArrayList<JSONObject>());
        }
        return types.get(recordType);
    }

    @Override
    public synchronized JSONObject answer(JSONObject request) throws Exception {
        return StubServer.ok().put("records",
                new JSONArray(list(request.getInt("uid"), request.getInt("recordtype"))));
    }
}
