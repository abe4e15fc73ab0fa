package score.reports;

import org.slf4j.Logger;

import score.Main;
import score.core.Flight;
import score.core.Pilot;
import score.core.Sequence;
import score.enums.Types;
import score.results.Criteria;
import score.results.SelectedFlightSet;
import score.ui.BaseOptionsDialog;
import score.util.ScoreLoggerFactory;

/**
 * Reports → Pilot Detail...: every figure of one pilot's sheets, sheet by sheet, with a
 * histogram of the figure scores.
 */
public class PilotReport extends ScoreHistogram
{
   private static final Logger logger = ScoreLoggerFactory.make();
   private static final String REPORT_TYPE = "Pilot Detail";

   public PilotReport()
   {
      this(ask());
   }

   private static PilotReportOptionsDialog ask()
   {
      PilotReportOptionsDialog dialog = new PilotReportOptionsDialog();
      dialog.setVisible(true);
      return dialog;
   }

   /** Writes and opens the report the dialog describes; nothing on Cancel. */
   PilotReport(PilotReportOptionsDialog dialog)
   {
      if (dialog.close != BaseOptionsDialog.CLOSE_OK)
         return;
      Criteria criteria = Criteria.byPilot(dialog.getPilot());
      criteria.includeKnown = dialog.getType(Types.KNOWN);
      criteria.includeUnknown = dialog.getType(Types.UNKNOWN);
      criteria.includeFreestyle = dialog.getType(Types.FREESTYLE);
      criteria.minRound = dialog.getMinRound();
      criteria.maxRound = dialog.getMaxRound();
      criteria.minJudge = dialog.getMinJudge();
      criteria.maxJudge = dialog.getMaxJudge();
      if (write(criteria))
         launch();
   }

   /** All of a pilot's sheets, written beside the results (nested reports); not opened. */
   PilotReport(Pilot pilot)
   {
      write(Criteria.byPilot(pilot));
   }

   /** The page's base name, from the pilot's primary number. */
   static String baseName(Pilot pilot)
   {
      return "pilot_" + pilot.getPrimaryId();
   }

   private boolean write(Criteria criteria)
   {
      Pilot pilot = criteria.pilot;
      if (!startReport(REPORT_TYPE, true, false, false, baseName(pilot)))
         return false;
      htmlPrint("<center>");
      htmlPrint("<h1>" + Main.contestPrefs.getContestName() + "</h1>");
      htmlPrint("<h2>" + escape(pilot.getName()) + " (" + pilot.getFirstDivision().toLongString() + ")</h2>");
      htmlPrint("<h3>As of " + timestamp() + "</h3>");

      SelectedFlightSet set = new SelectedFlightSet(criteria);
      for (int col = 0; set.getRowCount() > 0 && col < set.getFlightColumnCount(); col++)
      {
         Flight flight = set.getFlight(0, col);
         if (flight != null)
            writeSheet(flight, set.getSequenceForColumn(col));
      }
      htmlPrint("<h3>Figure scores</h3>");
      htmlPrint(toHtmlString());
      htmlPrint("</center>");
      close();
      return true;
   }

   private void writeSheet(Flight flight, Sequence sequence)
   {
      htmlPrint("<h3>" + flight.getType().toLongString() + " round " + flight.getRoundNumber() + ", sequence "
            + flight.getSequenceNumber() + ", judge " + flight.getJudgeNumber() + "</h3>");
      htmlPrint("<table border=\"1\" cellpadding=\"2\" cellspacing=\"0\" width=\"70%\">");
      htmlPrint("<tr>");
      htmlTableHeader("#", 1);
      htmlTableHeader("Figure", 1, 1, Align.LEFT, 1);
      htmlTableHeader("K", 1);
      htmlTableHeader("Score", 1);
      htmlTableHeader("Comment", 1, 1, Align.LEFT, 1);
      htmlPrint("</tr>");
      for (int i = sequence.getMinDefinedIndex(); i <= sequence.getMaxDefinedIndex(); i++)
      {
         if (!sequence.getFigureIsDefined(i))
            continue;
         htmlPrint("<tr>");
         htmlTableCell(String.valueOf(i + 1));
         htmlTableCell(escape(sequence.getDescription(i)), Align.LEFT);
         htmlTableCell(String.valueOf(sequence.getKFactor(i)));
         htmlTableCell(flight.getAnnotatedScore(i));
         htmlTableCell(escape(flight.getComment(i)), Align.LEFT);
         htmlPrint("</tr>");
         if (flight.getFigureIsExplicitlySet(i))
            add(flight.getScoreAsDouble(i));
      }
      htmlPrint("</table>");
      StringBuilder sb = new StringBuilder();
      sb.append("K-factored sum: ").append(ResultsReport.format(flight.getKFactoredSum()));
      sb.append(" &nbsp; Points deducted: ").append(ResultsReport.format(flight.getPointsDeducted()));
      sb.append(" &nbsp; Points earned: ").append(flight.getFormattedPointsEarned());
      if (Main.contestPrefs.getShowPercentagesInHTML() && flight.getMaxPoints() > 0)
         sb.append(" (").append(ResultsReport.format(100.0 * flight.getPointsEarned() / flight.getMaxPoints())).append("%)");
      if (flight.getType() == Types.FREESTYLE)
         sb.append(" &nbsp; Time: ").append(flight.getFormattedDurationTime());
      htmlPrint("<p>" + sb + "</p>");
      if (flight.getComment().length() > 0)
         htmlPrint("<p>Comment: " + escape(flight.getComment()) + "</p>");
   }
}
