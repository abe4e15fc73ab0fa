package score.view.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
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

/**
 * Typed text in the Enter Flight Scores tab, as the window builds it, becomes Flight data.
 */
public class FlightViewTest {

   private JFrame frame;
   private FlightView view;
   private Pilot ann;
   private final List<String> messages = new ArrayList<String>();

   @Before
   public void setUp() throws Exception {
      ContestFixture.reset();
      Main.appPrefs.setAutoSave(false);
      Main.contestPrefs.setApplyBoxPenalties(true);
      Main.contestPrefs.setApplyBreakPenalties(true);
      Main.contestPrefs.setIncludeType(Types.FREESTYLE, true);
      ann = ContestFixture.pilot("Ann", Divisions.SPORTSMAN);
      ContestFixture.sequence(Types.KNOWN, Divisions.SPORTSMAN, 1, 4, 10, 20, 15);
      ContestFixture.sequence(Types.FREESTYLE, Divisions.BASIC, 1, 1, 5, 5);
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
      SwingUtilities.invokeAndWait(() -> frame.dispose());
   }

   /** Types the text into the named field and leaves it, answering any message shown. */
   private String type(String field, String text) throws Exception {
      messages.addAll(ContestFixture.answeringMessages(() -> {
         JTextField input = ContestFixture.find(view, field, JTextField.class);
         input.setText(text);
         // leaving the field tells its focus listeners, the view among them
         for (FocusListener listener : input.getFocusListeners()) {
            listener.focusLost(new FocusEvent(input, FocusEvent.FOCUS_LOST));
         }
      }));
      return ContestFixture.find(view, field, JTextField.class).getText();
   }

   @Test
   public void typedScoresBecomeASheet() throws Exception {
      assertEquals(0, Main.flights.size());

      assertEquals("8.5 X", type("score0", "8.5x"));
      Flight flight = Main.flights.search(ann.getPrimaryId(), Types.KNOWN, 1, 1, 1);
      assertNotNull("the first value adds the sheet", flight);
      assertTrue(flight.getBoxFlag(0));
      assertFalse(flight.getBreakFlag(0));

      assertEquals("7.0 B", type("score1", "7b"));
      assertEquals(70, flight.getScaledScore(1));
      assertTrue(flight.getBreakFlag(1));

      // auto-point: "95" is 9.5
      assertEquals("9.5", type("score2", "95"));
      assertEquals(10 * 8.5 + 20 * 7 + 15 * 9.5, flight.getKFactoredSum(), 1e-9);

      // refused by the half-point rule: the message is shown and the score stays
      assertEquals("8.3", type("score2", "8.3"));
      assertEquals(1, messages.size());
      assertTrue(messages.get(0), messages.get(0).contains("must be a whole (.0) or half (.5) number"));
      assertEquals(95, flight.getScaledScore(2));

      assertEquals("", type("score0", ""));
      assertFalse(flight.getFigureIsExplicitlySet(0));
      assertEquals(1, Main.flights.size());
   }

   @Test
   public void freestyleTime() throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         for (Component c : ContestFixture.find(view, "type", Container.class).getComponents()) {
            if (c instanceof JRadioButton && ((JRadioButton) c).getText().equals("Freestyle")) {
               ((JRadioButton) c).doClick();
            }
         }
      });
      assertNull(Main.flights.search(ann.getPrimaryId(), Types.FREESTYLE, 1, 1, 1));
      assertEquals("3:45", type("time", "3:45"));
      Flight flight = Main.flights.search(ann.getPrimaryId(), Types.FREESTYLE, 1, 1, 1);
      assertEquals(225, flight.getDurationSeconds());

      type("time", "3:4x");
      assertEquals(1, messages.size());
      assertTrue(messages.get(0), messages.get(0).contains("invalid character"));
      assertEquals(225, flight.getDurationSeconds());
   }

   @Test
   public void inventoryListsEverySheet() throws Exception {
      ContestFixture.flight(ann, Types.KNOWN, 1, 1, 1, "8", "9");
      ContestFixture.flight(ann, Types.KNOWN, 1, 1, 2, "7");
      SwingUtilities.invokeAndWait(() -> {
         FlightListDialog dialog = new FlightListDialog();
         assertEquals(2, dialog.getList().getModel().getSize());
         assertEquals("#1 Ann:  Kno 1,1,1 = 17", dialog.getList().getModel().getElementAt(0));
         assertEquals("#1 Ann:  Kno 1,1,2 = 7", dialog.getList().getModel().getElementAt(1));
         assertNotNull(ContestFixture.find(dialog, null, JLabel.class));
         dialog.dispose();
      });
   }
}
