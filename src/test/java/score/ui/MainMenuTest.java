/*
 * Checks the keyboard mnemonics of the first menu's Exit item and the second menu's Frequency
 * Usage item.
 */
package score.ui;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

import score.HeadlessTest;

public class MainMenuTest extends HeadlessTest {

   private static int mnemonic(JMenu menu, String text) {
      for (int i = 0; i < menu.getItemCount(); i++) {
         JMenuItem item = menu.getItem(i);
         // getItem gives null for separators, and those are skipped.
         if (item != null && item.getText().equals(text)) {
            return item.getMnemonic();
         }
      }
      // Fails the test by name when no item has that text.
      throw new AssertionError("no item " + text);
   }

   @Test
   public void itemsOpenWithTheirUnderlinedLetters() {
      MainMenu menu = new MainMenu();
      assertEquals(KeyEvent.VK_X, mnemonic(menu.getMenu(0), "Exit"));
      assertEquals(KeyEvent.VK_Q, mnemonic(menu.getMenu(1), "Frequency Usage"));
   }
}
