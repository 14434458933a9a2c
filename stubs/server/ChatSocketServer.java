// Stand-in for the platform's chat WebSocket (cloudDoctor/patientChat/, patientConsultChat/): keeps each conversation, relays its messages, and has a doctor's side (cloudDoctor/doctorChat/).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 路径（去掉第一段 cloudDoctor）：
 * patientChat/{patientFlow}/{docId}/{schId}/{reservecode}/{state}：问诊（reservations 里在线问诊的 reservecode）；
 * patientConsultChat/{patientFlow}/{docId}/{consultFlow}/{state}：咨询（consultations 的 consultFlow）；
 * doctorChat/{docId}/{会话流水号}：医生一方。
 * 连上后先发该会话的历史（TYPE_LSJL_MESSAGE）；患者发 ChatBean（to、mine），医生发 {"type","msg":{"content"}}，
 * 都存进 chatMessages，再以 {"type","msg":{id,avatar,content,timestamp,businessFlow}} 转给会话的另一方。
 * 医生发问诊结束（TYPE_WZJS_MESSAGE）时该问诊变为已结诊（visitState 4）。
 */
public class ChatSocketServer extends WebSocketServer {

    private final DataStore store;
    private final CountDownLatch started = new CountDownLatch(1);

    private ChatSocketServer(DataStore store, int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.store = store;
    }

    /** 在回环地址的 port 上启动；端口被占时为 null */
    static ChatSocketServer start(DataStore store, int port) {
        try (ServerSocket probe = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            probe.setReuseAddress(true);
        } catch (IOException | IllegalArgumentException busy) {
            return null;
        }
        ChatSocketServer server = new ChatSocketServer(store, port);
        server.setReuseAddr(true);
        server.start();
        try {
            server.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** 一条连接：哪个会话、哪一方 */
    private static final class Side {
        final String flow, userId;
        final boolean doctor;

        Side(String flow, String userId, boolean doctor) {
            this.flow = flow;
            this.userId = userId;
            this.doctor = doctor;
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String[] seg = handshake.getResourceDescriptor().replaceFirst("^/[^/]+/", "").split("/");
        Side side = null;
        synchronized (store) {
            if (seg[0].equals("patientChat") && seg.length >= 6) {
                JsonObject visit = DataStore.find(store.table("reservations"), "reservecode", seg[4]);
                if (visit != null && DataStore.str(visit, "patientFlow").equals(seg[1]) && DataStore.str(visit, "docId").equals(seg[2])) {
                    side = new Side(seg[4], seg[1], false);
                }
            } else if (seg[0].equals("patientConsultChat") && seg.length >= 5) {
                JsonObject consult = DataStore.find(store.table("consultations"), "consultFlow", seg[3]);
                if (consult != null && DataStore.str(consult, "patientFlow").equals(seg[1]) && DataStore.str(consult, "docid").equals(seg[2])) {
                    side = new Side(seg[3], seg[1], false);
                }
            } else if (seg[0].equals("doctorChat") && seg.length >= 3) {
                side = new Side(seg[2], seg[1], true);
            }
        }
        if (side == null) {
            conn.close(1008, "没有该会话");
            return;
        }
        conn.setAttachment(side);
        JsonObject history = new JsonObject();
        history.addProperty("code", 100);
        history.addProperty("msg", "成功");
        history.add("data", history(store, side.flow));
        JsonObject msg = new JsonObject();
        msg.addProperty("content", history.toString());
        msg.addProperty("timestamp", System.currentTimeMillis());
        msg.addProperty("businessFlow", side.flow);
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "TYPE_LSJL_MESSAGE");
        frame.add("msg", msg);
        conn.send(frame.toString());
    }

    /** 会话的消息，按时间先后 */
    static JsonArray history(DataStore store, String flow) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject m : store.table("chatMessages")) {
                if (DataStore.str(m, "businessFlow").equals(flow)) {
                    list.add(m.deepCopy());
                }
            }
        }
        list.sort((a, b) -> Long.compare(a.get("timestamp").getAsLong(), b.get("timestamp").getAsLong()));
        return StandInServer.array(list);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Side side = conn.getAttachment();
        JsonObject in;
        try {
            in = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return;
        }
        JsonObject from = side.doctor ? in.getAsJsonObject("msg") : in.getAsJsonObject("mine");
        String type = side.doctor ? DataStore.str(in, "type") : from == null ? "" : DataStore.str(from, "type");
        if (from == null || type.isEmpty() || DataStore.str(from, "content").isEmpty()) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", side.userId);
        m.addProperty("avatar", DataStore.str(from, "avatar"));
        m.addProperty("type", type);
        m.addProperty("content", DataStore.str(from, "content"));
        m.addProperty("timestamp", System.currentTimeMillis());
        m.addProperty("businessFlow", side.flow);
        m.addProperty("visitTimes", DataStore.str(from, side.doctor ? "visitTimes" : "times"));
        m.addProperty("messageId", DataStore.str(from, "messageId"));
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        JsonObject msg = m.deepCopy();
        out.add("msg", msg);
        synchronized (store) {
            store.table("chatMessages").add(m);
            JsonObject visit = DataStore.find(store.table("reservations"), "reservecode", side.flow);
            if (side.doctor && type.equals("TYPE_WZJS_MESSAGE") && visit != null) {
                visit.addProperty("visitState", "4");
                JsonObject finish = new JsonObject();
                finish.addProperty("pj_state", DataStore.str(visit, "isEvaluation"));
                msg.add("msg", finish);
            }
        }
        for (WebSocket other : getConnections()) {
            Side s = other.getAttachment();
            if (other != conn && s != null && s.flow.equals(side.flow) && s.doctor != side.doctor && other.isOpen()) {
                other.send(out.toString());
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
    }
}
