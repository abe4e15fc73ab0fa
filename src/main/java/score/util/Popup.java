package score.util;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A static interface method for popup messages. All messages end up here.
 *
 */
public class Popup {
   /**
    * Popup logs under its own name, not the caller's.
    */
   public static Logger logger = LoggerFactory.getLogger(Popup.class);

   /**
    * Constants that specify message severity
    */
   public enum Level {
      TRACE,
      DEBUG,
      INFO,
      WARNING,
      ERROR,
      FATAL
   }

   /**
    * Null constructor is basically used for static method access.
    */
   private Popup() {
   }

   /**
    * Convenience method for globally working TRACE
    */
   public static void trace() {
      // Zero callers shows only the frame that called Popup.
      trace(0);
   }

   /**
    * Convenience method for globally working TRACE
    *
    * @param callerCount Int
    */
   public static void trace(int callerCount) {
      trace(callerCount, null);
   }

   /**
    * Convenience method for globally working TRACE
    *
    * @param msg Message preceding trace message
    */
   public static void trace(String msg) {
      trace(0, msg);
   }

   /**
    * Show the trace in a popup message
    *
    * @param callerCount Int
    * @param msg Message preceding trace message
    */
   public static void trace(int callerCount, String msg) {

      // Build the string with the trace
      String t = Trace.trace(callerCount);
      // A null msg leaves the bare trace.
      if (msg != null) {
         t = msg + " " + t;
      }

      // Now use the message method to show the string
      message(Level.TRACE, t);
   }

   /**
    * Alternative static method for debug
    *
    * @param msg Message detail
    */
   public static void debug(String msg) {
      message(Level.DEBUG, msg);
   }

   /**
    * Alternative static method for info
    *
    * @param msg Message detail
    */
   public static void info(String msg) {
      message(Level.INFO, msg);
   }

   /**
    * Alternative static method for warning
    *
    * @param msg Message detail
    */
   public static void warning(String msg) {
      message(Level.WARNING, msg);
   }

   /**
    * Alternative static method for error
    *
    * @param msg Message detail
    */
   public static void error(String msg) {
      message(Level.ERROR, msg);
   }

   /**
    * Alternative static method for fatal
    *
    * @param msg Message detail
    */
   public static void fatal(String msg) {
      message(Level.FATAL, msg);
   }

   /**
    * Generate a question dialog. Return true or false.
    *
    * @param level Severity of message
    * @param message Message directed to user
    */
   public static boolean question(Level level, String message) {
      int joType = JOptionPane.YES_NO_OPTION;

      // Title depends on the severity of message
      String title = level.toString();

      // A null parent centres the dialog on screen. Closing the window returns CLOSED_OPTION,
      // which the default branch treats as No.
      int retval = JOptionPane.showConfirmDialog(null, message, title, joType);
      switch (retval) {
         case JOptionPane.YES_OPTION:
            return true;

         case JOptionPane.NO_OPTION:
            return false;

         default:
            return false;
      }
   }

   /**
    * Generate a popup message. Calls special Dialog method based on error
    * message severity. The message is also logged.
    *
    * @param level Severity of message
    * @param message Message directed to user
    */
   public static void message(Level level, String message) {
      message(level, message, true);
   }

   /**
    * Generate a popup message. Calls special Dialog method based on error
    * message severity. The message is optionally logged as well.
    *
    * @param level Severity of message
    * @param message Message directed to user
    * @param AlsoLog True means the message is also logged
    */
   public static void message(Level level, String message, boolean AlsoLog) {

      // log at the requested level
      if (AlsoLog) {
         // Logged before the dialog, so the entry exists even if the user never dismisses it.
         switch (level) {
            case TRACE:
               logger.trace(message);
               break;

            case DEBUG:
               logger.debug(message);
               break;

            case INFO:
               logger.info(message);
               break;

            case WARNING:
               logger.warn(message);
               break;

            case ERROR:
               logger.error(message);
               break;

            // SLF4J has no fatal level.
            case FATAL:
               logger.error(message);
               break;

            default:
               break;
         }
      }

      // Map severity to plainest possible GUI dialog style
      int joType = JOptionPane.PLAIN_MESSAGE;
      // TRACE falls to default and stays a plain message.
      switch (level) {
         case DEBUG:
            joType = JOptionPane.PLAIN_MESSAGE;
            break;

         case INFO:
            joType = JOptionPane.INFORMATION_MESSAGE;
            break;

         case WARNING:
            joType = JOptionPane.WARNING_MESSAGE;
            break;

         case ERROR:
            joType = JOptionPane.ERROR_MESSAGE;
            break;

         case FATAL:
            joType = JOptionPane.ERROR_MESSAGE;
            // Added after logging, so the log keeps the bare message.
            message += "\n\nThis is a fatal condition.\nThe program will now terminate.";
            break;

         default:
            break;
      }

      // Do the message
      JOptionPane.showMessageDialog(null, message, level.toString(), joType, null);

      // Alas, a fatal condition happened. Must exit.
      if (level == Level.FATAL) {
         // Shows a second popup with the first frame outside score.util and up to six callers
         // above it. It goes through message at TRACE level, so it does not re-enter this branch.
         Popup.trace(6, "trace is as follows:");
         System.err.println("The previous message indicates a fatal condition.  The program was terminated.");
         System.err.flush();
         // Status -1 reads as 255 on POSIX shells.
         System.exit(-1);
      }
   }

}
