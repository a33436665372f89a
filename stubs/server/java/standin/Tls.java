/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: its TLS. A key and certificate whose names
 * (SANs) are the https hosts that the code names (scanned from src/main/java and the seed data),
 * made with the JDK's keytool into target/standin/, and a trust store holding just that
 * certificate, which only the runs use.
 */
package standin;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Tls {
    static final String PASSWORD = "standin";
    private static final String ALIAS = "standin";
    private static final Pattern HTTPS_HOST = Pattern.compile("https://([A-Za-z0-9.-]+)");
    private static final Pattern IPV4 = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");

    /** The server side (key and certificate). */
    final SSLContext server;
    /** The client side, trusting just the certificate. */
    final SSLContext client;
    /** The trust store file (PKCS12) for javax.net.ssl.trustStore. */
    final File trustStore;
    final Set<String> hosts;

    Tls(File dir, Set<String> extraHosts) throws IOException, GeneralSecurityException {
        hosts = new TreeSet<String>();
        scan(new File("src/main/java"), hosts);
        hosts.addAll(extraHosts);
        hosts.add("localhost");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        String san = san(hosts);
        File keyFile = new File(dir, "server.p12");
        File sanFile = new File(dir, "server-san.txt");
        if (!keyFile.isFile() || !sanFile.isFile() || !san.equals(read(sanFile))) {
            generate(dir, keyFile, san);
            write(sanFile, san);
        }
        readyJdkTls();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyFile);
        try {
            ks.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        // the JDK's own TLS, whatever provider a test framework puts first (Robolectric: Conscrypt)
        KeyManagerFactory kmf;
        try {
            kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        } catch (GeneralSecurityException e) {
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        }
        kmf.init(ks, PASSWORD.toCharArray());
        server = tlsContext();
        server.init(kmf.getKeyManagers(), null, null);

        Certificate cert = ks.getCertificate(ALIAS);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry(ALIAS, cert);
        // named by the certificate, so that a run never trusts another run's certificate by mistake
        trustStore = new File(dir, "trust-" + fingerprint(cert) + ".p12").getAbsoluteFile();
        if (!trustStore.isFile()) {
            File tmp = new File(dir, "trust-" + System.nanoTime() + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                trust.store(out, PASSWORD.toCharArray());
            } finally {
                out.close();
            }
            Files.move(tmp.toPath(), trustStore.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        TrustManagerFactory tmf;
        try {
            tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        } catch (GeneralSecurityException e) {
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        }
        tmf.init(trust);
        client = tlsContext();
        client.init(null, tmf.getTrustManagers(), null);
    }

    /**
     * Makes the JDK's TLS classes ready with the JDK's own providers in front. Under Robolectric,
     * Conscrypt is the first security provider, and the JDK's TLS then fails to set itself up
     * (its EC groups ask the first provider for curves that Conscrypt lacks); once set up, it works
     * with Conscrypt in front. The providers are put back as they were.
     */
    private static synchronized void readyJdkTls() throws GeneralSecurityException {
        Provider[] all = Security.getProviders();
        List<Provider> moved = new ArrayList<Provider>();
        for (Provider p : all) {
            if ("SUN".equals(p.getName())) {
                break;
            }
            moved.add(p);
        }
        for (Provider p : moved) {
            Security.removeProvider(p.getName());
        }
        try {
            SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
            c.init(null, null, null);
            c.createSSLEngine();
        } finally {
            int i = 1;
            for (Provider p : moved) {
                Security.insertProviderAt(p, i++);
            }
        }
    }

    private static SSLContext tlsContext() throws GeneralSecurityException {
        try {
            return SSLContext.getInstance("TLS", "SunJSSE");
        } catch (GeneralSecurityException e) {
            return SSLContext.getInstance("TLS");
        }
    }

    /** Hosts of the https:// literals in the sources under dir. */
    private static void scan(File dir, Set<String> out) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, out);
            } else if (f.getName().endsWith(".java")) {
                Matcher m = HTTPS_HOST.matcher(read(f));
                while (m.find()) {
                    String h = m.group(1).toLowerCase(Locale.ROOT);
                    if (h.endsWith(".")) {
                        h = h.substring(0, h.length() - 1);
                    }
                    if (!h.isEmpty()) {
                        out.add(h);
                    }
                }
            }
        }
    }

    private static String san(Set<String> hosts) {
        StringBuilder sb = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : hosts) {
            sb.append(',').append(IPV4.matcher(h).matches() ? "ip:" : "dns:").append(h);
        }
        return sb.toString();
    }

    private static void generate(File dir, File keyFile, String san) throws IOException {
        File tmp = new File(dir, "server-" + System.nanoTime() + ".tmp");
        File keytool = new File(System.getProperty("java.home"), "bin/keytool");
        List<String> cmd = new ArrayList<String>();
        cmd.add(keytool.isFile() ? keytool.getPath() : "keytool");
        String[] args = {"-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=stand-in backend", "-ext", san,
                "-keystore", tmp.getPath(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD};
        for (String a : args) {
            cmd.add(a);
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        int rc;
        try {
            rc = p.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running keytool");
        }
        if (rc != 0 || !tmp.isFile()) {
            throw new IOException("keytool failed (" + rc + "): " + output);
        }
        Files.move(tmp.toPath(), keyFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static String fingerprint(Certificate cert) throws GeneralSecurityException {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(String.format("%02x", d[i] & 0xff));
        }
        return sb.toString();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File f, String s) throws IOException {
        File tmp = new File(f.getPath() + "." + System.nanoTime() + ".tmp");
        Files.write(tmp.toPath(), s.getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
