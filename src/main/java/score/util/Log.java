package score.util;

import org.slf4j.Logger;

/**
* Interface for a log
 */
public class  Log {

   // private attributes
   private static StringBuilder log = new StringBuilder();
   /**
    * Set by every entry and cleared by getLogString, so a caller can poll for new text.
    */
   private static boolean logIsUpdated = false;

   /**
    * Severity for logged entry
    */
   public enum Level {
      TRACE,
      DEBUG,
      INFO,
      WARN,
      ERROR,
      FATAL
   }

   /**
    * Log constructor is private; the class is used only through static methods.
    */
   private Log() {
   }

   /**
    * Static method to add string to log and log via SLF4J
    *
    * @param sev Log::Severity - trace, debug, info, warn, error or fatal
    * @param msg Message to log
    * @param newline == True implies a newline should be appended
    * @param appendToPrevious == True means the severity prefixing the message is suppressed (we assume it to be a
    * continuation of the previous line)
    * @param logger Logger object
    */
   public static void Log(Level sev, String msg, boolean newline, boolean appendToPrevious, Logger logger) {

      logIsUpdated = true;
      String data;
      if (appendToPrevious) {
         data = msg;
      } else {
         // The buffer prefix is the enum name, e.g. "WARN: disk full".
         data = sev + ": " + msg;
      }
      // With newline false, the next entry continues on the same buffer line.
      if (newline) {
         log.append(data).append("\n");
      } else {
         log.append(data);
      }

      // Use logger to actually log the entry
      switch (sev) {
         // SLF4J receives msg without the severity prefix, which only the buffer gets.
         case TRACE:
            logger.trace(msg);
            break;

         case DEBUG:
            logger.debug(msg);
            break;

         // SLF4J has no fatal level, so FATAL goes out as error.
         case ERROR:
         case FATAL:
            logger.error(msg);
            break;

         case WARN:
            logger.warn(msg);
            break;

         case INFO:
            logger.info(msg);
            break;

         default:
            logger.info(msg);
            break;
      }
   }

   /**
    * Static method to add string to log
    *
    * @param sev Log::Severity - trace, debug, info, warn, error or fatal
    * @param msg Message to log
    * @param logger Logger object
    */
   public static void Log(Level sev, String msg, Logger logger) {
      // delegate to the 5-arg version
      Log(sev, msg, true, false, logger);
   }

   /**
    * Static method to return the saved string log
    *
    * @param clear == True implies log is cleared
    * @return The log string
    */
   public static String getLogString(boolean clear) {
      // Cleared even when clear is false; reading the text counts as seeing it.
      logIsUpdated = false;
      String retval = log.toString();
      if (clear) {
         // A fresh builder is fine here because retval already holds the text.
         log = new StringBuilder();
      }
      return retval;
   }

   /**
    * Tell caller if log is updated
    *
    * @return True or false
    */
   public static boolean isLogUpdated() {
      return logIsUpdated;
   }

   /**
    * STatic method for trace
    *
    * @param msg String
    */
   public static void trace(String msg, Logger logger) {
      Log(Level.TRACE, msg, logger);
   }

   /**
    * Static method for debug
    *
    * @param msg String
    */
   public static void debug(String msg, Logger logger) {
      Log(Level.DEBUG, msg, logger);
   }

   /**
    * Static method for info
    *
    * @param msg String
    */
   public static void info(String msg, Logger logger) {
      Log(Level.INFO, msg, logger);
   }

   /**
    * Static method for warn
    *
    * @param msg String
    */
   public static void warn(String msg, Logger logger) {
      Log(Level.WARN, msg, logger);
   }

   /**
    * Static method for error
    *
    * @param msg String
    */
   public static void error(String msg, Logger logger) {
      Log(Level.ERROR, msg, logger);
   }

   /**
    * Static method for fatal
    *
    * @param msg String
    */
   public static void fatal(String msg, Logger logger) {
      Log(Level.FATAL, msg, logger);
   }

}
