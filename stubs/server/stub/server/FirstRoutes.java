// Stand-in server (see StubServer.java): the multi-screen part's first tab (seed first.json), under the
// region lookup's client_ip: the home carousel and list, the boutique picture, the Chinese culture
// topics and their details (joined with the books, courses and audiobooks they name), the masters and
// their lectures, the picture books (huiben) and audiobooks (ting) by category, paged, an audiobook's
// chapters, recommendations and collect state. Also the favourite toggle at target_right2
// ("morescreen/standard") for all four kinds (attr 1 book, 2 course, 3 audiobook, 4 shop e-book), kept
// per "smart" header; favourite(...) and favourites(...) let other areas read that store. An item's
// rtsp_hd3 is its video here, but for area 0951 (the "area" header) the Ningxia platform's video id
// of it (seed ningxia.json "programs"), which the app asks get_info about. It registers BookRoutes,
// the books and learn tabs, too.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class FirstRoutes {
    /** The form field naming the item of each favourite kind. */
    private static final String[] FAVOURITE_ID = {null, "titleUrl", "vod_id", "listen_id", "book_id"};

    static void register(StubServer s) {
        s.on("api/elib/home/slidebox", call -> list("recom_list", s.seed.getJSONArray("msSlides")));
        s.on("api/elib/home/list", call -> page(s.seed.getJSONArray("msHome"), call.rest(0), call.rest(1)));
        s.on("api/elib/home/recommend", call -> list("detail_list", s.seed.getJSONArray("msBoutique")));
        // special/list/{pck_id}/{page}/{size}: the pack's topics, its background in basic_list
        s.on("api/elib/special/list", call -> {
            JSONArray topics = new JSONArray();
            JSONArray basic = new JSONArray();
            for (JSONObject topic : each(s.seed.getJSONArray("msSpecials"))) {
                if (topic.getString("pck_id").equals(call.rest(0))) {
                    topics.add(pick(topic, "con_id", "con_name", "coverurl"));
                    ((JSONObject) topics.get(topics.size() - 1)).put("tjurl", "/special/detail/" + topic.getString("con_id"));
                    if (basic.isEmpty()) {
                        basic.add(pick(topic, "detail_image"));
                    }
                }
            }
            JSONObject answer = page(topics, call.rest(1), call.rest(2));
            answer.put("basic_list", basic);
            return answer;
        });
        // special/detail/{con_id}/{videos}/{books}/{listens}
        s.on("api/elib/special/detail", call -> {
            JSONObject topic = find(s.seed.getJSONArray("msSpecials"), "con_id", call.rest(0));
            if (topic == null) {
                return code("1");
            }
            JSONObject answer = code("0");
            JSONObject basic = pick(topic, "titleurl", "coverurl", "author", "publisher", "introduce");
            basic.put("book_name", topic.getString("con_name"));
            answer.put("basic_list", one(basic));
            JSONArray videos = new JSONArray(), books = new JSONArray(), listens = new JSONArray();
            for (String id : limit(topic.getJSONArray("videos"), call.rest(1))) {
                videos.add(BookRoutes.courseItem(find(s.seed.getJSONArray("msCourses"), "con_id", id)));
            }
            for (String id : limit(topic.getJSONArray("books"), call.rest(2))) {
                JSONObject book = find(s.seed.getJSONArray("msBooks"), "titleurl", id);
                JSONObject item = new JSONObject();
                item.put("titleurl", id);
                item.put("book_name", book.getString("basic_title"));
                item.put("coverurl", BookRoutes.cover(book));
                item.put("tjurl", "/detail/" + id);
                books.add(item);
            }
            for (String id : limit(topic.getJSONArray("listens"), call.rest(3))) {
                listens.add(tingItem(find(s.seed.getJSONArray("msTingBooks"), "listen_id", id)));
            }
            answer.put("video_list", videos);
            answer.put("books_list", books);
            answer.put("iting_list", listens);
            return answer;
        });
        // study/master/{page}/{size}; study/chapter/{master id}/{page}/{size}: the master's lectures
        s.on("api/elib/study/master", call -> {
            JSONArray masters = new JSONArray();
            for (JSONObject master : each(s.seed.getJSONArray("msMasters"))) {
                masters.add(pick(master, "id", "master_name", "image"));
            }
            return page(masters, call.rest(0), call.rest(1));
        });
        s.on("api/elib/study/chapter", call -> {
            JSONObject master = find(s.seed.getJSONArray("msMasters"), "id", call.rest(0));
            if (master == null) {
                return code("1");
            }
            JSONArray lectures = new JSONArray();
            for (Object id : master.getJSONArray("courses")) {
                lectures.add(BookRoutes.courseItem(find(s.seed.getJSONArray("msCourses"), "con_id", (String) id)));
            }
            return page(lectures, call.rest(1), call.rest(2));
        });
        // huiben/column/{pck_id}/{page}/{size}: categories; huiben/list/{category}/{page}/{size}: picture books
        s.on("api/elib/huiben/column", call -> page(categories(s.seed.getJSONObject("msHuiben"), call.rest(0)), call.rest(1), call.rest(2)));
        s.on("api/elib/huiben/list", call -> {
            JSONArray items = new JSONArray();
            for (JSONObject book : each(s.seed.getJSONArray("msHuibenItems"))) {
                if (book.getString("cat").equals(call.rest(0))) {
                    JSONObject item = pick(book, "con_id", "con_name", "cp_id", "is_charged", "nike_name");
                    item.put("image", "img/ms_" + book.getString("con_id") + ".png");
                    item.put("rtsp_hd3", video(s, call, "ms_" + book.getString("con_id")));
                    items.add(item);
                }
            }
            return page(items, call.rest(1), call.rest(2));
        });
        // ting/column/{pck_id}/...: categories; ting/list/{category}/...: audiobooks;
        // ting/detail/{listen_id}/{page}/{size}: the book and its chapters
        s.on("api/elib/ting/column", call -> page(categories(s.seed.getJSONObject("msTing"), call.rest(0)), call.rest(1), call.rest(2)));
        s.on("api/elib/ting/list", call -> {
            JSONArray items = new JSONArray();
            for (JSONObject book : each(s.seed.getJSONArray("msTingBooks"))) {
                if (book.getString("level_id").equals(call.rest(0))) {
                    items.add(tingItem(book));
                }
            }
            return page(items, call.rest(1), call.rest(2));
        });
        s.on("api/elib/ting/detail", call -> {
            JSONObject book = find(s.seed.getJSONArray("msTingBooks"), "listen_id", call.rest(0));
            if (book == null) {
                return code("1");
            }
            JSONObject basic = pick(book, "level_id", "cp_id", "con_name", "introduce");
            basic.put("bg_img", "img/ms_" + book.getString("listen_id") + ".png");
            basic.put("size", String.valueOf(book.getJSONArray("chapters").size()));
            JSONObject answer = page(chapters(s, call, book, "listen_id"), call.rest(1), call.rest(2));
            answer.put("basic_list", one(basic));
            return answer;
        });
        s.on("api/elib/ting/recommend", call -> {
            JSONArray recommended = new JSONArray();
            for (JSONObject book : each(s.seed.getJSONArray("msTingBooks"))) {
                if (recommended.size() < Integer.parseInt(call.rest(0))) {
                    JSONObject item = tingItem(book);
                    item.put("listen_name", item.remove("con_name"));
                    recommended.add(item);
                }
            }
            return list("recom_list", recommended);
        });
        s.on("api/elib/ting/iscollect", call -> collected(s, call, "3", call.rest(0)));
        // the favourite toggle: isCollect is the state the screen shows, "0" collects, "1" removes
        s.on("morescreen/standard", call -> {
            int attr = Integer.parseInt(call.param("attr"));
            String id = call.param(FAVOURITE_ID[attr]);
            if (id == null || call.param("isCollect") == null) {
                return code("1");
            }
            JSONObject kind = kind(s, call.headers.get("smart"), call.param("attr"));
            if ("0".equals(call.param("isCollect"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(call.params);
                kind.put(id, item);
            } else {
                kind.remove(id);
            }
            return code("0");
        });
        BookRoutes.register(s);
    }

    /** What was stored when the user ("smart") collected the item of that kind, or null. */
    static JSONObject favourite(StubServer s, String smart, String attr, String id) {
        return kind(s, smart, attr).getJSONObject(id);
    }

    /** The forms of the user's favourites of that kind, oldest first. */
    static List<JSONObject> favourites(StubServer s, String smart, String attr) {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : kind(s, smart, attr).values()) {
            list.add((JSONObject) item);
        }
        return list;
    }

    /** basic_list[0].result: "1" when the caller's user collected the item. */
    static JSONObject collected(StubServer s, StubServer.Call call, String attr, String id) {
        JSONObject result = new JSONObject();
        result.put("result", favourite(s, call.headers.get("smart"), attr, id) == null ? "0" : "1");
        return list("basic_list", one(result));
    }

    private static JSONObject kind(StubServer s, String smart, String attr) {
        JSONObject all = s.seed.getJSONObject("msFavourites");
        if (all == null) {
            all = new JSONObject(true);
            s.seed.put("msFavourites", all);
        }
        String key = smart + "/" + attr;
        if (!all.containsKey(key)) {
            all.put(key, new JSONObject(true));
        }
        return all.getJSONObject(key);
    }

    private static JSONObject tingItem(JSONObject book) {
        JSONObject item = pick(book, "listen_id", "level_id", "con_name");
        item.put("image", "img/ms_" + book.getString("listen_id") + ".png");
        item.put("tjurl", "/detail/" + book.getString("listen_id") + "/");
        return item;
    }

    /** The chapters of a book or course: the first "free" ones are free, their videos as video(...) gives them. */
    static JSONArray chapters(StubServer s, StubServer.Call call, JSONObject owner, String idKey) {
        JSONArray chapters = new JSONArray();
        JSONArray names = owner.getJSONArray("chapters");
        String id = owner.getString(idKey);
        for (int i = 0; i < names.size(); i++) {
            JSONObject chapter = new JSONObject(true);
            chapter.put("chapter_id", id + "_" + (i + 1));
            chapter.put("chapter_name", names.getString(i));
            chapter.put("con_id", id);
            chapter.put("con_name", owner.getString("con_name"));
            chapter.put("is_charged", i < owner.getIntValue("free") ? "0" : "1");
            chapter.put("nike_name", "ms_" + id + "_" + (i + 1));
            chapter.put("rtsp_hd", s.url("vod/ms_" + id + "_" + (i + 1) + ".mp4"));
            chapter.put("rtsp_hd3", video(s, call, "ms_" + id + "_" + (i + 1)));
            chapters.add(chapter);
        }
        return chapters;
    }

    /** What an item plays: for area 0951 its Ningxia video id when that platform has it, else its file here. */
    private static String video(StubServer s, StubServer.Call call, String name) {
        String id = "0951".equals(call.headers.get("area")) ? s.seed.getJSONObject("ningxia").getJSONObject("programs").getString(name) : null;
        return id != null ? id : s.url("vod/" + name + ".mp4");
    }

    private static JSONArray categories(JSONObject columns, String pack) {
        JSONArray categories = new JSONArray();
        for (JSONObject category : each(columns.getJSONArray(pack))) {
            JSONObject item = pick(category, "name");
            item.put("tjurl", "/list/" + category.getString("cat") + "/");
            categories.add(item);
        }
        return categories;
    }

    /** Page {page} of {size} items, with pageNum the number of pages. */
    static JSONObject page(JSONArray all, String page, String size) {
        int p = Integer.parseInt(page), n = Integer.parseInt(size);
        JSONArray slice = new JSONArray();
        for (int i = (p - 1) * n; i >= 0 && i < all.size() && i < p * n; i++) {
            slice.add(all.get(i));
        }
        JSONObject answer = code("0");
        answer.put("page", page);
        answer.put("pageNum", String.valueOf(Math.max(1, (all.size() + n - 1) / n)));
        answer.put("detail_list", slice);
        return answer;
    }

    static JSONObject list(String key, JSONArray list) {
        JSONObject answer = code("0");
        answer.put(key, list);
        return answer;
    }

    static JSONObject code(String code) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        return answer;
    }

    static JSONArray one(JSONObject item) {
        JSONArray list = new JSONArray();
        list.add(item);
        return list;
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject item = new JSONObject(true);
        for (String key : keys) {
            item.put(key, from.get(key));
        }
        return item;
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (JSONObject item : each(list)) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    static List<JSONObject> each(JSONArray list) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            items.add(list.getJSONObject(i));
        }
        return items;
    }

    private static List<String> limit(JSONArray ids, String count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ids.size() && i < Integer.parseInt(count); i++) {
            list.add(ids.getString(i));
        }
        return list;
    }
}
