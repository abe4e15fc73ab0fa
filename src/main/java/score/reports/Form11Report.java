/*
 * Builds a printable HTML participation list laid out like a paper form. The layout is a logo and
 * title header, then the event name and active pilot count, then a blank sanction number line, a
 * numbered table of active pilots and fixed instruction text. All of the work happens in the
 * constructor: startReport opens the output, htmlPrint and htmlTableCell write the content, and
 * close then launch finish it. Pilot data comes from the shared Main.pilots list and contest
 * settings from Main.contestPrefs.
 */
package score.reports;

import org.slf4j.Logger;

import score.Main;
import score.core.Pilot;
import score.util.ScoreLoggerFactory;

public class Form11Report extends BaseReport {
   private static final Logger logger = ScoreLoggerFactory.make();
   private static final String REPORT_TYPE = "AMA Form 11";


   public Form11Report() {
      // If startReport reports failure, the constructor returns at once, so nothing is written and
      // close and launch are never reached.
      if (!startReport(REPORT_TYPE, true, false, false, "form11"))
         return;

      //------------------------------------------------------------------------
      // Some data management required up front

      String contestName   = Main.contestPrefs.getContestName();

      // Active pilots are counted in a first pass because the header line showing the total is
      // written before the table rows; inactive pilots are skipped both here and in the table, so
      // the two numbers agree.
      int pilotCount   = Main.pilots.size();
      int activePilotCount = 0;
      for (int i = 0 ;  i < pilotCount ;  i++) {
         Pilot p = Main.pilots.get(i);
         if (p.isActive())
            activePilotCount++;
      }

      //------------------------------------------------------------------------
      // Set up page layout

      //      ----------------------------------| -------------------------
      //      | logo image    FORM 11          |                           |
      //      |     EVENT PARTICIPATION LIST   |                           |
      //      |--------------------------------|---------------------------|
      //      | Event Name: xxx                |  Pilots: 1-nn of nn total |
      //      |--------------------------------|---------------------------|
      //      | Sanction #: _________          |                           |
      //      |---------------------------------------------------------- -|
      //      | # | Name | Place | Org # | Address                        |
      //      |---|------|-------|-------|--------------------------------|
      //         chunks of players data
      //      |---------------------------------------------------------- -|

      //------------------------------------------------------------------------
      // Sweat trying to simulate the paper form

      copyFile("images/amalogo.jpg", "amalogo.jpg");

      // The img tag below refers to the name that the copyFile call above gave the logo, so the
      // two names must match.
      htmlPrint("<center>");
      htmlPrint("<table border=\"0\" cellpadding=\"10\" width=\"100%\"><tr>");

      htmlPrint("<td><img border=\"0\" src=\"amalogo.jpg\"></td>");

      htmlPrint("<td><font face=\"Arial\" size=\"4\"><b>");
      htmlPrint("FORM 11");
      htmlPrint("<br>");
      htmlPrint("EVENT PARTICIPATION LIST");
      htmlPrint("</b></font></td>");

      htmlPrint("</tr></table>");

      htmlPrint("<table border=\"0\" cellpadding=\"10\" width=\"85%\"><tr>");

      htmlTableCell("<b>Event Name:</b> " + contestName);
      // A CSV line break follows each header cell, so the event name and the pilot count end up on
      // separate CSV lines while the HTML row continues.
      this.csvNewline();

      // The range always starts at 1 and ends at the total because the whole list is printed in
      // one table; for example, 12 active pilots gives "Pilots: 1-12 of 12 total".
      htmlTableCell("<b>Pilots:</b> 1-" + activePilotCount + " of " + activePilotCount + " total");
      this.csvNewline();

      htmlPrint("</tr><tr>");

      // The sanction number is left as a blank to be filled in by hand, as is the Place column in
      // each pilot row.
      htmlTableCell("<b>Sanction Number: _______________</b> ");

      htmlPrint("</tr></table>");

      htmlPrint("<p>");

      //------------------------------------------------------------------------
      // Table of players

      htmlPrint("<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"90%\"><tr>");

      // Column headers
      htmlTableCell(" ");
      // The blank header cell just before this sits above the row-number column; only the
      // text-heavy Name and Address columns are left-aligned.
      htmlTableCell("<u><b>Name</b></u>", Align.LEFT);
      htmlTableCell("<u><b>Place</b></u>");
      // The ID column heading is built from the contest's primary organization name, so it follows
      // whatever organization is configured.
      String org = Main.contestPrefs.getPrimaryOrgName();
      htmlTableCell("<u><b>" + org + "#</b></u>");
      htmlTableCell("<u><b>Address</b></u>", Align.LEFT);

      int rowNumber = 0;
      for (int i = 0 ;  i < pilotCount ;  i++) {
         Pilot p = Main.pilots.get(i);
         if (p.isActive()) {
            htmlPrint("<tr>");

            // rowNumber counts only active pilots, so rows run 1..activePilotCount without gaps
            // even when inactive pilots lie between them in Main.pilots.
            rowNumber++;
            htmlTableCell(String.valueOf(rowNumber));

            htmlTableCell(p.getName(),                Align.LEFT);
            htmlTableCell("______");

            String primaryId = p.getPrimaryId();
            // An empty primary ID is shown as a red "(missing)" marker; length() is called on
            // primaryId, so it must be non-null.
            if (primaryId.length() == 0) {
               htmlTableCell("<font color=\"red\">(missing)");
            } else {
               htmlTableCell(primaryId);
            }

            // Both address lines are joined with "; " into one cell, so the separator still
            // appears when the second line is empty.
            htmlTableCell(p.getAddress1() + "; " + p.getAddress2(),  Align.LEFT);

            htmlPrint("</tr>");
         }
      }

      htmlPrint("</table>");

      htmlPrint("<br><br><br><br>");

      //------------------------------------------------------------------------
      // AMA instructions

      htmlPrint("<h4>CD INSTRUCTIONS</h4>");
      htmlPrint("<table border=\"0\" width=\"70%\"><tr><td><p>");
      htmlPrint("<font face=\"Arial\" size=\"2\">");
      htmlPrint("Submission of this form by the Contest Director is necessary for compliance ");
      this.csvNewline();
      htmlPrint("with insurance requirements.  This information can aid you in your promotion ");
      this.csvNewline();
      htmlPrint("of future events and settlement of any event problems.  The Contest Director ");
      this.csvNewline();
      htmlPrint("retains the copy and returns the white original sheet(s) within seven (7) ");
      this.csvNewline();
      htmlPrint("days to AMA Headquarters, attached to Form 10.");
      this.csvNewline();
      htmlPrint("</td></tr></table>");
      
      //------------------------------------------------------------------------
      // All done

      htmlPrint("</center>");

      // Output is closed before launch is called, the same order that FrequencyReport uses after
      // buildReport.
      close();
      launch();
   }
}
