// Stand-in server (see StubServer.java): the video files that the chapters of seed/video.json name
// (vod/course_<vod_id>_<n>.mp4, vod/lecture_<vod_id>_<n>.mp4, vod/picture_<pic_id>.mp4), for the
// download manager and the players. Each file is a few KB of bytes made from its address (the same
// address always gives the same bytes, its length set by seed/download.json); StubServer answers
// a Range request with 206 and the asked-for part, so a download can stop and go on.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class DownloadRoutes {

    static void register(StubServer s) {
        s.on("vod", call -> {
            String name = call.rest(0);
            if (call.rest(1) != null || name == null || !named(s.seed.getJSONObject("video"), name)) {
                return null;
            }
            call.contentType = "video/mp4";
            return bytes(s, name);
        });
    }

    /** Whether a course's or lecture's chapter, or a picture-book video, has this file name. */
    private static boolean named(JSONObject video, String name) {
        String[] parts = name.replaceAll("\\.mp4$", "").split("_");
        if (!name.endsWith(".mp4") || parts.length < 2) {
            return false;
        }
        String kind = parts[0].equals("course") ? "courses" : parts[0].equals("lecture") ? "lectures" : parts[0].equals("picture") ? "pictures" : null;
        if (kind == null || (parts.length == 3) == kind.equals("pictures") || parts.length > 3) {
            return false;
        }
        for (Object o : video.getJSONArray(kind)) {
            JSONObject item = (JSONObject) o;
            if (kind.equals("pictures")) {
                if (item.getString("pic_id").equals(parts[1])) {
                    return true;
                }
            } else if (item.getString("vod_id").equals(parts[1]) && parts[2].matches("\\d+")) {
                int n = Integer.parseInt(parts[2]);
                return n >= 1 && n <= item.getIntValue("chapters");
            }
        }
        return false;
    }

    /** The file's bytes: its length and content follow from its name alone. */
    static byte[] bytes(StubServer s, String name) {
        JSONObject files = s.seed.getJSONObject("vod_files");
        Random random = new Random(name.hashCode());
        byte[] out = new byte[files.getIntValue("bytes") + random.nextInt(files.getIntValue("spread"))];
        random.nextBytes(out);
        return out;
    }
}
