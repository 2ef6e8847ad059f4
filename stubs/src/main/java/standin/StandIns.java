// Starts the pay-server and stat-server stand-ins on one local port. The app reaches them
// through the JVM proxy settings (http.proxyHost/http.proxyPort), with its server addresses as
// they are; https is pointed at the same port so that nothing leaves this machine.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandIns {

    public final HttpServer server;
    public final PayServer pay;
    public final StatServer stat;

    private StandIns(HttpServer server, PayServer pay, StatServer stat) {
        this.server = server;
        this.pay = pay;
        this.stat = stat;
    }

    /** Port 0 takes a free one. */
    public static StandIns start(int port, String strategyConfig) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PayServer pay = new PayServer(strategyConfig);
        StatServer stat = new StatServer();
        pay.mount(server);
        stat.mount(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return new StandIns(server, pay, stat);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's http and https traffic at the stand-ins. */
    public StandIns useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> parseQuery(String query) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** Arguments: port (default 8089), strategy config (default stubs/strategy.json). */
    public static void main(String[] args) throws Exception {
        StandIns s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? args[1] : "stubs/strategy.json");
        System.out.println("stand-ins listening on 127.0.0.1:" + s.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
    }
}
