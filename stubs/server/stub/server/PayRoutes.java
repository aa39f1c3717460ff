// Stand-in server (see StubServer.java): the Alipay order string that AliPayUtils hands to the
// payment SDK, signed over the order's own fields.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.TreeMap;

class PayRoutes {

    static void register(StubServer s) {
        s.on("xlink_app/epay", call -> {
            TreeMap<String, String> order = new TreeMap<>();
            order.put("out_trade_no", call.param("out_trade_no"));
            order.put("subject", call.param("subject"));
            order.put("total_amount", call.param("total_amount"));
            StringBuilder info = new StringBuilder();
            for (String key : order.keySet()) {
                info.append(key).append('=').append(order.get(key)).append('&');
            }
            // Only three fields and an MD5 sign, unlike real Alipay order strings, which carry
            // app_id, biz_content and an RSA signature.
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(info.toString().getBytes("UTF-8"))) {
                sign.append(String.format("%02x", b));
            }
            JSONObject answer = new JSONObject();
            answer.put("code", "0");
            answer.put("msg", info + "sign=" + sign);
            return answer;
        });
    }
}
