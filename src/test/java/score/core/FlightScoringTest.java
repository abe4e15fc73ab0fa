/*
 * Checks the Flight results that depend on the Sequence found for its type, division and round:
 * sums, maximum points, and the scores setScore refuses.
 */
package score.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import score.ContestFixture;
import score.HeadlessTest;
import score.Main;
import score.enums.Divisions;
import score.enums.FigureScoringRules;
import score.enums.Types;

/**
 * The Flight rules that rest on its Sequence.
 */
public class FlightScoringTest extends HeadlessTest {

   private Pilot pilot;
   private Sequence sequence;

   @Before
   public void setUp() {
      ContestFixture.reset();
      pilot = ContestFixture.pilot("Ann", Divisions.SPORTSMAN);
      // A known sequence for Sportsman rounds 1 and 2 with K-factors 3, 4 and 5, so round 3 has
      // none.
      sequence = ContestFixture.sequence(Types.KNOWN, Divisions.SPORTSMAN, 1, 2, 3, 4, 5);
   }

   @Test
   public void kFactoredSumAndMaxPointsUseTheSequence() {
      Flight flight = ContestFixture.flight(pilot, Types.KNOWN, 2, 1, 1, "8.5", "7", "10");
      // Scores 8.5, 7 and 10 give a plain sum of 25.5 and a K-factored sum of 25.5 + 28 + 50 =
      // 103.5; the 120 max points equals the total K of 12 times ten.
      assertEquals(25.5, flight.getSimpleSum(), 1e-9);
      assertEquals(3 * 8.5 + 4 * 7 + 5 * 10, flight.getKFactoredSum(), 1e-9);
      assertEquals(120, flight.getMaxPoints());
   }

   @Test
   public void scoreRefusedByTheFiguresRule() {
      sequence.setScoringRule(1, FigureScoringRules.WHOLE);
      Flight flight = ContestFixture.flight(pilot, Types.KNOWN, 1, 1, 1);
      try {
         flight.setScore(1, "7.5");
         fail("7.5 on a whole-number figure");
      }
      catch (IllegalArgumentException e) {
         assertEquals("must be a whole number only (no decimals)", e.getMessage());
      }
      // The refused score does not mark the figure as explicitly set.
      assertFalse(flight.getFigureIsExplicitlySet(1));
      // Main.OKTOSAVE is static and shared by every test, so it is set back to true here for the
      // tests that follow.
      Main.OKTOSAVE = true;
   }

   @Test
   public void noSequenceNoScore() {
      Flight flight = ContestFixture.flight(pilot, Types.KNOWN, 3, 1, 1);
      try {
         flight.setScore(0, "8");
         fail("round 3 has no sequence");
      }
      catch (IllegalArgumentException e) {
         assertEquals(0, flight.getScaledScore(0));
      }
      Main.OKTOSAVE = true;
   }
}
