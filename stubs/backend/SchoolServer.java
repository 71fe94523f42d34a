// Stand-in for the school's backend server: the JSON service the app reaches at http://203.0.113.10:81
// (and, for avatars and files, http://203.0.113.1:81). A small program on the JDK's HTTP server that keeps
// its state in memory (see Store), seeded from stubs/backend/seed.json. Requests arrive through the JVM's
// proxy setting (http.proxyHost/http.proxyPort), so request lines are in absolute form
// ("POST http://203.0.113.10:81/user/get/ HTTP/1.1"); routing goes by path alone, for both hosts.
// Each area's endpoints live in their own *Routes file, registered in start().
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Core of the stand-in server: HTTP, routing, the reply envelope and the token check.
 * <p>Tests: {@code int port = SchoolServer.start(0);} then set {@code http.proxyHost=127.0.0.1} and
 * {@code http.proxyPort=port}; {@link #store()} gives the state to assert on; {@link #stop()} ends it.
 * Each start() begins again from the seed file.
 */
public final class SchoolServer {

    /** One endpoint: computes the reply's "data" object from the state and the request. */
    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    /** A refused request: its code and message go into the envelope's "result". */
    public static final class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Code the app treats as "session invalid" (it logs out). */
    public static final String BAD_TOKEN = "125";

    /** Code of a token older than Store.TOKEN_DAYS (the app logs out on it too). */
    public static final String EXPIRED_TOKEN = "121";

    /** Default seed file, relative to the project directory. */
    public static final String SEED = "stubs/backend/seed.json";

    private static SchoolServer running;

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private HttpServer http;
    private ExecutorService pool;
    boolean log;

    private SchoolServer(Store store) {
        this.store = store;
        AccountRoutes.register(this);
        ClassRoutes.register(this);
        NoticeRoutes.register(this);
        HomeworkRoutes.register(this);
        AlbumRoutes.register(this);
        EvalRoutes.register(this);
        RollCallRoutes.register(this);
    }

    /** Starts the server on the given port (0 = a free one) with a fresh state from the seed; returns the port. */
    public static synchronized int start(int port) throws IOException {
        return start(port, SEED);
    }

    public static synchronized int start(int port, String seedFile) throws IOException {
        stop();
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true"); // seeded pictures are drawn off-screen
        }
        SchoolServer server;
        try {
            server = new SchoolServer(Store.load(seedFile));
        } catch (org.json.JSONException e) {
            throw new IOException("bad seed file " + seedFile + ": " + e.getMessage(), e);
        }
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.pool = Executors.newCachedThreadPool();
        server.http.setExecutor(server.pool);
        server.http.createContext("/", server::serve);
        server.http.start();
        running = server;
        return server.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The running server's state (null when stopped). */
    public static synchronized Store store() {
        return running == null ? null : running.store;
    }

    /** Usage: SchoolServer PORT [SEED_FILE] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        int bound = start(port, args.length > 1 ? args[1] : SEED);
        running.log = true;
        System.out.println("School backend stand-in listening on 127.0.0.1:" + bound
                + " (use it as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + bound + ")");
    }

    /** An endpoint that needs a valid access token. */
    void post(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** An endpoint reached before login (no token). */
    void open(String path, Handler handler) {
        routes.put(path, handler);
        open.add(path);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8");
            byte[] in = readAll(ex.getRequestBody());
            if (log) {
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            if (!ex.getRequestMethod().equals("POST")) {
                serveFile(ex, path);
                return;
            }
            String key = path.endsWith("/") ? path : path + "/";
            Handler handler = routes.get(key);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply;
            synchronized (store) {
                reply = answer(key, handler, new Req(store, key, ex.getRequestHeaders().getFirst("Content-Type"), in));
            }
            if (log) {
                System.out.println("  -> " + reply);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(String path, Handler handler, Req r) throws Exception {
        String code = "0";
        String msg = "成功";
        JSONObject data = null;
        try {
            if (!open.contains(path)) {
                r.user = store.caller(r.str("uid"), r.str("access_token"));
                if (r.user == null) {
                    throw new ApiError(BAD_TOKEN, "登录已失效，请重新登录");
                }
                if (store.expired(r.str("access_token"))) {
                    throw new ApiError(EXPIRED_TOKEN, "登录已过期，请重新登录");
                }
            }
            data = handler.handle(r);
        } catch (ApiError e) {
            code = e.code;
            msg = e.getMessage();
        }
        return new JSONObject()
                .put("result", new JSONObject().put("return_code", code).put("return_msg", msg))
                .put("data", data == null ? new JSONObject() : data);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String type;
        synchronized (store) {
            bytes = store.files.get(path);
            type = store.fileTypes.get(path);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        } else if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, -1);
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
