// Stand-in server (see StubServer.java): the region lookup the phone makes after scanning a TV's
// QR code. A known area answers the addresses of this machine's stand-ins: client_ip the content
// server (this server), target_right1 the inner picture source, target_right2 the collection
// store, interact_ip the TV stand-in's socket.io server (stub.tv.TvServer, started here).
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.tv.TvServer;

class MoreScreenRoutes {

    static void register(StubServer s) {
        final String tv = TvServer.start().address;
        s.on("fsdc/api/elib/sig/region", call -> {
            String server = s.base.substring(0, s.base.length() - 1);
            JSONArray info = new JSONArray();
            for (Object o : s.seed.getJSONArray("regions")) {
                JSONObject region = (JSONObject) o;
                if (region.getString("area").equals(call.rest(0))) {
                    JSONObject addresses = new JSONObject();
                    addresses.put("area", region.getString("area"));
                    addresses.put("name", region.getString("name"));
                    addresses.put("client_ip", server);
                    addresses.put("target_right1", s.base + "img/");
                    addresses.put("target_right2", server + "/morescreen");
                    addresses.put("interact_ip", tv);
                    info.add(addresses);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("code", info.isEmpty() ? "1" : "0");
            answer.put("basic_info", info);
            return answer;
        });
    }
}
