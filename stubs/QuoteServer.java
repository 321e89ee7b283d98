// Stand-in for the online quote service that the currency converter reads (its /api/live call),
// which cannot be reached here. Run it with the JDK: java stubs/QuoteServer.java PORT [RATES_FILE]
// It reads the rates against USD from stubs/rates.txt ("CODE RATE" a line) at every request. The
// app reaches it through the JVM's settings http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuoteServer {

    public static void main(String[] args) throws IOException {
        Path ratesFile = Paths.get(args.length > 1 ? args[1] : "stubs/rates.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/live", exchange -> answer(exchange, ratesFile));
        server.start();
        System.out.println("quote service stand-in listening on 127.0.0.1:" + args[0]);
    }

    static void answer(HttpExchange exchange, Path ratesFile) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"),
                    parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        Map<String, Double> usdRates = new LinkedHashMap<>();
        for (String line : Files.readAllLines(ratesFile)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2) {
                usdRates.put(fields[0], Double.parseDouble(fields[1]));
            }
        }
        String source = query.getOrDefault("source", "").isEmpty() ? "USD" : query.get("source");
        String currencies = query.getOrDefault("currencies", "");
        List<String> codes = currencies.isEmpty() ? Arrays.asList(usdRates.keySet().toArray(new String[0]))
                : Arrays.asList(currencies.split(","));
        String body;
        // Any non-empty access_key is accepted here, whereas the real service rejects keys it does
        // not know.
        if (query.getOrDefault("access_key", "").isEmpty()) {
            body = "{\"success\":false,\"error\":{\"info\":\"no access_key given\"}}";
        } else if (!usdRates.containsKey(source)) {
            body = "{\"success\":false,\"error\":{\"info\":\"unknown source currency\"}}";
        } else {
            StringBuilder quotes = new StringBuilder();
            for (String code : codes) {
                if (usdRates.containsKey(code)) {
                    quotes.append(quotes.length() == 0 ? "" : ",").append('"').append(source).append(code)
                            .append("\":").append(usdRates.get(code) / usdRates.get(source));
                }
            }
            body = "{\"success\":true,\"timestamp\":" + System.currentTimeMillis() / 1000 + ",\"source\":\""
                    + source + "\",\"quotes\":{" + quotes + "}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
