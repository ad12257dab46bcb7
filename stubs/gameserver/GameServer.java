/*
 * Stand-in for the game's server (not rebuilt): the three endpoints that MyFunctions calls, with
 * players kept in memory. It answers proxy-form requests too, so the app reaches it through
 * http.proxyHost / http.proxyPort with MyFunctions' URLs unchanged.
 *
 *   java stubs/gameserver/GameServer.java [port] [link] [flag]
 *
 * port defaults to 8080; link and flag are what newgameVN.php hands out as Game_CaiDat_HoiNguSHN
 * and Game_HoiNguHN_LT_MEXIT.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
    private static class Player {
        String id, name, socaudachoi;
        int scorehnhn;
    }

    private final Map<String, Player> players = new LinkedHashMap<>();

    /** Starts the server on 127.0.0.1:port (0 picks a free port). */
    public static HttpServer start(int port, String link, String flag) throws IOException {
        GameServer game = new GameServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/checkandupdateUHoiNguSHN.php", ex -> reply(ex, game.checkAndUpdate(form(ex))));
        server.createContext("/getuserhoinguSHN.php", ex -> reply(ex, game.leaderboard()));
        server.createContext("/newgameVN.php", ex -> reply(ex,
                "{\"Game_CaiDat_HoiNguSHN\":" + quote(link) + ",\"Game_HoiNguHN_LT_MEXIT\":" + quote(flag) + "}"));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String link = args.length > 1 ? args[1] : "market://details?id=ahihi.studiogamevn.hoingusieuhainao";
        String flag = args.length > 2 ? args[2] : "false";
        HttpServer server = start(port, link, flag);
        System.out.println("game server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Stores the player, or updates one with the same id: {"thanhcong":1}, or 0 without an id or a number score. */
    synchronized String checkAndUpdate(Map<String, String> form) {
        String id = form.get("id");
        int score;
        try {
            score = Integer.parseInt(form.getOrDefault("scorehnhn", ""));
        } catch (NumberFormatException e) {
            return "{\"thanhcong\":0}";
        }
        if (id == null || id.isEmpty())
            return "{\"thanhcong\":0}";
        Player player = new Player();
        player.id = id;
        player.name = form.getOrDefault("name", "");
        player.socaudachoi = form.getOrDefault("socaudachoi", "0");
        player.scorehnhn = score;
        players.put(id, player);
        return "{\"thanhcong\":1}";
    }

    /** Every stored player, best score first, with what was stored of each. */
    synchronized String leaderboard() {
        List<Player> best = new ArrayList<>(players.values());
        best.sort((a, b) -> Integer.compare(b.scorehnhn, a.scorehnhn));
        StringBuilder json = new StringBuilder("{\"thanhcong\":1,\"sanpham\":[");
        for (int i = 0; i < best.size(); i++) {
            Player player = best.get(i);
            json.append(i > 0 ? "," : "").append("{\"id\":").append(quote(player.id))
                    .append(",\"name\":").append(quote(player.name))
                    .append(",\"scorehnhn\":").append(player.scorehnhn)
                    .append(",\"socaudachoi\":").append(quote(player.socaudachoi)).append('}');
        }
        return json.append("]}").toString();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) > 0)
            body.write(buffer, 0, length);
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\')
                out.append('\\').append(c);
            else if (c < 0x20)
                out.append(String.format("\\u%04x", (int) c));
            else
                out.append(c);
        }
        return out.append('"').toString();
    }
}
