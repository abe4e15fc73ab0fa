package score.reports;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.slf4j.Logger;

import score.Main;
import score.core.Pilot;
import score.enums.Divisions;
import score.io._BaseIO;
import score.util.Jvm;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

/**
 * Base of the reports: writes one report as HTML (with a mobile-friendly copy), CSV and XML into
 * the contest's reports folder, each as the app preferences turn it on, and opens the HTML page in
 * the browser the File preferences name.
 */
public class BaseReport {

   public enum Align {
      LEFT, CENTER;

      String html() {
         return name().toLowerCase();
      }
   }

   // ========================================================================
   // Starting and finishing

   protected boolean startReport(String reportType, String baseName) {
      return startReport(reportType, true, true, true, baseName);
   }

   /**
    * Opens the outputs asked for that the app preferences also turn on, and writes their heads.
    * Returns false when no output could be opened; nothing should be written then.
    */
   protected boolean startReport(String reportType, boolean wantHtml, boolean wantCsv, boolean wantXml,
         String baseName) {
      String base = _BaseIO.getReportsDirFilename(baseName);
      _BaseIO.ensureDirectoryFor(base);
      String title = escape(reportType + " - " + Main.contestPrefs.getContestName());
      if (wantHtml && Main.appPrefs.getGenerateHtml()) {
         html = open(base + ".html");
         if (html != null) {
            htmlPath = base + ".html";
            writeHtmlHead(html, title, "");
         }
         if (Main.appPrefs.getGenerateMobileHtml()) {
            mobileHtml = open(base + "_mobile.html");
            if (mobileHtml != null) {
               writeHtmlHead(mobileHtml, title,
                     "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                           + "<style>body{font-size:90%} table{width:100% !important}</style>");
            }
         }
      }
      if (wantCsv && Main.appPrefs.getGenerateCsv()) {
         csv = open(base + ".csv");
      }
      if (wantXml && Main.appPrefs.getGenerateXml()) {
         xml = open(base + ".xml");
         if (xml != null) {
            xml.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + Main.appPrefs.getEol());
         }
      }
      return html != null || mobileHtml != null || csv != null || xml != null;
   }

