// Starts the stat-server stand-in on one local port, and the pay-server stand-in over TLS behind a
// CONNECT tunnel on a second one. The app reaches them through the JVM proxy settings
// (http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort), with its server addresses as
// they are, so that nothing leaves this machine. The TLS certificate is made here with the JDK's
// keytool, for the pay server's host and WeChat's unified-order host, and only this JVM trusts it.
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandIns {

    private static final char[] STORE_PASSWORD = "standin".toCharArray();
    private static File keyStore;

    public final HttpServer server;
    /** The pay server over TLS, reached through {@link #tunnel}. */
    public final HttpsServer tls;
    public final ServerSocket tunnel;
    public final PayServer pay;
    public final StatServer stat;

    private StandIns(HttpServer server, HttpsServer tls, ServerSocket tunnel, PayServer pay, StatServer stat) {
        this.server = server;
        this.tls = tls;
        this.tunnel = tunnel;
        this.pay = pay;
        this.stat = stat;
    }

    /** Port 0 takes a free one. */
    public static StandIns start(int port, String strategyConfig) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PayServer pay = new PayServer(strategyConfig);
        StatServer stat = new StatServer();
        stat.mount(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        pay.mount(tls);
        tls.setExecutor(Executors.newCachedThreadPool());
        tls.start();
        ServerSocket tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getByName("127.0.0.1"));
        startTunnel(tunnel, tls.getAddress().getPort());
        return new StandIns(server, tls, tunnel, pay, stat);
    }

    /** The keystore with the stand-ins' key and certificate, made once a JVM. */
    public static synchronized File keyStore() throws Exception {
        if (keyStore == null) {
            File dir = java.nio.file.Files.createTempDirectory("standin-tls").toFile();
            File file = new File(dir, "standin.p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=pay.example", "-ext", "SAN=dns:pay.example,dns:api.mch.weixin.qq.com",
                    "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", new String(STORE_PASSWORD), "-keypass", new String(STORE_PASSWORD))
                    .redirectErrorStream(true).start();
            String out = PayServer.read(keytool.getInputStream());
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool: " + out);
            }
            keyStore = file;
        }
        return keyStore;
    }

    /** Serves with the stand-ins' key and trusts their certificate alone. */
    static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return ssl;
    }

    /** Answers each CONNECT, whatever host it names, with a byte pipe to the TLS server. */
    private static void startTunnel(final ServerSocket front, final int target) {
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    final Socket client = front.accept();
                    daemon(() -> relay(client, target));
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    private static void relay(Socket client, int target) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", target)) {
            InputStream in = c.getInputStream();
            for (int last4 = 0; last4 != 0x0d0a0d0a; ) { // the CONNECT request's head ends in an empty line
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last4 = (last4 << 8) | b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> pipe(server, c));
            pipe(c, server);
            back.join();
        } catch (Exception ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (Exception ignored) {
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's http and https traffic at the stand-ins, and has it trust their certificate. */
    public StandIns useAsProxy() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext().getSocketFactory());
        return this;
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (Exception ignored) {
        }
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
        System.out.println("stand-ins listening on 127.0.0.1:" + s.port() + ", CONNECT tunnel on "
                + s.tunnel.getLocalPort() + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.tunnel.getLocalPort()
                + " -Djavax.net.ssl.trustStore=" + keyStore() + " -Djavax.net.ssl.trustStorePassword=standin");
    }
}
