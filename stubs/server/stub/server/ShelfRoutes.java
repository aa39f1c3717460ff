// Stand-in server (see StubServer.java): the book shelf's lists, a page of what the user collected
// of one kind (CollectRoutes' store), joined with the items' data: the books (kind 4) with the shop's
// own (seed/bookshop.json: name, cover, details address), the learn videos (2) and listen books (3)
// with seed/shelf.json ("shelf", by kind). Removing goes through CollectRoutes.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ShelfRoutes {

    static void register(StubServer s) {
        // books: <user>/<page>/<size>; listen and video: <user>/<type>/<page>/<size>
        s.on("fsdc/api/elib/bookshop/collepub", call -> page(s, "4", "book", call.rest(0), null, call.rest(1), call.rest(2)));
        s.on("fsdc/api/elib/iting/coll", call -> page(s, "3", "listen", call.rest(0), call.rest(1), call.rest(2), call.rest(3)));
        s.on("fsdc/api/elib/study/coll/info", call -> page(s, "2", "vod", call.rest(0), call.rest(1), call.rest(2), call.rest(3)));
    }

    /** Page (from 1) of the user's collected items of the kind, of the type if one is asked for. */
    private static JSONObject page(StubServer s, String attr, String prefix, String user, String type, String page, String size) {
        JSONObject data = s.seed.getJSONObject("shelf").getJSONObject(attr);
        JSONArray all = new JSONArray();
        for (String id : CollectRoutes.collected(s, user, attr)) {
            JSONObject stored = CollectRoutes.item(s, user, attr, id);
            if (type != null && !type.equals(stored.getString("type"))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put(prefix + "_id", id);
            item.put(prefix + "_name", stored.getString("name"));
            if (type == null) {
                item.put(prefix + "_type", stored.getString("type"));
            }
            JSONObject book = "4".equals(attr) ? BookShopRoutes.book(s, id) : null;
            if (book != null) {
                item.put("book_name", book.getString("book_name"));
                item.put("book_img", book.getString("img"));
                item.put("tjurl", BookShopRoutes.details(book));
            } else if (data != null && data.containsKey(id)) {
                item.putAll(data.getJSONObject(id));
            }
            all.add(item);
        }
        int count = Integer.parseInt(size);
        int from = Math.min(all.size(), (Integer.parseInt(page) - 1) * count);
        return HomeRoutes.basic("basic_info", new JSONArray(all.subList(from, Math.min(all.size(), from + count))));
    }
}
