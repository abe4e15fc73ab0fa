/*
 * Builds a contest with preferences, a pilot, two sequences and three flights, saves it with
 * Main.saveAll, clears everything, and loads it back with Main.loadAll. It then compares the
 * loaded contest field by field. A second test checks that a season name containing a slash still
 * gives a slug without one.
 */
package score.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import score.ContestFixture;
import score.HeadlessTest;
import score.Main;
import score.core.Flight;
import score.core.Pilot;
import score.core.Sequence;
import score.enums.Divisions;
import score.enums.FigureScoringRules;
import score.enums.Types;

/**
 * Everything saved by Main.saveAll reads back with Main.loadAll from the startup folder (the
 * test's working folder).
 */
public class DataFilesTest extends HeadlessTest {

   @Test
   public void contestSavedAndLoadedBack() {
      ContestFixture.reset();
      Main.appPrefs.setCurrentContestSlug("roundtrip");
      Main.appPrefs.setMaxJudgesPerContest(5);
      // Markup characters and text that already looks escaped must come back exactly as typed.
      Main.contestPrefs.setContestName("Spring Open <2026> & &lt;more&gt;");
      Main.contestPrefs.setApplyBoxPenalties(true);
      Main.contestPrefs.setApplyBreakPenalties(true);
      Pilot ann = ContestFixture.pilot("Ann Able", Divisions.SPORTSMAN);
      ann.setChannel(33);
      // K-factors 10 and 20 for figures 0 and 1, plus figure 3 with K 7, leave figure 2 undefined
      // and a total K of 37, as checked after the load.
      Sequence known = ContestFixture.sequence(Types.KNOWN, Divisions.SPORTSMAN, 1, 4, 10, 20);
      known.setScoringRule(1, FigureScoringRules.TENTHS);
      known.setDescription(3, "Humpty bump");
      known.setKFactor(3, 7);
      // Saved for Basic; the check after the load finds it with an Unlimited search.
      ContestFixture.sequence(Types.FREESTYLE, Divisions.BASIC, 1, 2, 30);
      Flight flight = ContestFixture.flight(ann, Types.KNOWN, 2, 1, 3, "8.5", "7.3");
      flight.setBoxFlag(0, true);
      flight.setBreakFlag(1, true);
      flight.setComment(1, "late roll");
      flight.setComment("windy");
      Flight freestyle = ContestFixture.flight(ann, Types.FREESTYLE, 1, 1, 1, "9");
      freestyle.setDuration("3:45");
      ContestFixture.flight(ann, Types.UNKNOWN, 1, 1, 1); // no sequence: left out

      Main.saveAll();
      // The flights file is written under data/roundtrip relative to the working folder.
      assertTrue(new File("data/roundtrip/flights.dat").exists());
      ContestFixture.reset();
      Main.loadAll();

      assertEquals("roundtrip", Main.appPrefs.getCurrentContestSlug());
      assertEquals(5, Main.appPrefs.getMaxJudgesPerContest());
      assertFalse(Main.appPrefs.getFirstTime());
      assertEquals("Spring Open <2026> & &lt;more&gt;", Main.contestPrefs.getContestName());

      assertEquals(1, Main.pilots.size());
      Pilot pilot = Main.pilots.get(0);
      assertEquals("Ann Able", pilot.getName());
      assertEquals(Divisions.SPORTSMAN, pilot.getFirstDivision());
      assertEquals(33, pilot.getChannel());

      assertEquals(2, Main.sequences.size());
      Sequence s = Main.sequences.search(Divisions.SPORTSMAN, Types.KNOWN, 4);
      assertNotNull(s);
      assertEquals(37, s.getTotalK());
      assertEquals(FigureScoringRules.TENTHS, s.getScoringRule(1));
      assertEquals("Humpty bump", s.getDescription(3));
      assertFalse(s.getFigureIsDefined(2));
      assertNotNull(Main.sequences.search(Divisions.UNLIMITED, Types.FREESTYLE, 2));

      // Of the three flights built, only the known and freestyle ones come back.
      assertEquals(2, Main.flights.size());
      Flight f = Main.flights.search(pilot.getPrimaryId(), Types.KNOWN, 2, 1, 3);
      assertEquals("8.5", f.getScoreAsString(0));
      assertEquals("7.3", f.getScoreAsString(1));
      assertTrue(f.getBoxFlag(0));
      assertFalse(f.getBreakFlag(0));
      assertTrue(f.getBreakFlag(1));
      assertEquals("late roll", f.getComment(1));
      assertEquals("windy", f.getComment());
      // A flight just loaded is not marked dirty.
      assertFalse(f.isDirty());
      // The duration 3:45 reads back as 3 × 60 + 45 = 225 seconds.
      assertEquals(225, Main.flights.search(pilot.getPrimaryId(), Types.FREESTYLE, 1, 1, 1).getDurationSeconds());
   }

   @Test
   public void seasonNameMakesOneFolder() {
      // The "/26" does not reach the slug, so the name gives one folder name rather than a nested
      // path.
      assertEquals("wise_2025", ContestLogic.getSlugFromString("Winter Series 2025/26"));
   }
}
