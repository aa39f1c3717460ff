// Stand-in server (see StubServer.java): the multi-screen part's books and learn tabs (seed book.json),
// under the region lookup's client_ip: the book columns by level and parent, the books of a column
// paged, a book's detail, recommendations and collect state, its catalogue and the page images to
// read (a page answers only with the book's link_url); the course columns, the courses of a column
// paged, a course's detail with its chapters, recommendations and collect state. The favourites
// themselves are kept by FirstRoutes.
package stub.server;

import static stub.server.FirstRoutes.code;
import static stub.server.FirstRoutes.each;
import static stub.server.FirstRoutes.find;
import static stub.server.FirstRoutes.list;
import static stub.server.FirstRoutes.one;
import static stub.server.FirstRoutes.page;
import static stub.server.FirstRoutes.pick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class BookRoutes {

    static void register(StubServer s) {
        // book/column/{level}/{parent}/{page}/{size}: a level-1 column leads to its level-2 columns
        s.on("api/elib/book/column", call -> {
            JSONArray columns = new JSONArray();
            for (JSONObject column : each(s.seed.getJSONArray("msBookColumns"))) {
                if (column.getString("level").equals(call.rest(0)) && column.getString("parent").equals(call.rest(1))) {
                    JSONObject item = pick(column, "onelevel_id", "name");
                    item.put("tjurl", "/column/2/" + column.getString("onelevel_id"));
                    columns.add(item);
                }
            }
            JSONObject answer = page(columns, call.rest(2), call.rest(3));
            answer.put("basic_list", answer.remove("detail_list"));
            return answer;
        });
        s.on("api/elib/book/list", call -> {
            JSONArray books = new JSONArray();
            for (JSONObject book : each(s.seed.getJSONArray("msBooks"))) {
                if (book.getString("column").equals(call.rest(0))) {
                    JSONObject item = pick(book, "basic_title");
                    item.put("basic_title_url", book.getString("titleurl"));
                    item.put("basic_cover_url", cover(book));
                    item.put("tjurl", "/detail/" + book.getString("titleurl"));
                    books.add(item);
                }
            }
            return page(books, call.rest(1), call.rest(2));
        });
        s.on("api/elib/book/detail", call -> {
            JSONObject book = find(s.seed.getJSONArray("msBooks"), "titleurl", call.param("titleUrl"));
            if (book == null) {
                return code("1");
            }
            JSONObject detail = pick(book, "basic_title", "basic_creator", "basic_publisher", "basic_description");
            detail.put("basic_title_url", book.getString("titleurl"));
            detail.put("basic_cover_url", cover(book));
            detail.put("basic_page", book.getIntValue("pages") + "页");
            detail.put("tjurl", "/detail/" + book.getString("titleurl"));
            return list("detail_list", one(detail));
        });
        s.on("api/elib/book/recommend", call -> {
            JSONArray recommended = new JSONArray();
            for (JSONObject book : each(s.seed.getJSONArray("msBooks"))) {
                if (recommended.size() < Integer.parseInt(call.rest(0))) {
                    JSONObject item = new JSONObject(true);
                    item.put("titleurl", book.getString("titleurl"));
                    item.put("book_name", book.getString("basic_title"));
                    item.put("coverurl", cover(book));
                    item.put("tjurl", "/detail/" + book.getString("titleurl"));
                    recommended.add(item);
                }
            }
            return list("recom_list", recommended);
        });
        s.on("api/elib/book/iscollect", call -> FirstRoutes.collected(s, call, "1", call.param("titleUrl")));
        // book/read: where its pages are (link_url), how many (max) and the catalogue ("first-last")
        s.on("api/elib/book/read", call -> {
            JSONObject book = find(s.seed.getJSONArray("msBooks"), "titleurl", call.param("titleUrl"));
            if (book == null) {
                return code("1");
            }
            JSONObject basic = new JSONObject(true);
            basic.put("link_url", link(book));
            basic.put("max", book.getString("pages"));
            JSONArray catalogue = new JSONArray();
            for (Object o : book.getJSONArray("chapters")) {
                JSONArray chapter = (JSONArray) o;
                JSONObject item = new JSONObject(true);
                item.put("content", chapter.getString(0));
                item.put("page", chapter.getIntValue(1) + "-" + chapter.getIntValue(2));
                catalogue.add(item);
            }
            JSONObject answer = list("basic_list", one(basic));
            answer.put("detail_list", catalogue);
            return answer;
        });
        // book/reading/{n}: the picture of page n
        s.on("api/elib/book/reading", call -> {
            JSONObject book = find(s.seed.getJSONArray("msBooks"), "titleurl", call.param("titleUrl"));
            int n = Integer.parseInt(call.rest(0));
            if (book == null || !link(book).equals(call.param("linkUrl")) || n < 1 || n > book.getIntValue("pages")) {
                return code("1");
            }
            JSONObject page = new JSONObject();
            page.put("jpgpath", link(book) + "/" + n + ".jpg");
            return list("basic_list", one(page));
        });
        // study/column/{page}/{size}; study/list/{column}/{page}/{size}; study/detail/{con_id}/{page}/{size}
        s.on("api/elib/study/column", call -> {
            JSONArray columns = new JSONArray();
            for (JSONObject column : each(s.seed.getJSONArray("msStudyColumns"))) {
                JSONObject item = pick(column, "onelevel_id", "name");
                item.put("tjurl", "/list/" + column.getString("onelevel_id") + "/");
                columns.add(item);
            }
            JSONObject answer = page(columns, call.rest(0), call.rest(1));
            answer.put("basic_list", answer.remove("detail_list"));
            return answer;
        });
        s.on("api/elib/study/list", call -> {
            JSONArray courses = new JSONArray();
            for (JSONObject course : each(s.seed.getJSONArray("msCourses"))) {
                if (course.getString("column").equals(call.rest(0))) {
                    JSONObject item = courseItem(course);
                    item.put("speak_name", course.getString("speak_name"));
                    courses.add(item);
                }
            }
            return page(courses, call.rest(1), call.rest(2));
        });
        s.on("api/elib/study/detail", call -> {
            JSONObject course = find(s.seed.getJSONArray("msCourses"), "con_id", call.rest(0));
            if (course == null) {
                return code("1");
            }
            JSONObject basic = pick(course, "con_name", "speak_name", "introduce", "cp_id");
            basic.put("bg_img", "img/ms_" + course.getString("con_id") + ".png");
            JSONObject answer = page(FirstRoutes.chapters(s, call, course, "con_id"), call.rest(1), call.rest(2));
            answer.put("basic_list", one(basic));
            return answer;
        });
        s.on("api/elib/study/recommend", call -> {
            JSONArray recommended = new JSONArray();
            for (JSONObject course : each(s.seed.getJSONArray("msCourses"))) {
                if (recommended.size() < Integer.parseInt(call.rest(0))) {
                    JSONObject item = new JSONObject(true);
                    item.put("vod_id", course.getString("con_id"));
                    item.put("vod_name", course.getString("con_name"));
                    item.put("con_image", "img/ms_" + course.getString("con_id") + ".png");
                    item.put("level_id", course.getString("column"));
                    item.put("tjurl", "/detail/" + course.getString("con_id"));
                    recommended.add(item);
                }
            }
            return list("recom_list", recommended);
        });
        s.on("api/elib/study/iscollect", call -> FirstRoutes.collected(s, call, "2", call.rest(0)));
    }

    /** A course as the lists show it. */
    static JSONObject courseItem(JSONObject course) {
        JSONObject item = pick(course, "con_id", "con_name");
        item.put("image", "img/ms_" + course.getString("con_id") + ".png");
        item.put("level_id", course.getString("column"));
        item.put("tjurl", "/detail/" + course.getString("con_id"));
        return item;
    }

    /** The cover's path, which the app passes on encoded (PIC_IP_OUT). */
    static String cover(JSONObject book) {
        return "cover/" + book.getString("titleurl") + ".jpg";
    }

    private static String link(JSONObject book) {
        return "pages/" + book.getString("titleurl");
    }
}
