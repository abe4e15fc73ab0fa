/*
 * Builds one fixed contest in setUp, drives each report's options dialog on the Swing event
 * thread, then reads back the files written. Ann and Bob fly Sportsman and Cy Advanced, each with
 * known sheets from judges 1 and 2, and Bob also flies a freestyle. With these known scores the
 * tests check class grouping, ordering, publishing, cancelling, the pilot detail statistics and
 * the story text.
 */
package score.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static score.ContestFixture.click;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import score.ContestFixture;
import score.Main;
import score.core.Pilot;
import score.enums.BrowserLaunchTypes;
import score.enums.Divisions;
import score.enums.FigureScoringRules;
import score.enums.Types;
import score.io._BaseIO;

/**
 * Results, Pilot Detail and StoryWriter through their real code paths, on a contest of three
 * pilots in two classes; the option dialogs are filled as a user would, without being shown.
 */
public class ResultsReportsTest {

   /**
    * Kept as a field because the pilot report file names use her primary id.
    */
   private Pilot ann;

   @Before
   public void setUp() {
      ContestFixture.reset();
      Main.appPrefs.setCurrentContestSlug("results");
      Main.appPrefs.setBrowserLaunchType(BrowserLaunchTypes.MANUAL);
      Main.contestPrefs.setContestName("Summer Cup");
      // Unknown and freestyle types are included and freestyle is not required, so Bob's freestyle
      // sheet gives the results a Freestyle section.
      Main.contestPrefs.setIncludeType(Types.UNKNOWN, true);
      Main.contestPrefs.setIncludeType(Types.FREESTYLE, true);
      Main.contestPrefs.setFreestyleRequired(false);
      ann = ContestFixture.pilot("Ann", Divisions.SPORTSMAN);
      Pilot bob = ContestFixture.pilot("Bob", Divisions.SPORTSMAN);
      Pilot cy = ContestFixture.pilot("Cy", Divisions.ADVANCED);
      ContestFixture.sequence(Types.KNOWN, Divisions.SPORTSMAN, 1, 4, 10, 20);
      ContestFixture.sequence(Types.KNOWN, Divisions.ADVANCED, 1, 4, 30);
      ContestFixture.sequence(Types.FREESTYLE, Divisions.BASIC, 1, 1, 10);
      // Both judges give each pilot the same scores; Ann's sheet also carries a comment with an
      // ampersand so the HTML escaping can be checked.
      for (int judge = 1; judge <= 2; judge++) {
         ContestFixture.flight(ann, Types.KNOWN, 1, 1, judge, "9", "8.5").setComment(1, "nice & tidy");
         ContestFixture.flight(bob, Types.KNOWN, 1, 1, judge, "6", "7");
         ContestFixture.flight(cy, Types.KNOWN, 1, 1, judge, "8");
         ContestFixture.flight(bob, Types.FREESTYLE, 1, 1, judge, "9").setDuration("3:30");
      }
   }

   @Test
   public void resultsReport() throws Exception {
      File publish = new File("published");
      // The dialog is built and clicked on the event dispatch thread, and invokeAndWait keeps the
      // assertions from running before the report is written.
      SwingUtilities.invokeAndWait(() -> {
         ResultsReportOptionsDialog dialog = new ResultsReportOptionsDialog();
         // The panels are filled as a user would fill them: a heading message, publishing to a
         // local directory and the interim watermark, then OK.
         dialog.miscPanel.setMsg("After round 1");
         dialog.publishPanel.setPublish(true);
         dialog.publishPanel.setLoc(publish.getAbsolutePath());
         click(dialog, "Show Interim Watermark");
         click(dialog, "OK");
         new ResultsReport(dialog);
         dialog.dispose();
      });
      String html = ContestFixture.readReport("results.html");
      assertTrue(html.contains("<h2>After round 1</h2>"));
      assertTrue(html.contains(">INTERIM<"));
      assertTrue(html.contains("<h2>Sportsman</h2>"));
      assertTrue(html.contains("<h2>Advanced</h2>"));
      assertTrue(html.contains("<h2>Freestyle</h2>"));
      assertTrue(html.indexOf(">Ann") < html.indexOf(">Bob"));
      // Publishing copies both the results page and the linked pilot page under the contest's
      // reports prefix.
      assertTrue(new File(publish, Main.contestPrefs.getReportsPrefix() + "results.html").exists());
      assertTrue(new File(publish, Main.contestPrefs.getReportsPrefix() + "pilot_" + ann.getPrimaryId() + ".html").exists());
      assertTrue(ContestFixture.readReport("results.csv").contains("Sportsman"));
      assertTrue(ContestFixture.readReport("results.xml").contains("<class name=\"Advanced\">"));
   }

