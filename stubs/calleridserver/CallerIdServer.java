// Stand-in for the caller-ID server that the app names (https://lookup.example/andrcallerid/...),
// which cannot be had: a plain Java HTTPS server (the JDK's com.sun.net.httpserver) answering the
// four calls the app makes (gettoken, fetch, getcatelist, reportcate) from the numbers listed in a
// data file (stubs/calleridserver/data/numbers.tsv; know() adds to it). Replies are JSON {code, ...};
// fetch's "data" is the caller's details ciphered with this server's own key (the real key is hidden
// in a native library that the app loads and is not in the tree, so the app can't read it). code 0 = ok,
// 2 = unknown token, 1 = number not known.
// Tests point lookup.example at this machine with the JVM setting jdk.net.hosts.file
// (src/test/resources/hosts) and trust this server's self-signed certificate (trustingContext()).
// Run alone (as root for port 443): java calleridserver.CallerIdServer [port] [data folder]
package calleridserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class CallerIdServer {
    public static final String HOST = "lookup.example";
    public static final String DEFAULT_DATA = "stubs/calleridserver/data";
    private static final char[] PASSWORD = "standin".toCharArray();

    private final HttpsServer server;
    private final File dataDir;
    private final KeyStore keyStore;
    private final Set<String> tokens = new HashSet<>();
    private final List<String> reports = new ArrayList<>();

    public CallerIdServer(int port, File dataDir) throws Exception {
        this.dataDir = dataDir;
        keyStore = makeKeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/andrcallerid/gettoken", this::token);
        server.createContext("/andrcallerid/fetch", this::fetch);
        server.createContext("/andrcallerid/getcatelist", this::categories);
        server.createContext("/andrcallerid/reportcate", this::report);
    }

    /** A self-signed certificate for HOST, made with the JDK's keytool. */
    private static KeyStore makeKeyStore() throws Exception {
        File dir = Files.createTempDirectory("callerid-server").toFile();
        File store = new File(dir, "server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                "-keypass", new String(PASSWORD)).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, PASSWORD);
        }
        return ks;
    }

    /** An SSL context that trusts this server's certificate, for the client side of tests. */
    public SSLContext trustingContext() throws Exception {
        Certificate cert = keyStore.getCertificate("server");
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("server", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }

    public CallerIdServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a number to the data file: name, country code, state code, city, address, category, operator. */
    public void know(String number, String... fields) throws IOException {
        StringBuilder line = new StringBuilder(number);
        for (int i = 0; i < 7; i++) {
            line.append('\t').append(i < fields.length ? fields[i] : "");
        }
        Files.write(new File(dataDir, "numbers.tsv").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** "number category" of each report received. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + body;
        Map<String, String> params = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized boolean tokenKnown(Map<String, String> params) {
        return tokens.contains(params.get("signature"));
    }

    private void token(HttpExchange ex) throws IOException {
        form(ex);
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            tokens.add(token);
        }
        reply(ex, "{\"code\":0,\"token\":" + quote(token) + "}");
    }

    private void fetch(HttpExchange ex) throws IOException {
        Map<String, String> params = form(ex);
        if (!tokenKnown(params)) {
            reply(ex, "{\"code\":2}");
            return;
        }
        String number = params.get("mdn") == null ? "" : params.get("mdn").replaceAll("[^0-9]", "");
        for (String[] row : rows("numbers.tsv")) {
            String known = row[0].replaceAll("[^0-9]", "");
            if (!known.isEmpty() && (number.endsWith(known) || known.endsWith(number)) && !number.isEmpty()) {
                String[] keys = {"name", "country_code", "state_code", "city", "address", "category", "operator"};
                StringBuilder info = new StringBuilder("{");
                for (int i = 0; i < keys.length; i++) {
                    info.append(i == 0 ? "" : ",").append(quote(keys[i])).append(':')
                            .append(quote(i + 1 < row.length ? row[i + 1] : ""));
                }
                info.append('}');
                reply(ex, "{\"code\":0,\"data\":" + quote(encrypt(info.toString())) + "}");
                return;
            }
        }
        reply(ex, "{\"code\":1,\"data\":\"\"}");
    }

    private void categories(HttpExchange ex) throws IOException {
        Map<String, String> params = form(ex);
        if (!tokenKnown(params)) {
            reply(ex, "{\"code\":2,\"data\":\"\"}");
            return;
        }
        StringBuilder list = new StringBuilder("[");
        for (String[] row : rows("categories.tsv")) {
            list.append(list.length() > 1 ? "," : "").append("{\"id\":").append(row[0]).append(",\"seq\":")
                    .append(row[1]).append(",\"name\":").append(quote(row[2])).append('}');
        }
        reply(ex, "{\"code\":0,\"data\":" + quote(list.append(']').toString()) + "}");
    }

    private void report(HttpExchange ex) throws IOException {
        Map<String, String> params = form(ex);
        if (!tokenKnown(params)) {
            reply(ex, "{\"code\":2}");
            return;
        }
        synchronized (this) {
            reports.add(params.get("mdn") + " " + params.get("cate"));
        }
        reply(ex, "{\"code\":0}");
    }

    private static final String SERVER_KEY = "stand-in-server1";

    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SERVER_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        new CallerIdServer(port, data).start();
        System.out.println("caller-ID stand-in on port " + port + " serving " + data);
    }
}
