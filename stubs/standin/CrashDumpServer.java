package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the crash-dump server: keeps each upload it receives (the request's path and query,
 * and the multipart body) and answers "0", the reply the crash uploader takes as success.
 */
public final class CrashDumpServer implements HttpHandler {

    public static final CrashDumpServer INSTANCE = new CrashDumpServer();

    /** An upload as it arrived. */
    public static final class Upload {
        public final String pathAndQuery;
        public final String body;

        Upload(String pathAndQuery, String body) {
            this.pathAndQuery = pathAndQuery;
            this.body = body;
        }
    }

    public final List<Upload> uploads = new CopyOnWriteArrayList<>();

    /** What the next upload is answered with. */
    public volatile String answer = "0";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = StandInServer.body(exchange);
        uploads.add(new Upload(exchange.getRequestURI().toString(), new String(body, "UTF-8")));
        StandInServer.reply(exchange, 200, answer + "\n");
    }
}
