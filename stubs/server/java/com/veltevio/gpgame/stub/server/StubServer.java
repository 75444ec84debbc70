package com.veltevio.gpgame.stub.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.module.pay.crypto.XxteaCipher;
import com.veltevio.gpgame.request2.ProtoRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * A plain stand-in for the app's backend, which is not part of this project and is not rebuilt
 * here. It listens on the loopback address only and answers the app's requests the way the client
 * parses them:
 * <ul>
 * <li>POST /api/*: a UserMessages.Packet is answered with CommonProto.Packet{result, header{cmd},
 * body{data}}, data being the envelope the part's PacketHandler builds for the Packet's cmd (an
 * unregistered cmd gets an empty success). A bare request carrying a lookup key
 * (RequestInfo{id 101, key}) is answered with the bare message the KeyHandler for that key
 * builds (unregistered: empty). Bodies sent with header X-Encrypt are XXTEA-decoded with the key
 * of the data file, and the reply is encoded the same way; the X-Sign of signed requests is not
 * checked. /api/data_report goes to its raw handler (StartHandlers: answers "1").</li>
 * <li>GET/HEAD /files/NAME: the data file's generated files (icons, APKs) with Content-Length,
 * Content-MD5 (hex, as in the game data) and byte ranges (206).</li>
 * <li>/web/*: small HTML pages (a path with a raw handler goes to it); /time: epoch seconds; anything else: 404.</li>
 * </ul>
 * A leading /test in the path (ServerUrls.useTestServers(true)) is ignored. Parts add their
 * commands in a class of their own listed in PARTS (see StartHandlers).
 * <p>
 * Use: StubServer.start() (port from -Dgpgame.stub.port, default 0 = any free port) then
 * StubServer.pointAppHere() in the same class loader as the app (inside a Robolectric test), or
 * start(18480) / main() anywhere in the JVM: 18480 is the port of the app's default host
 * (DebugConfig.serverHost, -Dgpgame.server=http://127.0.0.1:PORT for another). stop() ends it.
 */
public class StubServer {

    /**
     * Answers one Packet command: returns the envelope bytes put into the reply body, or null to
     * leave the call to a handler registered earlier for the same cmd (so parts can share a cmd,
     * each taking its own inner commands).
     */
    public interface PacketHandler {
        byte[] handle(Call call) throws Exception;
    }

    /** Answers one lookup key: returns the bare reply message. */
    public interface KeyHandler {
        Message handle(Call call) throws Exception;
    }

    /** Answers a form upload (multipart POST) to one path: gets its content type and body, returns the JSON reply. */
    public interface RawHandler {
        byte[] handle(String contentType, byte[] body) throws Exception;
    }

    /** One part's set of handlers. */
    public interface Part {
        void register(StubData data);
    }

    /** Thrown by a handler to answer with a non-zero Packet result (1001 = not logged in, ...). */
    public static class ResultException extends Exception {
        public final int result;

        public ResultException(int result) {
            super("result " + result);
            this.result = result;
        }
    }

    /** What one request carried. packet is null for lookup-key requests. */
    public static class Call {
        public final String path;
        public final byte[] raw;
        public final UserMessages.Packet packet;
        public final String key;

        Call(String path, byte[] raw, UserMessages.Packet packet, String key) {
            this.path = path;
            this.raw = raw;
            this.packet = packet;
            this.key = key;
        }

        public int cmd() {
            return packet.getHeader().getCmd();
        }

        /** The inner envelope bytes of a Packet. */
        public byte[] body() {
            return packet.getBody().toByteArray();
        }

        public long uin() {
            return packet.getHeader().getUin();
        }

        public String loginKey() {
            return packet.getHeader().getLoginKey();
        }
    }

    /** Add a part's handler class here. */
    private static final Part[] PARTS = {new StartHandlers(), new GamesHandlers(), new CommunityHandlers(), new AccountHandlers(), new MyHandlers(), new DownloadsHandlers(), new MarketHandlers()};

    private static final Map<Integer, List<PacketHandler>> packetHandlers = new ConcurrentHashMap<Integer, List<PacketHandler>>();
    private static final Map<String, KeyHandler> keyHandlers = new ConcurrentHashMap<String, KeyHandler>();
    private static final Map<String, RawHandler> rawHandlers = new ConcurrentHashMap<String, RawHandler>();

    private static HttpServer server;
    private static StubData data;

    public static synchronized void register(int cmd, PacketHandler handler) {
        if (!packetHandlers.containsKey(cmd)) {
            packetHandlers.put(cmd, new CopyOnWriteArrayList<PacketHandler>());
        }
        packetHandlers.get(cmd).add(0, handler);
    }

    public static void register(String key, KeyHandler handler) {
        keyHandlers.put(key, handler);
    }

    /** The handler registered for key so far (null when none), for a part that takes over some of its requests. */
    public static KeyHandler keyHandler(String key) {
        return keyHandlers.get(key);
    }

    public static void registerRaw(String path, RawHandler handler) {
        rawHandlers.put(path, handler);
    }

    public static synchronized String start() throws IOException {
        return start(Integer.getInteger("gpgame.stub.port", 0));
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) {
            return url();
        }
        data = StubData.load();
        for (Part part : PARTS) {
            part.register(data);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Throwable t) {
                    t.printStackTrace();
                    reply(exchange, 500, "text/plain", String.valueOf(t).getBytes("UTF-8"));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        data.baseUrl = url();
        return data.baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
            packetHandlers.clear();
            keyHandlers.clear();
            rawHandlers.clear();
        }
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's one host setting (and so every ServerUrls URL) at this server. */
    public static void pointAppHere() {
        ServerUrls.setHost(url());
    }

