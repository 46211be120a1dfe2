package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the reading app's backend, which can't be had. It listens on 127.0.0.1 over http
 * and https (all the app's host names point there through a hosts file) and answers from its own
 * data, kept in memory and seeded from data.json.
 * <p>
 * Usage: java -cp CLASSES:GSON server.ReadingServer [httpPort] [httpsPort] [keystore] [dataFile]
 * (defaults 80, 443, stubs/server/target/server.jks, stubs/server/data.json).
 * <p>
 * An API call's path is the URL path less the app's base folder (e.g. /huiyuedu2/center/queryUserInfo
 * is center/queryUserInfo); its parameters come from the query string and a form-encoded body.
 */
public final class ReadingServer {

    /** Answers one API call. */
    interface Route {
        Reply answer(Request request) throws IOException;
    }

    private static final String[] BASES = {"huiyuedu2/", "reading2/", "reading/", "api/", "app2/", "app/"};
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    private final Store store;
    private final QiNiu qiNiu;
    private final Map<String, Route> routes = new HashMap<>();

    ReadingServer(Store store) {
        this.store = store;
        this.qiNiu = new QiNiu(store);
        new Accounts(store).addRoutes(routes);
        new Books(store).addRoutes(routes);
        new Circle(store).addRoutes(routes);
        new Reading(store).addRoutes(routes);
        new Tasks(store).addRoutes(routes);
        qiNiu.addRoutes(routes);
        new Settings(store, qiNiu).addRoutes(routes);
        new Vip(store).addRoutes(routes);
        new UserCentre(store).addRoutes(routes);
        new Medals(store).addRoutes(routes);
        new Classes(store).addRoutes(routes);
        new Dubs(store).addRoutes(routes);
        new Chat(store).addRoutes(routes);
        new Works(store).addRoutes(routes);
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        Path keystore = Paths.get(args.length > 2 ? args[2] : "stubs/server/target/server.jks");
        Path dataFile = Paths.get(args.length > 3 ? args[3] : "stubs/server/data.json");

        ReadingServer server = new ReadingServer(Store.load(dataFile));
        ExecutorService executor = Executors.newCachedThreadPool();
        InetAddress loopback = InetAddress.getLoopbackAddress();

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", server::handle);
        http.setExecutor(executor);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        https.createContext("/", server::handle);
        https.setExecutor(executor);

        http.start();
        https.start();
        System.out.println("Reading server: http on " + httpPort + ", https on " + httpsPort + ", data from " + dataFile);
    }

    private static SSLContext sslContext(Path keystore) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange);
            Reply reply;
            try {
                reply = answer(request);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.json(500, Reply.result(Reply.ERROR, "服务器错误"));
            }
            reply.send(exchange);
            System.out.println(request.method + " " + request.host + request.path + " -> " + reply.status);
        } finally {
            exchange.close();
        }
    }

    private Reply answer(Request request) throws IOException {
        if (qiNiu.handles(request)) {
            return qiNiu.answer(request);
        }
        String apiPath = apiPath(request.path);
        Route route = routes.get(apiPath);
        if (route == null) {
            // A route ending in "/" answers every file under it.
            route = routes.get(apiPath.substring(0, apiPath.indexOf('/') + 1));
        }
        if (route == null) {
            return Reply.json(404, Reply.result(Reply.ERROR, "接口不存在: " + apiPath));
        }
        synchronized (store) {
            return route.answer(request);
        }
    }

    /** The URL path without its leading slash and the app's base folder, if any. */
    static String apiPath(String path) {
        String apiPath = path.startsWith("/") ? path.substring(1) : path;
        for (String base : BASES) {
            if (apiPath.startsWith(base)) {
                return apiPath.substring(base.length());
            }
        }
        return apiPath;
    }
}
