/*
 * STAND-IN for the results site that the Services tab's "Upload results" posts to
 * (score.util.services.ResultsUploadHTTP). The real site cannot be had here; this small server
 * does its part of the job on this machine:
 *
 *   java stubs/ResultsSite.java <port> <user> <password> <folder>
 *
 * POST /upload with basic authentication (answered with a challenge when the credentials are
 * missing or wrong: 401) and a multipart form holding EventId and the file "file_upload": the
 * file is stored in <folder> and the answer is "Result|OK|<what it stored>"; without a file,
 * "Result|ERROR|<why>". GET /results lists what was stored. It listens on loopback only.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class ResultsSite {

   public static void main(String[] args) throws IOException {
      int port = Integer.parseInt(args[0]);
      String credentials = args[1] + ":" + args[2];
      Path folder = Paths.get(args[3]);
      Files.createDirectories(folder);
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/upload", exchange -> upload(exchange, credentials, folder));
      server.createContext("/results", exchange -> {
         String stored;
         try (var files = Files.list(folder)) {
            stored = files.map(p -> p.getFileName().toString()).sorted().collect(Collectors.joining("\n"));
         }
         answer(exchange, 200, "Stored results:\n" + stored + "\n");
      });
      server.start();
      System.out.println("Results site stand-in listening on http://localhost:" + port + "/upload");
   }

   private static void upload(HttpExchange exchange, String credentials, Path folder) throws IOException {
      String auth = exchange.getRequestHeaders().getFirst("Authorization");
      String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
      byte[] body = exchange.getRequestBody().readAllBytes();
      if (!expected.equals(auth)) {
         exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"results\"");
         answer(exchange, 401, "Not authorized\n");
         return;
      }
      Map<String, byte[]> fields = new HashMap<>();
      Map<String, String> fileNames = new HashMap<>();
      String type = exchange.getRequestHeaders().getFirst("Content-Type");
      if (type != null && type.contains("boundary=")) {
         parts(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, fileNames);
      }
      byte[] file = fields.get("file_upload");
      if (file == null || file.length == 0) {
         answer(exchange, 200, "Result|ERROR|no file_upload in the request\n");
         return;
      }
      String name = Paths.get(fileNames.getOrDefault("file_upload", "upload.zip")).getFileName().toString();
      Files.write(folder.resolve(name), file);
      String event = new String(fields.getOrDefault("EventId", new byte[0]), StandardCharsets.UTF_8);
      answer(exchange, 200, "Result|OK|stored " + name + " (" + file.length + " bytes) for event " + event + "\n");
   }

   /** Splits a multipart/form-data body into its fields, by name. */
   private static void parts(byte[] body, String boundary, Map<String, byte[]> fields, Map<String, String> fileNames) {
      byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
      int start = indexOf(body, delimiter, 0);
      while (start >= 0) {
         int headersStart = start + delimiter.length + 2;
         int next = indexOf(body, delimiter, headersStart);
         if (next < 0) {
            break;
         }
         int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
         if (headersEnd > 0 && headersEnd < next) {
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            if (name != null) {
               fields.put(name, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
               String fileName = attribute(headers, "filename");
               if (fileName != null) {
                  fileNames.put(name, fileName);
               }
            }
         }
         start = next;
      }
   }

   private static String attribute(String headers, String key) {
      int i = headers.indexOf(" " + key + "=\"");
      if (i < 0) {
         i = headers.indexOf(";" + key + "=\"");
      }
      if (i < 0) {
         return null;
      }
      int from = i + key.length() + 3;
      return headers.substring(from, headers.indexOf('"', from));
   }

   private static int indexOf(byte[] data, byte[] pattern, int from) {
      outer:
      for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
         for (int j = 0; j < pattern.length; j++) {
            if (data[i + j] != pattern[j]) {
               continue outer;
            }
         }
         return i;
      }
      return -1;
   }

   private static void answer(HttpExchange exchange, int status, String text) throws IOException {
      byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(bytes);
      }
   }
}
