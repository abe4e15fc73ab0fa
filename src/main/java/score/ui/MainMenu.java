/*
 * Builds the menu bar with File, Reports and Help menus and sends every item's click to one
 * handler that picks the action by the item's label text. Each item is created by menuBuilder with
 * this object as its listener. actionPerformed compares the event's action command against the
 * same static label strings, so each label is both the text shown and the key used to dispatch.
 * The actions call static entry points for saving, zipping, contest handling, report constructors,
 * dialogs and quitting. The only per-instance state is the flag that limits the preferences
 * restart hint to one showing.
 */
package score.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.slf4j.Logger;

import score.Main;
import score.io.ContestLogic;
import score.io.Zipper;
import score.reports.BaseReport;
import score.reports.Form11Report;
import score.reports.FrequencyReport;
import score.reports.PilotReport;
import score.reports.ResultsReport;
import score.reports.StoryWriter;
import score.ui.prefs.PrefDialog;
import score.util.Jvm;
import score.util.Popup;
import score.util.ScoreLoggerFactory;
import score.view.flight.FlightListDialog;

/**
 * This is the menu of the top of the window.
 *
 */

@SuppressWarnings({ "serial" })
public class MainMenu
  extends JMenuBar
  implements ActionListener
{
  // Menus and items appear in the order they are added here. A mnemonic only needs to be unique
  // within its own menu, so 'R' can serve both the Reports menu and its Results item.
  public MainMenu()
  {
    JMenu menu;

    // File
    menu = new JMenu( fileMenuLabel );
    menu.setMnemonic( 'F' );
    menuBuilder( menu, saveLabel, 'S' );
    menuBuilder( menu, exportLabel, 'Z' );
    menuBuilder( menu, purgeLabel, 'R' );
    menu.addSeparator();
    menuBuilder( menu, newContestLabel, 'N' );
    menuBuilder( menu, switchContestLabel, 'D' );
    menu.addSeparator();
    menuBuilder( menu, prefsLabel, 'P' );
    menuBuilder( menu, showFlights, 'L' );
    menu.addSeparator();
    menuBuilder( menu, exitLabel, 'X' );
    add( menu );

    // Reports
    menu = new JMenu( reportMenuLabel );
    menu.setMnemonic( 'R' );
    menuBuilder( menu, reportResultsLabel, 'R' );
    menu.addSeparator();
    menuBuilder( menu, reportFreqsLabel, 'Q' );
    menuBuilder( menu, reportPilotLabel, 'P' );
    menuBuilder( menu, reportStoryLabel, 'W' );
    menuBuilder( menu, reportForm11Label, 'A' );
    add( menu );

    // Help
    menu = new JMenu( helpMenuLabel );
    menu.setMnemonic( 'H' );
    menuBuilder( menu, fullHelpLabel, 'H' );
    menu.addSeparator();
    menuBuilder( menu, aboutLabel, 'A' );
    add( menu );
  }

  // The JMenuItem gets no explicit action command, so its command is its label text, which is what
  // actionPerformed matches on. Renaming a label constant therefore changes the displayed text and
  // the dispatch key together.
  private void menuBuilder( JMenu menu, String label, char mnemonic )
  {
    JMenuItem option = new JMenuItem( label, mnemonic );
    option.addActionListener( this );
    menu.add( option );
  }

  public void actionPerformed( ActionEvent event )
  {
    // The branches are tested in order, and the first label that equals the command wins. Every
    // label constant must therefore stay distinct. A command that matches no label does nothing.
    String action = event.getActionCommand();
    if( action.equals( saveLabel ) )
    {
      Main.saveAll();
      // The confirmation only appears after saveAll returns. If saveAll throws, neither the popup
      // nor the log line happens.
      Popup.message( Popup.Level.INFO, "All data files were saved.", false );
      logger.info("All data files were saved.");
    }
    
    else if( action.equals( exportLabel ) )
    {
      Zipper.zipAll();
    }
    
    else if( action.equals( purgeLabel ) )
    {
      Main.pilots.purgeInactives();
    }
    
    else if( action.equals( newContestLabel ) )
    {
      ContestLogic.startNewContest();
    }
    
    else if( action.equals( switchContestLabel ) )
    {
      ContestLogic.switchToExistingContest();
    }
    
    else if( action.equals( prefsLabel ) )
    {
      // Define and show Preferences Dialog.
      new PrefDialog();
      // The hint shows only the first time Preferences is chosen on this menu bar. After that the
      // flag stays true for the life of the instance.
      if(restartMessageShown == false) {
        Popup.message( Popup.Level.INFO, "For many settings, it is recommended to restart the program.", false );
        restartMessageShown = true;
      }

    }
    
    else if( action.equals( showFlights ) )
    {
      // The diagnostic dialog is made visible explicitly here. The report branches only construct
      // their objects.
      FlightListDialog dlg = new FlightListDialog();
      dlg.setVisible( true );
    }
    
    else if( action.equals( exitLabel ) )
    {
      Main.quit();
    }
    
    else if( action.equals( reportResultsLabel ) )
    {
      new ResultsReport();
    }
    
    else if( action.equals( reportFreqsLabel ) )
    {
      new FrequencyReport();
    }
    
    else if( action.equals( reportPilotLabel ) )
    {
      new PilotReport();
    }
    
    else if( action.equals( reportStoryLabel ) )
    {
      new StoryWriter();
    }
    
    else if( action.equals( reportForm11Label ) )
    {
      new Form11Report();
    }
    
    else if( action.equals( fullHelpLabel ) )
    {
      // The help page is resolved relative to the startup path, so it is looked for in a docs
      // folder beside the program.
      String help = Jvm.getStartupPath() + "/docs/help.html";
      BaseReport.launch( help );
    }

    else if( action.equals( aboutLabel ) )
    {
      String ServicesMsg = "";
      // The Boolean field is unboxed here, so MainWindow's constructor must already have set it,
      // to either false or true.
      if(MainWindow.servicesViewLoaded == true)
        ServicesMsg = "ScorePad services view is enabled." + "\n\n";
      
      // The dialog is centred on the main window. The version and date come from Main, where
      // MainWindow fills them from the manifest when found. The last value shown is the JVM's
      // current free heap in bytes.
      JOptionPane.showMessageDialog( 
        MainWindow.singleton,
        "Score!\n" +
        "Version " + Main.VERSION + ", " + Main.DATE +
        "\n\nWritten by Alex Author (alex@author.example)"+
        "\nand Sam Writer (sam@writer.example)\n"+
        "   - http://project.example/score\n"+
        "\nPlease direct any bug reports or feature requests to Sam Writer.\n\n"+
        ServicesMsg + 
        "JVM " + System.getProperty("java.version") + " : " +
        Runtime.getRuntime().freeMemory(),
        aboutLabel,
        JOptionPane.INFORMATION_MESSAGE
      );
    }
  }

  // These constants double as display text and dispatch keys for actionPerformed.
  private static final String fileMenuLabel = "File";
  private static final String saveLabel = "Save Data Files";
  private static final String exportLabel = "Export All Reports to ZIP File";
  private static final String purgeLabel = "Purge All Inactive pilots";
  private static final String newContestLabel = "Start New Contest";
  private static final String switchContestLabel = "Switch to Different Contest";
  private static final String prefsLabel = "Preferences...";
  private static final String showFlights = "All Flights Inventory (diagnostic)...";
  private static final String exitLabel = "Exit";
  private static final String reportMenuLabel = "Reports";
  private static final String reportResultsLabel = "Results...";
  private static final String reportFreqsLabel = "Frequency Usage";
  private static final String reportPilotLabel = "Pilot Detail...";
  private static final String reportStoryLabel = "StoryWriter";
  private static final String reportForm11Label = "AMA Form 11";
  private static final String helpMenuLabel = "Help";
  private static final String fullHelpLabel = "Help - Full Text";
  private static final String aboutLabel = "About";
  private static final Logger logger = ScoreLoggerFactory.make();

  // Starts false, so the first Preferences click shows the restart hint.
  private boolean restartMessageShown;
}
