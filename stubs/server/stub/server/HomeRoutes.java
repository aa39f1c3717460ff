// Stand-in server (see StubServer.java): the home page's banners, channels, recommendation packs,
// the version check with its package, and the images every list shows. A banner whose tjurl the
// app opens as it is (recom_type 1 a web page, 4 a video) gets it as a full address on this server.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

class HomeRoutes {

    static void register(StubServer s) {
        s.on("fsdc/api/elib/home/carous", call -> {
            JSONArray banners = absolute(s, s.seed.getJSONObject("home").getJSONArray("banners"), "carous_img");
            for (Object o : banners) {
                JSONObject banner = (JSONObject) o;
                if ("1".equals(banner.getString("recom_type")) || "4".equals(banner.getString("recom_type"))) {
                    banner.put("tjurl", s.url(banner.getString("tjurl")));
                }
            }
            return basic("basic_info", banners);
        });
        s.on("fsdc/api/elib/home/channel", call -> basic("detail_list", absolute(s, s.seed.getJSONObject("home").getJSONArray("channels"), "channel_img")));
        s.on("fsdc/api/elib/home/recom", call -> basic("basic_info", s.seed.getJSONObject("home").getJSONArray("packs")));
        s.on("fsdc/api/elib/version/android", call -> {
            JSONObject version = (JSONObject) s.seed.getJSONObject("version").clone();
            version.put("apk_url", s.url("apk/ibook_" + version.getIntValue("version_code") + ".apk"));
            JSONArray list = new JSONArray();
            list.add(version);
            return basic("basic_info", list);
        });
        s.on("apk", call -> {
            call.contentType = "application/vnd.android.package-archive";
            return ("package " + call.rest(0)).getBytes(StandardCharsets.UTF_8);
        });
        s.on("img", call -> {
            call.contentType = "image/png";
            return png(call.rest.toString().hashCode() & 0xFFFFFF);
        });
    }

    static JSONObject basic(String key, Object list) {
        JSONObject answer = new JSONObject();
        answer.put("code", "0");
        answer.put(key, list);
        return answer;
    }

    /** A copy of the list whose field holds an absolute image address. */
    static JSONArray absolute(StubServer s, JSONArray list, String field) {
        JSONArray copy = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = (JSONObject) list.getJSONObject(i).clone();
            item.put(field, s.url(item.getString(field)));
            copy.add(item);
        }
        return copy;
    }

    /** A 16 x 16 PNG of one colour, so that every image address shows something of its own. */
    static byte[] png(int rgb) throws IOException {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        return png(size, size, 2, raw.toByteArray());
    }

    /** A PNG of the given size and colour type (0 grey, 2 RGB) from its filtered rows. */
    static byte[] png(int width, int height, int colorType, byte[] rows) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped, new Deflater())) {
            z.write(rows);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, (byte) colorType, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
