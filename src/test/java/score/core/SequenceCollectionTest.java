/*
 * Checks that search matches a sequence by type, division and round range. It also checks that
 * merge replaces the sequence in the same slot and adds the others, and that the Sequence copy
 * constructor gives an independent record.
 */
package score.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

import score.ContestFixture;
import score.HeadlessTest;
import score.Main;
import score.enums.Divisions;
import score.enums.Types;
import score.io.MergeMetrics;

public class SequenceCollectionTest extends HeadlessTest {

   @Before
   public void setUp() {
      ContestFixture.reset();
   }

   @Test
   public void searchMatchesTypeDivisionAndRoundRange() {
      Sequence early = ContestFixture.sequence(Types.KNOWN, Divisions.BASIC, 1, 3, 10);
      Sequence late = ContestFixture.sequence(Types.KNOWN, Divisions.BASIC, 4, 6, 10);
      Sequence freestyle = ContestFixture.sequence(Types.FREESTYLE, Divisions.BASIC, 1, 2, 10);

      // Round bounds are inclusive: round 3 is the last of early and round 4 the first of late,
      // and round 7 is in neither.
      assertSame(early, Main.sequences.search(Divisions.BASIC, Types.KNOWN, 3));
      assertSame(late, Main.sequences.search(Divisions.BASIC, Types.KNOWN, 4));
      assertNull(Main.sequences.search(Divisions.BASIC, Types.KNOWN, 7));
      assertNull(Main.sequences.search(Divisions.ADVANCED, Types.KNOWN, 1));
      assertNull(Main.sequences.search(Divisions.BASIC, Types.UNKNOWN, 1));
      // A null division finds nothing and does not throw.
      assertNull(Main.sequences.search(null, Types.KNOWN, 1));
      // freestyle is for every division
      assertSame(freestyle, Main.sequences.search(Divisions.UNLIMITED, Types.FREESTYLE, 2));
   }

   @Test
   public void mergeReplacesTheSameSlotAndAddsTheRest() {
      ContestFixture.sequence(Types.KNOWN, Divisions.BASIC, 1, 3, 10);
      Sequence kept = ContestFixture.sequence(Types.KNOWN, Divisions.ADVANCED, 1, 3, 10);
      SequenceCollection other = new SequenceCollection();
      // With only maxRound set, this record fills the Basic known rounds 1 to 3 slot, as the
      // search further down shows, so it replaces the first fixture sequence.
      Sequence replacement = new Sequence();
      replacement.setMaxRound(3);
      replacement.setKFactor(0, 40);
      other.add(replacement);
      // The copy moved to round 4 matches no existing slot, so merge adds it.
      Sequence added = new Sequence(replacement);
      added.setMinRound(4);
      added.setMaxRound(4);
      other.add(added);

      // With false, merge only counts: it reports the one replacement but keeps the two existing
      // sequences.
      MergeMetrics dryRun = Main.sequences.merge(other, false);
      assertEquals(1, dryRun.replaceCount);
      assertEquals(2, Main.sequences.size());

      // With true, the replacement takes the Basic slot and the round-4 copy is added, giving 3
      // sequences, while the Advanced one is kept.
      MergeMetrics metrics = Main.sequences.merge(other, true);
      assertEquals(1, metrics.replaceCount);
      assertEquals(3, Main.sequences.size());
      assertSame(replacement, Main.sequences.search(Divisions.BASIC, Types.KNOWN, 2));
      assertSame(added, Main.sequences.search(Divisions.BASIC, Types.KNOWN, 4));
      assertSame(kept, Main.sequences.search(Divisions.ADVANCED, Types.KNOWN, 2));
   }

   @Test
   public void cloneCopiesFiguresIntoANewRecord() {
      Sequence original = ContestFixture.sequence(Types.UNKNOWN, Divisions.INTERMEDIATE, 2, 5, 10, 0, 25);
      // K-factors 10, 0 and 25 with figure 2 undefined give a total K of 35, and the defined
      // figures still span indexes 0 to 2.
      original.undefineFigure(1);
      Sequence clone = new Sequence(original);

      assertNotSame(original, clone);
      assertEquals(Types.UNKNOWN, clone.getType());
      assertEquals(Divisions.INTERMEDIATE, clone.getDivision());
      assertEquals(2, clone.getMinRound());
      assertEquals(5, clone.getMaxRound());
      assertEquals(35, clone.getTotalK());
      assertEquals("figure 3", clone.getDescription(2));
      assertEquals(0, clone.getMinDefinedIndex());
      assertEquals(2, clone.getMaxDefinedIndex());
      // changing the clone leaves the original alone
      clone.setKFactor(0, 99);
      assertEquals(10, original.getKFactor(0));
   }
}
