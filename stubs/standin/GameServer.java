package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's pay server (pay.game.example) and its API router (api.game.example),
 * keeping its orders in memory:
 * - GET  /pay/vivo/getOrderId?userId&amp;productCode&amp;orderTitle&amp;orderDesc&amp;orderAmount&amp;gameCode: a new
 *   unpaid order; answers {"orderId","price" (= orderAmount),"socialId" (= userId),"accessKey"}
 *   (or, once, what a test set in nextOrderStatus).
 * - POST /pay/vivo/callback (form cpOrderNumber, transNo, tradeStatus): vivo's paid notice; the
 *   order is paid when tradeStatus is 0000. Answers "success" or 404.
 * - GET  /operation?key=10&amp;content={"orderId",..}: consumes a paid order: 200 {"code":0}; else
 *   404 {"code":1}.
 * - GET  /pay/vivo/queryInventory?userId&amp;channelId&amp;gameCode: {"code":0,"data":[{"productCode",
 *   "orderId"}]}, the paid, unconsumed orders of that game code.
 * - POST /routerjson (form cosMethod, data JSON with orderId): 100003 consumes a paid order,
 *   {"res_code":0,"data":{"flag":true|false}}; 100002 verifies, {"res_code":0,"data":{"num":1|0}}
 *   (1 for a paid order; the one a test named in slowVerifyIn comes slowly); 100001 (data JSON
 *   with deviceId) hands out the device's net uuid,
 *   {"res_code":0,"data":{"socialId":..}}, the same one each time; other methods {"res_code":1}.
 */
public final class GameServer implements HttpHandler {

    public static final GameServer INSTANCE = new GameServer();

    public static final class Order {
        public final String orderId;
        public final String userId;
        public final String productCode;
        public final String amount;
        public final String gameCode;
        public volatile String transNo;
        public volatile boolean paid;
        public volatile boolean consumed;

        Order(String orderId, String userId, String productCode, String amount, String gameCode) {
            this.orderId = orderId;
            this.userId = userId;
            this.productCode = productCode;
            this.amount = amount;
            this.gameCode = gameCode;
        }
    }

    /** Orders by id. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Net uuids handed out, by device id. */
    public final Map<String, String> netUuids = new ConcurrentHashMap<>();
    /** Each request's path and query, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger mNextId = new AtomicInteger(1000);
    /** Test hook: when not 0, the next getOrderId answers this status with a body that is no order. */
    public volatile int nextOrderStatus;
    /** Test hook: when set to n, the n-th verify from then on is answered 15 s late, as on a slow network. */
    public volatile int slowVerifyIn;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (JSONException e) {
            StandInServer.reply(exchange, 400, String.valueOf(e));
        }
    }

    private void route(HttpExchange exchange) throws IOException, JSONException {
        byte[] body = StandInServer.body(exchange);
        Map<String, String> p = StandInServer.params(exchange, body);
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        if (path.equals("/pay/vivo/getOrderId") && nextOrderStatus != 0) {
            StandInServer.reply(exchange, nextOrderStatus, "error");
            nextOrderStatus = 0;
        } else if (path.equals("/pay/vivo/getOrderId")) {
            Order order = new Order("CP" + mNextId.incrementAndGet(), p.get("userId"), p.get("productCode"),
                    p.get("orderAmount"), p.get("gameCode"));
            orders.put(order.orderId, order);
            json(exchange, 200, new JSONObject().put("orderId", order.orderId).put("price", order.amount)
                    .put("socialId", order.userId).put("accessKey", "key" + order.orderId));
        } else if (path.equals("/pay/vivo/callback")) {
            Order order = orders.get(String.valueOf(p.get("cpOrderNumber")));
            if (order != null && "0000".equals(p.get("tradeStatus"))) {
                order.transNo = p.get("transNo");
                order.paid = true;
                StandInServer.reply(exchange, 200, "success");
            } else {
                StandInServer.reply(exchange, 404, "no such order");
            }
        } else if (path.equals("/operation") && "10".equals(p.get("key"))) {
            boolean consumed = consume(new JSONObject(p.get("content")).optString("orderId"));
            json(exchange, consumed ? 200 : 404, new JSONObject().put("code", consumed ? 0 : 1));
        } else if (path.equals("/pay/vivo/queryInventory")) {
            JSONArray data = new JSONArray();
            for (Order order : orders.values()) {
                if (order.paid && !order.consumed && String.valueOf(order.gameCode).equals(p.get("gameCode"))) {
                    data.put(new JSONObject().put("productCode", order.productCode).put("orderId", order.orderId));
                }
            }
            json(exchange, 200, new JSONObject().put("code", 0).put("data", data));
        } else if (path.equals("/routerjson")) {
            String orderId = new JSONObject(p.get("data")).optString("orderId");
            if ("100003".equals(p.get("cosMethod"))) {
                json(exchange, 200, new JSONObject().put("res_code", 0)
                        .put("data", new JSONObject().put("flag", consume(orderId))));
            } else if ("100002".equals(p.get("cosMethod"))) {
                Order order = orders.get(orderId);
                JSONObject answer = new JSONObject().put("res_code", 0)
                        .put("data", new JSONObject().put("num", order != null && order.paid ? 1 : 0));
                if (slowVerifyIn > 0 && --slowVerifyIn == 0) {
                    new Thread(() -> trickle(exchange, answer.toString())).start();
                } else {
                    json(exchange, 200, answer);
                }
            } else if ("100001".equals(p.get("cosMethod"))) {
                String uuid = netUuids.computeIfAbsent(new JSONObject(p.get("data")).optString("deviceId"),
                        d -> "N" + mNextId.incrementAndGet());
                json(exchange, 200, new JSONObject().put("res_code", 0)
                        .put("data", new JSONObject().put("socialId", uuid)));
            } else {
                json(exchange, 200, new JSONObject().put("res_code", 1));
            }
        } else {
            StandInServer.reply(exchange, 404, "not found");
        }
    }

    /** Consumes a paid order once. */
    private boolean consume(String orderId) {
        Order order = orders.get(orderId);
        synchronized (this) {
            if (order == null || !order.paid || order.consumed) {
                return false;
            }
            order.consumed = true;
            return true;
        }
    }

    /** Answers 200 with text after three blanks 5 s apart, so that no read on the way times out. */
    private static void trickle(HttpExchange exchange, String text) {
        try {
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            for (int i = 0; i < 3; i++) {
                out.write(' ');
                out.flush();
                Thread.sleep(5000);
            }
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException | InterruptedException e) {
            exchange.close();
        }
    }

    private static void json(HttpExchange exchange, int status, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        StandInServer.reply(exchange, status, json.toString());
    }
}
