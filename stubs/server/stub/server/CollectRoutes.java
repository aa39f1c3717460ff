// Stand-in server (see StubServer.java): the collections every detail screen toggles through
// xlink_app/standard, kept per user ("smart") and kind ("attr": 2 learn videos, 3 listen books,
// 4 books). The shelf and the detail screens' collect states read the same store.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CollectRoutes {
    private static final String[][] FIELDS = {{"2", "vodId", "vodName", "vodType"}, {"3", "listenId", "listenName", "listenType"}, {"4", "bookId", "bookName", "bookType"}};

    static void register(StubServer s) {
        s.on("xlink_app/standard", call -> {
            String attr = call.param("attr");
            String[] fields = fields(attr);
            String id = call.param(fields[1]);
            JSONObject kind = kind(s, call.param("smart"), attr);
            // isCollect is the state the screen shows: 0 asks to collect, 1 to remove
            if ("0".equals(call.param("isCollect"))) {
                JSONObject item = new JSONObject();
                item.put("id", id);
                item.put("name", call.param(fields[2]));
                item.put("type", call.param(fields[3]));
                kind.put(id, item);
            } else {
                // the shelf removes several at once, their ids joined by ","
                for (String one : id.split(",")) {
                    kind.remove(one);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("status", kind.containsKey(id) ? "1" : "0");
            return answer;
        });
    }

    /** Whether the user collected the item of this kind. */
    static boolean isCollected(StubServer s, String user, String attr, String id) {
        return kind(s, user, attr).containsKey(id);
    }

    /** What was stored when the user collected the item: id, name, type; null if not collected. */
    static JSONObject item(StubServer s, String user, String attr, String id) {
        return kind(s, user, attr).getJSONObject(id);
    }

    /** The ids the user collected of this kind, oldest first. */
    static List<String> collected(StubServer s, String user, String attr) {
        return new ArrayList<>(kind(s, user, attr).keySet());
    }

    private static String[] fields(String attr) {
        for (String[] f : FIELDS) {
            if (f[0].equals(attr)) {
                return f;
            }
        }
        throw new IllegalArgumentException("attr " + attr);
    }

    private static JSONObject kind(StubServer s, String user, String attr) {
        JSONObject all = s.seed.getJSONObject("collections");
        if (all == null) {
            all = new JSONObject(true);
            s.seed.put("collections", all);
        }
        String key = user + "/" + attr;
        if (!all.containsKey(key)) {
            all.put(key, new JSONObject(true));
        }
        return all.getJSONObject(key);
    }
}
