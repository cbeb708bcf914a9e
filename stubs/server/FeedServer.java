// Stand-in for the video feed server that RemoteFactory names, which can't be reached here.
// JDK only: java stubs/server/FeedServer.java PORT DATAFILE
// Every answer is computed from DATAFILE: one video a line, tab-separated sid, title, cover, mp4_url.
// The categories are the distinct sids in order of first appearance. Any other path that names a
// file in DATAFILE's folder answers with that file (covers).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {
    private static final Pattern HOME = Pattern.compile("/nc/[^/]+/home/\\d+-\\d+\\.html");
    private static final Pattern LIST = Pattern.compile("/nc/video/list/([^/]+)/y/(\\d+)-(\\d+)\\.html");

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args[1]).toAbsolutePath();
        Map<String, List<String[]>> videos = new LinkedHashMap<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                String[] fields = line.split("\t");
                videos.computeIfAbsent(fields[0], sid -> new ArrayList<>()).add(fields);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Matcher list = LIST.matcher(path);
            Path file = data.getParent().resolve(path.substring(1)).normalize();
            if (HOME.matcher(path).matches()) {
                List<String> sids = new ArrayList<>();
                videos.keySet().forEach(sid -> sids.add("{\"sid\":" + quote(sid) + "}"));
                send(exchange, 200, "{\"videoSidList\":[" + String.join(",", sids) + "]}");
            } else if (list.matches() && videos.containsKey(list.group(1))) {
                List<String[]> all = videos.get(list.group(1));
                int size = Integer.parseInt(list.group(3));
                int from = Math.min(all.size(), (Integer.parseInt(list.group(2)) - 1) * size);
                List<String> page = new ArrayList<>();
                for (String[] video : all.subList(from, Math.min(all.size(), from + size))) {
                    page.add("{\"title\":" + quote(video[1]) + ",\"cover\":" + quote(video[2])
                            + ",\"mp4_url\":" + quote(video[3]) + "}");
                }
                send(exchange, 200, "{" + quote(list.group(1)) + ":[" + String.join(",", page) + "]}");
            } else if (data.getParent().equals(file.getParent()) && Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "not found");
            }
        });
        server.start();
        System.out.println("Feed server on port " + args[0] + ", " + videos.size() + " categories");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
