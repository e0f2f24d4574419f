/*
 * Stands for the servers a game's SDK talks to: the access server (sign-in and billing), the BI
 * collector and the analytics receiver. A plain stand-in on loopback, over raw sockets because the
 * SDK sends '|', '{' and Chinese text unencoded in queries, which the JDK's HttpServer refuses.
 * Every answer is made from the request; every request is recorded in requests.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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

        /** A query parameter, "" when absent. */
        public String param(String name) {
            for (String pair : query.split("&")) {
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

    public StandInServer() {
        // The analytics receiver: the OneID for a device, and the batches of events.
        on("/receiver/api/sdk/sysid", r -> r.param("_device_id").isEmpty()
                ? json(400, "{\"status\":1,\"data\":\"\"}")
                : json(200, "{\"status\":0,\"data\":\"" + UUID.nameUUIDFromBytes(r.param("_device_id").getBytes(StandardCharsets.UTF_8)) + "\"}"));
        on("/datareceiver/receive/api", r -> "POST".equals(r.method)
                ? json(200, "{\"status\":0,\"count\":" + JSON.parseArray(r.body).size() + "}")
                : json(405, "{\"status\":1}"));
        // The access server: a channel's init config, and the probes of the SDK and its test channel.
        on("/access_open_api/login/getInitConfig.hl", r -> {
            if (r.param("channelId").isEmpty()) {
                return json(200, "{\"code\":\"PARAM_ERROR\",\"desc\":\"channelId\"}");
            }
            JSONObject value = new JSONObject();
            value.put("channelName.CN", "channel " + r.param("channelId"));
            value.put("biChannel", "channel_" + r.param("channelId"));
            value.put("clientIp", r.clientIp);
            return json(200, "{\"code\":\"SUCCESS\",\"value\":" + value + "}");
        });
        on("/access_open_api/test/saveClientRealRequestTime.hl", r -> json(200, "{\"code\":\"SUCCESS\",\"value\":"
                + JSON.toJSONString(r.param("useTime")) + "}"));
        on("/access_open_api/test/testInvokeMethod.hl", r -> json(200, "{\"code\":\"SUCCESS\",\"value\":"
                + JSON.toJSONString(r.param("name")) + "}"));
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
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stand-in-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return port();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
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
