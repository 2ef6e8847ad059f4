// Stand-in for the stat server (a game server, not rebuilt): receives what the stat SDK sends,
// prints it and keeps it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class StatServer implements HttpHandler {

    public static final String PATH = "/stat";

    /** Each record received, in order. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());

    public void mount(HttpServer server) {
        server.createContext(PATH, this);
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String body = PayServer.read(ex.getRequestBody());
            System.out.println("[stat-server] " + body);
            received.add(new JSONObject(body));
            PayServer.reply(ex, 200, "{}");
        } catch (Exception e) {
            try {
                PayServer.reply(ex, 400, "{}");
            } catch (Exception ignored) {
            }
        }
    }
}
