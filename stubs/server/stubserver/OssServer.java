// Stands in for the Aliyun OSS object store: PUT keeps an object in memory, GET/HEAD return it (path or virtual-host style).
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

// Raw sockets: the OSS client looks its response headers up case-sensitively (ETag, x-oss-request-id); the JDK HttpServer re-cases them.
public class OssServer {
    private static final long[] CRC = new long[256];
    static {
        for (int i = 0; i < 256; i++) {
            long c = i;
            for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            CRC[i] = c;
        }
    }
    private final ServerSocket server;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    public static OssServer start() throws IOException { return new OssServer(); }

    private OssServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> connection(s), "oss-conn");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) { /* closed */ }
            }
        }, "oss-accept");
        t.setDaemon(true);
        t.start();
    }

    public String url() { return "http://127.0.0.1:" + server.getLocalPort(); }
    public void stop() { try { server.close(); } catch (IOException ignored) { } }
    public byte[] get(String bucket, String key) { return objects.get(bucket + "/" + key); }

    public static long crc64(byte[] b) {
        long c = ~0L;
        for (byte x : b) c = CRC[(int) ((c ^ x) & 0xFF)] ^ (c >>> 8);
        return ~c;
    }

    private void connection(Socket s) {
        try (Socket sock = s; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            while (true) {
                String line = line(in, true);
                if (line == null || line.isEmpty()) return;
                String[] rq = line.split(" ");
                Map<String, String> h = new HashMap<>();
                for (String l; !(l = line(in, false)).isEmpty(); ) {
                    int i = l.indexOf(':');
                    if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(h.get("expect"))) { out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII)); out.flush(); }
                byte[] body = body(in, h);
                handle(rq[0], rq[1], h, body, out);
                if ("close".equalsIgnoreCase(h.get("connection"))) return;
            }
        } catch (IOException ignored) { }
    }

    /**
     * The query string is dropped and the Authorization header is never read. So subresource
     * requests such as ?acl or ?uploads act as plain object PUT or GET here, and unsigned requests
     * succeed. OSS instead checks signatures on private buckets and handles subresources
     * separately.
     */
    private void handle(String method, String target, Map<String, String> h, byte[] body, OutputStream out) throws IOException {
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        String host = h.containsKey("host") ? h.get("host").replaceAll(":\\d+$", "") : "";
        String name;
        if (host.matches("[\\d.]+") || host.equals("localhost") || !host.contains(".")) name = path.substring(1);
        else name = host.substring(0, host.indexOf('.')) + "/" + path.replaceFirst("^/+", "");
        Map<String, String> rh = new HashMap<>();
        rh.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        int slash = name.indexOf('/');
        if (slash <= 0 || slash == name.length() - 1) {
            reply(out, 400, "Bad Request", rh, error("InvalidObjectName", "bucket and key required", name), method);
        } else if (method.equals("PUT")) {
            // Any bucket name is accepted without being created first, whereas OSS answers a PUT
            // into a bucket that does not exist with 404 NoSuchBucket.
            objects.put(name, body);
            types.put(name, h.containsKey("content-type") ? h.get("content-type") : "application/octet-stream");
            rh.put("ETag", etag(body));
            rh.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            reply(out, 200, "OK", rh, new byte[0], method);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            byte[] o = objects.get(name);
            if (o == null) { reply(out, 404, "Not Found", rh, error("NoSuchKey", "The specified key does not exist.", name), method); return; }
            rh.put("ETag", etag(o));
            rh.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(o)));
            rh.put("Content-Type", types.get(name));
            // A Range header is ignored and the whole object comes back with 200, unlike OSS,
            // which answers a satisfiable range with 206 and only those bytes.
            reply(out, 200, "OK", rh, o, method);
        } else {
            // DELETE and every other method get 405 here, though OSS supports deleting objects.
            reply(out, 405, "Method Not Allowed", rh, error("MethodNotAllowed", "unsupported method", name), method);
        }
    }

    private static byte[] error(String code, String msg, String name) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + msg
                + "</Message><Key>" + name + "</Key></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(OutputStream out, int code, String reason, Map<String, String> h, byte[] body, String method) throws IOException {
        StringBuilder b = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
        if (code >= 400) b.append("Content-Type: application/xml\r\n");
        for (Map.Entry<String, String> e : h.entrySet()) b.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        b.append("Content-Length: ").append(body.length).append("\r\n\r\n");
        out.write(b.toString().getBytes(StandardCharsets.UTF_8));
        if (!method.equals("HEAD")) out.write(body);
        out.flush();
    }

    private static String etag(byte[] b) {
        try {
            StringBuilder s = new StringBuilder("\"");
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02X", x));
            return s.append('"').toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static byte[] body(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(line(in, false).split(";")[0].trim(), 16)) > 0; line(in, false)) copy(in, b, n);
            while (!line(in, false).isEmpty()) { /* trailers */ }
        } else if (h.containsKey("content-length")) copy(in, b, Integer.parseInt(h.get("content-length")));
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[8192];
        for (int r; n > 0 && (r = in.read(buf, 0, Math.min(n, buf.length))) > 0; n -= r) b.write(buf, 0, r);
        if (n > 0) throw new IOException("short body");
    }

    private static String line(InputStream in, boolean eofOk) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) { if (eofOk && b.size() == 0) return null; throw new IOException("connection closed"); }
            if (c != '\r') b.write(c);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
