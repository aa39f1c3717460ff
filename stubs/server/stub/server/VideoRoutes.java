// Stand-in server (see StubServer.java): the learn videos (study), the masters' lectures, the
// picture-book videos and the content packages, from seed/video.json. Covers, chapters and video
// addresses follow from each item's id; a collect state reads CollectRoutes (attr 2).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Covers, chapter videos and content addresses come from no stored data: each is built from the
 * item's id and points at this server, so course 12's cover is base + "img/course_12.png" and its
 * first chapter is "vod/course_12_1.mp4". A play count is made from the id as well (see details).
 */
class VideoRoutes {

    static void register(StubServer s) {
        s.on("fsdc/api/elib/study/col", call -> HomeRoutes.basic("basic_info", video(s).getJSONArray("study_columns")));
        s.on("fsdc/api/elib/study/catal/info", call -> HomeRoutes.basic("basic_info",
                page(items(s, "courses", "level", call.rest(0), "course"), call.rest(1), call.rest(2), 0)));
        s.on("fsdc/api/elib/study/det/info", call -> details(s, find(s, "courses", call.rest(0)), "course", "课"));
        s.on("fsdc/api/elib/study/recom/info", call -> HomeRoutes.basic("range_list",
                page(items(s, "courses", null, null, "course"), call.rest(0), call.rest(1), 0)));
        s.on("fsdc/api/elib/study/count", call -> {
            String user = call.rest(0), id = call.rest(1);
            boolean yes = "0".equals(call.rest(2)) ? CollectRoutes.isCollected(s, user, "2", id) : purchased(s, user, id);
            JSONObject result = new JSONObject();
            result.put("result", yes ? 1 : 0);
            JSONArray list = new JSONArray();
            list.add(result);
            return HomeRoutes.basic("basic_info", list);
        });
        s.on("fsdc/api/elib/study/pack", call -> HomeRoutes.basic("range_list", pack(s, call.rest(0))));
        s.on("fsdc/api/elib/lecture/info", call -> {
            JSONArray masters = new JSONArray();
            for (Object o : video(s).getJSONArray("masters")) {
                JSONObject master = (JSONObject) ((JSONObject) o).clone();
                master.put("master_img", s.url("img/master_" + master.get("id") + ".png"));
                // Every master gets an empty tjurl here, whatever the seed holds.
                master.put("tjurl", "");
                masters.add(master);
            }
            return HomeRoutes.basic("basic_info", masters);
        });
        s.on("fsdc/api/elib/lecture/cont", call -> HomeRoutes.basic("basic_info",
                page(items(s, "lectures", "master_id", call.rest(0), "lecture"), call.rest(1), call.rest(2), 1)));
        s.on("fsdc/api/elib/lecture/det", call -> details(s, find(s, "lectures", call.rest(0)), "lecture", "节"));
        s.on("fsdc/api/elib/lecture/rec", call -> HomeRoutes.basic("range_list", items(s, "lectures", null, null, "lecture")));
        s.on("fsdc/api/elib/car/colu", call -> HomeRoutes.basic("basic_info", video(s).getJSONArray("picture_columns")));
        s.on("fsdc/api/elib/car/info", call -> HomeRoutes.basic("basic_info",
                page(pictures(s, call.rest(0)), call.rest(1), call.rest(2), 0)));
    }

    private static JSONObject video(StubServer s) {
        return s.seed.getJSONObject("video");
    }

    /** The courses or lectures (of one level or master when field is given) as list rows. */
    private static JSONArray items(StubServer s, String kind, String field, String value, String prefix) {
        JSONArray rows = new JSONArray();
        for (Object o : video(s).getJSONArray(kind)) {
            JSONObject item = (JSONObject) o;
            if (field == null || String.valueOf(item.get(field)).equals(value)) {
                JSONObject row = new JSONObject(true);
                row.put("vod_id", item.getString("vod_id"));
                row.put("vod_name", item.getString("vod_name"));
                row.put("vod_img", s.url("img/" + prefix + "_" + item.getString("vod_id") + ".png"));
                row.put("tjurl", s.url("vod/" + prefix + "_" + item.getString("vod_id") + "_1.mp4"));
                rows.add(row);
            }
        }
        return rows;
    }

    private static JSONArray pictures(StubServer s, String level) {
        JSONArray rows = new JSONArray();
        for (Object o : video(s).getJSONArray("pictures")) {
            JSONObject item = (JSONObject) o;
            if (level == null || level.equals(item.getString("level"))) {
                rows.add(picture(s, item));
            }
        }
        return rows;
    }

