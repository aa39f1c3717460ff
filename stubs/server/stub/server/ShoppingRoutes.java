// Stand-in server (see StubServer.java): the shopping cart of each user ("carts": user id -> the
// books in it, book_type "0" e-book, "1" paper book) and the WeChat prepay order for the
// e-book checkout. The orders made from the cart: OrderRoutes.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

class ShoppingRoutes {

    static void register(StubServer s) {
        // the cart: basic_list e-books, detail_list paper books
        s.on("fsdc/api/elib/shopcar/list", call -> {
            JSONObject answer = code("0");
            answer.put("basic_list", new JSONArray());
            answer.put("detail_list", new JSONArray());
            for (Object o : cart(s, call.rest(0))) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                item.put("book_img", s.url(item.getString("book_img")));
                answer.getJSONArray("0".equals(item.getString("book_type")) ? "basic_list" : "detail_list").add(item);
            }
            return answer;
        });
        // num 1 takes the books (one id or a comma list) out of the cart, num 0 adds bookCount to a book in it
        s.on("xlink_app/shopcar/cancel", call -> {
            List<String> ids = Arrays.asList(call.param("bookId").split(","));
            boolean changed = false;
            JSONArray cart = cart(s, call.param("userId"));
            for (Object o : cart.toArray()) {
                JSONObject item = (JSONObject) o;
                if (ids.contains(item.getString("book_id")) && item.getString("book_type").equals(call.param("bookType"))) {
                    if ("1".equals(call.param("num"))) {
                        cart.remove(item);
                    } else {
                        item.put("book_count", item.getIntValue("book_count") + Integer.parseInt(call.param("bookCount")));
                    }
                    changed = true;
                }
            }
            return code(changed ? "0" : "1");
        });
        // the prepay order that WXPayUtils hands to the WeChat SDK, signed over its fields
        s.on("xlink_app/wxpay", call -> {
            JSONObject answer = new JSONObject(true);
            answer.put("partnerid", "1900000109");
            answer.put("prepayid", "wx" + call.param("out_trade_no"));
            answer.put("noncestr", Integer.toHexString(call.param("out_trade_no").hashCode()));
            answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.put("package", "Sign=WXPay");
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((answer.toJSONString() + call.param("total_fee")).getBytes("UTF-8"))) {
                sign.append(String.format("%02x", b));
            }
            answer.put("sign", sign.toString().toUpperCase());
            return answer;
        });
        OrderRoutes.register(s);
    }

    static JSONObject code(String code) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        return answer;
    }

    /** The user's cart, made when absent. */
    static JSONArray cart(StubServer s, String user) {
        return list(s, "carts", user);
    }

    /** A list per user under the top-level key, both made when absent. */
    static JSONArray list(StubServer s, String key, String user) {
        if (s.seed.getJSONObject(key) == null) {
            s.seed.put(key, new JSONObject(true));
        }
        JSONObject all = s.seed.getJSONObject(key);
        if (all.getJSONArray(user) == null) {
            all.put(user, new JSONArray());
        }
        return all.getJSONArray(user);
    }
}
