/*
 * Stand-in for the back ends the launcher calls by URL (theme, wallpaper, category, news and
 * weather servers), which can't be had here. It is an HTTP proxy on this machine: the run points
 * the JVM's http(s).proxyHost/proxyPort at it, so the code's own URLs stay as they are. https
 * requests arrive as CONNECT and are answered over TLS with a certificate made for this machine's
 * run (keytool), which the run's JVM trusts. Each host is answered by a Handler registered for it,
 * else from the files under stubs/server/data/<host>/<path>.
 */
package stubserver;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    /** One request as the code sent it. */
    public static class Request {
        public String method, host, path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        /** A query or form parameter. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }
    }

    /** The answer: status, content type and body. */
    public static class Response {
        public final int status;
        public final String type;
        public final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        /** Returns null to fall back to the data files. */
        Response handle(Request request) throws IOException;
    }

    public static final File DATA = new File("stubs/server/data");
    private static final char[] PASSWORD = "stubserver".toCharArray();
    private static StubServer running;

    private final Map<String, Handler> handlers = new HashMap<>();
    private ServerSocket serverSocket;
    private SSLContext tls;

    /**
     * Starts the proxy once per JVM and points the JVM's http and https traffic at it.
     */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer server = new StubServer();
            Backends.register(server);
            server.listen();
            running = server;
        }
        return running;
    }

    /** Answers every request to the host with the handler. */
    public void handle(String host, Handler handler) {
        handlers.put(host, handler);
    }

    private void listen() throws Exception {
        tls = makeTls();
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        String port = String.valueOf(serverSocket.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread worker = new Thread(() -> serve(socket), "stub-server-connection");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-server");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * A key pair made by keytool for the https hosts; the JVM's default trust store becomes one
     * that holds only its certificate, so https reaches nothing but this proxy.
     */
    private static SSLContext makeTls() throws Exception {
        File dir = new File("target/stub-server");
        dir.mkdirs();
        File keys = new File(dir, "keys.p12"), trust = new File(dir, "trust.p12"), cert = new File(dir, "cert.pem");
        File names = new File(dir, "hosts.txt");
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        File[] hosts = DATA.listFiles(File::isDirectory);
        if (hosts != null) {
            java.util.Arrays.sort(hosts);
            for (File host : hosts) san.append(",dns:").append(host.getName());
        }
        // Made again when the data names another host.
        if (!keys.exists() || !trust.exists() || !names.exists()
                || !new String(Files.readAllBytes(names.toPath()), StandardCharsets.UTF_8).equals(san.toString())) {
            keys.delete();
            trust.delete();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub-server", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", new String(PASSWORD));
            run(keytool, "-exportcert", "-rfc", "-alias", "stub", "-keystore", keys.getPath(),
                    "-storepass", new String(PASSWORD), "-file", cert.getPath());
            run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(), "-storetype", "PKCS12",
                    "-keystore", trust.getPath(), "-storepass", new String(PASSWORD));
            Files.write(names.toPath(), san.toString().getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trust)) {
            trustStore.load(in, PASSWORD);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        return context;
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null) return;
            Map<String, String> headers = readHeaders(in);
            String[] parts = line.split(" ");
            // Unlike a real proxy, a CONNECT tunnel is not relayed to the named host: TLS ends
            // here with this server's own certificate, and only one request is read and answered
            // inside it before the tunnel is closed.
            if (parts[0].equals("CONNECT")) {
                String host = parts[1].split(":")[0];
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), false);
                secure.setUseClientMode(false);
                secure.startHandshake();
                InputStream sin = new BufferedInputStream(secure.getInputStream());
                String inner = readLine(sin);
                if (inner == null) return;
                Map<String, String> innerHeaders = readHeaders(sin);
                String[] innerParts = inner.split(" ");
                answer(innerParts[0], "https://" + host + innerParts[1], innerHeaders, sin, secure.getOutputStream());
                secure.close();
            } else {
                // A plain http request is answered here from its absolute request target rather
                // than fetched from the host, as a forwarding proxy would do.
                answer(parts[0], parts[1], headers, in, s.getOutputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void answer(String method, String target, Map<String, String> headers, InputStream in, OutputStream out)
            throws IOException {
        URI uri = URI.create(target);
        Request request = new Request();
        request.method = method;
        request.host = uri.getHost();
        request.path = uri.getRawPath();
        parseParams(uri.getRawQuery(), request.query);
        // The body is read only by Content-Length, so a chunked body, which HTTP/1.1 servers
        // accept, is not decoded, and a request without the header is taken as having an empty
        // body.
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        request.body = in.readNBytes(length);
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(new String(request.body, StandardCharsets.UTF_8), request.form);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(request.body, type.substring(type.indexOf("boundary=") + 9), request.form);
        }
        Response response = null;
        Handler handler = handlers.get(request.host);
        if (handler != null) {
            response = handler.handle(request);
        }
        if (response == null) {
            response = file(request.host, request.path);
        }
        // Each answer sends Connection: close, and the socket is closed after it, so a connection
        // is never reused for a second request as keep-alive would allow.
        String head = "HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + response.type + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(response.body);
        out.flush();
    }

    /** A data file of the host, or 404. */
    public static Response file(String host, String path) throws IOException {
        File file = new File(new File(DATA, host), URLDecoder.decode(path, "UTF-8"));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(DATA.getCanonicalPath())) {
            return new Response(404, "text/plain", ("no " + host + path).getBytes(StandardCharsets.UTF_8));
        }
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".zip") ? "application/zip"
                : name.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        return new Response(200, type, Files.readAllBytes(file.toPath()));
    }

    private static void parseParams(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.UTF_8);
        // Unlike a real multipart parser, the whole body is decoded as UTF-8 text and split on the
        // boundary, so each value is kept as a string, binary parts are not kept byte for byte,
        // and part headers other than the name are ignored.
        for (String part : text.split("--" + boundary)) {
            int nameAt = part.indexOf("name=\"");
            int split = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || split < 0) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            into.put(name, value);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString(StandardCharsets.US_ASCII);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        return headers;
    }
}
