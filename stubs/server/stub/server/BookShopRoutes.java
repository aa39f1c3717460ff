// Stand-in server (see StubServer.java): the book shop. Its columns and their books page by page,
// a book's details, recommendations, chapters and chapter texts, the book packages; per user the
// collect state (read from CollectRoutes' store), the cart ("carts") and the orders ("orders").
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class BookShopRoutes {

    static void register(StubServer s) {
        s.on("fsdc/api/elib/bookshop/column", call -> {
            JSONArray columns = new JSONArray();
            for (Object o : shop(s).getJSONArray("columns")) {
                JSONObject column = (JSONObject) ((JSONObject) o).clone();
                column.put("tjurl", "fsdc/api/elib/bookshop/list/" + column.getIntValue("level_id") + "/");
                columns.add(column);
            }
            return HomeRoutes.basic("basic_info", columns);
        });
        // list/<level>/<page from 1>/<page size>; pageCount is the column's number of books
        s.on("fsdc/api/elib/bookshop/list", call -> {
            int level = Integer.parseInt(call.rest(0)), page = Integer.parseInt(call.rest(1)), size = Integer.parseInt(call.rest(2));
            JSONArray all = new JSONArray();
            for (JSONObject book : books(s)) {
                if (book.getIntValue("level_id") == level) {
                    JSONObject item = new JSONObject();
                    item.put("con_id", book.get("book_id"));
                    item.put("con_name", book.get("book_name"));
                    item.put("book_author", book.get("book_author"));
                    item.put("audit_address", book.get("audit_address"));
                    item.put("book_img", image(s, book));
                    item.put("tjurl", details(book));
                    all.add(item);
                }
            }
            JSONObject answer = HomeRoutes.basic("basic_info", new JSONArray(all.subList(Math.min(all.size(), Math.max(page - 1, 0) * size), Math.min(all.size(), Math.max(page, 0) * size))));
            answer.put("pageCount", all.size());
            return answer;
        });
        s.on("fsdc/api/elib/bookshop/det", call -> {
            JSONObject book = book(s, call.rest(0));
            if (book == null) {
                return null;
            }
            JSONObject detail = (JSONObject) book.clone();
            detail.remove("chapters");
            detail.put("title_url", image(s, book));
            detail.put("bg_img", book.get("img"));
            detail.put("tjurl", "fsdc/api/elib/bookshop/chapter/" + book.get("book_id"));
            JSONObject cover = new JSONObject();
            cover.put("bg_img", book.get("img"));
            JSONObject answer = HomeRoutes.basic("detail_list", FirstRoutes.one(detail));
            answer.put("basic_info", FirstRoutes.one(cover));
            return answer;
        });
        // the books of the columns, first column first
        s.on("fsdc/api/elib/bookshop/erecom", call -> {
            JSONArray recom = new JSONArray();
            for (JSONObject book : books(s)) {
                JSONObject item = new JSONObject();
                item.put("book_id", book.get("book_id"));
                item.put("book_name", book.get("book_name"));
                item.put("book_author", book.get("book_author"));
                item.put("book_img", image(s, book));
                item.put("tjurl", details(book));
                recom.add(item);
            }
            return HomeRoutes.basic("detail_list", recom);
        });
        s.on("fsdc/api/elib/bookshop/pack", call -> {
            JSONArray range = new JSONArray();
            for (Object o : shop(s).getJSONArray("packs")) {
                JSONObject pack = (JSONObject) o;
                if (pack.getString("pack_id").equals(call.rest(0))) {
                    for (Object id : pack.getJSONArray("book_ids")) {
                        JSONObject book = book(s, id.toString());
                        JSONObject item = new JSONObject();
                        item.put("con_id", book.get("book_id"));
                        item.put("con_name", book.get("book_name"));
                        item.put("book_author", book.get("book_author"));
                        item.put("con_image", image(s, book));
                        item.put("con_type", "0");
                        item.put("pack_id", pack.get("pack_id"));
                        item.put("package_name", pack.get("package_name"));
                        item.put("tjurl", details(book));
                        range.add(item);
                    }
                }
            }
            return HomeRoutes.basic("range_list", range);
        });
        // count/<user>/<book>/0: 1 when the user collected the book
        s.on("fsdc/api/elib/bookshop/count", call -> result(CollectRoutes.isCollected(s, call.rest(0), "4", call.rest(1))));
        // inquire/<book>/<user>/0: 1 when the user has a paid order of the book
        s.on("fsdc/api/elib/bookshop/inquire", call -> {
            boolean paid = false;
            for (Object o : orders(s, call.rest(1))) {
                JSONObject order = (JSONObject) o;
                paid |= order.getString("book_id").equals(call.rest(0)) && "1".equals(order.getString("statuz"));
            }
            return result(paid);
        });
        // find/<user>/<book>: statuz 0 when the e-book is in the user's cart, 1 when not
        s.on("fsdc/api/elib/shopcar/find", call -> {
            JSONObject state = new JSONObject();
            state.put("statuz", cartItem(s, call.rest(0), call.rest(1), "0") != null ? "0" : "1");
            return HomeRoutes.basic("basic_list", FirstRoutes.one(state));
        });
        // num=0 puts bookCount copies of the book into the user's cart
        s.on("xlink_app/shopcar", call -> {
            JSONObject book = book(s, call.param("bookId"));
            if (!"0".equals(call.param("num")) || book == null || call.param("userId") == null) {
                return null;
            }
            JSONObject item = cartItem(s, call.param("userId"), call.param("bookId"), call.param("bookType"));
            if (item == null) {
                item = new JSONObject(true);
                item.put("book_id", call.param("bookId"));
                item.put("book_name", book.get("book_name"));
                item.put("book_author", book.get("book_author"));
                item.put("book_img", image(s, book));
                item.put("book_price", book.getDoubleValue("price_id"));
                item.put("book_count", 0);
                item.put("book_type", call.param("bookType"));
                cart(s, call.param("userId")).add(item);
            }
            item.put("book_count", item.getIntValue("book_count") + Integer.parseInt(call.param("bookCount")));
            return ShoppingRoutes.code("0");
        });
        s.on("xlink_app/payment", call -> order(s, call, 0));
        s.on("xlink_app/paysuccess", call -> order(s, call, 1));
        // chapter/<book>: the chapters; a book without chapters has one, its introduction
        s.on("fsdc/api/elib/bookshop/chapter", call -> {
            JSONObject book = book(s, call.rest(0));
            if (book == null) {
                return null;
            }
            JSONArray chapters = new JSONArray();
            for (int i = 0; i < chapters(book).size(); i++) {
                JSONObject chapter = new JSONObject();
                chapter.put("book_chapter_id", i + 1);
                chapter.put("book_chapter_name", chapters(book).getJSONObject(i).get("name"));
                chapter.put("is_charged", "0");
                chapter.put("tjurl", "fsdc/api/elib/bookshop/content/" + book.get("book_id") + "/" + (i + 1));
                chapters.add(chapter);
            }
            return HomeRoutes.basic("basic_info", chapters);
        });
        // content/<book>/<chapter id>
        s.on("fsdc/api/elib/bookshop/content", call -> {
            JSONObject book = book(s, call.rest(0));
            int i = Integer.parseInt(call.rest(1)) - 1;
            if (book == null || i < 0 || i >= chapters(book).size()) {
                return null;
            }
            JSONObject content = new JSONObject();
            content.put("book_content", chapters(book).getJSONObject(i).get("text"));
            return HomeRoutes.basic("basic_info", FirstRoutes.one(content));
        });
    }

    /** The pending (state 0) or paid (state 1) order the app reports, kept under the user. */
    private static JSONObject order(StubServer s, StubServer.Call call, int state) {
        JSONObject book = book(s, call.param("bookId"));
        if (book == null || call.param("userId") == null || call.param("orderNumber") == null) {
            return ShoppingRoutes.code("1");
        }
        JSONObject order = new JSONObject(true);
        order.put("order_number", call.param("orderNumber"));
        order.put("book_id", call.param("bookId"));
        order.put("book_name", book.get("book_name"));
        order.put("book_author", book.get("book_author"));
        // the order lists put the server's img/ in front
        order.put("small_img", book.getString("img"));
        order.put("book_count", call.param("bookCount"));
        order.put("book_type", call.param("bookType"));
        order.put("total_price", Double.parseDouble(call.param("totalPrice")));
        // pending (0) or paid (1), one state for the lists of my orders and the bought check
        order.put("statuz", String.valueOf(state));
        order.put("pay_type", call.param("payType") == null ? 0 : Integer.parseInt(call.param("payType")));
        order.put("send_type", call.param("sendType") == null ? 0 : Integer.parseInt(call.param("sendType")));
        order.put("address_id", call.param("addressId") == null ? 0 : Integer.parseInt(call.param("addressId")));
        order.put("update_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        orders(s, call.param("userId")).add(order);
        return ShoppingRoutes.code("0");
    }

    static JSONArray orders(StubServer s, String user) {
        return ShoppingRoutes.list(s, "orders", user);
    }

    static JSONArray cart(StubServer s, String user) {
        return ShoppingRoutes.list(s, "carts", user);
    }

    private static JSONObject cartItem(StubServer s, String user, String bookId, String bookType) {
        for (Object o : cart(s, user)) {
            if (((JSONObject) o).getString("book_id").equals(bookId) && ((JSONObject) o).getString("book_type").equals(bookType)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject shop(StubServer s) {
        return s.seed.getJSONObject("bookshop");
    }

    private static java.util.List<JSONObject> books(StubServer s) {
        return shop(s).getJSONArray("books").toJavaList(JSONObject.class);
    }

    static JSONObject book(StubServer s, String id) {
        for (JSONObject book : books(s)) {
            if (book.getString("book_id").equals(id)) {
                return book;
            }
        }
        return null;
    }

    private static JSONArray chapters(JSONObject book) {
        if (book.containsKey("chapters")) {
            return book.getJSONArray("chapters");
        }
        JSONObject only = new JSONObject();
        only.put("name", book.get("book_name"));
        only.put("text", book.get("book_introduce"));
        return FirstRoutes.one(only);
    }

    static String details(JSONObject book) {
        return "fsdc/api/elib/bookshop/det/" + book.get("book_id");
    }

    private static String image(StubServer s, JSONObject book) {
        return s.url("img/" + book.getString("img"));
    }

    private static JSONObject result(boolean yes) {
        JSONObject result = new JSONObject();
        result.put("result", yes ? 1 : 0);
        return HomeRoutes.basic("basic_info", FirstRoutes.one(result));
    }
}
