// Stand-in for the game's pay server (a game server, not rebuilt): serves the strategy config
// that it ships and creates, signs and records orders. It takes no money.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class PayServer implements HttpHandler {

    public static final String WX_APP_ID = "wx00standin";
    public static final String WX_MCH_ID = "1900000001";
    static final String SIGN_KEY = "standin-sign-key";

    private final String configPath;
    private final SecureRandom random = new SecureRandom();
    /** Every request as "METHOD path?query body", in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Accepted orders by out_trade_no. */
    public final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());

    public PayServer(String configPath) {
        this.configPath = configPath;
    }

    public void mount(HttpServer server) {
        for (String path : new String[]{"/s1/", "/p1/", "/p2/"}) {
            server.createContext(path, this);
        }
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = read(ex.getRequestBody());
            String line = ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body;
            received.add(line);
            System.out.println("[pay-server] " + line);
            if (path.equals("/s1/strategy") && "GET".equals(ex.getRequestMethod())) {
                Map<String, String> q = StandIns.parseQuery(query);
                if (isEmpty(q.get("appid")) || isEmpty(q.get("ch"))) {
                    reply(ex, 400, "{\"error\":\"appid and ch are required\"}");
                } else {
                    reply(ex, 200, new String(Files.readAllBytes(Paths.get(configPath)), StandardCharsets.UTF_8));
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "{\"error\":\"method\"}");
                return;
            }
            JSONObject order;
            try {
                order = new JSONObject(body);
            } catch (Exception e) {
                reply(ex, 400, "{\"error\":\"not json\"}");
                return;
            }
            String problem = check(order);
            if (problem != null) {
                reply(ex, 400, new JSONObject().put("error", problem).toString());
                return;
            }
            switch (path) {
                case "/p1/wx/orders":
                    reply(ex, 200, wxOrder(order).toString());
                    break;
                case "/p2/wx/orders":
                    orders.put(order.getString("out_trade_no"), order);
                    reply(ex, 200, new JSONObject().put("out_trade_no", order.getString("out_trade_no")).toString());
                    break;
                case "/p1/acp/tn":
                    order.put("tn", new BigInteger(64, random).toString());
                    orders.put(order.getString("out_trade_no"), order);
                    reply(ex, 200, new JSONObject().put("tn", order.getString("tn")).toString());
                    break;
                case "/p1/alipay/orders":
                    reply(ex, 200, alipayOrder(order));
                    break;
                default:
                    reply(ex, 404, "{\"error\":\"not found\"}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, "{}");
            } catch (Exception ignored) {
            }
        }
    }

    /** What makes an order bad, or null for a good one. */
    static String check(JSONObject o) {
        for (String key : new String[]{"appid", "ch", "subject", "body", "out_trade_no"}) {
            if (isEmpty(o.optString(key))) {
                return key + " is required";
            }
        }
        if (o.optLong("price", 0) <= 0) {
            return "price must be positive";
        }
        return null;
    }

    private JSONObject wxOrder(JSONObject order) throws Exception {
        orders.put(order.getString("out_trade_no"), order);
        Map<String, String> pay = new TreeMap<String, String>();
        pay.put("appid", WX_APP_ID);
        pay.put("partnerid", WX_MCH_ID);
        pay.put("prepayid", "wx" + new BigInteger(96, random).toString(16));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", new BigInteger(128, random).toString(16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject res = new JSONObject(pay);
        res.remove("appid");
        res.put("wxid", WX_APP_ID);
        res.put("sign", sign(pay));
        return res;
    }

    private String alipayOrder(JSONObject order) throws Exception {
        orders.put(order.getString("out_trade_no"), order);
        Map<String, String> pay = new TreeMap<String, String>();
        pay.put("out_trade_no", order.getString("out_trade_no"));
        pay.put("subject", order.getString("subject"));
        pay.put("body", order.getString("body"));
        pay.put("total_fee", String.valueOf(order.getLong("price")));
        pay.put("notify_url", order.optString("notify_url"));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
        }
        return sb.append("sign=").append(sign(pay)).toString();
    }

    /** Keys in order, "k=v&...&key=KEY", MD5 in upper-case hex: the way the pay SDK signs. */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(SIGN_KEY);
        byte[] md = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md)).toUpperCase();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    static void reply(HttpExchange ex, int status, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
