/*
 * Builds a PilotListAndSearchPanel with no window, since the class extends HeadlessTest, and
 * drives its search field directly. Typing sets the field text and then fires keyReleased at the
 * field's key listeners with only the final character. A '\n' acts as Enter. The test checks that
 * Enter selects the earlier search hit, unless the user has since picked another pilot in the
 * list.
 */
package score.view.pilot;

import static org.junit.Assert.assertSame;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.Test;

import score.ContestFixture;
import score.HeadlessTest;
import score.Main;
import score.core.Pilot;
import score.enums.Divisions;
import score.ui.InputField;

/**
 * The search box under the Set Up Pilots list.
 */
public class PilotSearchPanelTest extends HeadlessTest {

   private static void type(InputField field, String text, char last) {
      field.setText(text);
      // The text is set before the listeners run, so they find the whole entry in the field; the
      // event itself carries only the last character.
      for (KeyListener l : field.getKeyListeners()) {
         l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, last));
      }
   }

   @Test
   public void enterSelectsOnlyAHitStillShown() {
      ContestFixture.reset();
      Pilot ann = ContestFixture.pilot("Ann", Divisions.BASIC);
      Pilot bob = ContestFixture.pilot("Bob", Divisions.BASIC);
      InputField search = ContestFixture.find(new PilotListAndSearchPanel(), InputField.class).get(0);

      type(search, "Ann", 'n');
      // Enter arrives with the field empty, yet Ann becomes current: the hit found by the earlier
      // typing is what Enter selects.
      type(search, "", '\n');
      assertSame(ann, Main.pilots.getCurrentRecord());

      type(search, "Ann", 'n');
      // the user picks Bob in the list: the search is cleared, and Enter keeps Bob
      Main.pilots.setCurrentPilot(bob);
      type(search, "", '\n');
      assertSame(bob, Main.pilots.getCurrentRecord());
   }
}
