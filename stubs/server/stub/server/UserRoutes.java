// Stand-in server (see StubServer.java): the "mine" area: a member's days left (from the date the
// membership runs to), feedback, the avatar upload (multipart, file part "image"), and the H5 pages
// that the web page screen shows.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only the size of an uploaded avatar is kept, as the image part's length under the user id in
 * avatars, not the picture itself. H5 pages are not stored pages either: each is built as plain
 * HTML from a seed title and its list of sections.
 */
class UserRoutes {
    private static final Pattern PART = Pattern.compile("name=\"([^\"]+)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL);

    static void register(StubServer s) {
        s.on("fsdc/api/elib/member/days", call -> {
            String until = s.seed.getJSONObject("members").getString(call.rest(0));
            JSONObject info = new JSONObject();
            info.put("surplus", until == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(until))));
            JSONArray list = new JSONArray();
            list.add(info);
            return HomeRoutes.basic("basic_info", list);
        });
        s.on("xlink_app/feedback", call -> {
            String describe = call.param("describe");
            JSONObject answer = new JSONObject();
            if (call.param("userId") == null || describe == null || describe.trim().isEmpty()) {
                answer.put("code", "1");
                answer.put("msg", "empty");
                return answer;
            }
            JSONObject item = new JSONObject();
            item.put("userId", call.param("userId"));
            item.put("describe", describe);
            s.seed.getJSONArray("feedback").add(item);
            answer.put("code", "0");
            answer.put("msg", "OK");
            return answer;
        });
        s.on("xlink_app/headimg", call -> {
            String user = null, image = null;
            Matcher m = PART.matcher(call.body);
            while (m.find()) {
                if (m.group(1).equals("user_id")) {
                    user = m.group(2);
                } else if (m.group(1).equals("image")) {
                    image = m.group(2);
                }
            }
            JSONObject answer = new JSONObject();
            if (user == null || user.equals("null") || image == null || image.isEmpty()) {
                answer.put("msg", "ERROR");
                return answer;
            }
            s.seed.getJSONObject("avatars").put(user, image.length());
            answer.put("msg", "OK");
            return answer;
        });
        s.on("h5", call -> {
            JSONObject page = s.seed.getJSONObject("h5").getJSONObject(call.rest(0));
            if (page == null) {
                return null;
            }
            call.contentType = "text/html; charset=utf-8";
            StringBuilder html = new StringBuilder("<html><head><title>" + page.getString("title") + "</title></head><body><h1>" + page.getString("title") + "</h1><ul>");
            for (Object section : page.getJSONArray("sections")) {
                html.append("<li>").append(section).append("</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
    }
}
