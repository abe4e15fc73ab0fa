package score.reports;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

import score.Main;
import score.core.Flight;
import score.core.Pilot;
import score.enums.Divisions;
import score.enums.Types;
import score.results.Criteria;
import score.results.ScaledSortedResultsSet;
import score.ui.BaseOptionsDialog;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

/**
 * Reports → Results...: the scaled, dropped and ranked results of each class chosen, and
 * freestyle, as HTML, CSV and XML.
 */
public class ResultsReport extends BaseReport
{
   private static final Logger logger = ScoreLoggerFactory.make();
   private static final String REPORT_TYPE = "Results";

   public ResultsReport()
   {
      this(ask());
   }

   private static ResultsReportOptionsDialog ask()
   {
      ResultsReportOptionsDialog dialog = new ResultsReportOptionsDialog();
      dialog.setVisible(true);
      return dialog;
   }

   /** Writes, publishes and opens the report the dialog describes; nothing on Cancel. */
   ResultsReport(ResultsReportOptionsDialog dialog)
   {
      if (dialog.close != BaseOptionsDialog.CLOSE_OK)
         return;
      if (!startReport(REPORT_TYPE, "results"))
         return;

      String contestName = Main.contestPrefs.getContestName();
      String message = dialog.miscPanel.getMsg();
      String tm = timestamp();
      if (dialog.miscPanel.getWatermarkVisibility())
         htmlPrint("<div style=\"position:fixed; top:35%; left:10%; font-size:120px; color:rgba(200,0,0,0.15);"
               + " transform:rotate(-30deg); z-index:-1\">INTERIM</div>");
      htmlPrint("<center>");
      htmlPrint("<h1>" + contestName + "</h1>");
      if (message.length() > 0)
         htmlPrint("<h2>" + message + "</h2>");
      htmlPrint("<h3>As of " + tm + "</h3>");
      csvPrintLine(contestName);
      csvPrintLine(message);
      csvPrintLine(tm);
      xmlIndent("report");
      xmlPrintElement("type", REPORT_TYPE);
      xmlPrintElement("contest_name", contestName);
      xmlPrintElement("message", message);
      xmlPrintElement("timestamp", tm);

      for (Divisions division : Divisions.values())
      {
         if (!dialog.divisionPanel.getValue(division))
            continue;
         Criteria criteria = Criteria.byDivision(division);
         select(criteria, dialog);
         writeTable(new ScaledSortedResultsSet(criteria));
      }
      if (dialog.typePanel.getValue(Types.FREESTYLE) && !Main.contestPrefs.getCookedFreestyleRequired())
      {
         Criteria criteria = Criteria.byDivision(null);
         criteria.variant = Criteria.Types.FREESTYLE;
         select(criteria, dialog);
         writeTable(new ScaledSortedResultsSet(criteria));
      }

      htmlPrint("</center>");
      xmlOutdent("report");
      close();
      if (dialog.publishPanel.getPublish() && dialog.publishPanel.getLoc().trim().length() > 0)
         publish(dialog.publishPanel.getLoc().trim());
      launch();
   }

   private static void select(Criteria criteria, ResultsReportOptionsDialog dialog)
   {
      criteria.includeKnown = dialog.typePanel.getValue(Types.KNOWN);
      criteria.includeUnknown = dialog.typePanel.getValue(Types.UNKNOWN);
      criteria.includeFreestyle = dialog.typePanel.getValue(Types.FREESTYLE);
      criteria.minRound = dialog.roundPanel.getMin();
      criteria.maxRound = dialog.roundPanel.getMax();
   }

