/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. It listens on 127.0.0.1 and becomes the JVM's HTTP and
 * HTTPS proxy, so that each request of the app reaches it whole, whatever host the code names;
 * https comes through CONNECT and is answered over TLS with a certificate that only the runs
 * trust. Hospital code that connects by itself reads its address from "hospital.host", and the
 * Cordova shell's update check (an Apache client, which ignores the proxy settings) from "update.host".
 *
 *   StandInServer server = StandInServer.start();   // before the app starts
 *   ...
 *   server.stop();
 *
 * Data: the *.json files of stubs/server/data (relative to the working directory, the project
 * root), or of the directories that the setting "standin.data" lists (path-separator separated).
 */
package standin;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StandInServer {

    private static final String[] PROPERTIES = {
            "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType",
            "hospital.host", "update.host"};

    private final ServerSocket serverSocket;
    private final Router router;
    private final Tls tls;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());
    private final ExecutorService pool;
    private final Map<String, String> previous = new LinkedHashMap<String, String>();
    private final SSLSocketFactory previousHttpsFactory;
    private final SSLContext previousDefaultContext;
    private volatile boolean running = true;

    private StandInServer(Store store, Tls tls) throws IOException {
        this.router = new Router(store);
        this.tls = tls;
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            private int n;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-" + (++n));
                t.setDaemon(true);
                return t;
            }
        });
        for (String p : PROPERTIES) {
            previous.put(p, System.getProperty(p));
        }
        previousHttpsFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext def = null;
        try {
            def = SSLContext.getDefault();
        } catch (NoSuchAlgorithmException ignored) {
            // none to restore
        }
        previousDefaultContext = def;
    }

    /**
     * Binds 127.0.0.1 on a free port, loads the data, and makes itself the JVM's proxy, its TLS
     * trust, the hospital server ("hospital.host") and the shell's update server ("update.host").
     */
    public static StandInServer start() throws IOException {
        Store store = new Store();
        List<File> dirs = new ArrayList<File>();
        for (String d : System.getProperty("standin.data", "stubs/server/data").split(File.pathSeparator)) {
            if (!d.isEmpty()) {
                dirs.add(new File(d));
            }
        }
        store.load(dirs);
        Tls tls;
        try {
            tls = new Tls(new File("target/standin"), store.httpsHosts);
        } catch (GeneralSecurityException e) {
            throw new IOException("stand-in TLS: " + e, e);
        }
        StandInServer s = new StandInServer(store, tls);
        s.install();
        s.pool.execute(new Runnable() {
            @Override
            public void run() {
                s.acceptLoop();
            }
        });
        return s;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** "METHOD absolute-url" of each request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** Closes the server and gives back the settings it changed. */
    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (open) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }
        pool.shutdownNow();
        for (Map.Entry<String, String> e : previous.entrySet()) {
            if (e.getValue() == null) {
                System.clearProperty(e.getKey());
            } else {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(previousHttpsFactory);
        if (previousDefaultContext != null) {
            SSLContext.setDefault(previousDefaultContext);
        }
    }

    private void install() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", tls.trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", Tls.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("hospital.host", "http://127.0.0.1:" + port);
        System.setProperty("update.host", "http://127.0.0.1:" + port);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.client.getSocketFactory());
        SSLContext.setDefault(tls.client);
    }

    private void acceptLoop() {
        while (running) {
            final Socket s;
            try {
                s = serverSocket.accept();
            } catch (IOException e) {
                if (running) {
                    System.err.println("[stand-in] accept failed: " + e);
                }
                return;
            }
            open.add(s);
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        serve(s);
                    } catch (SocketException ignored) {
                        // the client went away
                    } catch (IOException e) {
                        if (running) {
                            System.err.println("[stand-in] " + e);
                        }
                    } finally {
                        open.remove(s);
                        try {
                            s.close();
                        } catch (IOException ignored) {
                            // closing anyway
                        }
                    }
                }
            });
        }
    }

    /** Plain connection: proxied http requests, direct calls, or a CONNECT that turns into TLS. */
    private void serve(Socket s) throws IOException {
        InputStream in = new BufferedInputStream(s.getInputStream());
        OutputStream out = new BufferedOutputStream(s.getOutputStream());
        while (running) {
            Request req = Request.readHead(in);
            if (req == null) {
                return;
            }
            if ("CONNECT".equals(req.method)) {
                String authority = req.target;
                int colon = authority.lastIndexOf(':');
                String host = (colon > 0 ? authority.substring(0, colon) : authority).toLowerCase(Locale.ROOT);
                int port = colon > 0 ? Integer.parseInt(authority.substring(colon + 1)) : 443;
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.server.getSocketFactory().createSocket(s, host, port, true);
                ssl.setUseClientMode(false);
                open.add(ssl);
                try {
                    exchange(new BufferedInputStream(ssl.getInputStream()), new BufferedOutputStream(ssl.getOutputStream()),
                            "https", host, port);
                } finally {
                    open.remove(ssl);
                    ssl.close();
                }
                return;
            }
            if (!answer(req, in, out, "http", null, port())) {
                return;
            }
        }
    }

    /** Requests inside a tunnel, all for one host. */
    private void exchange(InputStream in, OutputStream out, String scheme, String host, int port) throws IOException {
        while (running) {
            Request req = Request.readHead(in);
            if (req == null || !answer(req, in, out, scheme, host, port)) {
                return;
            }
        }
    }

    /** Answers one request; false when the connection is to close. */
    private boolean answer(Request req, InputStream in, OutputStream out, String scheme, String host, int port) throws IOException {
        req.readBody(in);
        req.resolve(scheme, host, port);
        requests.add(req.method + " " + req.absoluteUrl());
        Router.Response res;
        try {
            res = router.handle(req);
        } catch (RuntimeException e) {
            System.err.println("[stand-in] failed on " + req.method + " " + req.absoluteUrl() + ": " + e);
            e.printStackTrace();
            res = new Router.Response(500, "text/plain;charset=UTF-8",
                    ("stand-in backend: " + e).getBytes(StandardCharsets.UTF_8));
        }
        String connection = req.header("connection");
        String proxyConnection = req.header("proxy-connection");
        boolean close = (connection != null && connection.equalsIgnoreCase("close"))
                || (proxyConnection != null && proxyConnection.equalsIgnoreCase("close"));
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(res.status).append(' ').append(reason(res.status)).append("\r\n");
        head.append("Content-Type: ").append(res.contentType).append("\r\n");
        head.append("Content-Length: ").append(res.body.length).append("\r\n");
        head.append("Cache-Control: no-cache\r\n");
        if (res.setCookie != null && !res.setCookie.isEmpty()) {
            head.append("Set-Cookie: ").append(res.setCookie).append("\r\n");
        }
        head.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(req.method)) {
            out.write(res.body);
        }
        out.flush();
        return !close;
    }

    private static String reason(int status) {
        switch (status) {
            case 200:
                return "OK";
            case 206:
                return "Partial Content";
            case 404:
                return "Not Found";
            default:
                return "Error";
        }
    }
}
