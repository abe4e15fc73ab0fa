/*
 * Opens the real Preferences dialog in setUp and uses its check boxes, panels and region spinner
 * as a user would. Each test then reads the preferences and flight flags the dialog changed. The
 * dialog is found among the showing windows, held in a field and disposed on the event thread
 * after each test. Box penalties are switched on first, so that option starts on.
 */
package score.ui.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static score.ContestFixture.click;
import static score.ContestFixture.find;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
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
import score.ui.InputField;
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
      // invokeLater does not wait for the constructor, so the loop checks the window list every
      // 100 ms until a showing PrefDialog appears, and gives up after 100 tries.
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
      // Disposed on the event thread, so the next test's setUp finds only its own showing dialog.
      SwingUtilities.invokeAndWait(dialog::dispose);
   }

   @Test
   public void closingTheConfirmKeepsThePenaltyFlags() throws Exception {
      // A flight carrying one break flag and one box flag shows whether turning the penalties off
      // would clear them.
      Flight flight = ContestFixture.flight(ContestFixture.pilot("Ann", Divisions.BASIC), Types.KNOWN, 1, 1, 1);
      flight.setBreakFlag(0, true);
      flight.setBoxFlag(1, true);
      // answering closes each confirm dialog without a choice
      List<String> messages = ContestFixture.answeringMessages(() -> {
         click(dialog, "Sequence Break penalties [B] (*)");
         click(dialog, "Out-of-box penalties [X] (*)");
      });
      // Each click raised one confirm; closing it without a choice leaves both flags on the flight
      // and both penalty options on.
      assertEquals(2, messages.size());
      assertTrue(flight.getBreakFlag(0) && flight.getBoxFlag(1));
      assertTrue(Main.contestPrefs.getApplyBreakPenalties() && Main.contestPrefs.getApplyBoxPenalties());
   }

   @Test
   public void nestedReportsTurnedOffAndOnAgain() throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         FilePrefPanel files = find(dialog, FilePrefPanel.class).get(0);
         // Unchecking and then checking the box must write each state to the contest preferences
         // right away.
         click(files, "Create HTML links from results to pilot reports");
         assertFalse(Main.contestPrefs.getCreateNestedReports());
         click(files, "Create HTML links from results to pilot reports");
      });
      assertTrue(Main.contestPrefs.getCreateNestedReports());
   }

   @Test
   public void noScalingFactorsForTypesLeftOut() throws Exception {
      Main.contestPrefs.setFreestyleRequired(true);
      Main.contestPrefs.setScaleFreestyleProportionally(true);
      SwingUtilities.invokeAndWait(() -> {
         IncludePrefPanel include = find(dialog, IncludePrefPanel.class).get(0);
         // After both types are unchecked, every spinner in the Calculations panel must be
         // disabled, even though freestyle is required and scaled.
         click(include, "Unknown flight sequences (*)");
         click(include, "Freestyle flight sequences (*)");
         // the unknown and freestyle shares
         for (RolloverSpinner factor : find(find(dialog, CalculationsPrefPanel.class).get(0), RolloverSpinner.class)) {
            assertFalse(factor.isEnabled());
         }
      });
   }

   /** Types the text into the spinner's field, releasing its last key. */
   private static void type(InputField field, String text, char last) {
      // setText fires no key events, so the release of the last key goes straight to the field's
      // listeners; a newline is sent as Enter, any other char with an undefined key code.
      field.setText(text);
      for (KeyListener l : field.getKeyListeners()) {
         l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, last == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_UNDEFINED, last));
      }
   }

   @Test
   public void regionTypedByName() throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         // The first spinner in the Basics panel is the region selector, and its text field takes
         // typed names.
         RolloverSpinner region = find(find(dialog, BasicsPrefPanel.class).get(0), RolloverSpinner.class).get(0);
         InputField field = find(region, InputField.class).get(0);
         // the hyphen of "US-NorthWest" is text, not a step down
         type(field, "US-", '-');
         assertEquals("US-", field.getText());
         // a name of no region keeps the one chosen
         type(field, "Atlantis", '\n');
         assertEquals("US-SouthWest", field.getText());
         type(field, "US-N", '\n');
         // Enter on a prefix selects the matching region, whose stored name is NW.
         assertEquals("NW", Main.contestPrefs.getRegionName());
         // a touchpad's wheel event of no whole step changes nothing
         for (MouseWheelListener l : field.getMouseWheelListeners()) {
            // The wheel rotation is 0 with a scroll amount of 3, a movement of no whole step.
            l.mouseWheelMoved(new MouseWheelEvent(field, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                  MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 0));
         }
         assertEquals("US-NorthWest", field.getText());
      });
   }
}
