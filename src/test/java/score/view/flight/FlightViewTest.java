/*
 * Drives a real FlightView inside a visible JFrame and checks that text typed into its fields ends
 * up in Main.flights. setUp clears the shared Main state through ContestFixture, sets the
 * preferences the tests depend on, adds one Sportsman pilot and two sequences, and then builds the
 * window on the event thread. Each test feeds text the way a user's edit ends: it sets the field
 * text and fires focusLost at the field's listeners, collects any messages the fixture answers,
 * and reads back both the field text and the stored Flight. Main's preferences and collections are
 * static and outlive each test, so the reset in setUp has to run first.
 */
package score.view.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import score.ContestFixture;
import score.Main;
import score.core.Flight;
import score.core.Pilot;
import score.enums.Divisions;
import score.enums.Types;
import score.ui.InputField;
import score.ui.RolloverSpinner;

/**
 * Typed text in the Enter Flight Scores tab, as the window builds it, becomes Flight data.
 */
public class FlightViewTest {

   private JFrame frame;
   private FlightView view;
   private Pilot ann;
   /**
    * Collects messages across every type call in one test, so a size of 1 means exactly one
    * message so far in that test; JUnit makes a new instance for each test, so the list starts
    * empty each time.
    */
   private final List<String> messages = new ArrayList<String>();

   @Before
   public void setUp() throws Exception {
      ContestFixture.reset();
      // Preferences are static on Main and persist from one test to the next, so each one a test
      // depends on is set explicitly here, after the reset.
      Main.appPrefs.setAutoSave(false);
      // Penalties are switched on because typedScoresBecomeASheet types the x and b marks and
      // expects the box and break flags they set.
      Main.contestPrefs.setApplyBoxPenalties(true);
      Main.contestPrefs.setApplyBreakPenalties(true);
      // Freestyle is included so that freestyleTime can click a "Freestyle" choice in the view.
      Main.contestPrefs.setIncludeType(Types.FREESTYLE, true);
      ann = ContestFixture.pilot("Ann", Divisions.SPORTSMAN);
      ContestFixture.sequence(Types.KNOWN, Divisions.SPORTSMAN, 1, 4, 10, 20, 15);
      ContestFixture.sequence(Types.FREESTYLE, Divisions.BASIC, 1, 1, 5, 5);
      // The components are built and the current pilot is set on the event dispatch thread;
      // invokeAndWait blocks until that is done, so view and frame are assigned before any test
      // reads them.
      SwingUtilities.invokeAndWait(() -> {
         view = new FlightView();
         frame = new JFrame();
         frame.add(view);
         frame.pack();
         frame.setVisible(true);
         Main.pilots.setCurrentPilot(ann);
      });
   }

   @After
   public void tearDown() throws Exception {
      // Disposing the frame on the event thread keeps one test's window from lingering into the
      // next.
      SwingUtilities.invokeAndWait(() -> frame.dispose());
   }

   /**
    * The view's fields end with the figures' scores, then the freestyle time (field TIME) and the
    * sheet comment.
    */
   private InputField field(int index) {
      List<InputField> fields = ContestFixture.find(view, InputField.class);
      // For example, if TIME were 20 and the view held 30 fields, field(0) would be index 8, the
      // first figure; field(20) would be index 28, the time; and index 29, the comment, is never
      // reached.
      return fields.get(fields.size() - 2 - TIME + index);
   }

   /**
    * Read once when the class loads, before any setUp runs, so the reset in setUp does not change
    * it.
    */
   private static final int TIME = Main.appPrefs.getMaxFiguresPerSequence();

   /** Types the text into the field and leaves it, answering any message shown. */
   private String type(int field, String text) throws Exception {
      InputField input = field(field);
      messages.addAll(ContestFixture.answeringMessages(() -> {
         input.setText(text);
         // leaving the field tells its focus listeners, the view among them
         for (FocusListener listener : input.getFocusListeners()) {
            // Calling focusLost directly runs the view's commit logic without needing the window
            // to hold real keyboard focus.
            listener.focusLost(new FocusEvent(input, FocusEvent.FOCUS_LOST));
         }
      }));
      // This returns the text as the view left it, which may be reformatted (for example "8.5x"
      // comes back as "8.5 X").
      return input.getText();
   }

