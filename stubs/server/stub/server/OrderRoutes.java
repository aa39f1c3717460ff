// Stand-in server (see StubServer.java): the orders of each user ("orders": user id -> the order
// lines, as the order entities parse them; statuz "0" unpaid, "1" paid or received, "2" a paper
// order awaiting delivery, "3" shipped, the last two as the seller leaves them in the seed). An
// order is made from the books in the user's cart; confirming receipt finishes a shipped one.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class OrderRoutes {

    static void register(StubServer s) {
        // bookId, bookType and bookCount are lists written "[a,b]"
        s.on("xlink_app/order/add", call -> {
            String[] ids = items(call.param("bookId")), types = items(call.param("bookType")), counts = items(call.param("bookCount"));
            JSONArray orders = ShoppingRoutes.list(s, "orders", call.param("userId"));
            JSONArray lines = new JSONArray();
            for (int i = 0; i < ids.length; i++) {
                JSONObject book = null;
                for (Object o : ShoppingRoutes.cart(s, call.param("userId"))) {
                    JSONObject item = (JSONObject) o;
                    if (item.getString("book_id").equals(ids[i]) && item.getString("book_type").equals(types[i])) {
                        book = item;
                    }
                }
                if (book == null || !lines(s, call.param("orderNumber"), null).isEmpty()) {
                    return ShoppingRoutes.code("1");
                }
                JSONObject line = new JSONObject(true);
                line.put("order_number", call.param("orderNumber"));
                line.put("book_id", ids[i]);
                line.put("book_name", book.getString("book_name"));
                line.put("book_author", book.getString("book_author"));
                String img = book.getString("book_img");
                // the lists prefix the image address with the server's img/
                line.put("small_img", img.contains("img/") ? img.substring(img.lastIndexOf("img/") + 4) : img);
                line.put("book_type", types[i]);
                line.put("book_count", Integer.parseInt(counts[i]));
                line.put("total_price", book.getDoubleValue("book_price") * Integer.parseInt(counts[i]));
                line.put("statuz", call.param("statuz"));
                line.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                lines.add(line);
            }
            orders.addAll(lines);
            return ShoppingRoutes.code("0");
        });
        s.on("fsdc/api/elib/order/payment", call -> byType(ShoppingRoutes.list(s, "orders", call.rest(0)), "0"));
        s.on("fsdc/api/elib/order/deliver", call -> byType(ShoppingRoutes.list(s, "orders", call.rest(0)), "2"));
        s.on("fsdc/api/elib/order/take", call -> byType(ShoppingRoutes.list(s, "orders", call.rest(0)), "3"));
        s.on("fsdc/api/elib/order/success", call -> byType(ShoppingRoutes.list(s, "orders", call.rest(0)), "1"));
        s.on("fsdc/api/elib/order/paymentlist", call -> details(s, call.rest(0), "0"));
        s.on("fsdc/api/elib/order/successlist", call -> details(s, call.rest(0), "1"));
        s.on("xlink_app/order/paysuccess", call -> {
            JSONArray lines = lines(s, call.param("orderNumber"), "0");
            lines.retainAll(ShoppingRoutes.list(s, "orders", call.param("smart")));
            for (Object o : lines) {
                ((JSONObject) o).put("statuz", call.param("statuz"));
                ((JSONObject) o).put("pay_type", call.param("payType"));
            }
            return msg(!lines.isEmpty());
        });
        // a shipped order of the user, received
        s.on("xlink_app/order/receipt", call -> {
            JSONArray lines = lines(s, call.param("orderNumber"), "3");
            lines.retainAll(ShoppingRoutes.list(s, "orders", call.param("userId")));
            for (Object o : lines) {
                ((JSONObject) o).put("statuz", "1");
            }
            return msg(!lines.isEmpty());
        });
        // type 0 deletes an unpaid order, type 1 a paid one
        s.on("xlink_app/order/delete", call -> {
            JSONArray lines = lines(s, call.param("orderNumber"), call.param("type"));
            return msg(ShoppingRoutes.list(s, "orders", call.param("userId")).removeAll(lines));
        });
    }

    private static String[] items(String list) {
        return list.replace("[", "").replace("]", "").split(",");
    }

    /** The lines of the order in that state (any state for null), of whichever user. */
    private static JSONArray lines(StubServer s, String orderNumber, String statuz) {
        JSONArray lines = new JSONArray();
        JSONObject all = s.seed.getJSONObject("orders");
        for (String user : all == null ? new java.util.HashSet<String>() : all.keySet()) {
            for (Object o : all.getJSONArray(user)) {
                JSONObject line = (JSONObject) o;
                if (line.getString("order_number").equals(orderNumber) && (statuz == null || statuz.equals(line.getString("statuz")))) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /** A user's lines in that state: basic_list e-books, detail_list paper books. */
    private static JSONObject byType(JSONArray orders, String statuz) {
        JSONObject answer = ShoppingRoutes.code("0");
        answer.put("basic_list", new JSONArray());
        answer.put("detail_list", new JSONArray());
        for (Object o : orders) {
            JSONObject line = (JSONObject) o;
            if (statuz.equals(line.getString("statuz"))) {
                answer.getJSONArray("0".equals(line.getString("book_type")) ? "basic_list" : "detail_list").add(line);
            }
        }
        return answer;
    }

    /** One order in that state: all its lines in detail_list, its e-books in basic_list. */
    private static JSONObject details(StubServer s, String orderNumber, String statuz) {
        JSONArray lines = lines(s, orderNumber, statuz);
        JSONObject answer = byType(lines, statuz);
        answer.put("code", lines.isEmpty() ? 1 : 0);
        answer.put("msg", lines.isEmpty() ? "no such order" : "OK");
        answer.put("detail_list", lines);
        return answer;
    }

    private static JSONObject msg(boolean ok) {
        JSONObject answer = new JSONObject();
        answer.put("msg", ok ? "OK" : "no such order");
        return answer;
    }
}
