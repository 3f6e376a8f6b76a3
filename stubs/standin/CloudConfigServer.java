package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the cloud-config server (cloud.game.example): answers every pull with all the
 * entries a test put in it, as {"configs":[{"category":..,"key":..,"data":..}]}, and keeps each
 * pull's parameters.
 */
public final class CloudConfigServer implements HttpHandler {

    public static final CloudConfigServer INSTANCE = new CloudConfigServer();

    /** The entries served: each is {category, key, JSON data}. */
    public final List<Object[]> entries = new CopyOnWriteArrayList<>();

    /** The parameters of each pull received. */
    public final List<Map<String, String>> pulls = new CopyOnWriteArrayList<>();

    public void put(int category, String key, String data) {
        entries.add(new Object[] {category, key, data});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        pulls.add(StandInServer.params(exchange, StandInServer.body(exchange)));
        JSONArray configs = new JSONArray();
        try {
            for (Object[] entry : entries) {
                configs.put(new JSONObject().put("category", entry[0]).put("key", entry[1]).put("data", entry[2]));
            }
            StandInServer.reply(exchange, 200, new JSONObject().put("configs", configs).toString());
        } catch (JSONException e) {
            StandInServer.reply(exchange, 500, String.valueOf(e));
        }
    }
}
