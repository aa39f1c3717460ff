// Stand-in server (see StubServer.java): the accounts (log in with the MD5 of the password,
// register, change a password), kept as phone -> MD5 under "users", and the SMS gateway that
// LoginIpConfig.RegisterCodeIP names, which keeps and prints each message under "sms".
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AccountRoutes {

    static void register(StubServer s) {
        // fsdc/api/elib/sig/exis/<phone>/<md5>: 0 logged in, 1 no such user, 2 wrong password
        s.on("fsdc/api/elib/sig/exis", call -> {
            String pwd = users(s).getString(call.rest(0));
            return code(pwd == null ? 1 : pwd.equals(call.rest(1)) ? 0 : 2);
        });
        // xlink_app/login?uname=&pwd=: 0 registered, 1 refused (no number or password, or taken)
        s.on("xlink_app/login", call -> {
            String uname = call.param("uname"), pwd = call.param("pwd");
            if (empty(uname) || empty(pwd) || users(s).containsKey(uname)) {
                return code(1);
            }
            users(s).put(uname, pwd);
            return code(0);
        });
        // xlink_app/up?uname=&pwd=: 0 changed, 1 no such user
        s.on("xlink_app/up", call -> {
            String uname = call.param("uname"), pwd = call.param("pwd");
            if (empty(pwd) || !users(s).containsKey(uname)) {
                return code(1);
            }
            users(s).put(uname, pwd);
            return code(0);
        });
        // the SMS gateway: a positive number (the messages sent so far) when sent, -1 when not
        s.on("sdk2/BatchSend2.aspx", call -> {
            String mobile = call.param("Mobile"), content = call.param("Content");
            call.contentType = "text/plain; charset=utf-8";
            if (empty(mobile) || empty(content)) {
                return "-1";
            }
            JSONObject message = new JSONObject();
            message.put("Mobile", mobile);
            message.put("Content", content);
            sms(s).add(message);
            System.out.println("SMS to " + mobile + ": " + content);
            return String.valueOf(sms(s).size());
        });
    }

    /** The text of the last message sent to the number, or null. */
    public static String lastMessage(StubServer s, String mobile) {
        synchronized (s) {
            for (int i = sms(s).size() - 1; i >= 0; i--) {
                if (mobile.equals(sms(s).getJSONObject(i).getString("Mobile"))) {
                    return sms(s).getJSONObject(i).getString("Content");
                }
            }
            return null;
        }
    }

    private static JSONObject users(StubServer s) {
        return s.seed.getJSONObject("users");
    }

    private static JSONArray sms(StubServer s) {
        return s.seed.getJSONArray("sms");
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static JSONObject code(int code) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        return answer;
    }
}
