/*
 * Groups active pilots by radio channel, pooling all spread-spectrum pilots under one sentinel
 * key. It writes the groups as an HTML table with matching CSV and XML output, and highlights
 * channels held by more than one pilot. The constructor runs collectData to fill freqList, sorts
 * the list by channel, then calls buildReport to write the output and launch to open it. freqList
 * is the only state these steps share. The static findConflicts works separately from freqList and
 * builds a comma-separated list of the other active, non-spread-spectrum pilots on a given pilot's
 * channel.
 */
package score.reports;

import java.util.ArrayList;
import java.util.Collections;

import org.slf4j.Logger;

import score.Main;
import score.core.Pilot;
import score.enums.Divisions;
import score.util.ScoreLoggerFactory;

/**
 * Report of active pilots grouped by channel; also lists the pilots that
 * share a given pilot's channel.
 */
public class FrequencyReport extends BaseReport {
   private static final Logger logger = ScoreLoggerFactory.make();
   /**
    * Sentinel channel value used as the group key for every spread-spectrum pilot; a real channel
    * with this value would be merged into that group and shown as SS.
    */
   private static final int SS_MAGIC_NUMBER = 9999;
   private static final String REPORT_TYPE = "Frequency Report";

   /**
    * One channel group; count always equals pilots.size() because collectData increments and
    * appends together, and buildReport relies on this by looping j < count over pilots.
    */
   private class FreqEntry implements Comparable<FreqEntry> {
      int frequency;
      int count;
      ArrayList<Pilot> pilots = new ArrayList<Pilot>();

      @Override
      public int compareTo(FreqEntry other) { return this.frequency - other.frequency; }
   }
   private ArrayList<FreqEntry> freqList = new ArrayList<FreqEntry>();


   // ========================================================================
   // find conflicts with passed-in pilot

   public static String findConflicts(Pilot pilot) {
      // count only decides whether a ", " separator goes before the next name; the result is an
      // empty string when the given pilot is spread spectrum or no other pilot matches.
      int count = 0;
      StringBuffer reply = new StringBuffer();

      // This pilot uses spread spectrum or no frequency; no report
      if (!pilot.getSpreadSpectrum()) {
         // Look for others on same channel
         int pilotCount = Main.pilots.size();
         for (int i = 0 ;  i < pilotCount ;  i++) {
            Pilot otherPilot = Main.pilots.get(i);

            // A pilot is listed only if it is not spread spectrum, has a different primary ID, is
            // active and shares the channel; the given pilot's own active state is not checked.
            boolean doThis = false;
            // Easy ones - ignore spread spectrum stuff
            if (otherPilot.getSpreadSpectrum() == false) {
               // Is this check necessary?  Does same Java object instance always
               // have same ID?
               if (pilot.getPrimaryId() != otherPilot.getPrimaryId()) {
                  // Is the other active?
                  if (otherPilot.isActive()) {
                     // At last, we match?!
                     if (pilot.getChannel() == otherPilot.getChannel())
                        doThis = true;
                  }
               }
            }

            if (doThis) {
               if (count > 0)
                  reply.append(", ");
               // Names are joined as "A, B, C" in Main.pilots order.
               reply.append(otherPilot.getName());
               count++;
            }
         } // for (int i = 0 ;  i < pilotCount ;  i++) {
      }

      return reply.toString();
   }
   

   // ========================================================================

   public FrequencyReport() {
      // The order of these steps matters: freqList must be filled before it is sorted, and sorted
      // before buildReport writes rows, so channels appear in ascending order.
      collectData();
      Collections.sort(freqList);
      buildReport();
      launch();
   }

   
   // ========================================================================
   // Put FreqEntry data into freqList.

   private void collectData() {
      // fe is declared outside the loop so that after the search it still points at the matching
      // entry, or it is replaced by a new entry when found stays false.
      FreqEntry fe = null;

      // group active pilots by channel
      int pilotCount = Main.pilots.size();
      for (int i = 0 ;  i < pilotCount ;  i++) {
         Pilot p = Main.pilots.get(i);
         if (p.isActive()) {
            int freq = p.getChannel();
            // Spread-spectrum pilots are keyed by the sentinel, so their actual channel value
            // plays no part in grouping.
            if (p.getSpreadSpectrum())
               freq = SS_MAGIC_NUMBER;

            // Stupidly do a linear search to see whether freq is already in freqList
            boolean found = false;
            int freqCount = freqList.size();
            for (int j = 0 ;  j < freqCount ;  j++) {
               fe = freqList.get(j);
               if (freq == fe.frequency) {
                  found = true;
                  break;
               }
            }

            // If freq wasn't already in, add it.  fe will point at it upon exit.
            if (!found) {
               fe = new FreqEntry();
               fe.frequency = freq;
               fe.count = 0;
               freqList.add(fe);
            }

            // Either way, add another instance
            fe.count++;
            fe.pilots.add(p);
         }
      }
   }


