/*
 * Generates the frequency and Form 11 reports from fixture pilots and checks the HTML, CSV and XML
 * files written to the contest's reports directory, then checks that an explicitly named browser
 * program is launched with the page path. Each test starts from a reset fixture with a fixed
 * contest name and reports prefix. The reports directory is emptied first, so every file an
 * assertion finds was written by that test.
 */
package score.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import score.ContestFixture;
import score.HeadlessTest;
import score.Main;
import score.core.Pilot;
import score.enums.BrowserLaunchTypes;
import score.enums.Divisions;
import score.io._BaseIO;

public class ReportsTest extends HeadlessTest {

   @Before
   public void setUp() {
      ContestFixture.reset();
      Main.appPrefs.setCurrentContestSlug("reports");
      Main.appPrefs.setBrowserLaunchType(BrowserLaunchTypes.MANUAL);
      Main.contestPrefs.setContestName("Fall Classic");
      Main.contestPrefs.setReportsPrefix("fc_");
      // Clears files left by earlier tests so each exists-check proves this test wrote the file;
      // listFiles gives null when the directory does not exist yet, which the loop condition
      // allows for.
      File[] old = new File(_BaseIO.getReportsDir()).listFiles();
      for (int i = 0; old != null && i < old.length; i++) {
         old[i].delete();
      }
   }

   /**
    * Creates an Advanced pilot through the fixture and sets its channel and spread-spectrum flag;
    * the pilot is returned so a test can also mark it inactive.
    */
   private static Pilot pilot(String name, int channel, boolean spreadSpectrum) {
      Pilot pilot = ContestFixture.pilot(name, Divisions.ADVANCED);
      pilot.setChannel(channel);
      pilot.setSpreadSpectrum(spreadSpectrum);
      return pilot;
   }

   @Test
   public void frequencyReportGroupsChannels() throws Exception {
      // Ann and Bob share channel 12, so their row is the one shown in red bold; Cal is alone on
      // 40; Dee and Eve are both spread spectrum and share a plain row; Fay, also on 12, is
      // inactive and must appear nowhere.
      pilot("Ann", 12, false);
      pilot("Bob", 12, false);
      pilot("Cal", 40, false);
      pilot("Dee", 5, true);
      pilot("Eve", 7, true);
      pilot("Fay", 12, false).setActive(false);

      new FrequencyReport();

      String html = ContestFixture.readReport("frequency.html");
      assertTrue(html.contains("<title>Frequency Report - Fall Classic</title>"));
      assertTrue(html.contains("<font color=\"red\"><b>Ann (Advanced), Bob (Advanced)</b></font>"));
      assertTrue(html.contains("<td align=\"left\">Cal (Advanced)</td>"));
      assertTrue(html.contains("<td align=\"left\">Dee (Advanced), Eve (Advanced)</td>"));
      assertTrue(html.contains("Spread<br>Spectrum"));
      assertFalse(html.contains("Fay"));
      // Rows run in channel order, 12 before 40, with the spread-spectrum row last.
      assertTrue(html.indexOf("Ann (") < html.indexOf("Cal (") && html.indexOf("Cal (") < html.indexOf("Dee ("));
      assertTrue(new File(_BaseIO.getReportsDirFilename("frequency_mobile.html")).exists());

      String csv = ContestFixture.readReport("frequency.csv");
      // CSV lines pair the channel, or SS for spread spectrum, with a pilot's name and class.
      assertTrue(csv.contains("12,Bob (Advanced)"));
      assertTrue(csv.contains("SS,Eve (Advanced)"));

      String xml = ContestFixture.readReport("frequency.xml");
      assertTrue(xml.startsWith("<?xml"));
      // A count of 2 is expected because both channel 12 and SS have two active pilots; names
      // appear bare, without the class.
      assertTrue(xml.contains("<record frequency=\"SS\">"));
      assertTrue(xml.contains("<count>2</count>"));
      assertTrue(xml.contains("<name>Cal</name>"));
   }

   @Test
   public void formElevenListsActivePilotsOnly() throws Exception {
      pilot("Ann", 12, false);
      pilot("Bob", 13, false).setActive(false);
      pilot("Cal", 14, false);

      new Form11Report();

      String html = ContestFixture.readReport("form11.html");
      assertTrue(html.contains("Ann"));
      assertTrue(html.contains("Cal"));
      assertFalse(html.contains("Bob"));
      // Bob is inactive, so only two pilots are counted.
      assertTrue(html.contains("1-2 of 2 total"));
      // The logo image is copied beside the report, and this form writes no CSV.
      assertTrue(new File(_BaseIO.getReportsDir() + "amalogo.jpg").length() > 0);
      assertFalse(new File(_BaseIO.getReportsDirFilename("form11.csv")).exists());
   }

   @Test
   public void formatTurnedOffIsNotWritten() {
      // With CSV and mobile HTML turned off, the main HTML and the XML are still written.
      Main.appPrefs.setGenerateCsv(false);
      Main.appPrefs.setGenerateMobileHtml(false);
      pilot("Ann", 12, false);

      new FrequencyReport();

      assertTrue(new File(_BaseIO.getReportsDirFilename("frequency.html")).exists());
      assertTrue(new File(_BaseIO.getReportsDirFilename("frequency.xml")).exists());
      assertFalse(new File(_BaseIO.getReportsDirFilename("frequency.csv")).exists());
      assertFalse(new File(_BaseIO.getReportsDirFilename("frequency_mobile.html")).exists());
   }

   @Test
   public void explicitLaunchRunsTheNamedProgram() throws Exception {
      File record = new File("launched.txt");
      record.delete();
      File browser = new File("browser.sh");
      // A shell script takes the browser's place: it writes its first argument into the record
      // file.
      Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + record.getAbsolutePath() + "\n").getBytes());
      browser.setExecutable(true);
      Main.appPrefs.setBrowserLaunchType(BrowserLaunchTypes.EXPLICIT);
      Main.appPrefs.setBrowserProgramName(browser.getAbsolutePath());

      BaseReport.launch("/some/where/help.html");

      // The program may still be running when launch returns, so the test polls up to 50 times at
      // 100 ms, about five seconds, for the record to fill.
      for (int i = 0; i < 50 && record.length() == 0; i++) {
         Thread.sleep(100);
      }
      assertEquals("/some/where/help.html\n", new String(Files.readAllBytes(record.toPath())));
   }
}
