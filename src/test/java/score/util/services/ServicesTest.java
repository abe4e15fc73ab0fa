/*
 * Starts the score-pad HTTP server from a ServicesView on a free loopback port and exercises it
 * with java.net.http requests. The requests cover sheet upload and merge, the one-time restore
 * download, report pages behind the results-server switch, and unknown import requests. Separate
 * tests cover the UDP discovery reply and the results upload to a stub site run as its own
 * process. Each test gets a reset contest with one Sportsman pilot and a known sequence, and
 * tearDown clicks Stop.
 */
package score.util.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static score.ContestFixture.click;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import score.ContestFixture;
import score.HeadlessTest;
import score.Main;
import score.core.Pilot;
import score.enums.BrowserLaunchTypes;
import score.enums.Divisions;
import score.enums.Types;
import score.io.FlightsWriter;
import score.io._BaseIO;
import score.ui.InputField;
import score.util.Log;
import score.util.scorepad.SPD;
import score.view.services.ServicesView;

/**
 * The score-pad services through their real classes, on loopback.
 */
public class ServicesTest extends HeadlessTest {

   /**
    * One client is shared by all requests to the local server.
    */
   private static final HttpClient client = HttpClient.newHttpClient();
   private int port;
   private Pilot ann;
   private ServicesView view;

   @Before
   public void setUp() throws Exception {
      ContestFixture.reset();
      Main.appPrefs.setCurrentContestSlug("services");
      Main.appPrefs.setBrowserLaunchType(BrowserLaunchTypes.MANUAL);
      Main.contestPrefs.setContestName("Pad Open");
      ann = ContestFixture.pilot("Ann", Divisions.SPORTSMAN);
      ContestFixture.sequence(Types.KNOWN, Divisions.SPORTSMAN, 1, 2, 10, 20);
      port = freePort();
      // as on the Services tab: the port, "Server enabled", then Start
      view = new ServicesView();
      // The port goes into the view's first InputField before the server is enabled and started.
      ContestFixture.find(view, InputField.class).get(0).setText(String.valueOf(port));
      click(view, "Server enabled");
      click(view, "Start");
   }

   @After
   public void tearDown() {
      click(view, "Stop");
   }

   private static int freePort() throws Exception {
      // Binding port 0 lets the system pick a free port; the socket is closed on return so the
      // server can take that port.
      try (ServerSocket socket = new ServerSocket(0)) {
         return socket.getLocalPort();
      }
   }

