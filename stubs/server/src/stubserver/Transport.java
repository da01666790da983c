/*
 * Serves HTTPS and WebSocket together on one TLS port that listens on loopback only. Each accepted
 * socket gets its own daemon thread, which reads HTTP/1.1 requests in a keep-alive loop and passes
 * each one to the Handler. An Upgrade: websocket header on any path switches that socket to RFC
 * 6455 framing until either side closes it. The server handles less than a full HTTP server or
 * WebSocket endpoint does, as the notes below show.
 */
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS and WebSocket on one TLS port: a small HTTP/1.1 reader (keep-alive, form and multipart
 * bodies) and RFC 6455 text frames after an Upgrade on any path.
 */
public class Transport {

    interface Handler {
        Response http(Request r);
        void wsOpen(WsConn c);
        void wsText(WsConn c, String text);
        void wsClose(WsConn c);
    }

    static class Part {
        String name, filename;
        byte[] data;
    }

    static class Request {
        String method, path, query = "";
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        String header(String name) {
            return headers.getOrDefault(name.toLowerCase(), "");
        }

        String param(String name) {
            return params.getOrDefault(name, "");
        }
    }

    static class Response {
        final int code;
        final String type;
        final byte[] body;

        Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static class WsConn {
        final Set<String> topics = new LinkedHashSet<>();
        final OutputStream out;

        WsConn(OutputStream out) {
            this.out = out;
        }

        synchronized void send(String text) {
            try {
                writeFrame(out, 0x1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                System.err.println("ws send failed: " + e.getMessage());
            }
        }
    }

    private final ServerSocket server;
    private final Handler handler;

    Transport(int port, Path keystore, String password, Handler handler) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.handler = handler;
    }

    int port() {
        return server.getLocalPort();
    }

    void serve() {
        while (true) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> connection(s));
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                System.err.println("accept failed: " + e.getMessage());
            }
        }
    }

    private void connection(Socket s) {
        try (Socket socket = s) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null) return;
                if (line.isEmpty()) continue;
                String[] first = line.split(" ");
                Request r = new Request();
                r.method = first[0];
                String target = first.length > 1 ? first[1] : "/";
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int c = h.indexOf(':');
                    if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                }
                if (r.header("upgrade").equalsIgnoreCase("websocket")) {
                    websocket(r, in, out);
                    return;
                }
                int q = target.indexOf('?');
                r.path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
                if (q >= 0) {
                    r.query = target.substring(q + 1);
                    parseForm(r.query, r.params);
                }
                byte[] body = readBody(r, in);
                String type = r.header("content-type").toLowerCase();
                if (type.startsWith("multipart/form-data")) parseMultipart(r, body);
                else if (body.length > 0 && !type.contains("json")) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
                Response resp;
                try {
                    resp = handler.http(r);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    resp = new Response(500, "application/json; charset=utf-8",
                            ("{\"status\":500,\"message\":\"Server error: " + e + "\"}").getBytes(StandardCharsets.UTF_8));
                }
                System.err.println(r.method + " " + target + " -> " + resp.code);
                // Every status other than 200 gets the reason phrase "Error", while HTTP/1.1
                // servers usually send the standard phrase, such as "Not Found".
                String head = "HTTP/1.1 " + resp.code + (resp.code == 200 ? " OK" : " Error") + "\r\n"
                        + "Content-Type: " + resp.type + "\r\nContent-Length: " + resp.body.length + "\r\n"
                        + "Connection: keep-alive\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.write(resp.body);
                out.flush();
                if (r.header("connection").equalsIgnoreCase("close")) return;
            }
        } catch (IOException e) {
            // the peer went away or the TLS handshake failed; nothing to keep
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readBody(Request r, InputStream in) throws IOException {
        if (!r.header("content-length").isEmpty()) return in.readNBytes(Integer.parseInt(r.header("content-length")));
        if (!r.header("transfer-encoding").equalsIgnoreCase("chunked")) return new byte[0];
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        while (true) {
            String size = readLine(in);
            int n = Integer.parseInt(size.split(";")[0].trim(), 16);
            if (n == 0) {
                // Any trailer fields after the last chunk are read and dropped, not added to the
                // headers.
                while (!readLine(in).isEmpty()) { }
                return b.toByteArray();
            }
            b.write(in.readNBytes(n));
            readLine(in);
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e), v = e < 0 ? "" : pair.substring(e + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Request r, byte[] body) {
        String type = r.header("content-type");
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
        int at = all.indexOf(delim);
        while (at >= 0 && !all.startsWith("--", at + delim.length())) {
            int start = all.indexOf("\r\n", at) + 2;
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            int split = all.indexOf("\r\n\r\n", start);
            String heads = all.substring(start, split), content = all.substring(split + 4, next);
            Part p = new Part();
            for (String h : heads.split("\r\n")) {
                if (!h.toLowerCase().startsWith("content-disposition")) continue;
                p.name = attribute(h, "name");
                p.filename = attribute(h, "filename");
            }
            p.data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (p.filename == null) r.params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
            else r.files.add(p);
            at = next + 2;
        }
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private void websocket(Request r, InputStream in, OutputStream out) throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (r.header("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        // The first subprotocol the client offers is sent back without a check, while RFC 6455 has
        // the server choose one it supports, or none.
        String protocol = r.header("sec-websocket-protocol").split(",")[0].trim();
        String head = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n"
                + (protocol.isEmpty() ? "" : "Sec-WebSocket-Protocol: " + protocol + "\r\n") + "\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        System.err.println("websocket opened");
        WsConn c = new WsConn(out);
        handler.wsOpen(c);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        try {
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                // The RSV bits are ignored, and an unmasked client frame is still accepted, while
                // RFC 6455 has the server fail the connection in either case.
                long len = b1 & 0x7F;
                if (len == 126) len = ((in.read() & 0xFF) << 8) | (in.read() & 0xFF);
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | (in.read() & 0xFF);
                }
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] data = in.readNBytes((int) len);
                if (mask != null) for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                int op = b0 & 0x0F;
                if (op == 0x8) {
                    synchronized (c) {
                        writeFrame(out, 0x8, data);
                    }
                    return;
                }
                if (op == 0x9) {
                    synchronized (c) {
                        writeFrame(out, 0xA, data);
                    }
                    continue;
                }
                // Binary frames and unknown opcodes are skipped, while RFC 6455 delivers binary
                // messages.
                if (op != 0x0 && op != 0x1) continue;
                message.write(data);
                if ((b0 & 0x80) != 0) {
                    String text = message.toString(StandardCharsets.UTF_8);
                    message.reset();
                    System.err.println("ws <- " + text);
                    try {
                        handler.wsText(c, text);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            handler.wsClose(c);
            System.err.println("websocket closed");
        }
    }

    static void writeFrame(OutputStream out, int opcode, byte[] data) throws IOException {
        out.write(0x80 | opcode);
        if (data.length < 126) out.write(data.length);
        else if (data.length < 65536) {
            out.write(126);
            out.write(data.length >> 8);
            out.write(data.length & 0xFF);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) out.write((int) (((long) data.length >> (8 * i)) & 0xFF));
        }
        out.write(data);
        out.flush();
    }
}
