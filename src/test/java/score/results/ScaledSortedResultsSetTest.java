/*
 * Checks ScaledSortedResultsSet on a Sportsman contest of Ann and Bob. The tests cover judge
 * averaging, scaling by judge, sequence drops, proportional unknown and freestyle shares, shared
 * ranks and points. setUp turns every scaling and points option off, so each test switches on only
 * what it checks. A new set is built after each preference change so the result reflects it.
 */
package score.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import score.ContestFixture;
import score.HeadlessTest;
import score.Main;
import score.core.Pilot;
import score.enums.Divisions;
import score.enums.Ordinals;
import score.enums.Types;

/**
 * The scoring rules on a small hand-computed contest: one figure of K 10, so a sheet's points
 * earned are ten times its score.
 */
public class ScaledSortedResultsSetTest extends HeadlessTest {

   private Pilot ann;
   private Pilot bob;

   @Before
   public void setUp() {
      ContestFixture.reset();
      // Raw points come first: flight scaling, final scaling, proportional unknowns and points all
      // start off.
      Main.contestPrefs.setScaleFlightScores(false);
      Main.contestPrefs.setFinalScoreIsScaled(false);
      Main.contestPrefs.setScaleUnknownsProportionally(false);
      Main.contestPrefs.setPointsEnabled(false);
      ann = ContestFixture.pilot("Ann", Divisions.SPORTSMAN);
      bob = ContestFixture.pilot("Bob", Divisions.SPORTSMAN);
      ContestFixture.sequence(Types.KNOWN, Divisions.SPORTSMAN, 1, 9, 10);
      ContestFixture.sequence(Types.UNKNOWN, Divisions.SPORTSMAN, 1, 1, 10);
   }

   /**
    * Writes one judge's sheet for the given round with a single figure score.
    */
   private static void sheet(Pilot pilot, Types type, int round, int judge, String score) {
      ContestFixture.flight(pilot, type, round, 1, judge, score);
   }

   private static ScaledSortedResultsSet results() {
      return new ScaledSortedResultsSet(Criteria.byDivision(Divisions.SPORTSMAN));
   }

   @Test
   public void judgesAverageAndSheetScaling() {
      sheet(ann, Types.KNOWN, 1, 1, "8");
      sheet(ann, Types.KNOWN, 1, 2, "6");
      sheet(bob, Types.KNOWN, 1, 1, "4");

      // Ann averages her two judges, (80 + 60) / 2 = 70, and ranks first.
      ScaledSortedResultsSet raw = results();
      assertEquals(1, raw.getFlightColumnCount());
      assertEquals(Types.KNOWN, raw.getSampleFlight(0).getType());
      assertSame(ann, raw.getPilot(0));
      assertEquals(70.0, raw.getSequenceScore(0, 0), 1e-9);
      // Bob's only judge counts alone
      assertEquals(40.0, raw.getSequenceScore(1, 0), 1e-9);

      Main.contestPrefs.setScaleFlightScores(true);
      ScaledSortedResultsSet scaled = results();
      // judge 1: Ann 80 is best (1000), Bob 40 gets 500; judge 2: Ann alone, 1000
      assertEquals(1000.0, scaled.getSequenceScore(0, 0), 1e-9);
      assertEquals(500.0, scaled.getSequenceScore(1, 0), 1e-9);
      // With one sequence, Bob's final score equals his only sequence score.
      assertEquals(500.0, scaled.getFinalScore(1), 1e-9);
   }

   @Test
   public void missingSequenceScoresZero() {
      // Bob flew only round 2, so his round 1 column counts 0: Ann's 80 + 60 = 140 beats Bob's 0 +
      // 90.
      sheet(ann, Types.KNOWN, 1, 1, "8");
      sheet(ann, Types.KNOWN, 2, 1, "6");
      sheet(bob, Types.KNOWN, 2, 1, "9");
      ScaledSortedResultsSet set = results();
      assertEquals(2, set.getFlightColumnCount());
      assertSame(ann, set.getPilot(0));
      assertEquals(0.0, set.getSequenceScore(1, 0), 1e-9);
      assertEquals(90.0, set.getFinalScore(1), 1e-9);
   }

   @Test
   public void dropsAtTheirThresholds() {
      // defaults for knowns: first drop at 3 sequences, second at 6, one more each 3 after
      sheet(ann, Types.KNOWN, 1, 1, "9");
      sheet(ann, Types.KNOWN, 2, 1, "5");
      ScaledSortedResultsSet two = results();
      // Two sequences stay below the first threshold, so nothing is dropped: 90 + 50 = 140.
      assertFalse(two.isDropped(0, 1));
      assertEquals(140.0, two.getFinalScore(0), 1e-9);

      sheet(ann, Types.KNOWN, 3, 1, "7");
      ScaledSortedResultsSet three = results();
      // A third sequence reaches the threshold, so the lowest, round 2's 50, is dropped, leaving
      // 90 + 70 = 160.
      assertTrue(three.isDropped(0, 1));
      assertFalse(three.isDropped(0, 0));
      assertEquals(160.0, three.getTypeTotal(0, Types.KNOWN), 1e-9);

      // New thresholds: the first drop comes at 2 sequences, the second at 3, then one more for
      // every 2 after that.
      Main.contestPrefs.setDropSequenceAfter(Types.KNOWN, Ordinals.FIRST, 2);
      Main.contestPrefs.setDropSequenceAfter(Types.KNOWN, Ordinals.SECOND, 3);
      Main.contestPrefs.setDropSequenceAfter(Types.KNOWN, Ordinals.OTHERS, 2);
      sheet(ann, Types.KNOWN, 4, 1, "6");
      sheet(ann, Types.KNOWN, 5, 1, "8");
      // 5 sequences: 2 drops at 3, one more for the 2 past it
      assertEquals(90.0 + 80.0, results().getFinalScore(0), 1e-9);
      Main.contestPrefs.setDropSequenceAfter(Types.KNOWN, Ordinals.SECOND, 0);
      // second step off: only the first drop
      assertEquals(90.0 + 80.0 + 70.0 + 60.0, results().getFinalScore(0), 1e-9);
   }

