package score.util;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;

import org.slf4j.Logger;

import score.Main;

/**
 * Rather bizarre mechanism for handling the Apple-specific situation of
 * command-Q quit
 *
 */
public class AppleQuitHandler {
   static {
      // Loading the class installs the handler once; no instance is needed.
      setupAppleQuitHandler();
   }

   // Made this class just a static stub
   void AppleQuitHandler() {
   }

   public static void setupAppleQuitHandler() {
      Application app = Application.getApplication();
      app.setQuitHandler(new QuitHandler() {
         @Override
         public void handleQuitRequestWith(AppEvent.QuitEvent qe, QuitResponse qr) {
            // Runs before the quit proceeds; performQuit lets it go ahead only after prequit
            // returns.
            Main.prequit();
            qr.performQuit();
         }
      });
   }

   // private attributes
   private static final Logger logger = ScoreLoggerFactory.make();

}
