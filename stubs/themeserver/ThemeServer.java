// Stand-in for the unreachable online themes server (the host named in ThemeTabsFragment): a plain
// Java HTTPS server that serves the themes listed in its data folder. Each data/*.json file holds
// one theme {"package_name","title","icon","url"}; they are served in file-name order as
// {"themes":[...]} at /callerId_themes/themes.php, with ?hash=true the MD5 of that list, and the
// icons from data/icons/ at /callerId_themes/icons/<file>. Tests point the theme host at this
// machine with the JVM setting jdk.net.hosts.file (see src/test/resources/hosts). Its key is the
// self-signed one of themes-host.p12 (password themes-host), made by keytool for that host name;
// the tests trust it as their javax.net.ssl.trustStore.
// Run alone: java themeserver.ThemeServer [port] [data folder]
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ThemeServer {
    public static final int PORT = 7080;
    public static final String DEFAULT_DATA = "stubs/themeserver/data";
    public static final String KEY_STORE = "stubs/themeserver/themes-host.p12";
    public static final String KEY_STORE_PASSWORD = "themes-host";

    private final HttpsServer server;
    private final File dataDir;

    public ThemeServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/callerId_themes/themes.php", this::themes);
        server.createContext("/callerId_themes/icons/", this::icon);
    }

    public ThemeServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The themes of the data folder as the server sends them. */
    public String themesJson() throws IOException {
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("{\"themes\":[");
        for (int i = 0; i < files.length; i++) {
            if (i > 0) {
                json.append(',');
            }
            json.append(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8).trim());
        }
        return json.append("]}").toString();
    }

    private void themes(HttpExchange exchange) throws IOException {
        String json = themesJson();
        String query = exchange.getRequestURI().getQuery();
        if (query != null && query.contains("hash=true")) {
            send(exchange, 200, md5(json).getBytes(StandardCharsets.UTF_8), "text/plain");
        } else {
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private void icon(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(new File(dataDir, "icons"), name);
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()), "image/png");
        } else {
            send(exchange, 404, new byte[0], "text/plain");
        }
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        new ThemeServer(port, data).start();
        System.out.println("themes server on port " + port + ", data " + data.getAbsolutePath());
    }
}
