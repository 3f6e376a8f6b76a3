/*
 * Answers two kinds of request: an upgrade query is recorded and answered with JSON built from the
 * release stored under its "pkg" (or code -1 if none is stored), while a package path returns that
 * release's bytes starting at the Range offset; a full download can pause after holdAt bytes,
 * releasing held and waiting on go before sending the rest.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

/**
 * Stand-in for the update server (update.example). /api/apk_upgrade_query answers for the request's
 * "pkg": code 0 with the release published for that package, code -1 when there is none.
 * /apk/<pkg>/<ver_code>.apk serves the release's package bytes; a Range "bytes=N-" gets them from N.
 * It keeps each query's parameters and each package request's Range header.
 */
public final class UpdateServer implements HttpHandler {

    public static final UpdateServer INSTANCE = new UpdateServer();

    /** A published version. */
    public static final class Release {
        public final int verCode;
        public final String verName;
        public final int force;
        public final int maxPrompt;
        public final byte[] apk;

        public Release(int verCode, String verName, int force, int maxPrompt, byte[] apk) {
            this.verCode = verCode;
            this.verName = verName;
            this.force = force;
            this.maxPrompt = maxPrompt;
            this.apk = apk;
        }
    }

    /** Package name → its release. */
    public final Map<String, Release> releases = new ConcurrentHashMap<>();
    public final List<Map<String, String>> queries = new CopyOnWriteArrayList<>();
    public final List<String> ranges = new CopyOnWriteArrayList<>();

    /** When above 0, a full package answer sends this many bytes, releases {@link #held}, and waits for {@link #go}. */
    public volatile int holdAt;
    public final Semaphore held = new Semaphore(0);
    public final Semaphore go = new Semaphore(0);

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/apk_upgrade_query")) {
            Map<String, String> params = StandInServer.params(exchange, StandInServer.body(exchange));
            queries.add(params);
            String pkg = params.get("pkg");
            Release release = pkg == null ? null : releases.get(pkg);
            if (release == null) {
                StandInServer.reply(exchange, 200, "{\"code\":-1}");
                return;
            }
            StandInServer.reply(exchange, 200, "{\"code\":0,\"data\":{\"ver_code\":" + release.verCode
                    + ",\"ver_name\":\"" + release.verName + "\",\"force\":" + release.force
                    + ",\"max_prompt\":" + release.maxPrompt + ",\"desc\":\"new levels\""
                    + ",\"url\":\"https://update.example/apk/" + pkg + "/" + release.verCode + ".apk\"}}");
            return;
        }
        String[] parts = path.split("/");
        Release release = parts.length == 4 && parts[1].equals("apk") ? releases.get(parts[2]) : null;
        if (release == null || !parts[3].equals(release.verCode + ".apk")) {
            StandInServer.reply(exchange, 404, "no such package");
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, release.apk.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            int hold = from == 0 ? holdAt : 0;
            if (hold > 0) {
                out.write(release.apk, 0, hold);
                out.flush();
                held.release();
                go.acquireUninterruptibly();
            }
            out.write(release.apk, from + hold, release.apk.length - from - hold);
        }
        exchange.close();
    }
}