   @Test
   public void unknownsScaledToTheirShare() {
      Main.contestPrefs.setScaleFlightScores(true);
      Main.contestPrefs.setScaleUnknownsProportionally(true);
      // Unknowns should make up 25% of the final score, so Ann's unknown of 1000, the best, is
      // weighted by 25 / 75 to give 1000 / 3 beside her 1000 known.
      Main.contestPrefs.setUnknownScalingFactor(25);
      sheet(ann, Types.KNOWN, 1, 1, "8");
      sheet(bob, Types.KNOWN, 1, 1, "4");
      sheet(ann, Types.UNKNOWN, 1, 1, "6");
      sheet(bob, Types.UNKNOWN, 1, 1, "3");

      ScaledSortedResultsSet set = results();
      // Ann, best in both, has 1000 known; her unknown makes 25% of her final score
      assertEquals(1000.0, set.getTypeTotal(0, Types.KNOWN), 1e-9);
      assertEquals(1000.0 / 3, set.getTypeTotal(0, Types.UNKNOWN), 1e-9);
      assertEquals(0.25, set.getTypeTotal(0, Types.UNKNOWN) / set.getFinalScore(0), 1e-9);
      // Bob's 30 against Ann's 60 scales to 500, and 500 × 25 / 75 = 500 / 3.
      assertEquals(500.0 / 3, set.getTypeTotal(1, Types.UNKNOWN), 1e-9);

      // unknowns left out of the contest take no share: a required freestyle's 20% is reckoned
      // against the known's 80%
      Main.contestPrefs.setIncludeType(Types.UNKNOWN, false);
      Main.contestPrefs.setIncludeType(Types.FREESTYLE, true);
      Main.contestPrefs.setFreestyleRequired(true);
      Main.contestPrefs.setScaleFreestyleProportionally(true);
      Main.contestPrefs.setFreestyleScalingFactor(20);
      ContestFixture.sequence(Types.FREESTYLE, Divisions.SPORTSMAN, 1, 1, 10);
      sheet(ann, Types.FREESTYLE, 1, 1, "6");
      sheet(bob, Types.FREESTYLE, 1, 1, "3");
      set = results();
      // Ann's freestyle, 1000 after flight scaling, is weighted by 20 / 80 and gives 250.
      assertEquals(250.0, set.getTypeTotal(0, Types.FREESTYLE), 1e-9);
   }

   @Test
   public void finalScalingSharedRanksAndPoints() {
      // Bob and Cy tie on 80 and Ann has 50, so final scaling gives 1000, 1000 and 50 / 80 × 1000
      // = 625.
      Pilot cy = ContestFixture.pilot("Cy", Divisions.SPORTSMAN);
      sheet(ann, Types.KNOWN, 1, 1, "5");
      sheet(bob, Types.KNOWN, 1, 1, "8");
      sheet(cy, Types.KNOWN, 1, 1, "8");
      Main.contestPrefs.setFinalScoreIsScaled(true);
      Main.contestPrefs.setPointsEnabled(true);
      Main.contestPrefs.setPointsScaledTo1000(false);
      Main.contestPrefs.setBonusPointsEnabled(true);
      Main.contestPrefs.setBasePoints(1, 100);
      Main.contestPrefs.setBasePoints(3, 60);
      Main.contestPrefs.setBonusPoints(1, 10);
      Main.contestPrefs.setBonusPoints(3, 5);

      ScaledSortedResultsSet set = results();
      assertEquals(1000.0, set.getFinalScore(0), 1e-9);
      assertEquals(1000.0, set.getFinalScore(1), 1e-9);
      assertEquals(625.0, set.getFinalScore(2), 1e-9);
      // Tied pilots share rank 1, and the next rank is 3, not 2.
      assertEquals(1, set.getRank(0));
      assertEquals(1, set.getRank(1));
      assertEquals(3, set.getRank(2));
      assertSame(ann, set.getPilot(2));
      // Points are the base points plus the bonus for the rank: 100 + 10 = 110 for rank 1, and 60
      // + 5 = 65 for Ann at rank 3.
      assertEquals(110.0, set.getPoints(0), 1e-9);
      assertEquals(65.0, set.getPoints(2), 1e-9);

      Main.contestPrefs.setPointsScaledTo1000(true);
      // Once points are scaled to 1000 they follow the final score instead of the rank table, so
      // Ann gets 625.
      assertEquals(625.0, results().getPoints(2), 1e-9);
   }
}