   @Test
   public void resultsReportCancelled() throws Exception {
      File results = new File(_BaseIO.getReportsDirFilename("results.html"));
      results.delete();
      SwingUtilities.invokeAndWait(() -> {
         ResultsReportOptionsDialog dialog = new ResultsReportOptionsDialog();
         // After Cancel the report constructor must write nothing, so results.html, deleted
         // beforehand, stays absent.
         click(dialog, "Cancel");
         new ResultsReport(dialog);
         dialog.dispose();
      });
      assertFalse(results.exists());
   }

   @Test
   public void pilotDetail() throws Exception {
      // Round 2 scores its figure in tenths, so Ann's 8.4 keeps its decimal and becomes her lowest
      // score.
      Main.sequences.search(Divisions.SPORTSMAN, Types.KNOWN, 2).setScoringRule(1, FigureScoringRules.TENTHS);
      ContestFixture.flight(ann, Types.KNOWN, 2, 1, 1, "9", "8.4");
      // answeringMessages collects the message dialogs raised inside it, so the refusal text can
      // be checked afterwards.
      List<String> messages = ContestFixture.answeringMessages(() -> {
         PilotReportOptionsDialog dialog = new PilotReportOptionsDialog();
         click(dialog, "OK");
         assertEquals("no valid pilot: the dialog refuses", 0, dialog.close);
         // setText raises no key events, so a key release is delivered by hand to the field's
         // listeners, which react to typing.
         JTextField name = ContestFixture.find(dialog, JTextField.class).get(0);
         name.setText("Ann");
         for (KeyListener l : name.getKeyListeners()) {
            l.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_N, 'n'));
         }
         click(dialog, "OK");
         new PilotReport(dialog);
         dialog.dispose();
      });
      assertEquals("[Please specify a valid pilot]", messages.toString());
      String html = ContestFixture.readReport("pilot_" + ann.getPrimaryId() + ".html");
      // Detail lines name the round, sequence and judge, and the comment's ampersand comes out
      // escaped.
      assertTrue(html.contains("Known round 1, sequence 1, judge 2"));
      assertTrue(html.contains("nice &amp; tidy"));
      assertTrue(html.contains("Most common score"));
      assertTrue(html.contains("Lowest Score = 8.4<br>Highest Score = 9.0"));
   }

   @Test
   public void storyWriter() throws Exception {
      Pilot dee = ContestFixture.pilot("Dee", Divisions.INTERMEDIATE);
      ContestFixture.sequence(Types.KNOWN, Divisions.INTERMEDIATE, 1, 4, 10);
      // Dee is alone in Intermediate with a single zero, which the story must not report as a
      // score range.
      ContestFixture.flight(dee, Types.KNOWN, 1, 1, 1, "0");
      new StoryWriter();
      String html = ContestFixture.readReport("story.html");
      assertTrue(html.contains("Ann won the Sportsman class."));
      assertTrue(html.contains("The winning order was: (1) Ann and (2) Bob"));
      assertTrue(html.contains("Cy won the Advanced class."));
      assertTrue(html.contains("Bob won the Freestyle class."));
      assertTrue(html.contains("flew 1 known sequence (1 round)"));
      // all of Dee's class scored zero: no range
      assertFalse(html, html.contains("9,999"));
   }
}
