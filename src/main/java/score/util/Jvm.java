package score.util;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;

/**
 * Utility methods related to the Java Virtual Machine.
 *
 */
public class Jvm {

   /**
    * Returns the package of a Java object
    */
   public static String packageName(Object obj) {
      String name = obj.getClass().getName();
      // Nested classes use '$', so "a.b.Outer$Inner" gives package "a.b" and base "Outer$Inner". A
      // class with no package returns its whole name here.
      int dotIndex = name.lastIndexOf('.');
      if (dotIndex >= 0) {
         name = name.substring(0, dotIndex);
      }
      return name;
   }

   /**
    * Returns the component of a Java object's class after package
    */
   public static String baseName(Object obj) {
      String name = obj.getClass().getName();
      int dotIndex = name.lastIndexOf('.');
      if (dotIndex >= 0) {
         name = name.substring(dotIndex + 1);
      }
      return name;
   }

   /**
    * Returns the startup path of the program, taken as the absolute form of the
    * current working directory.
    *
    * @return Startup path (without a trailing file separator)
    */
   public static String getStartupPath() {
      // An empty path made absolute resolves to the current working directory.
      Path currentRelativePath = Paths.get("");
      return currentRelativePath.toAbsolutePath().toString();
   }

   // private attributes
   private static final Logger logger = ScoreLoggerFactory.make();

}
