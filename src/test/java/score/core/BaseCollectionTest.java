/*
 * Checks how the pilot collection keeps its current record through adds, index changes, sorting
 * and removals. It also checks how often it notifies the pilot record-change listener and how sort
 * orders active and inactive pilots.
 */
package score.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import score.ContestFixture;
import score.HeadlessTest;
import score.Main;
import score.enums.Divisions;

/**
 * The current-record and notification rules the list boxes and views rely on.
 */
public class BaseCollectionTest extends HeadlessTest {

   /**
    * Counts calls of the listener added in setUp.
    */
   private int notifications;

   @Before
   public void setUp() {
      ContestFixture.reset();
      Main.pilotRecordChangeNotifier.addListener(() -> notifications++);
   }

   @Test
   public void currentRecordFollowsAddRemoveAndSort() {
      assertEquals(-1, Main.pilots.getCurrentIndex());
      assertNull(Main.pilots.getCurrentRecord());

      Pilot zed = ContestFixture.pilot("Zed", Divisions.BASIC);
      Pilot amy = ContestFixture.pilot("Amy", Divisions.BASIC);
      Pilot max = ContestFixture.pilot("Max", Divisions.BASIC);
      // Each add makes the new pilot current, so Max, added last, is current after three adds and
      // three notifications.
      assertSame(max, Main.pilots.getCurrentRecord());
      assertEquals(3, notifications);

      Main.pilots.setCurrentIndex(1);
      assertSame(amy, Main.pilots.getCurrentRecord());
      // After sorting by name the order is Amy, Max, Zed, and the current record follows Amy from
      // index 1 to 0; setCurrentIndex and sort raise the count to 5.
      Main.pilots.sort();
      assertSame(amy, Main.pilots.get(0));
      assertSame(amy, Main.pilots.getCurrentRecord());
      assertEquals(5, notifications);

      // removing one before the current keeps the current record
      Main.pilots.setCurrentIndex(2);
      // With Zed current at index 2, removing Amy shifts Zed to index 1 and keeps it current.
      Main.pilots.remove(0);
      assertSame(zed, Main.pilots.getCurrentRecord());
      // removing the last current one moves to the new last
      Main.pilots.removeCurrent();
      assertSame(max, Main.pilots.getCurrentRecord());
      Main.pilots.removeCurrent();
      assertEquals(-1, Main.pilots.getCurrentIndex());
      // The four calls since the sort raise the count from 5 to 9.
      assertEquals(9, notifications);
   }

   @Test
   public void inactivePilotsSortAfterTheActiveByName() {
      Pilot cy = ContestFixture.pilot("Cy", Divisions.BASIC);
      cy.setActive(false);
      Pilot zed = ContestFixture.pilot("Zed", Divisions.BASIC);
      Pilot bea = ContestFixture.pilot("Bea", Divisions.BASIC);
      bea.setActive(false);
      Pilot amy = ContestFixture.pilot("Amy", Divisions.BASIC);
      Main.pilots.sort();
      // Active pilots come first by name, then the inactive ones by name.
      assertEquals(Arrays.asList(amy, zed, bea, cy), Arrays.asList(Main.pilots.get(0), Main.pilots.get(1), Main.pilots.get(2), Main.pilots.get(3)));
   }
}
