/*
 * Web stand-in. The servers the app reads (the VOA sites, the ESL podcast feed, the speeches site
 * and the translator) cannot be reached here, so this small HTTP proxy answers for all of them:
 * point the JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT and the app's URLs
 * stay as written. It answers by the absolute URL a proxied request carries:
 *  - feeds and pages: the file that stubs/web/routes.txt names for the URL, from stubs/web/data;
 *  - any .mp3 path: silent MPEG audio of about 16 KB, sent frame by frame as a network delivers
 *    it; a path with "dropped" in it breaks off halfway, with no length announced;
 *  - any .jpg, .png or .gif path: a small picture of one colour taken from the path;
 *  - the translator's Translate and dictionary.ashx: answers computed from the text parameter
 *    with the word list stubs/web/data/words.txt; a word it lacks is echoed untranslated and has
 *    no dictionary entry.
 * Anything else gets 404. Start it alone with: java stubs/web/webstandin/WebStandIn.java [port]
 */
package webstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class WebStandIn {
  private static final int AUDIO_FRAMES = 40;
  private static final int FRAME_BYTES = 417; // MPEG-1 layer III, 128 kbit/s, 44.1 kHz

  private final File dataDir;
  private final Map<String, String> routes = new HashMap<>();
  private final Map<String, String[]> words = new HashMap<>();
  private final HttpServer server;

  public WebStandIn(int port, File webDir) throws IOException {
    dataDir = new File(webDir, "data");
    for (String line : Files.readAllLines(new File(webDir, "routes.txt").toPath())) {
      String[] parts = line.trim().split("\\s+");
      if (parts.length == 2 && !line.startsWith("#")) {
        routes.put(parts[0], parts[1]);
      }
    }
    for (String line : Files.readAllLines(new File(dataDir, "words.txt").toPath())) {
      String[] parts = line.split("\t");
      if (parts.length == 4) {
        words.put(parts[0] + " " + parts[1], parts);
      }
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    // Requests are answered side by side, as a real server does, so a slow download holds up no other.
    server.setExecutor(Executors.newCachedThreadPool(runnable -> {
      Thread thread = new Thread(runnable);
      thread.setDaemon(true);
      return thread;
    }));
    server.start();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
    String path = uri.getRawPath();
    String url = "http://" + host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    String lower = path.toLowerCase();
    if (routes.containsKey(url)) {
      File file = new File(dataDir, routes.get(url));
      String type = file.getName().endsWith(".xml") ? "text/xml" : "text/html";
      send(exchange, HttpURLConnection.HTTP_OK, type + "; charset=utf-8", Files.readAllBytes(file.toPath()));
    } else if (path.endsWith("/Http.svc/Translate")) {
      String text = param(uri, "text");
      String translation = translate(param(uri, "to"), text);
      send(exchange, HttpURLConnection.HTTP_OK, "application/xml; charset=utf-8",
          ("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">"
              + (translation == null ? text : translation) + "</string>").getBytes(StandardCharsets.UTF_8));
    } else if (path.endsWith("/dictionary.ashx")) {
      String text = param(uri, "text");
      String[] entry = words.get(param(uri, "to") + " " + text.trim().toLowerCase());
      String html = entry == null ? "" : "<b>" + entry[1] + "</b> <i>" + entry[3] + "</i> " + entry[2];
      send(exchange, HttpURLConnection.HTTP_OK, "text/javascript; charset=utf-8",
          ("dictionaryCallback(\"" + URLEncoder.encode(html, "UTF-8") + "\");").getBytes(StandardCharsets.UTF_8));
    } else if (lower.endsWith(".mp3")) {
      sendAudio(exchange, lower.contains("dropped"));
    } else if (lower.matches(".*\\.(jpg|png|gif)$")) {
      send(exchange, HttpURLConnection.HTTP_OK, "image/" + lower.substring(lower.lastIndexOf('.') + 1), picture(path, lower));
    } else {
      send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", ("no page at " + url).getBytes(StandardCharsets.UTF_8));
    }
  }

  /** Word by word; null when the list knows none of the words. */
  private String translate(String to, String text) {
    StringBuilder sb = new StringBuilder();
    boolean known = false;
    for (String word : text.trim().split("\\s+")) {
      String[] entry = words.get(to + " " + word.toLowerCase());
      known |= entry != null;
      sb.append(sb.length() > 0 ? " " : "").append(entry == null ? word : entry[2]);
    }
    return known ? sb.toString() : null;
  }

  private static String param(URI uri, String name) {
    for (String pair : uri.getRawQuery().split("&")) {
      if (pair.startsWith(name + "=")) {
        return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
      }
    }
    return "";
  }

  private static byte[] silentAudio() {
    byte[] audio = new byte[AUDIO_FRAMES * FRAME_BYTES];
    for (int i = 0; i < AUDIO_FRAMES; i++) {
      audio[i * FRAME_BYTES] = (byte) 0xFF;
      audio[i * FRAME_BYTES + 1] = (byte) 0xFB;
      audio[i * FRAME_BYTES + 2] = (byte) 0x90;
    }
    return audio;
  }

  private static void sendAudio(HttpExchange exchange, boolean dropped) throws IOException {
    byte[] audio = silentAudio();
    exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
    exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, dropped ? 0 : audio.length);
    OutputStream os = exchange.getResponseBody();
    for (int i = 0; i < (dropped ? AUDIO_FRAMES / 2 : AUDIO_FRAMES); i++) {
      os.write(audio, i * FRAME_BYTES, FRAME_BYTES);
      os.flush();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new IOException(e);
      }
    }
    if (dropped) {
      throw new IOException("connection dropped");
    }
    os.close();
  }

  private static byte[] picture(String path, String lower) throws IOException {
    BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(new Color(path.hashCode() & 0xFFFFFF));
    g.fillRect(0, 0, 120, 80);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ImageIO.write(image, lower.substring(lower.lastIndexOf('.') + 1), bos);
    return bos.toByteArray();
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    OutputStream os = exchange.getResponseBody();
    os.write(body);
    os.close();
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    new WebStandIn(port, new File("stubs/web"));
    System.out.println("web stand-in on 127.0.0.1:" + port);
  }
}
