// Stand-in for the channel's API server, which can't be had here: serves notification.php and videos.php
// from the data files beside it. Run from the project's root: java stubs/api/ApiServer.java [port]
// (0 picks a free port). It prints its base address, the value for the APIURL setting.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    static final Pattern IMEI = Pattern.compile("\"imei\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        // One answer a line, served to each device in turn
        List<String> notifications = Files.readAllLines(Path.of("stubs/api/notifications.jsonl"));
        String videos = Files.readString(Path.of("stubs/api/videos.json"));
        Map<String, Integer> sent = new HashMap<>();
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/notification.php", exchange -> {
            Matcher imei = IMEI.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            int next = sent.merge(imei.find() ? imei.group(1) : "", 1, Integer::sum) - 1;
            answer(exchange, next < notifications.size() ? notifications.get(next) : "{\"isSuccess\":\"0\"}");
        });
        server.createContext("/videos.php", exchange -> answer(exchange, videos));
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
