// Stand-in for the online score server that GlobalScores names (scores.example), which cannot be had
// here. Run it as `java stubs/ScoreServer.java PORT` and start the game with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so that the game's requests arrive here.
// It keeps the submitted scores in memory, a table for each game, series and country.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    private static final Map<String, List<String[]>> tables = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        // /backend/submitscore.asp?game=&series=&country=&name=&score= adds one score.
        server.createContext("/backend/submitscore.asp", exchange -> {
            Map<String, String> query = query(exchange);
            String name = query.get("name");
            String score = query.get("score");
            if (name == null || score == null || !score.matches("-?\\d{1,9}")) {
                reply(exchange, 400, "name and score are needed");
                return;
            }
            synchronized (tables) {
                tables.computeIfAbsent(table(query), key -> new ArrayList<>()).add(new String[]{name, score});
            }
            reply(exchange, 200, "OK");
        });
        // /backend/globalhighscore.asp?game=&series=&country=&top=N answers the best N as
        // name~~score pairs joined by ~~, best first, padded with empty places up to N.
        server.createContext("/backend/globalhighscore.asp", exchange -> {
            Map<String, String> query = query(exchange);
            String top = query.get("top");
            if (top == null || !top.matches("\\d{1,3}")) {
                reply(exchange, 400, "top is needed");
                return;
            }
            List<String[]> best;
            synchronized (tables) {
                best = new ArrayList<>(tables.getOrDefault(table(query), List.of()));
            }
            best.sort((a, b) -> Integer.compare(Integer.parseInt(b[1]), Integer.parseInt(a[1])));
            List<String> fields = new ArrayList<>();
            for (int i = 0; i < Integer.parseInt(top); i++) {
                fields.add(i < best.size() ? best.get(i)[0] : "");
                fields.add(i < best.size() ? best.get(i)[1] : "");
            }
            reply(exchange, 200, String.join("~~", fields));
        });
        server.start();
        System.out.println("score server stand-in on 127.0.0.1:" + args[0]);
    }

    private static String table(Map<String, String> query) {
        return query.get("game") + "/" + query.get("series") + "/" + query.get("country");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    // The game reads the answer a byte to a character, so it goes out as ISO-8859-1.
    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
