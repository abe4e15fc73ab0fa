/*
 * Writes three malformed data files for a contest named errors, reads them, and saves to a path
 * whose folders do not exist. It then checks the four messages in the order of the calls. It does
 * not extend HeadlessTest, so the dialogs are shown and then answered by
 * ContestFixture.answeringMessages.
 */
package score.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import score.ContestFixture;
import score.Main;
import score.io.xml.XmlDocument;

/**
 * A data file that cannot be read or written is reported to the user, who answers the message.
 */
public class DataErrorsTest {

   /**
    * Creates the folder first, writes the text under the data-folder name, and returns the path
    * the expected messages quote.
    */
   private static String write(String name, String text) throws Exception {
      File file = new File(_BaseIO.getDataDirFilename(name));
      _BaseIO.ensureDirectoryFor(file.getPath());
      Files.write(file.toPath(), text.getBytes());
      return file.getPath();
   }

   @Test
   public void unreadableAndUnwritableFilesAreReported() throws Exception {
      ContestFixture.reset();
      Main.appPrefs.setCurrentContestSlug("errors");
      String pilots = write("pilots", "<pilots>\n  <pilot>\n</pilots>\n");
      String sequences = write("sequences", "<sequences>\n</sequence>\n");
      String flights = write("flights", "<flights>\n\n  <flight>\n</flights>\n");

      List<String> messages = ContestFixture.answeringMessages(() -> {
         new PilotsReader().read();
         new SequencesReader().read();
         new FlightsReader().readFromFile(flights);
         new XmlDocument().serializeTo("errors/no/folder/x.dat");
      });

      assertEquals(4, messages.size());
      assertEquals("There was an error reading the pilots in " + pilots
            + ": mismatched close tag, expected 'pilot', got 'pilots'; input line 3", messages.get(0));
      assertEquals("There was an error reading the sequences in " + sequences
            + ": mismatched close tag, expected 'sequences', got 'sequence'; input line 2", messages.get(1));
      assertEquals("There was an error reading the flights in " + flights
            + ": mismatched close tag, expected 'flight', got 'flights'; input line 4", messages.get(2));
      assertEquals("Cannot save errors/no/folder/x.dat:\nerrors/no/folder/x.dat (No such file or directory)", messages.get(3));
   }
}
