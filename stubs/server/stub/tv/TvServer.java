// Stand-in for the TV (set-top box) side of the multi-screen part: the socket.io server the phone
// connects to at the region lookup's interact_ip. It accepts the phone's connection and records and
// prints every message it gets (the JSON that morescreenmodule's Utils.sentMessage emits), per uuid.
// It answers nothing. Port: system property ibook.tv.port. Started with the stand-in server
// (MoreScreenRoutes); alone: java ... stub.tv.TvServer.
package stub.tv;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.List;

public class TvServer {
    public static final int PORT = Integer.getInteger("ibook.tv.port", 8787);
    /** The event the phone sends its messages under (morescreenmodule.utils.Utils.EVENT). */
    public static final String EVENT = "message";
    private static TvServer running;

    public final String address = "http://127.0.0.1:" + PORT;
    private final List<JSONObject> messages = new ArrayList<>();

    private TvServer() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(PORT);
        // the last run's closed connections may still hold the port
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer server = new SocketIOServer(config);
        server.addEventListener(EVENT, String.class, (client, data, ack) -> {
            JSONObject message = JSON.parseObject(data);
            synchronized (messages) {
                messages.add(message);
            }
            System.out.println("TV " + message.getString("uuid") + " got msg " + message.getString("msg") + ": " + data);
        });
        server.start();
    }

    /** Starts the server once per JVM on PORT and returns it. */
    public static synchronized TvServer start() {
        if (running == null) {
            running = new TvServer();
        }
        return running;
    }

    /** The messages received for one uuid (one bound TV), oldest first. */
    public List<JSONObject> messages(String uuid) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (messages) {
            for (JSONObject message : messages) {
                if (uuid.equals(message.getString("uuid"))) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("TV stand-in on " + start().address);
        Thread.currentThread().join();
    }
}
