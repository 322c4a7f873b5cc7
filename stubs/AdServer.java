/*
 * Stand-in for the advertisement server, for trying the game and for its tests: not the real
 * service. Run: java stubs/AdServer.java 8080
 *   /adWrapServlet?gid=..&wd=..&ht=..&reqID=..  the ad as lines: "text <caption>",
 *                                               "image <banner url>", "beacon <beacon url>"
 *   /banner.png?w=..&h=..                       a one-colour PNG of that size
 *   /beacon?reqID=..                            logs one impression
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class AdServer
{
    public static void main(String[] args) throws Exception
    {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "8080");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/adWrapServlet", exchange -> {
            Map<String, String> q = query(exchange);
            int width = Integer.parseInt(q.getOrDefault("wd", "240"));
            int height = Integer.parseInt(q.getOrDefault("ht", "320"));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String ad = "text Ad for game " + q.get("gid") + "\n"
                    + "image " + base + "/banner.png?w=" + (width - 20) + "&h=" + (height / 4) + "\n"
                    + "beacon " + base + "/beacon?reqID=" + q.get("reqID") + "\n";
            send(exchange, "text/plain", ad.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/banner.png", exchange -> {
            Map<String, String> q = query(exchange);
            BufferedImage image = new BufferedImage(Integer.parseInt(q.get("w")), Integer.parseInt(q.get("h")), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x20A0F0));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
        });
        server.createContext("/beacon", exchange -> {
            System.out.println("impression reqID=" + query(exchange).get("reqID"));
            send(exchange, "text/plain", new byte[0]);
        });
        server.start();
        System.out.println("ad server listening on port " + port);
    }

    static Map<String, String> query(HttpExchange exchange)
    {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        return q;
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws java.io.IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
