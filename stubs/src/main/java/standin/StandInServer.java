/*
 * Stands for the servers a game's SDK talks to: the access server (sign-in and billing), the BI
 * collector and the analytics receiver. A plain stand-in on loopback, over raw sockets because the
 * SDK sends '|', '{' and Chinese text unencoded in queries, which the JDK's HttpServer refuses.
 * Every answer is made from the request; every request is recorded in requests. A second port
 * (noticePort) is the pay-notice server that HClient talks to (its wire format is in HClient).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class StandInServer {

    /** One request as it came; header names in lower case, query and body as sent. */
    public static final class Request {
        public final String method, path, query, body, clientIp;
        public final Map<String, String> headers;

        Request(String method, String path, String query, Map<String, String> headers, String body, String clientIp) {
            this.clientIp = clientIp;
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A query or form-body parameter, "" when absent. */
        public String param(String name) {
            for (String pair : (query + "&" + body).split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
            return "";
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType, body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Answers the requests for one path. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;
    private ServerSocket noticeSocket;
    /** Orders validated for payment and those paid, as ChargeOrder JSON; and the pay-notice clients with their uid. */
    private final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    private final List<JSONObject> paid = new CopyOnWriteArrayList<>();
    private final Map<Socket, Long> noticeClients = new ConcurrentHashMap<>();
    /** Creation time of each "zone_role", set the first time the server hears of the role. */
    private final Map<String, Long> roleCreated = new ConcurrentHashMap<>();

    public StandInServer() {
        // The analytics receiver: the OneID for a device, and the batches of events.
        on("/receiver/api/sdk/sysid", r -> r.param("_device_id").isEmpty()
                ? json(400, "{\"status\":1,\"data\":\"\"}")
                : json(200, "{\"status\":0,\"data\":\"" + UUID.nameUUIDFromBytes(r.param("_device_id").getBytes(StandardCharsets.UTF_8)) + "\"}"));
        on("/datareceiver/receive/api", r -> "POST".equals(r.method)
                ? json(200, "{\"status\":0,\"count\":" + JSON.parseArray(r.body).size() + "}")
                : json(405, "{\"status\":1}"));
        // The access server: sign-in and registration answer with the account's UserLoginResponse.
        on("/access_open_api/login/login.hl", r -> user(r.param("passport")));
        on("/access_open_api/login/register.hl", r -> user(r.param("account")));
        on("/access_open_api/login/loginByChannel.hl", r -> user(r.param("channelUid")));
        on("/access_open_api/login/saveGameInfo.hl", r -> value(!r.param("uid").isEmpty(), r.param("roleId")));
        on("/access_open_api/server/getServerList.hl", r -> {
            JSONArray servers = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                servers.add(new JSONObject().fluentPut("serverId", r.param("productId") + "0" + i)
                        .fluentPut("serverName", "S" + i + " " + r.param("version")));
            }
            // The user's servers: those this uid selected before.
            JSONArray mine = new JSONArray();
            for (Request q : requests) {
                if (q.path.endsWith("/selectServer.hl") && q.param("uid").equals(r.param("uid"))) {
                    mine.add(new JSONObject().fluentPut("serverId", q.param("serverId")));
                }
            }
            return value(true, new JSONObject().fluentPut("serverList", servers).fluentPut("userServerList", mine));
        });
        on("/access_open_api/server/selectServer.hl", r -> value(r.param("serverId").startsWith(r.param("productId") + "0"), r.param("serverId")));
        // The billing server: an order for the item, whose notify template the game's notify URL fills.
        on("/charge_open_api/validate_belrevex.hl", r -> {
            JSONObject order = new JSONObject().fluentPut("uid", Long.valueOf(r.param("callBackInfo").split("\\|")[0]))
                    .fluentPut("productId", Integer.valueOf(r.param("productId")))
                    .fluentPut("amount", Integer.valueOf(r.param("amount")))
                    .fluentPut("itemName", URLDecoder.decode(r.param("itemName"), "UTF-8"))
                    .fluentPut("callBackInfo", r.param("callBackInfo"));
            synchronized (orders) {
                order.put("orderId", r.param("productId") + "-" + (orders.size() + 1));
                orders.add(order);
            }
            return new Response(200, "text/plain; charset=UTF-8",
                    "ok||notifyUrl?orderId=" + order.getString("orderId") + "&amount=" + r.param("amount"));
        });
        // The game server's notify URL: "ok" for an order the billing server made, which is then
        // paid and announced to its uid's pay-notice clients.
        on("/notify", r -> {
            JSONObject order = orders.stream().filter(o -> o.getString("orderId").equals(r.param("orderId"))).findFirst().orElse(null);
            synchronized (orders) {
                if (order != null && !paid.contains(order)) {
                    paid.add(order);
                    for (Map.Entry<Socket, Long> client : noticeClients.entrySet()) {
                        announce(client.getKey(), client.getValue(), order);
                    }
                }
            }
            return new Response(200, "text/plain", order != null ? "ok" : "unknown order");
        });
        on("/charge_open_api/realName/getPaymentLimit.hl", r -> json(200, "{\"sumAmount\":" + orders.stream()
                .filter(o -> r.param("uid").equals(o.getString("uid"))).mapToInt(o -> o.getIntValue("amount")).sum() + "}"));
        // The BI collector.
        on("/tracking/", r -> json(r.param("metric").isEmpty() ? 400 : 200, "{\"metric\":\"" + r.param("metric") + "\"}"));
        // The access server: a role's creation time (none without a role id), the feedback
        // catalogue and feedback submissions, and the update package named in an update notice.
        on("/access_open_api/login/getGameInfo.hl", r -> json(200, "{\"code\":\"SUCCESS\",\"value\":"
                + (r.param("roleId").isEmpty() || "null".equals(r.param("roleId")) ? "{}" : "{\"createRoleTime\":"
                + roleCreated.computeIfAbsent(r.param("zoneId") + "_" + r.param("roleId"), k -> System.currentTimeMillis()) + "}") + "}"));
        on("/access_open_api/feedback/getAllFeedbackType.hl", r -> json(200, "{\"code\":\"SUCCESS\",\"value\":"
                + "{\"firsItem\":[\"1_登录问题\",\"2_其他\"],\"secondItem\":{\"1\":[\"11_无法登录\"],\"2\":[]}}}"));
        on("/access_open_api/feedback/submitFeedback.hl", r -> r.param("content").isEmpty()
                ? json(200, "{\"code\":\"FAIL\"}")
                : json(200, "{\"code\":\"SUCCESS\",\"value\":\"" + r.param("feedbackType") + "\"}"));
        on("/update/fastaccess.apk", r -> new Response(200, "application/vnd.android.package-archive", "package " + r.path));
        // The access server: a channel's init config, and the probes of the SDK and its test channel.
        on("/access_open_api/login/getInitConfig.hl", r -> {
            if (r.param("channelId").isEmpty()) {
                return json(200, "{\"code\":\"PARAM_ERROR\",\"desc\":\"channelId\"}");
            }
            JSONObject value = new JSONObject();
            value.put("channelName.CN", "channel " + r.param("channelId"));
            value.put("biChannel", "channel_" + r.param("channelId"));
            value.put("clientIp", r.clientIp);
            return value(true, value);
        });
        on("/access_open_api/test/saveClientRealRequestTime.hl", r -> value(true, r.param("useTime")));
        on("/access_open_api/test/testInvokeMethod.hl", r -> value(true, r.param("name")));
    }

    /** The access server's answer for an account: its UserLoginResponse, or a failure for none. */
    private static Response user(String name) {
        if (name.isEmpty()) {
            return value(false, "account is empty");
        }
        return value(true, new JSONObject().fluentPut("uid", name.hashCode() & 0x7fffffffL).fluentPut("nickName", name)
                .fluentPut("channelUid", name).fluentPut("channel", "fastaccess")
                .fluentPut("accessToken", UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString())
                .fluentPut("extendInfo", Collections.singletonMap("stm", System.currentTimeMillis())));
    }

    /** A ReturnValue: SUCCESS with the value, or FAILED with it as the description. */
    private static Response value(boolean success, Object value) {
        return json(200, success ? new JSONObject().fluentPut("code", "SUCCESS").fluentPut("value", value).toJSONString()
                : new JSONObject().fluentPut("code", "FAILED").fluentPut("desc", value).toJSONString());
    }

    /** Adds or replaces the handler for a path (no query); other paths get 404. */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public static Response json(int status, String body) {
        return new Response(status, "application/json; charset=UTF-8", body);
    }

    /** Starts on a free loopback port and returns it. */
    public int start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        accept(serverSocket, "stand-in-server", this::serve);
        noticeSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        accept(noticeSocket, "stand-in-pay-notice", this::serveNotice);
        return port();
    }

    /** A daemon thread that serves each connection to the socket on a thread of its own, until stop(). */
    private static void accept(ServerSocket listener, String name, Consumer<Socket> serve) {
        Thread acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    new Thread(() -> serve.accept(socket)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, name);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public int noticePort() {
        return noticeSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
            noticeSocket.close();
            for (Socket client : noticeClients.keySet()) {
                client.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** A pay-notice client: on its login (cmd 101) it is told of the paid orders for its uid, now and later. */
    private void serveNotice(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                JSONObject command = JSON.parseObject(line);
                if (command.getIntValue("cmd") == 101) {
                    Long uid = command.getJSONObject("data").getLong("uid");
                    synchronized (orders) {
                        notice(s, "{\"cmd\":20005}");
                        noticeClients.put(s, uid);
                        for (JSONObject order : paid) {
                            announce(s, uid, order);
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // the client left
        } finally {
            noticeClients.remove(socket);
        }
    }

    /** Tells the pay-notice client of uid of a paid order, when the order is that uid's. */
    private static void announce(Socket client, Long uid, JSONObject order) {
        if (uid.equals(order.getLong("uid"))) {
            notice(client, "{\"cmd\":20004,\"data\":" + order + "}");
        }
    }

    private static void notice(Socket client, String line) {
        try {
            client.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the client left; serveNotice forgets it
        }
    }

    /** Dispatches by path; a subclass may answer otherwise. */
    protected Response handle(Request request) throws Exception {
        Handler handler = handlers.get(request.path);
        return handler == null ? json(404, "{\"status\":1,\"path\":\"" + request.path + "\"}") : handler.handle(request);
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            new DataInputStream(in).readFully(body);
            int q = line[1].indexOf('?');
            Request request = new Request(line[0], q < 0 ? line[1] : line[1].substring(0, q),
                    q < 0 ? "" : line[1].substring(q + 1), headers, new String(body, StandardCharsets.UTF_8),
                    s.getInetAddress().getHostAddress());
            requests.add(request);
            Response response;
            try {
                response = handle(request);
            } catch (Exception e) {
                response = json(500, "{\"status\":1}");
            }
            byte[] out = response.body.getBytes(StandardCharsets.UTF_8);
            OutputStream os = s.getOutputStream();
            os.write(("HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\nContent-Type: "
                    + response.contentType + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException ignored) {
            // a broken request gets no answer
        }
    }

    /** One CRLF-ended line, read as UTF-8 bytes. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