   private PrintWriter open(String path) {
      try {
         PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8));
         writtenFiles.add(path);
         return writer;
      }
      catch (IOException e) {
         Popup.message(Popup.Level.WARNING, "Cannot write the report file " + path + ":\n" + e.getMessage());
         return null;
      }
   }

   private void writeHtmlHead(PrintWriter out, String title, String extraHead) {
      out.println("<!DOCTYPE html>");
      out.println("<html><head><meta charset=\"UTF-8\"><title>" + title + "</title>" + extraHead);
      out.println("<style>p.table{margin:0} th{background:#dddddd}</style>");
      out.println("</head><body>");
   }

   /**
    * Finishes and closes every open output.
    */
   protected void close() {
      for (PrintWriter out : new PrintWriter[] { html, mobileHtml }) {
         if (out != null) {
            out.println("</body></html>");
         }
      }
      if (csvCellCount > 0) {
         csvNewline();
      }
      for (PrintWriter out : new PrintWriter[] { html, mobileHtml, csv, xml }) {
         if (out != null) {
            out.close();
         }
      }
      html = mobileHtml = csv = xml = null;
   }

   /**
    * The files this report wrote, with their full paths.
    */
   protected ArrayList<String> getWrittenFiles() {
      return writtenFiles;
   }

   // ========================================================================
   // HTML

   protected void htmlPrint(String text) {
      for (PrintWriter out : new PrintWriter[] { html, mobileHtml }) {
         if (out != null) {
            out.println(text);
         }
      }
   }

   protected void htmlPrint(String text, Align align) {
      htmlPrint("<div style=\"text-align:" + align.html() + "\">" + text + "</div>");
   }

   protected void htmlTableCell(String text) {
      htmlTableCell(text, Align.CENTER);
   }

   protected void htmlTableCell(String text, Align align) {
      htmlPrint("<td align=\"" + align.html() + "\">" + text.replace("\n", "<br>") + "</td>");
   }

   protected void htmlTableHeader(String text, int colSpan) {
      htmlTableHeader(text, colSpan, 1, Align.CENTER, 1);
   }

   /**
    * A header cell; shade 0 leaves the grey header background off.
    */
   protected void htmlTableHeader(String text, int colSpan, int rowSpan, Align align, int shade) {
      htmlPrint("<th colspan=\"" + colSpan + "\" rowspan=\"" + rowSpan + "\" align=\"" + align.html() + "\""
            + (shade == 0 ? " style=\"background:none\"" : "") + ">" + text.replace("\n", "<br>") + "</th>");
   }

   // ========================================================================
   // CSV

   protected void csvPrintCell(String text) {
      if (csv == null) {
         return;
      }
      if (csvCellCount++ > 0) {
         csv.print(",");
      }
      if (text.contains(",") || text.contains("\"") || text.contains("\n")) {
         text = "\"" + text.replace("\"", "\"\"") + "\"";
      }
      csv.print(text);
   }

   protected void csvNewline() {
      if (csv != null) {
         csv.print(Main.appPrefs.getEol());
      }
      csvCellCount = 0;
   }

   protected void csvPrintLine(String text) {
      csvPrintCell(text);
      csvNewline();
   }

   // ========================================================================
   // XML

   protected void xmlIndent(String tag) {
      xmlLine("<" + tag + ">");
      xmlLevel++;
   }

   protected void xmlIndent(String tag, String attribute, String value) {
      xmlLine("<" + tag + " " + attribute + "=\"" + escape(value) + "\">");
      xmlLevel++;
   }

   protected void xmlOutdent(String tag) {
      xmlLevel--;
      xmlLine("</" + tag + ">");
   }

   protected void xmlPrintElement(String tag, String value) {
      xmlLine("<" + tag + ">" + escape(value) + "</" + tag + ">");
   }

   /**
    * A pilot's number, name, class and channel; detailed adds the secondary number, airplane and
    * comments.
    */
   protected void xmlPrintPilot(Pilot pilot, boolean detailed) {
      xmlIndent("pilot");
      xmlPrintElement("primary_id", pilot.getPrimaryId());
      xmlPrintElement("name", pilot.getName());
      Divisions division = pilot.getFirstDivision();
      xmlPrintElement("class", division == null ? "" : division.toLongString());
      xmlPrintElement("channel", pilot.getSpreadSpectrum() ? "SS" : String.valueOf(pilot.getChannel()));
      if (detailed) {
         xmlPrintElement("secondary_id", pilot.getSecondaryId());
         xmlPrintElement("airplane", pilot.getAirplane());
         xmlPrintElement("comments", pilot.getComments());
      }
      xmlOutdent("pilot");
   }

   private void xmlLine(String text) {
      if (xml != null) {
         xml.print("  ".repeat(xmlLevel) + text + Main.appPrefs.getEol());
      }
   }

   protected static String escape(String text) {
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }

   // ========================================================================
   // Helpers

   protected String timestamp() {
      return new SimpleDateFormat("d-MMM-yyyy HH:mm").format(new Date());
   }

   /**
    * Copies an image (./images/... first, else the /images/... resource) into the reports folder.
    */
   protected void copyFile(String image, String destName) {
      File dest = new File(_BaseIO.getReportsDir() + destName);
      File local = new File(Jvm.getStartupPath() + "/" + image);
      try (InputStream in = local.exists() ? Files.newInputStream(local.toPath())
            : BaseReport.class.getResourceAsStream("/" + image)) {
         if (in == null) {
            logger.warn("Image not found: " + image);
            return;
         }
         dest.getParentFile().mkdirs();
         Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      catch (IOException e) {
         logger.warn("Cannot copy " + image + " to " + dest + ": " + e.getMessage());
      }
   }

   /**
    * Opens this report's HTML page, if one was written.
    */
   protected void launch() {
      if (htmlPath != null) {
         launch(htmlPath);
      }
   }

   /**
    * Opens a page (a file path or a URL) as the File preferences say: the system's default
    * browser, a named browser program, or nothing.
    */
   public static void launch(String path) {
      try {
         switch (Main.appPrefs.getBrowserLaunchType()) {
            case IMPLICIT:
               URI uri = path.matches("^[a-zA-Z][a-zA-Z0-9+.-]+://.*") ? URI.create(path) : new File(path).toURI();
               if (java.awt.Desktop.isDesktopSupported()
                     && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
                  java.awt.Desktop.getDesktop().browse(uri);
               }
               else {
                  logger.warn("No default browser to open " + path + "; see File preferences.");
               }
               break;
            case EXPLICIT:
               new ProcessBuilder(Main.appPrefs.getBrowserProgramName(), path).start();
               break;
            case MANUAL:
            default:
               break;
         }
      }
      catch (Exception e) {
         logger.warn("Cannot open " + path + " in the browser: " + e.getMessage());
      }
   }

   private static final Logger logger = ScoreLoggerFactory.make();

   private PrintWriter html;
   private PrintWriter mobileHtml;
   private PrintWriter csv;
   private PrintWriter xml;
   private String htmlPath;
   private int csvCellCount;
   private int xmlLevel;
   private final ArrayList<String> writtenFiles = new ArrayList<String>();
}
