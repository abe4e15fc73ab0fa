package score;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import score.core.AppPrefs;
import score.core.ContestPrefs;
import score.core.Flight;
import score.core.FlightCollection;
import score.core.Pilot;
import score.core.PilotCollection;
import score.core.Sequence;
import score.core.SequenceCollection;
import score.enums.Divisions;
import score.enums.FigureScoringRules;
import score.enums.Types;
import score.io._BaseIO;

/**
 * Builds a small contest in Main's collections for the tests, as the views would.
 */
public class ContestFixture {

   /** Fresh preferences (not a first run) and empty collections. */
   public static void reset() {
      // Every test starts here. New preferences and collections replace Main's, so records from an
      // earlier test are gone; the first-run flag is set false.
      Main.appPrefs = new AppPrefs();
      Main.appPrefs.setFirstTime(false);
      Main.contestPrefs = new ContestPrefs();
      Main.pilots = new PilotCollection();
      Main.sequences = new SequenceCollection();
      Main.flights = new FlightCollection();
   }

   public static Pilot pilot(String name, Divisions division) {
      Pilot pilot = new Pilot();
      pilot.setName(name);
      pilot.setDivision(division, true);
      // Adding to Main.pilots makes the pilot the current record and notifies the pilot listeners.
      Main.pilots.add(pilot);
      return pilot;
   }

   /** A sequence whose figures have the given K-factors, all on the half-point rule. */
   public static Sequence sequence(Types type, Divisions division, int minRound, int maxRound, int... kFactors) {
      Sequence sequence = new Sequence();
      sequence.setType(type);
      sequence.setDivision(division);
      sequence.setMinRound(minRound);
      sequence.setMaxRound(maxRound);
      // Figure i gets kFactors[i]; figures past the list stay undefined, so sequence(..., 10, 20)
      // defines figures 0 and 1 only.
      for (int i = 0; i < kFactors.length; i++) {
         sequence.setKFactor(i, kFactors[i]);
         sequence.setDescription(i, "figure " + (i + 1));
         sequence.setScoringRule(i, FigureScoringRules.HALF);
      }
      Main.sequences.add(sequence);
      return sequence;
   }

   /** One judge's sheet with a score per figure, in order. */
   public static Flight flight(Pilot pilot, Types type, int round, int sequenceNumber, int judge, String... scores) {
      Flight flight = new Flight();
      // The flight names its pilot by primary id.
      flight.setPilotId(pilot.getPrimaryId());
      flight.setType(type);
      flight.setRoundNumber(round);
      flight.setSequenceNumber(sequenceNumber);
      flight.setJudgeNumber(judge);
      for (int i = 0; i < scores.length; i++) {
         // setScore checks each score against the matching sequence, so add the sequence first;
         // with none, the score is refused with an IllegalArgumentException.
         flight.setScore(i, scores[i]);
      }
      Main.flights.add(flight);
      return flight;
   }

   /**
    * Runs the action on the event thread and answers each message dialog it shows, as a user
    * pressing OK would; returns the messages shown.
    */
   public static List<String> answeringMessages(Runnable action) throws Exception {
      List<String> messages = new ArrayList<String>();
      // A dialog stays in the window list until its dispose runs, so this set keeps it from being
      // counted twice.
      Set<Window> answered = new HashSet<Window>();
      Thread closer = new Thread(() -> {
         while (!Thread.currentThread().isInterrupted()) {
            for (Window w : Window.getWindows()) {
               if (w instanceof JDialog && w.isShowing() && !answered.contains(w)
                     && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                  answered.add(w);
                  messages.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
                  // The dispose runs on the event thread; closing a modal dialog lets the action
                  // waiting on it go on.
                  SwingUtilities.invokeLater(w::dispose);
               }
            }
            try {
               Thread.sleep(50);
            }
            catch (InterruptedException e) {
               return;
            }
         }
      });
      closer.start();
      try {
         // Blocks until the action returns, which it can do only after each modal message it shows
         // has been closed.
         SwingUtilities.invokeAndWait(action);
      }
      finally {
         // The closer is stopped even if the action throws. The join also makes every message the
         // closer added visible before the list is returned.
         closer.interrupt();
         closer.join();
      }
      return messages;
   }

   /** The text of a report file the current contest wrote. */
   public static String readReport(String baseName) throws Exception {
      // The report is read as UTF-8.
      return new String(Files.readAllBytes(Paths.get(_BaseIO.getReportsDirFilename(baseName))), "UTF-8");
   }

   /** The components of the kind inside the container, in the order they were added. */
   public static <T extends Component> List<T> find(Container container, Class<T> kind) {
      List<T> found = new ArrayList<T>();
      for (Component c : container.getComponents()) {
         if (kind.isInstance(c)) {
            found.add(kind.cast(c));
         } else if (c instanceof Container) {
            // Searched depth first; a component that matches is not searched inside.
            found.addAll(find((Container) c, kind));
         }
      }
      return found;
   }

   /** Clicks the buttons with the text inside the container, as a user would. */
   public static void click(Container container, String text) {
      // Every button with the text is clicked, not just the first; with none, nothing happens.
      for (AbstractButton button : find(container, AbstractButton.class)) {
         if (text.equals(button.getText())) {
            button.doClick();
         }
      }
   }
}
