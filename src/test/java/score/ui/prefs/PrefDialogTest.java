package score.ui.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static score.ContestFixture.click;
import static score.ContestFixture.find;

import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import score.ContestFixture;
import score.Main;
import score.core.Flight;
import score.enums.Divisions;
import score.enums.Types;
import score.ui.RolloverSpinner;

/**
 * The Preferences dialog, shown as the File menu shows it, used as a user would.
 */
public class PrefDialogTest {

   private PrefDialog dialog;

   @Before
   public void setUp() throws Exception {
      ContestFixture.reset();
      Main.contestPrefs.setApplyBoxPenalties(true);
      SwingUtilities.invokeLater(PrefDialog::new);
      for (int i = 0; dialog == null; i++) {
         assertTrue("no dialog", i < 100);
         Thread.sleep(100);
         for (Window w : Window.getWindows()) {
            if (w instanceof PrefDialog && w.isShowing()) {
               dialog = (PrefDialog) w;
            }
         }
      }
   }

   @After
   public void tearDown() throws Exception {
      SwingUtilities.invokeAndWait(dialog::dispose);
   }

   @Test
   public void closingTheConfirmKeepsThePenaltyFlags() throws Exception {
      Flight flight = ContestFixture.flight(ContestFixture.pilot("Ann", Divisions.BASIC), Types.KNOWN, 1, 1, 1);
      flight.setBreakFlag(0, true);
      flight.setBoxFlag(1, true);
      // answering closes each confirm dialog without a choice
      List<String> messages = ContestFixture.answeringMessages(() -> {
         click(dialog, "Sequence Break penalties [B] (*)");
         click(dialog, "Out-of-box penalties [X] (*)");
      });
      assertEquals(2, messages.size());
      assertTrue(flight.getBreakFlag(0) && flight.getBoxFlag(1));
      assertTrue(Main.contestPrefs.getApplyBreakPenalties() && Main.contestPrefs.getApplyBoxPenalties());
   }

   @Test
   public void noScalingFactorsForTypesLeftOut() throws Exception {
      Main.contestPrefs.setFreestyleRequired(true);
      Main.contestPrefs.setScaleFreestyleProportionally(true);
      SwingUtilities.invokeAndWait(() -> {
         IncludePrefPanel include = find(dialog, IncludePrefPanel.class).get(0);
         click(include, "Unknown flight sequences (*)");
         click(include, "Freestyle flight sequences (*)");
         // the unknown and freestyle shares
         for (RolloverSpinner factor : find(find(dialog, CalculationsPrefPanel.class).get(0), RolloverSpinner.class)) {
            assertFalse(factor.isEnabled());
         }
      });
   }
}