   // ========================================================================

   private void buildReport() {
      // If startReport fails, buildReport writes nothing, leaves the XML untouched and skips
      // close.
      if (!startReport(REPORT_TYPE, "frequency"))
         return;

      String contestName = Main.contestPrefs.getContestName();
      String tm = timestamp();

      htmlPrint("<center>");
      htmlPrint("<h1>" + contestName + "</h1>");
      htmlPrint("<h1>" + REPORT_TYPE + "</h1>");
      htmlPrint("<h2>As of " + tm + "</h2>");

      // CSV subtitle
      csvPrintLine(contestName);
      csvPrintLine(REPORT_TYPE);
      csvPrintLine(tm);

      // xml
      xmlIndent("report");
      xmlPrintElement("type",         REPORT_TYPE);
      xmlPrintElement("contest_name", contestName);
      xmlPrintElement("timestamp",    tm);

      // Table of data
      htmlPrint("<table border=\"1\" cellpadding=\"2\" cellspacing=\"0\" width=\"90%\">");
      htmlPrint("<tr>");
      htmlTableHeader("<b>Channel</b>",      1);
      htmlTableHeader("<b>Count</b>",        1);
      htmlTableHeader("<b>Pilots</b>", 1, 1, Align.LEFT, 1);
      htmlPrint("</tr>");
      // The CSV has only Channel and Pilot columns, with one row per pilot; the count appears only
      // in the HTML and the XML.
      this.csvNewline();
      this.csvPrintCell("Channel");
      this.csvPrintCell("Pilot");
      this.csvNewline();

      int n = freqList.size();
      for (int i = 0 ;  i < n ;  i++) {
         FreqEntry fe = freqList.get(i);

         String freqString;
         // freqString renders the sentinel as "SS" for the XML attribute and the CSV, while the
         // HTML cell below spells it out as "Spread Spectrum".
         if (fe.frequency == SS_MAGIC_NUMBER)
            freqString = "SS";
         else
            freqString = String.valueOf(fe.frequency);

         // New row
         htmlPrint("<tr>");
         xmlIndent("record", "frequency", freqString);

         // frequency
         if (fe.frequency == SS_MAGIC_NUMBER) {
            htmlTableCell("Spread\nSpectrum");
         } else {
            // Red bold marks a real channel with more than one active pilot; for example, two
            // pilots on channel 30 gives count 2 shown in red, while the spread-spectrum group is
            // never highlighted.
            if (fe.count > 1) {
               htmlTableCell("<font color=\"red\"><b>" + freqString + "</b></font>");
            } else {
               htmlTableCell(freqString);
            }
         }

         // count
         String countString = String.valueOf(fe.count);
         xmlPrintElement("count", countString);
         if (fe.count > 1 && fe.frequency != SS_MAGIC_NUMBER) {
            htmlTableCell("<font color=\"red\"><b>" + countString + "</b></font>");
         } else {
            htmlTableCell(countString);
         }

         // pilots list
         StringBuilder sb = new StringBuilder();
         // The opening and closing font tags are added under the same condition, so the HTML stays
         // balanced.
         if (fe.count > 1 && fe.frequency != SS_MAGIC_NUMBER)
            sb.append("<font color=\"red\"><b>");

         for (int j = 0 ;  j < fe.count ;  j++) {
            Pilot pilot = fe.pilots.get(j);
            // Each pilot is labelled with the long name of their first division, as "Name
            // (division)"; div is dereferenced, so getFirstDivision must not return null here.
            Divisions div = pilot.getFirstDivision();
            String pilotString = pilot.getName() + " (" + div.toLongString() + ")";
            if (j > 0)
               sb.append(", ");
            sb.append(pilotString);

            // Each pilot is also written as an XML element nested inside the channel's record and
            // as one CSV row of channel and label.
            xmlPrintPilot(pilot, false);

            this.csvPrintCell(freqString);
            this.csvPrintCell(pilotString);
            this.csvNewline();
         }

         if (fe.count > 1 && fe.frequency != SS_MAGIC_NUMBER)
            sb.append("</b></font>");
         htmlTableCell(sb.toString(),   Align.LEFT);

         htmlPrint("</tr>");
         // This closes the record opened at the top of the loop; the report element is closed
         // after the loop, just before close.
         xmlOutdent("record");
      }

      htmlPrint("</table>");
      htmlPrint("</center>");

      xmlOutdent("report");
      close();
   }
}
