package score;

import org.junit.BeforeClass;

/**
 * Base of the tests that open no window: a message box they did not expect fails them instead
 * of waiting for a click.
 */
public abstract class HeadlessTest {

   @BeforeClass
   public static void headless() {
      // Takes effect only if nothing in this JVM has read the headless mode yet.
      System.setProperty("java.awt.headless", "true");
   }
}
