/*
 * Stand-in for the gifts service, which this machine cannot reach. It is not the real service: a
 * small HTTPS server on 127.0.0.1 that answers the app's two calls (Util.fetchUserConfig and
 * Util.fetchRedeemCode) from the data in gifts-data.txt, handing out codes from the pools there,
 * gzip-compressed when the request invites it. Its certificate is a self-signed one for 127.0.0.1
 * that keytool makes once into target/gifts-service.p12; the tests and the start trust it.
 *
 * Run: java stubs/GiftsService.java <port> [data file, default stubs/gifts-data.txt]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GiftsService {

    static final String BASE = "/MobileServiceGateway/flagship/inhouse/";
    static final Path KEYSTORE = Path.of("target", "gifts-service.p12");
    static final char[] PASSWORD = "stand-in".toCharArray();

    /** Promotion ids offered per buyer, keyed "buyerId premium" or "buyerId ordinary". */
    private final Map<String, List<Integer>> offers = new HashMap<>();
    private final Set<String> premiumDevices = new HashSet<>();
    /** Free codes per promotion, and the page (promotion id of the tab) each pool belongs to. */
    private final Map<Integer, Deque<String>> pools = new HashMap<>();
    private final Map<Integer, Integer> poolPage = new HashMap<>();
    /** Code already handed out, keyed "imei promotionId". */
    private final Map<String, String> handedOut = new HashMap<>();
    private String callCentre = "";

    GiftsService(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            switch (w[0]) {
                case "buyer":
                    offers.put(w[1] + " " + w[2], Arrays.stream(w, 3, w.length).map(Integer::valueOf)
                            .collect(Collectors.toList()));
                    break;
                case "premium":
                    premiumDevices.addAll(Arrays.asList(w).subList(1, w.length));
                    break;
                case "pool":
                    pools.put(Integer.valueOf(w[1]), new ArrayDeque<>(Arrays.asList(w).subList(3, w.length)));
                    poolPage.put(Integer.valueOf(w[1]), Integer.valueOf(w[2]));
                    break;
                case "callcentre":
                    callCentre = w[1];
                    break;
                default:
                    throw new IOException("unknown line: " + line);
            }
        }
    }

    private boolean isPremium(HttpExchange ex) {
        return premiumDevices.contains(header(ex, "imei"));
    }

    private List<Integer> offered(HttpExchange ex) {
        String key = header(ex, "buyerId") + (isPremium(ex) ? " premium" : " ordinary");
        return offers.getOrDefault(key, new ArrayList<>());
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    String userConfig(HttpExchange ex) {
        String promotions = offered(ex).stream().map(id -> "{\"id\":" + id + "}")
                .collect(Collectors.joining(","));
        return "{\"responseCode\":1,\"responseBody\":\"OK\",\"premium\":" + isPremium(ex)
                + ",\"promotions\":[" + promotions + "]}";
    }

    synchronized String redeemCode(HttpExchange ex) {
        int promotion;
        try {
            promotion = Integer.parseInt(header(ex, "promotionId"));
        } catch (NumberFormatException e) {
            return answer(6, "This gift is not offered to you.");
        }
        Integer page = poolPage.get(promotion);
        if (page == null || !offered(ex).contains(page)) {
            return answer(6, "This gift is not offered to you.");
        }
        String key = header(ex, "imei") + " " + promotion;
        String code = handedOut.get(key);
        if (code == null) {
            code = pools.get(promotion).poll();
            if (code == null) {
                return answer(5, "Call " + callCentre + " to claim your gift: all codes of this offer are given out.");
            }
            handedOut.put(key, code);
        }
        return answer(1, code);
    }

    private static String answer(int status, String text) {
        return "{\"responseCode\":" + status + ",\"responseBody\":\"" + text.replace("\"", "\\\"") + "\"}";
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean gzip = header(ex, "Accept-Encoding").contains("gzip");
        if (gzip) {
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(200, gzip ? 0 : bytes.length);
        try (OutputStream out = gzip ? new GZIPOutputStream(ex.getResponseBody()) : ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The stand-in's key and its self-signed certificate for 127.0.0.1 (alias "gifts"), made by
     * keytool when missing.
     */
    static synchronized KeyStore keys() throws Exception {
        if (!Files.exists(KEYSTORE)) {
            Files.createDirectories(KEYSTORE.getParent());
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "gifts", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", KEYSTORE.toString(), "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + KEYSTORE);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD);
        }
        return keys;
    }

    /** An HTTPS server on 127.0.0.1 (port 0: any free port) with the stand-in's certificate, not started. */
    static HttpServer server(int port) throws Exception {
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys(), PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return server;
    }

    /** Starts the service on 127.0.0.1 (port 0: any free port) and returns the running server. */
    static HttpServer start(int port, Path data) throws Exception {
        GiftsService service = new GiftsService(data);
        HttpServer server = server(port);
        server.createContext(BASE + "userConfig", ex -> reply(ex, service.userConfig(ex)));
        server.createContext(BASE + "redeemCode", ex -> reply(ex, service.redeemCode(ex)));
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/gifts-data.txt"));
        System.out.println("gifts service stand-in on https://127.0.0.1:" + server.getAddress().getPort() + BASE);
    }
}