    private static JSONObject picture(StubServer s, JSONObject item) {
        JSONObject row = new JSONObject(true);
        row.put("picbook_name", item.getString("picbook_name"));
        row.put("pic_img", s.url("img/picture_" + item.getString("pic_id") + ".png"));
        row.put("rtsp_hd", s.url("vod/picture_" + item.getString("pic_id") + ".mp4"));
        return row;
    }

    /** One page of rows; first is the number of the first page (0 or 1, as each list counts). */
    private static JSONArray page(JSONArray rows, String page, String size, int first) {
        int n = Integer.parseInt(size), from = (Integer.parseInt(page) - first) * n;
        JSONArray slice = new JSONArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + n; i++) {
            slice.add(rows.get(i));
        }
        return slice;
    }

    private static JSONObject find(StubServer s, String kind, String id) {
        for (Object o : video(s).getJSONArray(kind)) {
            if (((JSONObject) o).getString("vod_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A course's or lecture's details: its description and its chapters in order. */
    private static JSONObject details(StubServer s, JSONObject item, String prefix, String unit) {
        JSONArray info = new JSONArray(), chapters = new JSONArray();
        if (item != null) {
            String id = item.getString("vod_id");
            JSONObject basic = new JSONObject(true);
            basic.put("vod_name", item.getString("vod_name"));
            basic.put("introduce", item.containsKey("introduce") ? item.getString("introduce") : item.getString("vod_name"));
            basic.put("speak_name", item.getString("speak_name"));
            basic.put("mv_name", item.getString("mv_name"));
            // play_count is the id's remainder by 1000, not a count of plays, so id "1234" always
            // shows 234.
            basic.put("play_count", String.valueOf(Integer.parseInt(id) % 1000));
            info.add(basic);
            int charged = item.getIntValue("charged_from");
            for (int i = 1; i <= item.getIntValue("chapters"); i++) {
                JSONObject chapter = new JSONObject(true);
                chapter.put("chapter_id", id + i);
                chapter.put("chapter_name", "第" + i + unit);
                chapter.put("rtsp_hd", s.url("vod/" + prefix + "_" + id + "_" + i + ".mp4"));
                // Which chapters are charged follows only from the seed's charged_from: with
                // charged_from 3 and five chapters, chapters 3 to 5 are "1". A value of 0 or a
                // missing one leaves every chapter free.
                chapter.put("is_charged", charged > 0 && i >= charged ? "1" : "0");
                chapters.add(chapter);
            }
        }
        JSONObject answer = HomeRoutes.basic("basic_info", info);
        answer.put("detail_list", chapters);
        return answer;
    }

    /** Free courses count as bought; a charged one when the user's purchases name it. */
    private static boolean purchased(StubServer s, String user, String id) {
        JSONObject item = find(s, "courses", id);
        if (item == null || item.getIntValue("charged_from") == 0) {
            return true;
        }
        JSONArray bought = video(s).getJSONObject("purchases").getJSONArray(user);
        return bought != null && bought.contains(id);
    }

    /** A content package: its courses (opened as details) or picture-book videos (played). */
    private static JSONArray pack(StubServer s, String id) {
        JSONObject pack = video(s).getJSONObject("packages").getJSONObject(id);
        JSONArray range = new JSONArray();
        if (pack == null) {
            return range;
        }
        JSONArray courses = pack.getJSONArray("courses"), pictures = pack.getJSONArray("pictures");
        for (Object o : courses != null ? courses : pictures) {
            JSONObject entity = new JSONObject(true);
            if (courses != null) {
                JSONObject course = find(s, "courses", (String) o);
                entity.put("con_id", Integer.parseInt(course.getString("vod_id")));
                entity.put("con_name", course.getString("vod_name"));
                entity.put("con_image", s.url("img/course_" + o + ".png"));
                entity.put("tjurl", s.url("vod/course_" + o + "_1.mp4"));
                entity.put("speak_name", course.getString("speak_name"));
                entity.put("con_type", "2");
            } else {
                for (Object p : video(s).getJSONArray("pictures")) {
                    if (((JSONObject) p).getString("pic_id").equals(o)) {
                        JSONObject row = picture(s, (JSONObject) p);
                        entity.put("con_id", Integer.parseInt((String) o));
                        entity.put("con_name", row.getString("picbook_name"));
                        entity.put("con_image", row.getString("pic_img"));
                        entity.put("tjurl", row.getString("rtsp_hd"));
                        entity.put("speak_name", "");
                        entity.put("con_type", "4");
                    }
                }
            }
            entity.put("package_name", pack.getString("package_name"));
            entity.put("pack_id", Integer.parseInt(id));
            range.add(entity);
        }
        return range;
    }
}
