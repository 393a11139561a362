// Stand-in for servers that can't be had here: the wallpapers backend (config, server status,
// images) and the statistics server. A JDK HttpServer on 127.0.0.1 that the app's own hosts reach
// through the JVM's proxy settings, serving from the data file standin/config.json.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StandInBackend {
    private static final Pattern CONFIG = Pattern.compile("/config/[^/]+\\.json");
    private static final Pattern IMAGE = Pattern.compile("/pic/[^/]+/(\\d{1,9})\\.jpg");

    private final HttpServer server;
    private final ExecutorService pool;
    private final byte[] config;
    /** wallpaper id -> {width, height}, from every list of the data file. */
    private final Map<Integer, int[]> sizes = new HashMap<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();

    private StandInBackend() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = StandInBackend.class.getResourceAsStream("config.json")) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        config = buf.toByteArray();
        String json = new String(config, StandardCharsets.UTF_8);
        for (String list : new String[] {"new", "top", "like", "download"}) {
            int[] ids = ints(json, list + "_ListaId"), xs = ints(json, list + "_X"), ys = ints(json, list + "_Y");
            for (int i = 0; i < ids.length; i++) sizes.put(ids[i], new int[] {xs[i], ys[i]});
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    /** Starts on 127.0.0.1 at a free port and points the JVM's HTTP proxy settings at it. */
    public static StandInBackend start() {
        try {
            StandInBackend b = new StandInBackend();
            b.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(b.port()));
            System.clearProperty("http.nonProxyHosts");
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** Every request to the statistics host, as path + "?" + query, in arrival order (live list). */
    public List<String> reports() { return reports; }

    /** Request count per host. */
    public Map<String, Integer> hits() { return hits; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            host = host.toLowerCase(Locale.ROOT);
            hits.merge(host, 1, Integer::sum);
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            Matcher m = IMAGE.matcher(path);
            if (host.equals("stats.example")) {
                reports.add(path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
                ex.sendResponseHeaders(200, -1);
            } else if (host.equals("wallpapers-backend.example") && CONFIG.matcher(path).matches()) {
                send(ex, "application/json", config);
            } else if (path.equals("/server_status.txt")) {
                send(ex, "text/plain", "ok".getBytes(StandardCharsets.US_ASCII));
            } else if (m.matches() && sizes.containsKey(Integer.valueOf(m.group(1)))) {
                send(ex, "image/jpeg", jpeg(Integer.parseInt(m.group(1))));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** A plain JPEG of the wallpaper's size in one colour derived from its id. */
    private byte[] jpeg(int id) throws IOException {
        int[] wh = sizes.get(id);
        BufferedImage img = new BufferedImage(wh[0], wh[1], BufferedImage.TYPE_INT_RGB);
        int[] px = new int[wh[0] * wh[1]];
        Arrays.fill(px, (id * 0x9E3779B1) >>> 8);
        img.setRGB(0, 0, wh[0], wh[1], px, 0, wh[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, "jpg", out)) throw new IOException("no JPEG writer");
        return out.toByteArray();
    }

    private static int[] ints(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[([^\\]]*)]").matcher(json);
        if (!m.find() || m.group(1).trim().isEmpty()) return new int[0];
        return Arrays.stream(m.group(1).split(",")).mapToInt(s -> Integer.parseInt(s.trim())).toArray();
    }
}
