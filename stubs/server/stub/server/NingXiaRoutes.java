// Stand-in server (see StubServer.java): the Ningxia (area 0951) video-on-demand service. get_info
// answers, for the binding's accesstoken and a videoid, whether that subscriber bought the video
// (seed "subscribers"), its address (seed "videos") and, when bought, a play token made from the
// accesstoken and the videoid. The video file is served only with that token, the accesstoken and
// the videoid as programid, as the player's address carries them; anything else finds nothing.
// Seed "programs" names the multi-screen items this platform carries, under its ids (FirstRoutes).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class NingXiaRoutes {

    static void register(StubServer s) {
        s.on("media/video/get_info", call -> {
            String token = call.param("accesstoken"), id = call.param("videoid");
            String file = videos(s).getString(id);
            JSONObject answer = new JSONObject();
            answer.put("is_purchased", bought(s, token, id) ? "1" : "0");
            JSONArray urls = new JSONArray();
            if (file != null) {
                urls.add(s.url(file));
            }
            answer.put("demand_url", urls);
            if (bought(s, token, id)) {
                answer.put("play_token", playToken(token, id));
            }
            return answer;
        });
        s.on("media/video/file", call -> {
            String token = call.param("accesstoken"), id = call.param("programid");
            String file = videos(s).getString(id);
            if (file == null || !file.endsWith("/" + call.rest(0)) || !bought(s, token, id)
                    || !playToken(token, id).equals(call.param("playtoken"))) {
                return null;
            }
            call.contentType = "video/mp4";
            return mp4(id);
        });
    }

    private static JSONObject videos(StubServer s) {
        return s.seed.getJSONObject("ningxia").getJSONObject("videos");
    }

    private static boolean bought(StubServer s, String token, String id) {
        JSONArray videos = token == null ? null : s.seed.getJSONObject("ningxia").getJSONObject("subscribers").getJSONArray(token);
        return videos != null && videos.contains(id);
    }

    private static String playToken(String token, String id) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((token + "/" + id).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).substring(0, 16);
    }

    /** A small MP4 file: its ftyp box and a free box naming the video. */
    private static byte[] mp4(String id) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] name = id.getBytes(StandardCharsets.UTF_8);
        box(out, "ftyp", "isom\0\0\2\0isommp41".getBytes(StandardCharsets.ISO_8859_1));
        box(out, "free", name);
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] body) {
        int size = 8 + body.length;
        out.write(size >>> 24);
        out.write(size >>> 16 & 0xFF);
        out.write(size >>> 8 & 0xFF);
        out.write(size & 0xFF);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        out.write(body, 0, body.length);
    }
}
