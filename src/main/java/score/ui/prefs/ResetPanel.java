package score.ui.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.slf4j.Logger;

import score.Main;
import score.util.ScoreLoggerFactory;

/**
 * Reset tab panel contains buttons to restore preferences to initial "imac"
 * or to an absolutely fresh start.
 */
public class ResetPanel extends BasePrefPanel {

   /**
    * Reset Panel has a button to reset preferences to what an "imac" file
    * would look like and another button to reset absolutely everything.
    */
   public ResetPanel(PrefDialog parentDialog) {
      super("Reset !!", parentDialog);

      // Blank labels act as spacers so the two buttons sit in rows 1 and 5, well apart.
      add(new JLabel(" "), 0, 0);
      add(resetImacButton, 0, 1);

      add(new JLabel(" "), 0, 2);

      add(new JLabel(" "), 0, 3);
      add(new JLabel(" "), 0, 4);
      add(resetAllButton, 0, 5);

      resetImacButton.addActionListener(new ResetImacHandler());
      resetAllButton.addActionListener(new ResetAllHandler());

   }

   /**
    * Refresh entire Reset tab panel (no-op for reset panel).
    */
   @Override
   protected void refresh() {
      // no-op
   }

   // private attributes : Panel attributes
   private static final Logger logger = ScoreLoggerFactory.make();

   /**
    * Action handler for reset-to-initial-state button.
    */
   private class ResetImacHandler implements ActionListener {
      public void actionPerformed(ActionEvent ae) {
         // Changes go to the in-memory prefs; the dialog's Cancel rereads only the contest prefs.
         Main.contestPrefs.resetImac();

         refreshAll();
      }
   }

   /**
    * Action handler for reset-everything button.
    */
   private class ResetAllHandler implements ActionListener {
      public void actionPerformed(ActionEvent ae) {
         // Application prefs are reset too; Cancel in the dialog does not reread them.
         Main.appPrefs.reset();
         Main.contestPrefs.resetAll();

         refreshAll();
      }
   }

   /**
    * Button for reset to initial state.
    */
   private JButton resetImacButton = new JButton("Reset to \"IMAC\" Standard !");

   /**
    * Button for resetting everything to "vanilla".
    */
   private JButton resetAllButton = new JButton("Reset ALL !");

}
