package score.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes the SLF4J logger of the calling class, so that each class can declare
 * <code>logger = ScoreLoggerFactory.make()</code> without naming itself.
 */
public class ScoreLoggerFactory {

   private ScoreLoggerFactory() {
   }

   /**
    * Must be called directly by the declaring class; a helper method in between would name the
    * logger after the helper's class.
    */
   public static Logger make() {
      // Frame 0 is this method; frame 1 is the static initializer that called it.
      StackTraceElement caller = new Throwable().getStackTrace()[1];
      return LoggerFactory.getLogger(caller.getClassName());
   }
}
