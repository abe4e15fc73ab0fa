/*
 * Builds a grid of three-digit integer fields, one per points tier, for either base or bonus
 * points by finish position, and keeps them in step with Main.contestPrefs. Tiers fill two
 * label-and-field column pairs top to bottom, the left pair first, and the last tier is labelled
 * as covering every place up to 99. refresh copies stored points into the fields, and each field's
 * focus handler writes its value back for its 1-based rank when the field loses focus.
 */
package score.ui.prefs;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;

import org.slf4j.Logger;

import score.Main;
import score.core.ContestPrefs;
import score.ui.GblPanel;
import score.ui.InputFieldInt;
import score.util.ScoreLoggerFactory;

/**
 * Input panel for Base or Bonus points by finish position
 *
 */

public class RawPointsPanel extends GblPanel {

   /**
    * Base or Bonus choice
    */
   public enum Types {
      BASE, BONUS
   };

   /**
    * Create base or bonus panel
    */
   public RawPointsPanel(Types type) {
      super(type == Types.BASE ? "Base" : "Bonus");
      this.type = type;
      int n = Main.contestPrefs.getPointsTierCount();
      int colCount = 2;
      // Rounds up so an odd count still fits; with n = 9, rowCount is 5, the left pair holds tiers
      // 1-5 and the right pair tiers 6-9, leaving its last cell empty.
      int rowCount = n / colCount;
      if (n % colCount != 0) {
         rowCount++;
      }

      for (int row = 0; row < rowCount; row++) {
         int y = row;
         for (int col = 0; col < colCount; col++) {
            // Each column pair takes two grid cells, the label at x and the field at x + 1.
            int x = col * 2;
            int index = (col) * rowCount + row;
            if (index < n) {
               String cardinalLabel = (index + 1) + suffix(index + 1);
               if (index == n - 1) {
                  // With n = 9 the last label reads "9-99" instead of "9th".
                  cardinalLabel = (index + 1) + "-" + 99;
               }
               InputFieldInt input = new InputFieldInt(3);
               input.addFocusListener(new FieldFocusHandler(index, input));
               // inputFields has ContestPrefs.tierCount slots, so the tier count from preferences
               // must not exceed it.
               inputFields[index] = input;
               add(new JLabel("   " + cardinalLabel + ": ", JLabel.RIGHT), x, y);
               add(input, x + 1, y);
            }
         }
      }

   }

   /**
    * Refresh the entire panel
    */
   public void refresh() {
      if (inputFields == null)
         return;
      // Only the first n slots hold fields, so the loop stops at the first null one; ranks passed
      // to the preferences are 1-based.
      for (int i = 0; i < ContestPrefs.tierCount; i++) {
         if (inputFields[i] == null)
            return;
         int value = 0;
         switch (type) {

            case BASE:
               value = Main.contestPrefs.getBasePoints(i + 1);
               inputFields[i].setValue(value);
               break;

            case BONUS:
               value = Main.contestPrefs.getBonusPoints(i + 1);
               inputFields[i].setValue(value);
               break;

            default:
               break;
         }
      }
   }

   /**
    * Return suffix for a number (like "st" or "nd" or "rd")
    */
   private String suffix(int i) {
      // Teens get "th" before the last digit is checked, so 12 gives "th" while 22 gives "nd" (22
      // % 10 = 2).
      if (i >= 10 && i <= 19) {
         return "th";
      }

      switch (i % 10) {
         case 1:
            return "st";

         case 2:
            return "nd";

         case 3:
            return "rd";

         default:
            return "th";
      }
   }

   // private attributes : Panel attributes
   private static final Logger logger = ScoreLoggerFactory.make();
   private Types type;

   private InputFieldInt[] inputFields = new InputFieldInt[ContestPrefs.tierCount];

   /**
    * Handles focus events on all the input fields
    */
   private class FieldFocusHandler implements FocusListener {
      public FieldFocusHandler(int index, InputFieldInt input) {
         rank = index + 1;
         this.input = input;
      }

      public void focusGained(FocusEvent e) {
         // ignore on focus gained
      }

      /**
       * Points are written only here, so a change reaches the preferences when the user leaves the
       * field.
       */
      public void focusLost(FocusEvent e) {
         // on focus lost, get value from the input and
         // save in preferences
         int value = input.getValue();
         switch (type) {

            case BASE:
               Main.contestPrefs.setBasePoints(rank, value);
               break;

            case BONUS:
               Main.contestPrefs.setBonusPoints(rank, value);
               break;
         }
      }

      private int rank;
      private InputFieldInt input;

   }

}
