package score.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * Misc report panel is used to enter a message appended to the
 * results title, and whether the interim watermark is shown.
 *
 */

@SuppressWarnings({ "serial" })
public class MiscReportPanel
    extends GblPanel
{

  //--------------------------------------------------------------------------------------------

  /**
   * Builds the watermark option, the message input and the example messages.
   *
   */

  public MiscReportPanel( String labelPrefix )
  {

    super( "Misc" );

    // Pre-build the msg examples combobox. These are the messages shown on the reports
    add( interimWatermarkCheckBox, 0, 0, 2, 1 );
    add( msgLabel, 0, 1 );
    msgInput.setText( "" );
    add( msgInput, 1, 1, 2, 1 );
    msgInput.setToolTipText( "Append a descriptive message to the results title." );
    add( exampleLabel, 0, 2 );
    add( msgExamplesComboBox, 1, 2, 2, 1);
    // Each panel has its own combo box and watermark checkbox; the watermark option starts off.
    msgExamplesComboBox.setSelectedIndex(0);
    msgExamplesComboBox.addActionListener( new msgExamplesComboBoxHandler() );
    msgExamplesComboBox.setPreferredSize(new Dimension(200,25));
    
    interimWatermarkCheckBox.setSelected( false );
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Set/get the report message.
   */

  public void setMsg( String msg )
  {
    msgInput.setText( msg );
  }

  //----------------

  public String getMsg()
  {
    return msgInput.getText();
  }

  /**
   * Get the interim watermark option.
   */

  public boolean getWatermarkVisibility()
  {
    // getSelectedObjects returns null exactly when the box is unchecked.
    if ( interimWatermarkCheckBox.getSelectedObjects() == null )
      return false;
    
    return true;
  }

  //-----------------------------------------

  private class msgExamplesComboBoxHandler
      implements ActionListener
  {
    public void actionPerformed( ActionEvent event )
    {
      String msg = msgExamplesComboBox.getSelectedItem().toString();
      // The first entry is a placeholder. Choosing it leaves any typed message as it is.
      if ( "Choose a message".equals( msg ) == false )
        msgInput.setText( msgExamplesComboBox.getSelectedItem().toString() );
      
      // The keyword match ignores case. "Interim Results" turns the watermark on, "Final Results"
      // turns it off, and any other message leaves it unchanged.
      if ( msg.toLowerCase().indexOf( "interim" ) >= 0 )
        interimWatermarkCheckBox.setSelected( true );
      if ( msg.toLowerCase().indexOf( "final" ) >= 0 )
        interimWatermarkCheckBox.setSelected( false );
    }
  } // end class


  //-----------------------------------------

  /**
   * Collectively enable/disable the message controls in this panel.
   */

  public void setEnabled( boolean state )
  {
    // Only the message label and input are affected. The example box and the watermark checkbox
    // stay enabled.
    msgLabel.setEnabled( state );
    msgInput.setEnabled( state );
    msgInput.setEditable( state );
  }

  //-----------------------------------------
  
  // static strings for some standard messages

  private static final String []MSGS  =
  {
    "Choose a message",
    "Results after day 1",
    "Final Results",
    "Interim Results"
  };
  
  private static final Logger logger = ScoreLoggerFactory.make();

  private JLabel msgLabel = new JLabel( "Reports Message : ", JLabel.RIGHT );
  private InputField msgInput = new InputField( 15 );
  private JLabel exampleLabel = new JLabel( "Examples: " );
  private JComboBox msgExamplesComboBox = new JComboBox(MSGS);
  private JCheckBox interimWatermarkCheckBox = new JCheckBox("Show Interim Watermark");
}
