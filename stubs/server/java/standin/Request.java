/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: one HTTP/1.1 request as it reaches the
 * stand-in (proxy-style absolute URI, origin form inside a CONNECT tunnel or a direct call),
 * with its parameters from the query and from a form-encoded, multipart or JSON body.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Request {
    final String method;
    /** The request target as sent: absolute URI, origin form, or host:port for CONNECT. */
    final String target;
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    byte[] body = new byte[0];

    String scheme;
    String host;
    int port;
    /** Path and query as sent (e.g. "//cfapp/app.spring?method=x"). */
    String rawPathAndQuery;
    /** Path with doubled slashes collapsed, without the query. */
    String path;
    /** Query and body parameters, in the order they came. */
    final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    /** Uploaded files of a multipart body: field name to bytes. */
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    private Request(String method, String target) {
        this.method = method;
        this.target = target;
    }

    /** Reads the request line and headers; null at end of stream. The body is read by readBody. */
    static Request readHead(InputStream in) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + line);
        }
        Request r = new Request(parts[0].toUpperCase(Locale.ROOT), parts[1]);
        String h;
        while ((h = readLine(in)) != null && !h.isEmpty()) {
            int c = h.indexOf(':');
            if (c > 0) {
                r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
        }
        return r;
    }

    String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    void readBody(InputStream in) throws IOException {
        String te = header("transfer-encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    break;
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
                if (n == 0) {
                    String trailer;
                    while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                        // trailers are ignored
                    }
                    break;
                }
                out.write(readFully(in, n));
                readLine(in);
            }
            body = out.toByteArray();
        } else {
            String cl = header("content-length");
            if (cl != null) {
                body = readFully(in, Integer.parseInt(cl.trim()));
            }
        }
    }

    /**
     * Works out scheme, host, port, path and parameters. defaultScheme/defaultHost/defaultPort
     * are those of the connection (a CONNECT tunnel's authority, or this server for a direct call).
     */
    void resolve(String defaultScheme, String defaultHost, int defaultPort) {
        String t = target;
        int sep = t.indexOf("://");
        if (sep > 0 && !t.startsWith("/")) {
            scheme = t.substring(0, sep).toLowerCase(Locale.ROOT);
            String rest = t.substring(sep + 3);
            int end = rest.length();
            for (int i = 0; i < rest.length(); i++) {
                char ch = rest.charAt(i);
                if (ch == '/' || ch == '?' || ch == '#') {
                    end = i;
                    break;
                }
            }
            String authority = rest.substring(0, end);
            rawPathAndQuery = end < rest.length() ? rest.substring(end) : "/";
            setAuthority(authority, "https".equals(scheme) ? 443 : 80);
        } else {
            scheme = defaultScheme;
            rawPathAndQuery = t;
            String hostHeader = header("host");
            if (defaultHost != null) {
                host = defaultHost;
                port = defaultPort;
            } else if (hostHeader != null) {
                setAuthority(hostHeader, "https".equals(scheme) ? 443 : 80);
            } else {
                host = "127.0.0.1";
                port = defaultPort;
            }
        }
        int hash = rawPathAndQuery.indexOf('#');
        String pq = hash >= 0 ? rawPathAndQuery.substring(0, hash) : rawPathAndQuery;
        int q = pq.indexOf('?');
        String rawPath = q >= 0 ? pq.substring(0, q) : pq;
        path = rawPath.replaceAll("/{2,}", "/");
        if (path.isEmpty()) {
            path = "/";
        }
        if (q >= 0) {
            parseForm(pq.substring(q + 1));
        }
        parseBody();
    }

    private void setAuthority(String authority, int defPort) {
        int at = authority.lastIndexOf('@');
        if (at >= 0) {
            authority = authority.substring(at + 1);
        }
        int colon = authority.lastIndexOf(':');
        if (colon > 0 && authority.indexOf(']') < colon) {
            host = authority.substring(0, colon);
            port = Integer.parseInt(authority.substring(colon + 1));
        } else {
            host = authority;
            port = defPort;
        }
        host = host.toLowerCase(Locale.ROOT);
    }

    /** "scheme://host[:port]/path?query", the path and query as sent. */
    String absoluteUrl() {
        boolean defaultPort = ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        return scheme + "://" + host + (defaultPort ? "" : ":" + port) + rawPathAndQuery;
    }

    /** The first value of a parameter, or null. */
    String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    void add(String name, String value) {
        List<String> v = params.get(name);
        if (v == null) {
            v = new ArrayList<String>();
            params.put(name, v);
        }
        v.add(value);
    }

    private void parseForm(String form) {
        if (form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            add(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void parseBody() {
        if (body.length == 0) {
            return;
        }
        String ct = header("content-type");
        String lct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (lct.startsWith("multipart/")) {
            String boundary = attribute(ct, "boundary");
            if (boundary != null) {
                parseMultipart(boundary);
            }
        } else if (lct.contains("json")) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                        JsonElement v = en.getValue();
                        add(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: no parameters from the body
            }
        } else if (lct.isEmpty() || lct.startsWith("application/x-www-form-urlencoded") || lct.startsWith("text/plain")) {
            parseForm(new String(body, StandardCharsets.UTF_8).trim());
        }
    }

    private static String attribute(String header, String name) {
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = null;
                String filename = null;
                for (String hl : head.split("\r\n")) {
                    if (hl.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                        name = attribute(hl.substring(hl.indexOf(':') + 1), "name");
                        filename = attribute(hl.substring(hl.indexOf(':') + 1), "filename");
                    }
                }
                int dataStart = headEnd + 4;
                byte[] data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                if (name != null) {
                    if (filename != null) {
                        files.put(name, data);
                        add(name, filename);
                    } else {
                        add(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private int skipCrlf(int i) {
        if (i + 1 < body.length && body[i] == '\r' && body[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new IOException("body cut short");
            }
            off += r;
        }
        return b;
    }
}
