/*
 * Grid panel for switching result publishing on or off and choosing the publish folder, with both
 * values mirrored into Main.appPrefs as the user changes them. The checkbox and the location field
 * start from the stored preferences. The checkbox handler writes the publish flag back on each
 * click. The Browse button runs handlerHelper, which checks the stored location, opens a directory
 * chooser and returns the chosen path ending in a separator. That path is then shown in the field
 * and saved. Failures and cancellation come back as exceptions, which the button handler logs,
 * leaving the field and the preference unchanged.
 */
package score.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.AccessDeniedException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.slf4j.Logger;

import score.Main;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

/**
 * Publish panel is used to choose whether the results are published,
 * and the location they are published to.
 *
 */

@SuppressWarnings({ "serial" })
public class PublishPanel
  extends GblPanel
{

  //--------------------------------------------------------------------------------------------

  /**
   * Publish Panel is used to enter principaly the location of the output results
   *
   */
  
  public PublishPanel( String labelPrefix )
  {
 
    super( "Publish" );

    add( publishResultsCheckBox, 0, 1, 2, 1 );

    add( locLabel, 0, 2 );
    locInput.setText( Main.appPrefs.getPublishLocation() );
    add( locInput, 1, 2, 4, 1 ); 
    locInput.setToolTipText( "The location to publish the files to." );
    locInput.setPreferredSize(new Dimension(300,25));
    
    add( locButtonLabel, 0, 3 );
    add( publishLocationButton, 1, 3 );
    publishLocationButton.addActionListener( new PublishFolderButtonHandler() );
    // The listener is attached before the initial setSelected on purpose. setSelected fires no
    // ActionEvent, so loading the stored value does not write it back.
    publishResultsCheckBox.addActionListener( new PublishResultsCheckboxHandler() );
    // Each panel has its own checkbox, which starts from the stored publish option.
    publishResultsCheckBox.setSelected(Main.appPrefs.getPublish());
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Set/get the output directory location.
   */

  public void setLoc( String loc )
  {
    // This only changes the displayed text. Unlike Browse, it does not update the stored publish
    // location.
    locInput.setText( loc );
  }

  //----------------

  public String getLoc()
  { return locInput.getText(); }

  /**
   * Set/get the publish option.
   */

  public boolean getPublish()
  {
    // getSelectedObjects returns null when the box is unchecked, and otherwise returns an array
    // holding its label.
    if ( publishResultsCheckBox.getSelectedObjects() == null )
      return false;
    
    return true;
  }

  // setSelected fires no ActionEvent, so the stored publish preference is not updated here.
  public void setPublish( boolean pub )
  {
    publishResultsCheckBox.setSelected( pub );
  }

  //-----------------------------------------

  /**
   * Collectively enable/disable the location input in this panel.
   */

  public void setEnabled( boolean state )
  {
    // Only the location field is toggled. The checkbox, the Browse button and the panel's own
    // enabled state are left as they are.
    locInput.setEnabled( state );
    locInput.setEditable( state );
  }

  //-----------------------------------------

  private String handlerHelper( String title, String startdir, int mode )
    throws Exception
  {
    // A null or empty start location falls back to the working directory ".".
    if (( startdir == null ) || ( startdir.equals( "" ) == true ))
      startdir = ".";

    File sd = new File( startdir );
    // A missing path or a plain file also falls back to "." after a notice. An unreadable
    // directory instead aborts with AccessDeniedException.
    if (sd.exists() == false)
    {
      Popup.info( "Directory does not exist " + sd.getCanonicalPath() + ".\nPlease choose another location" );
      startdir = ".";
    }
    else if (sd.isDirectory() == false)
    {
      Popup.info( "File " + sd.getCanonicalPath () + " is not a directory.\nPlease choose another location" );
      startdir = ".";
    }
    else if (sd.canRead() == false)
    {
      Popup.info( "Could not read " + sd.getCanonicalPath () );
      throw new AccessDeniedException ( "Could not read " + sd.getCanonicalPath () );
    }

    JFileChooser chooser = new JFileChooser( startdir );
    chooser.setDialogTitle( title );
    chooser.setFileSelectionMode( mode );
    // The chooser has no parent window. Any result other than approve, such as cancel or error, is
    // turned into an exception for the caller.
    int status = chooser.showOpenDialog( null );
    if ( status != JFileChooser.APPROVE_OPTION )
      throw new Exception( "User cancelled." );

    File selectedFile = chooser.getSelectedFile();
    // A separator is appended if the path lacks one. For example, "/home/u/out" becomes
    // "/home/u/out/", while "C:\" is left as it is.
    String s = selectedFile.getCanonicalPath();

    StringBuffer sb = new StringBuffer();
    if ( s != null )
    {
      sb.append( s );
      int len = sb.length();
      char c = sb.charAt( len - 1 );
      if (( c != '/' ) && ( c != '\\' ))
        sb.append( "/" );
    }
    return sb.toString();
  }

  //-----------------------------------------

  private class PublishFolderButtonHandler
    implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      try 
      {
        // The chooser starts from the stored preference, not from the field text, so an unsaved
        // edit in the field does not affect where browsing begins.
        String result = handlerHelper( "Select Output Directory", 
                                        Main.appPrefs.getPublishLocation(),
                                        JFileChooser.DIRECTORIES_ONLY );
        locInput.setText( result );
        // The chosen folder is saved to the preferences immediately, keeping the field and the
        // stored value in step.
        Main.appPrefs.setPublishLocation( result );
      }
      catch ( Exception ex )
      {
        // Cancellation, a bad start directory and I/O errors all end here and are only logged.
        logger.error(ex.toString());
      }
    }

  } // end class

  //-----------------------------------------

  private class PublishResultsCheckboxHandler
      implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      // isSelected already reflects the new state when this handler runs, so the stored flag
      // matches the checkbox.
      Main.appPrefs.setPublish( publishResultsCheckBox.isSelected() );
    }

  } // end class

  private static final Logger logger = ScoreLoggerFactory.make();

  private JLabel locLabel = new JLabel( "Location : ", JLabel.RIGHT );
  private JLabel locButtonLabel = new JLabel( "Choose : ", JLabel.RIGHT );
  private InputField locInput = new InputField( 15 );
  private JLabel modesLabel = new JLabel( "Protocol: " );
  private JCheckBox publishResultsCheckBox = new JCheckBox( "Publish the results" );
  private JButton publishLocationButton = new JButton( "Browse" );
}
