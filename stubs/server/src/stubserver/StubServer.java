/*
 * Stand-in for the app's backend: a small in-memory server, seeded from seed.json, that answers the
 * HTTPS calls and the WAMP v1 websocket the driver app uses, with the
 * office's side (booking offers, support chat) typed on its console.
 *
 * Run from the repository root:
 *   java -cp <classes>:<gson-2.8.9.jar> stubserver.StubServer [port] [workdir]   (defaults 443, target/stub-server)
 * It makes a key pair and a certificate for every name in stubs/hosts (plus localhost) with keytool,
 * writes <workdir>/truststore.jks (password changeit) for the app's JVM and <workdir>/server.crt,
 * serves on 127.0.0.1, prints "READY <port>" and reads console commands from stdin (type help;
 * EOF does not stop it). A log of the requests goes to stderr.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.imageio.ImageIO;

public class StubServer {

    static final String PASSWORD = "changeit";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        Path work = Paths.get(args.length > 1 ? args[1] : "target/stub-server").toAbsolutePath();
        Path uploads = work.resolve("uploads");
        Files.createDirectories(uploads);
        Path keystore = makeCertificates(work, Paths.get("stubs/hosts"));

        Store store = new Store(Paths.get("stubs/server/seed.json"));
        Routes routes = new Routes(store, uploads, placeholderPng());
        Transport transport = new Transport(port, keystore, PASSWORD, routes);
        Thread server = new Thread(transport::serve, "stub-server");
        server.start();
        System.out.println("READY " + transport.port());
        System.out.flush();

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            String answer = routes.console(line);
            if (!answer.isEmpty()) System.out.println(answer);
            System.out.flush();
        }
        server.join();
    }

    /**
     * keytool makes server.p12 (key pair, self-signed, SAN = every host name); its certificate is
     * then written to truststore.jks (for the app's JVM) and server.crt (PEM, for curl --cacert).
     */
    static Path makeCertificates(Path work, Path hostsFile) throws Exception {
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hostsFile)) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < w.length; i++) names.add(w[i]);
        }
        names.add("localhost");
        StringBuilder san = new StringBuilder("SAN=");
        for (String n : names) san.append("dns:").append(n).append(',');
        san.append("ip:127.0.0.1");
        Path p12 = work.resolve("server.p12");
        Files.deleteIfExists(p12);
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                "-dname", "CN=stub-server", "-ext", san.toString(), "-keystore", p12.toString(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD);
        KeyStore server = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p12)) {
            server.load(in, PASSWORD.toCharArray());
        }
        Certificate cert = server.getCertificate("stub");
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("stub", cert);
        try (OutputStream out = Files.newOutputStream(work.resolve("truststore.jks"))) {
            trust.store(out, PASSWORD.toCharArray());
        }
        Files.writeString(work.resolve("server.crt"), "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(cert.getEncoded())
                + "\n-----END CERTIFICATE-----\n");
        return p12;
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.add("-J-XX:TieredStopAtLevel=1");
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool " + args[0] + " failed: " + out);
    }

    static byte[] placeholderPng() throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x9E9E9E));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(20, 10, 24, 24);
        g.fillRoundRect(12, 38, 40, 26, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
