// Stand-in for the store's API server, which can't be had here. Over HTTPS on the loopback
// (self-signed certificate in stubs/store.p12) it answers GET /newloja/api.php with the hex of the
// UTF-8 JSON {success, code, data: [{ateam, aicon, bteam}]} built from stubs/catalogue (a folder an
// app: its name, icon.png and app.apk), and serves those icons and APKs. Any other path is 404.
// Run alone from the project folder: java stubs/store/StoreServer.java [port]
package store;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StoreServer {

    public static final String API = "/newloja/api.php";

    private static final char[] PASSWORD = "lojastub".toCharArray();

    /** Starts the server on the given port (0: any free one) and returns its base URL. */
    public static String start(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/store.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        ssl.createSSLEngine(); // on the caller's thread: the server's thread can't set TLS up in a test JVM

        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        String base = "https://localhost:" + server.getAddress().getPort();

        Map<String, byte[]> files = new HashMap<>();
        StringBuilder data = new StringBuilder();
        File[] apps = new File("stubs/catalogue").listFiles(File::isDirectory);
        Arrays.sort(apps);
        for (File app : apps) {
            String path = "/" + app.getName() + "/";
            files.put(path + "icon.png", Files.readAllBytes(new File(app, "icon.png").toPath()));
            files.put(path + "app.apk", Files.readAllBytes(new File(app, "app.apk").toPath()));
            data.append(data.length() == 0 ? "" : ",")
                    .append(String.format("{\"ateam\": \"%s\", \"aicon\": \"%s\", \"bteam\": \"%s\"}",
                            app.getName(), base + path + "icon.png", base + path + "app.apk"));
        }
        String json = "{\"success\": true, \"code\": 200, \"data\": [" + data + "]}";
        StringBuilder hex = new StringBuilder();
        for (byte b : json.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        files.put(API, hex.toString().getBytes(StandardCharsets.US_ASCII));

        server.createContext("/", exchange -> {
            byte[] body = "GET".equals(exchange.getRequestMethod())
                    ? files.get(exchange.getRequestURI().getPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return base;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8443) + API);
    }
}
