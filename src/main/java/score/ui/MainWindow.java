package score.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.slf4j.Logger;

import score.Main;
import score.util.ScoreLoggerFactory;
import score.view.flight.FlightView;
import score.view.pilot.PilotView;
import score.view.sequence.SequenceView;
import score.view.services.ServicesView;

/**
 * The frame from which everything else is drawn. Call
 * the MainWindow's constructor to create the user interface.
 *
 */

@SuppressWarnings({ "serial" })
public class MainWindow
extends JFrame
implements WindowListener 
{
  // This is assigned only at the end of the constructor, after setVisible. Anything reading it
  // while the window is being built sees null.
  public static MainWindow singleton;

  // set when the services tab has been loaded
  public static Boolean servicesViewLoaded;

  /**
   * Read the manifest to populate the version info.
   * (Avoids having to maintain same info in different files.)
   */

  public void getBuildDetails()
  {
    try
    {
      // Every jar on the class path can contribute a manifest, so all of them are scanned.
      Enumeration<URL> resources = getClass().getClassLoader()
          .getResources("META-INF/MANIFEST.MF");
      while (resources.hasMoreElements())
      {
        Manifest manifest;
        try (InputStream in = resources.nextElement().openStream())
        {
          manifest = new Manifest(in);
        }
        // only use the manifest belonging to this application, skip the others
        String n = manifest.getMainAttributes().getValue("Implementation-Title");
        // Only manifests titled "Score!" are used. If several match, the last one wins. If none
        // match, Main.VERSION and Main.DATE keep their existing values.
        if (n != null && n.equals("Score!")) 
        {

          String v = manifest.getMainAttributes().getValue("Implementation-Version");
          if( v != null) Main.VERSION = v;

          String d = manifest.getMainAttributes().getValue("Built-Date");
          if (d != null) Main.DATE = d;
        }

      }
    } 
    catch (Exception e) 
    {
    }
  }

  public MainWindow()
  {
    // Read the manifest to populate the version info
    // (Avoids having to maintain same info in different files)
    getBuildDetails();
    
    setTitle( "Score!" );
    
    setSize( 1500, 900 );

    Point p = ScreenUtils.locationFor(this);
    setLocation(p.x, p.y);
    
    addWindowListener( this );
    Container contents = getContentPane();
    
    sequenceView = new SequenceView();
    pilotView = new PilotView();
    flightView = new FlightView();
    // This must be set before MainMenu is created, since the About action unboxes it.
    servicesViewLoaded = false;

    JTabbedPane jtp = new JTabbedPane( JTabbedPane.BOTTOM );
    jtp.addTab( "Set Up Sequences", contentWrapper( sequenceView ) );
    jtp.addTab( "Set Up Pilots", contentWrapper( pilotView ) );
    jtp.addTab( "Enter Flight Scores", contentWrapper( flightView ) );
    
    // The services tab is always added last, so the fixed indices 0 to 2 used below still point to
    // sequences, pilots and scores.
    if ( Main.appPrefs.getLoadServicesTab() ) {
      // setup tab services view - but only if enabled in app preferences...
      servicesView = new ServicesView();
      jtp.addTab( "Services", contentWrapper( servicesView ) );
      servicesViewLoaded = true;
    }

    // start on the sequence tab if no sequences yet,
    // then pilot if no pilots yet,
    // otherwise scores...
    if ( Main.sequences.size() == 0 )
      jtp.setSelectedIndex( 0 );
    else if ( Main.pilots.size() == 0 )
      jtp.setSelectedIndex( 1 );
    else
      jtp.setSelectedIndex( 2 );

    contents.add( jtp );

    // windowClosing, and with it Main.quit, is called before the default exit-on-close action
    // runs.
    setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    setJMenuBar( new MainMenu() );
    setVisible( true );
    singleton = this;
    // This replaces the plain "Score!" title with the contest form, for example "Score! :: name
    // (data/slug)".
    refreshTitle();
  }

  public void refreshTitle()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("Score! :: ");
    sb.append(Main.contestPrefs.getContestName());
    sb.append(" (data/");
    sb.append(Main.appPrefs.getCurrentContestSlug());
    sb.append(")");
    setTitle(sb.toString());
  }

  private JComponent contentWrapper( JPanel panel )
  {
    // Left flow layout keeps each view at its preferred size at the top left. The scroll pane
    // handles views larger than the window.
    JPanel wrapper = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
    wrapper.add( panel );
    JScrollPane jsp = new JScrollPane( wrapper );
    return jsp;
  }

  // WindowListener methods
  
  /* how to quit */
  public void windowClosing( WindowEvent e ) { Main.quit(); }
  public void windowActivated( WindowEvent e ) { }
  public void windowClosed( WindowEvent e ) {}
  public void windowDeactivated( WindowEvent e ) { }
  public void windowDeiconified( WindowEvent e ) {}
  public void windowIconified( WindowEvent e ) {}
  public void windowOpened( WindowEvent e ) {}
  private static final Logger logger = ScoreLoggerFactory.make();
  
  private FlightView flightView;
  private PilotView pilotView;
  private SequenceView sequenceView;
  private ServicesView servicesView;
}