   private HttpResponse<String> get(String path) throws Exception {
      // A plain GET to the server, with the body read as a string.
      return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(),
            HttpResponse.BodyHandlers.ofString());
   }

   @Test
   public void uploadedSheetsAreMerged() throws Exception {
      // 204 means nothing is waiting to be merged yet.
      assertEquals(204, get("/scorepad/merge").statusCode());

      // the score pad's sheets, in the flights.dat format
      ContestFixture.flight(ann, Types.KNOWN, 1, 1, 2, "8", "7.5");
      // The sheet is written to the flights data file and read back as the upload body; the
      // in-memory flights are then cleared, so only the merge can bring it back.
      File sheets = new File(_BaseIO.getDataDirFilename("flights"));
      _BaseIO.ensureDirectoryFor(sheets.getPath());
      new FlightsWriter().write(Main.flights);
      byte[] data = Files.readAllBytes(sheets.toPath());
      Main.flights.clear();

      String boundary = "pad-boundary";
      // A multipart form built by hand: an uploadtype field naming flightdata, then the file part.
      // Parts are separated by CRLF, and the closing boundary ends with two hyphens.
      String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadtype\"\r\n\r\nflightdata\r\n"
            + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"pad1.dat\"\r\n"
            + "Content-Type: application/octet-stream\r\n\r\n" + new String(data, StandardCharsets.UTF_8) + "\r\n"
            + "--" + boundary + "--\r\n";
      HttpResponse<String> upload = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/scorepadupload"))
            .header("Content-Type", "multipart/form-data; boundary=" + boundary)
            .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
      assertEquals(200, upload.statusCode());
      // The upload type chooses the subfolder the file is stored in.
      assertTrue(new File(SPD.BASEUPLOADDIR + "flightdata/pad1.dat").exists());
      // a post without a file is refused
      String typeOnly = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploadtype\"\r\n\r\nflightdata\r\n--" + boundary + "--\r\n";
      assertEquals(400, client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/scorepadupload"))
            .header("Content-Type", "multipart/form-data; boundary=" + boundary)
            .POST(HttpRequest.BodyPublishers.ofString(typeOnly)).build(), HttpResponse.BodyHandlers.ofString()).statusCode());

      HttpResponse<String> merge = get("/scorepad/merge");
      assertEquals(200, merge.statusCode());
      // The merge reads the stored file back into the flights: one flight from one file.
      assertTrue(merge.body(), merge.body().startsWith("Merged 1 flight from 1 file"));
      assertEquals(1, Main.flights.size());
      // The 7.5 sent in the sheet reads back as 75 from getScaledScore(1).
      assertEquals(75, Main.flights.search(ann.getPrimaryId(), Types.KNOWN, 1, 1, 2).getScaledScore(1));
      // merged once: nothing more to merge
      assertEquals(204, get("/scorepad/merge").statusCode());

      // The pilot list is served with a name element for each pilot.
      assertTrue(get("/scorepad/pilots.dat").body().contains("<name>Ann</name>"));
   }

   @Test
   public void restoreFileServedOnce() throws Exception {
      // The id and mode query parameters choose the pad's restore file and the action.
      String query = "/scorepad/scorepad.sqlite?id=pad7&mode=";
      assertEquals(404, get(query + "ISRESTOREAVAILABLE").statusCode());
      byte[] db = { 1, 2, 3, 4 };
      // A restore file named from the pad id in the database directory makes the same query answer
      // 200.
      Files.write(Paths.get(SPD.DBDIR, "RESTORE_pad7_scorepad.sqlite"), db);
      assertEquals(200, get(query + "ISRESTOREAVAILABLE").statusCode());
      HttpResponse<byte[]> restore = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + query + "GETRESTORE")).build(),
            HttpResponse.BodyHandlers.ofByteArray());
      assertArrayEquals(db, restore.body());
      // The file is gone after one download, so a second request gets 404.
      assertEquals(404, get(query + "GETRESTORE").statusCode());
   }

   @Test
   public void pagesFollowTheResultsServerSwitch() throws Exception {
      Files.write(Paths.get(SPD.REPORTSDIR, "page.html"), "the results page".getBytes());
      // With the results server off, a page request gets a notice in place of the file.
      assertTrue(get("/page.html").body().contains("results server is not enabled"));
      click(view, "Results server enabled (serve the reports)");
      assertEquals("the results page", get("/page.html").body());
      // The bytes are compared exactly, so the server must return the file's bytes unchanged.
      byte[] image = { (byte) 0x89, 'P', 'N', 'G', (byte) 0xff, 0, (byte) 0xe9 };
      Files.write(Paths.get(SPD.REPORTSDIR, "logo.png"), image);
      assertArrayEquals(image, client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/logo.png")).build(),
            HttpResponse.BodyHandlers.ofByteArray()).body());
      assertEquals(404, get("/missing.html").statusCode());
      // An unsupported import option answers 501 and echoes the query, with & escaped as &amp;.
      HttpResponse<String> unknown = get("/import-notaumatic.php?OPT=Z&D=7");
      assertEquals(501, unknown.statusCode());
      assertTrue(unknown.body(), unknown.body().contains("OPT=Z&amp;D=7"));
      // A request with no query is also answered with 501, while OPT=H gets 200.
      assertEquals(501, get("/import-notaumatic.php").statusCode());
      assertEquals(200, get("/import-notaumatic.php?OPT=H").statusCode());
   }

   @Test
   public void discoveryAnswersWithTheContestAndPort() throws Exception {
      UDPServer discovery = new UDPServer();
      discovery.start();
      // stopped, its port is free again for a start right after
      discovery.stop();
      discovery.start();
      // The pad side binds loopback port 9877 and sends to 9876, with a 500 ms receive timeout.
      try (DatagramSocket pad = new DatagramSocket(9877, InetAddress.getLoopbackAddress())) {
         pad.setSoTimeout(500);
         byte[] ask = "ADDRESS".getBytes(StandardCharsets.ISO_8859_1);
         byte[] other = "HELLO".getBytes(StandardCharsets.ISO_8859_1);
         DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
         // UDP may lose packets, so both requests are resent until an answer arrives, and the test
         // fails once more than ten timeouts have passed.
         for (int tries = 0; ; tries++) {
            // a request it does not know gets no answer
            pad.send(new DatagramPacket(other, other.length, InetAddress.getLoopbackAddress(), 9876));
            pad.send(new DatagramPacket(ask, ask.length, InetAddress.getLoopbackAddress(), 9876));
            try {
               pad.receive(answer);
               break;
            }
            catch (java.net.SocketTimeoutException e) {
               assertTrue("no answer", tries < 10);
            }
         }
         // The answer holds the contest name and the HTTP port, separated by a newline.
         assertEquals("Pad Open\n" + port, new String(answer.getData(), 0, answer.getLength(), StandardCharsets.ISO_8859_1));
      }
      finally {
         // Stopped in finally, so the discovery port is free for later tests even after a failure.
         discovery.stop();
      }
   }

   @Test
   public void resultsUploadedToTheSite() throws Exception {
      int sitePort = freePort();
      File stored = new File("site");
      // The stub site runs in a separate JVM from a single Java source file, with its port, user
      // name, password and storage directory passed as arguments.
      Process site = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            System.getProperty("project.basedir") + "/stubs/ResultsSite.java", String.valueOf(sitePort), "cd", "secret",
            stored.getAbsolutePath()).redirectErrorStream(true).start();
      try {
         site.getInputStream().read(); // it prints once it listens
         // A report file gives the upload something to send.
         Files.write(Paths.get(_BaseIO.getReportsDirFilename("results.html")), "results".getBytes());
         SPD.HTTPUPLOADURL = "http://localhost:" + sitePort + "/upload";
         SPD.HTTPUPLOADUSER = "cd";
         SPD.HTTPUPLOADPASS = "secret";
         SPD.EVENTID = "77";

         // The upload succeeds, and the site stores a zip named after the event id.
         assertTrue(ResultsUploadHTTP.upload());
         assertTrue(new File(stored, "allreports_77.zip").length() > 0);

         SPD.HTTPUPLOADPASS = "wrong";
         Log.getLogString(true);
         // With a wrong password the upload returns false and logs the authentication failure.
         assertFalse(ResultsUploadHTTP.upload());
         assertTrue(Log.getLogString(true).contains("Could not properly authenticate"));
      }
      finally {
         // The stub process is destroyed even when an assertion fails.
         site.destroy();
      }
   }
}