   @Test
   public void typedScoresBecomeASheet() throws Exception {
      assertEquals(0, Main.flights.size());

      // The first value typed creates the sheet; before it, Main.flights is empty.
      assertEquals("8.5 X", type(0, "8.5x"));
      Flight flight = Main.flights.search(ann.getPrimaryId(), Types.KNOWN, 1, 1, 1);
      assertNotNull("the first value adds the sheet", flight);
      assertTrue(flight.getBoxFlag(0));
      assertFalse(flight.getBreakFlag(0));

      assertEquals("7.0 B", type(1, "7b"));
      // Scores are stored scaled by ten: 7.0 is 70, and the 9.5 below is 95.
      assertEquals(70, flight.getScaledScore(1));
      assertTrue(flight.getBreakFlag(1));

      // auto-point: "95" is 9.5
      assertEquals("9.5", type(2, "95"));

      // refused by the half-point rule: the message is shown and the score stays
      assertEquals("8.3", type(2, "8.3"));
      assertEquals(1, messages.size());
      assertTrue(messages.get(0), messages.get(0).contains("must be a whole (.0) or half (.5) number"));
      // The field still shows the refused "8.3", but the stored score keeps the earlier 95.
      assertEquals(95, flight.getScaledScore(2));

      assertEquals("", type(0, ""));
      assertFalse(flight.getFigureIsExplicitlySet(0));
      // Clearing a figure unsets its explicit flag but leaves the sheet in place, so the count
      // stays at 1.
      assertEquals(1, Main.flights.size());
   }

   /** Right-clicks the spinner and counts the numbers its menu offers. */
   private int menuChoices(RolloverSpinner spinner) throws Exception {
      // A one-element array lets the lambda hand back the count, which is read once invokeAndWait
      // returns.
      int[] choices = new int[1];
      SwingUtilities.invokeAndWait(() -> {
         InputField field = ContestFixture.find(spinner, InputField.class).get(0);
         for (MouseListener listener : field.getMouseListeners()) {
            // The event is marked as a popup trigger with button 3, so the field's listeners treat
            // it as a right-click whatever the platform's trigger convention.
            listener.mousePressed(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
         }
         for (JPopupMenu menu : ContestFixture.find(frame, JPopupMenu.class)) {
            if (menu.isVisible()) {
               choices[0] = menu.getComponentCount();
               // The menu is hidden again so that the next call counts only the menu it opens
               // itself.
               menu.setVisible(false);
            }
         }
      });
      return choices[0];
   }

   @Test
   public void freestyleTime() throws Exception {
      // a known round has sequences 1 and 2, a freestyle round only 1
      RolloverSpinner sequence = ContestFixture.find(view, RolloverSpinner.class).get(1);
      assertEquals(2, menuChoices(sequence));
      SwingUtilities.invokeAndWait(() -> ContestFixture.click(view, "Freestyle"));
      assertEquals(1, menuChoices(sequence));
      // Switching the type does not create a freestyle sheet; the first time value typed does.
      assertNull(Main.flights.search(ann.getPrimaryId(), Types.FREESTYLE, 1, 1, 1));
      assertEquals("3:45", type(TIME, "3:45"));
      Flight flight = Main.flights.search(ann.getPrimaryId(), Types.FREESTYLE, 1, 1, 1);
      // 3:45 gives 3 × 60 + 45 = 225 seconds.
      assertEquals(225, flight.getDurationSeconds());

      type(TIME, "3:4x");
      assertEquals(1, messages.size());
      assertTrue(messages.get(0), messages.get(0).contains("invalid character"));
      // The bad time is refused with the only message of this test, and the stored duration stays
      // 225.
      assertEquals(225, flight.getDurationSeconds());
   }

   @Test
   public void inventoryListsEverySheet() throws Exception {
      ContestFixture.flight(ann, Types.KNOWN, 1, 1, 1, "8", "9");
      ContestFixture.flight(ann, Types.KNOWN, 1, 1, 2, "7");
      SwingUtilities.invokeAndWait(() -> {
         FlightListDialog dialog = new FlightListDialog();
         ListModel<?> rows = ContestFixture.find(dialog, JList.class).get(0).getModel();
         assertEquals(2, rows.getSize());
         // The total is the sum of the sheet's scores: 8 + 9 = 17.
         assertEquals("#1 Ann:  Kno 1,1,1 = 17", rows.getElementAt(0));
         assertEquals("#1 Ann:  Kno 1,1,2 = 7", rows.getElementAt(1));
         dialog.dispose();
      });
   }
}
