// Stand-in server (see StubServer.java): the search page's three lists. Each address is
// fsdc/api/elib/search/<study|iting|book>/<keyword>/<keyword_type> (type 1: the keyword has
// multi-byte characters, 2: it has none); the answer lists the seed's items of that kind whose
// name (or, for e-books, author) holds the keyword, letter case aside. An empty keyword finds nothing.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

class SearchRoutes {
    private static final String[][] KINDS = {{"study", "vod_img", "vod_name"}, {"iting", "lis_img", "listen_name"}, {"book", "book_img", "book_name", "book_author"}};

    static void register(StubServer s) {
        for (String[] kind : KINDS) {
            s.on("fsdc/api/elib/search/" + kind[0], call -> {
                // an empty keyword leaves only the type after the prefix
                String keyword = call.rest.size() < 2 ? "" : call.rest(0).toLowerCase(Locale.ROOT);
                JSONArray found = new JSONArray();
                JSONArray items = HomeRoutes.absolute(s, s.seed.getJSONObject("search").getJSONArray(kind[0]), kind[1]);
                for (int i = 0; i < items.size() && !keyword.isEmpty(); i++) {
                    for (int f = 2; f < kind.length; f++) {
                        String value = items.getJSONObject(i).getString(kind[f]);
                        if (value != null && value.toLowerCase(Locale.ROOT).contains(keyword)) {
                            found.add(items.get(i));
                            break;
                        }
                    }
                }
                return HomeRoutes.basic("basic_info", found);
            });
        }
    }
}