    public static StubData data() {
        return data;
    }

    public static void main(String[] args) throws Exception {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 18480);
        System.out.println("stand-in server on " + base + " (start the app with -Dgpgame.server=" + base + ")");
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/test/")) {
            path = path.substring(5);
        }
        String method = exchange.getRequestMethod();
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring(7), "HEAD".equals(method));
        } else if (path.startsWith("/web/") && !rawHandlers.containsKey(path)) {
            reply(exchange, 200, "text/html; charset=utf-8",
                    ("<html><body><h3>" + path.substring(5) + "</h3></body></html>").getBytes("UTF-8"));
        } else if (path.equals("/time.php")) {
            reply(exchange, 200, "text/plain", String.valueOf(System.currentTimeMillis() / 1000).getBytes("UTF-8"));
        } else if (rawHandlers.containsKey(path) && (!path.startsWith("/api/") || String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/"))) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] out = rawHandlers.get(path).handle(type, readAll(exchange.getRequestBody()));
            reply(exchange, 200, out.length > 0 && out[0] == '<' ? "text/html; charset=utf-8" : "application/json", out);
        } else if (path.equals("/api/crash_report")) {
            // the crash-report library's uploads (its own packed format) are taken and dropped
            reply(exchange, 200, "application/octet-stream", new byte[0]);
        } else if (path.startsWith("/api/") && "POST".equals(method)) {
            byte[] body = readAll(exchange.getRequestBody());
            boolean encrypted = exchange.getRequestHeaders().getFirst(ProtoRequest.HEADER_ENCRYPT) != null;
            if (encrypted && body.length > 0) {
                body = XxteaCipher.decrypt(body, body.length, ProtoRequest.cipherKey(data.cipherKey));
            }
            byte[] out = path.equals("/api/data_report") ? rawHandlers.get(path).handle(exchange.getRequestHeaders().getFirst("Content-Type"), body) : answer(path, body);
            if (encrypted && out.length > 0) {
                out = XxteaCipher.encrypt(out, out.length, ProtoRequest.cipherKey(data.cipherKey));
            }
            reply(exchange, 200, "application/octet-stream", out);
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static byte[] answer(String path, byte[] body) throws Exception {
        String key = lookupKey(body);
        if (key != null) {
            KeyHandler handler = keyHandlers.get(key);
            Message message = handler == null ? null : handler.handle(new Call(path, body, null, key));
            return message == null ? new byte[0] : message.toByteArray();
        }
        UserMessages.Packet packet = UserMessages.Packet.parseFrom(body);
        int cmd = packet.getHeader().getCmd();
        CommonProto.Packet.Builder reply = CommonProto.Packet.newBuilder()
                .setHeader(CommonProto.PacketHeader.newBuilder().setCmd(cmd));
        List<PacketHandler> handlers = packetHandlers.get(cmd);
        try {
            byte[] envelope = null;
            for (int i = 0; handlers != null && envelope == null && i < handlers.size(); i++) {
                envelope = handlers.get(i).handle(new Call(path, body, packet, null));
            }
            reply.setResult(0).setBody(CommonProto.PacketBody.newBuilder().setData(ByteString.copyFrom(envelope == null ? new byte[0] : envelope)));
        } catch (ResultException e) {
            reply.setResult(e.result);
        }
        return reply.build().toByteArray();
    }

    /**
     * The key of a bare request: a direct sub-message that reads as RequestInfo{id 101, key} with
     * a key some handler knows (or that starts with REQUEST_).
     */
    static String lookupKey(byte[] body) {
        try {
            UnknownFieldSet fields = UnknownFieldSet.parseFrom(body);
            for (UnknownFieldSet.Field field : fields.asMap().values()) {
                for (ByteString bytes : field.getLengthDelimitedList()) {
                    try {
                        UserMessages.RequestInfo info = UserMessages.RequestInfo.parseFrom(bytes);
                        if (info.getId() == 101 && (keyHandlers.containsKey(info.getKey()) || info.getKey().startsWith("REQUEST_"))) {
                            return info.getKey();
                        }
                    } catch (Exception ignored) {
                        // not a RequestInfo
                    }
                }
            }
        } catch (Exception ignored) {
            // not a message at all
        }
        return null;
    }

    private static void serveFile(HttpExchange exchange, String name, boolean head) throws IOException {
        byte[] file = data.file(name);
        if (file == null) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-MD5", data.md5(name));
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        String range = exchange.getRequestHeaders().getFirst("Range");
        data.state("files").add(exchange.getRequestMethod() + " " + name + (range == null ? "" : " " + range));
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            long start = se[0].isEmpty() ? file.length - Long.parseLong(se[1]) : Long.parseLong(se[0]);
            long end = se[0].isEmpty() || se.length < 2 || se[1].isEmpty() ? file.length - 1 : Math.min(Long.parseLong(se[1]), file.length - 1);
            if (start < 0 || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
            exchange.sendResponseHeaders(206, end - start + 1);
            OutputStream out = exchange.getResponseBody();
            for (long at = start; at <= end; at += 4096) {
                out.write(file, (int) at, (int) Math.min(4096, end - at + 1));
                if (fileBytesPerSecond > 0) {
                    out.flush();
                    sleep(4096 * 1000L / fileBytesPerSecond);
                }
            }
            out.close();
            return;
        }
        reply(exchange, 200, null, file);
    }

    /** Serving speed of ranged file reads per connection (bytes/s), 0 = full speed; lets a test pause a download half-way. */
    public static volatile int fileBytesPerSecond = 0;

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