   private void writeTable(ScaledSortedResultsSet results)
   {
      if (results.getRowCount() == 0)
         return;
      boolean points = Main.contestPrefs.getPointsEnabled();
      List<Types> types = new ArrayList<Types>();
      for (Types type : Types.values())
         if (results.hasType(type))
            types.add(type);
      int columns = results.getFlightColumnCount();

      htmlPrint("<h2>" + results.getLabel() + "</h2>");
      htmlPrint("<table border=\"1\" cellpadding=\"2\" cellspacing=\"0\">");
      htmlPrint("<tr>");
      htmlTableHeader("Rank", 1);
      htmlTableHeader("Pilot", 1, 1, Align.LEFT, 1);
      csvNewline();
      csvPrintLine(results.getLabel());
      csvPrintCell("Rank");
      csvPrintCell("Pilot");
      for (int col = 0; col < columns; col++)
      {
         Flight sample = results.getSampleFlight(col);
         String heading = sample.getType().toShortString() + " " + sample.getRoundNumber() + "-" + sample.getSequenceNumber();
         htmlTableHeader(heading, 1);
         csvPrintCell(heading);
      }
      for (Types type : types)
      {
         htmlTableHeader(type.toLongString(), 1);
         csvPrintCell(type.toLongString());
      }
      htmlTableHeader("Final", 1);
      csvPrintCell("Final");
      if (points)
      {
         htmlTableHeader("Points", 1);
         csvPrintCell("Points");
      }
      htmlPrint("</tr>");
      csvNewline();
      xmlIndent("class", "name", results.getLabel());

      for (int row = 0; row < results.getRowCount(); row++)
      {
         Pilot pilot = results.getPilot(row);
         String rank = String.valueOf(results.getRank(row));
         htmlPrint("<tr>");
         htmlTableCell(rank);
         htmlTableCell(pilotCell(pilot), Align.LEFT);
         csvPrintCell(rank);
         csvPrintCell(pilotText(pilot));
         xmlIndent("entry", "rank", rank);
         xmlPrintPilot(pilot, false);
         for (int col = 0; col < columns; col++)
         {
            String score = format(results.getSequenceScore(row, col));
            Flight flight = results.getFlight(row, col);
            String time = "";
            if (flight != null && flight.getType() == Types.FREESTYLE && Main.contestPrefs.getShowElapsedTime())
               time = " (" + flight.getFormattedDurationTime() + ")";
            if (results.isDropped(row, col))
            {
               htmlTableCell("<s>" + score + "</s>" + time);
               csvPrintCell("[" + score + "]" + time);
            }
            else
            {
               htmlTableCell(score + time);
               csvPrintCell(score + time);
            }
            Flight sample = results.getSampleFlight(col);
            xmlIndent("sequence", "type", sample.getType().name());
            xmlPrintElement("round", String.valueOf(sample.getRoundNumber()));
            xmlPrintElement("number", String.valueOf(sample.getSequenceNumber()));
            xmlPrintElement("score", score);
            xmlPrintElement("dropped", String.valueOf(results.isDropped(row, col)));
            if (time.length() > 0)
               xmlPrintElement("time", flight.getFormattedDurationTime());
            xmlOutdent("sequence");
         }
         for (Types type : types)
         {
            String total = format(results.getTypeTotal(row, type));
            htmlTableCell(total);
            csvPrintCell(total);
            xmlPrintElement(type.name().toLowerCase() + "_total", total);
         }
         String finalScore = format(results.getFinalScore(row));
         htmlTableCell("<b>" + finalScore + "</b>");
         csvPrintCell(finalScore);
         xmlPrintElement("final", finalScore);
         if (points)
         {
            String p = format(results.getPoints(row));
            htmlTableCell(p);
            csvPrintCell(p);
            xmlPrintElement("points", p);
         }
         htmlPrint("</tr>");
         csvNewline();
         xmlOutdent("entry");
         if (Main.contestPrefs.getCreateNestedReports())
            getWrittenFiles().addAll(new PilotReport(pilot).getWrittenFiles());
      }
      htmlPrint("</table><br>");
      xmlOutdent("class");
   }

   private String pilotText(Pilot pilot)
   {
      StringBuilder sb = new StringBuilder(pilot.getName());
      if (Main.contestPrefs.getShowPrimaryId())
         sb.append(" (").append(Main.contestPrefs.getPrimaryOrgName()).append(" #").append(pilot.getPrimaryId()).append(")");
      if (Main.contestPrefs.getShowSecondaryId() && pilot.getSecondaryId().length() > 0)
         sb.append(" (").append(Main.contestPrefs.getSecondaryOrgName()).append(" #").append(pilot.getSecondaryId()).append(")");
      if (Main.contestPrefs.getShowComments() && pilot.getComments().length() > 0)
         sb.append(" - ").append(pilot.getComments());
      return sb.toString();
   }

   /** The pilot's text; with nested reports, a link to the pilot's detail page. */
   private String pilotCell(Pilot pilot)
   {
      String text = escape(pilotText(pilot));
      if (Main.contestPrefs.getCreateNestedReports())
         text = "<a href=\"" + Main.contestPrefs.getReportsPrefix() + PilotReport.baseName(pilot) + ".html\">" + text + "</a>";
      return text;
   }

   /** Copies the files written, the nested pilot pages too, to the publish location. */
   private void publish(String location)
   {
      File dir = new File(location);
      dir.mkdirs();
      try
      {
         for (String path : getWrittenFiles())
         {
            File file = new File(path);
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
         }
      }
      catch (IOException e)
      {
         Popup.message(Popup.Level.WARNING, "Cannot publish the results to " + location + ":\n" + e.getMessage());
      }
   }

   static String format(double value)
   {
      return nf.format(value);
   }

   private static final NumberFormat nf = NumberFormat.getNumberInstance();
   static
   {
      nf.setMinimumFractionDigits(2);
      nf.setMaximumFractionDigits(2);
      nf.setGroupingUsed(false);
   }
}
