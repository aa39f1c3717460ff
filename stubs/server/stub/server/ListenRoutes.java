// Stand-in server (see StubServer.java): the listen books ("听书馆") from seed/listen.json: the
// columns, a column's books by page, a book's details with its chapters, recommendations, the
// collect and purchase states, the listen-book content packages ("packages", opened as video_id
// 11), and the chapters' sound files under .mp3 names (the bytes a WAV tone made for each chapter).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;

class ListenRoutes {

    static void register(StubServer s) {
        s.on("fsdc/api/elib/iting/column", call -> HomeRoutes.basic("basic_info", listen(s).getJSONArray("columns")));
        // level/page/count, the first page is 1
        s.on("fsdc/api/elib/iting/catal/list", call -> {
            JSONArray inLevel = new JSONArray();
            for (JSONObject book : books(s)) {
                if (book.getString("level").equals(call.rest(0))) {
                    inLevel.add(item(s, book, "con_id", "con_name"));
                }
            }
            return HomeRoutes.basic("basic_info", page(inLevel, Integer.parseInt(call.rest(1)) - 1, Integer.parseInt(call.rest(2))));
        });
        s.on("fsdc/api/elib/iting/details", call -> {
            JSONObject book = book(s, call.rest(0));
            JSONArray basic = new JSONArray();
            JSONArray chapters = new JSONArray();
            if (book != null) {
                JSONObject info = new JSONObject();
                info.put("listen_name", book.getString("con_name"));
                info.put("lis_introduce", book.getString("lis_introduce"));
                basic.add(info);
                JSONArray list = book.getJSONArray("chapters");
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject chapter = (JSONObject) list.getJSONObject(i).clone();
                    chapter.remove("seconds");
                    // relative: the app puts its audio address in front
                    chapter.put("rtsp_hd", book.getString("con_id") + "/" + chapter.getString("chapter_id") + ".mp3");
                    chapters.add(chapter);
                }
            }
            JSONObject answer = HomeRoutes.basic("basic_info", basic);
            answer.put("detail_list", chapters);
            return answer;
        });
        // page/count, the first page is 0
        s.on("fsdc/api/elib/iting/recom", call -> {
            JSONArray all = new JSONArray();
            for (JSONObject book : books(s)) {
                all.add(item(s, book, "listen_id", "listen_name"));
            }
            return HomeRoutes.basic("range_list", page(all, Integer.parseInt(call.rest(0)), Integer.parseInt(call.rest(1))));
        });
        // user/con_id/type: 0 collected (the shared store, attr 3), 1 purchased
        s.on("fsdc/api/elib/iting/count", call -> {
            String user = call.rest(0), id = call.rest(1);
            boolean yes;
            if ("0".equals(call.rest(2))) {
                yes = CollectRoutes.isCollected(s, user, "3", id);
            } else {
                JSONArray bought = listen(s).getJSONObject("purchases").getJSONArray(user);
                yes = bought != null && bought.contains(id);
            }
            JSONObject result = new JSONObject();
            result.put("result", yes ? 1 : 0);
            JSONArray list = new JSONArray();
            list.add(result);
            return HomeRoutes.basic("basic_info", list);
        });
        // pack/<pack id>: the package's books as content-package entries
        s.on("fsdc/api/elib/iting/pack", call -> {
            JSONObject pack = listen(s).getJSONObject("packages").getJSONObject(call.rest(0));
            JSONArray range = new JSONArray();
            for (Object id : pack == null ? new JSONArray() : pack.getJSONArray("books")) {
                JSONObject book = book(s, (String) id);
                JSONObject entity = new JSONObject(true);
                entity.put("con_id", Integer.parseInt(book.getString("con_id")));
                entity.put("con_name", book.getString("con_name"));
                entity.put("con_image", s.url(book.getString("lis_img")));
                entity.put("speak_name", "");
                entity.put("con_type", "3");
                entity.put("tjurl", "");
                entity.put("package_name", pack.getString("package_name"));
                entity.put("pack_id", Integer.parseInt(call.rest(0)));
                range.add(entity);
            }
            return HomeRoutes.basic("range_list", range);
        });
        // mp3/<con_id>/<chapter_id>.mp3
        s.on("mp3", call -> {
            JSONObject book = book(s, call.rest(0));
            JSONArray chapters = book == null ? null : book.getJSONArray("chapters");
            for (int i = 0; chapters != null && i < chapters.size(); i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                if ((chapter.getString("chapter_id") + ".mp3").equals(call.rest(1))) {
                    call.contentType = "audio/wav";
                    return wav(chapter.getIntValue("seconds"), 220 * (i + 2));
                }
            }
            return null;
        });
    }

    private static JSONObject listen(StubServer s) {
        return s.seed.getJSONObject("listen");
    }

    private static java.util.List<JSONObject> books(StubServer s) {
        return listen(s).getJSONArray("books").toJavaList(JSONObject.class);
    }

    private static JSONObject book(StubServer s, String id) {
        for (JSONObject book : books(s)) {
            if (book.getString("con_id").equals(id)) {
                return book;
            }
        }
        return null;
    }

    /** A list entry of the book under the given id and name fields, with an absolute cover. */
    private static JSONObject item(StubServer s, JSONObject book, String idField, String nameField) {
        JSONObject item = new JSONObject();
        item.put(idField, book.getString("con_id"));
        item.put(nameField, book.getString("con_name"));
        item.put("lis_img", s.url(book.getString("lis_img")));
        item.put("tjurl", "");
        return item;
    }

    private static JSONArray page(JSONArray all, int page, int count) {
        JSONArray slice = new JSONArray();
        for (int i = Math.max(page, 0) * count; i < all.size() && slice.size() < count; i++) {
            slice.add(all.get(i));
        }
        return slice;
    }

    /** A mono 8 kHz 8-bit WAV: a sine tone of the given length. */
    static byte[] wav(int seconds, int hertz) {
        int rate = 8000, samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        int32(out, 36 + samples);
        for (char c : "WAVEfmt ".toCharArray()) out.write(c);
        int32(out, 16);
        int16(out, 1);
        int16(out, 1);
        int32(out, rate);
        int32(out, rate);
        int16(out, 1);
        int16(out, 8);
        for (char c : "data".toCharArray()) out.write(c);
        int32(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * hertz * i / rate)));
        }
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        int16(out, v & 0xFFFF);
        int16(out, v >>> 16);
    }

    private static void int16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write(v >> 8 & 0xFF);
    }
}
