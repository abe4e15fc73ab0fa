package score.util;

import org.slf4j.Logger;

/**
 * Static helpers that describe the current call stack as text.
 *
 */
public class Trace {

   /**
    * Null constructor is basically only used for obtaining other class information.
    */
   public Trace() {
   }

   /**
    * Convenience method for globally working TRACE
    */
   public static String trace() {
      return trace(0);
   }

   /**
    * Convenience method for globally working TRACE
    *
    * @param callerCount Int
    */
   public static String trace(int callerCount) {
      return trace(callerCount, true);
   }

   /**
    * Static utility to make a simple string describing the call stack
    *
    * @param callerCount Int
    * @param showMethod True means method should be shown
    *
    * @return String with trace info
    */
   public static String trace(int callerCount, boolean showMethod) {

      StringBuilder sb = new StringBuilder();
      // The stack starts at this method, so its first frames always lie in this package.
      StackTraceElement[] stack = new Throwable().getStackTrace();

      // Find the first frame outside this package
      int base = 0;
      // Skips every frame in this package, so calls routed through Popup or Log report their
      // caller, not themselves.
      for (base = 0; base < stack.length; base++) {
         String className = stack[base].getClassName();
         String packageName = "";
         int dotIndex = className.lastIndexOf('.');
         if (dotIndex >= 0) {
            packageName = className.substring(0, dotIndex);
         }
         // A class in the default package gives "" and counts as outside.
         if (!packageName.equals(thisPackageName)) {
            break;
         }
      }

      // If we have a frame to show, show it with as many callers as requested
      if (base < stack.length) {
         sb.append(formatStackDetail(stack, base, showMethod));
         // The caller count is capped by stack depth; base 3 and callerCount 2 show frames 3, 4
         // and 5.
         for (int i = 1; i <= callerCount && base + i < stack.length; i++) {
            sb.append("\n...called from ");
            sb.append(formatStackDetail(stack, base + i, showMethod));
         }
      }

      return sb.toString();
   }

   /**
    * Format a single stack frame
    *
    * @param stack Stack
    * @param level Int
    * @param showMethod Boolean show method or not
    *
    * @return String with trace info
    */
   private static String formatStackDetail(StackTraceElement[] stack, int level, boolean showMethod) {

      StringBuffer sb = new StringBuffer();

      try {
         sb.append("(");
         // The file name may be null and the line number negative when the JVM lacks that
         // information.
         sb.append(stack[level].getFileName());
         sb.append(":");
         sb.append(stack[level].getLineNumber());
         sb.append(")");
         if (showMethod) {
            sb.append(" {");
            String className = stack[level].getClassName();
            // With no dot, lastIndexOf gives -1, so the whole name is kept.
            className = className.substring(className.lastIndexOf('.') + 1);
            sb.append(className);
            sb.append(".");
            sb.append(stack[level].getMethodName());
            sb.append("}");
         }
      } catch (Exception e) {
         // Errors are ignored; whatever was formatted so far is returned.
      }
      return sb.toString();
   }

   // private attributes
   private static String thisPackageName;

   // Take care of singularly needed package name before anybody uses anything !!
   static {
      // The package name is set when the class initializes, before any static method can run.
      Trace t = new Trace();
      thisPackageName = t.getClass().getPackage().getName();
   }

   private static final Logger logger = ScoreLoggerFactory.make();

}
