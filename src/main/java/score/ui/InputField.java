package score.ui;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * An InputField is a text-entry-field for user input.
 * It is basically a JTextField with a bigger font, but also
 * has various parsers and listeners for different needs.
 *
 */

@SuppressWarnings({ "serial" })
public class InputField
extends JTextField
{
  // size is the column width handed to JTextField. Every field gets the same bold 12-point font
  // and selects its whole text on focus.
  public InputField( int size )
  {
    super( size );
    setFont( new Font( "Dialog", Font.BOLD, 12 ) );
    addFocusListener( new FocusHandler() );
  }

  /**
   * Some pilot names and other pieces of info are entered in one
   * InputField exclusively and are sometimes copied/pasted from other
   * InputFields.  This method causes this input field to notify the
   * given listener when text is cut from or pasted into it, allowing
   * the target to track changes.  It does this by adding a key
   * listener to itself - although, it doesn't do anything about the
   * mouse paste.
   *
   */

  public void addCutPasteListener( ChangeListener listener )
  {
    // The list and the key listener are created together on the first registration. A field with
    // no cut/paste listeners never gets the key listener, and later registrations do not add a
    // second one.
    if( listeners == null )
    {
      listeners = new ArrayList<>();
      addKeyListener( new CutPasteListener() );
    }

    listeners.add( listener );
  }

  /**
   * Return the text String in this field, converted to an int and
   * trimmed of any extraneous spaces.  Invalid numbers return a zero.
   * Useful for getting the value of many input fields.
   */
  
  public int parseInt()
  {
    return parseInt( 0 );
  }

  /**
   * Return the text String in this field, converted to an int and
   * trimmed of any extraneous spaces.  Invalid numbers return the
   * default value.  Useful for getting the value of many input fields.
   */
  
  public int parseInt( int defaultvalue )
  {
    // Starting from the default means any text that fails to parse yields the default, including
    // an empty field. For example " 42 " gives 42, while "4.2" or "" gives the default.
    int i = defaultvalue;
    try 
    {
      // Numbers outside the int range also throw NumberFormatException and fall back to the
      // default.
      i = Integer.parseInt( getText().trim() );
    }
    catch ( NumberFormatException e )
    {
    }

    return i;
  }

  /**
   * Returns the value in this field parsed as a double.
   *
   */
  
  public double parseDouble( double defaultvalue )
  {
    double d = defaultvalue;

    try
    {
      // Accepts anything Double.parseDouble accepts. For example "1e3" gives 1000.0.
      d = Double.parseDouble( getText().trim() );
    }
    catch( NumberFormatException e )
    {
      d = defaultvalue;
    }

    return d;
  }

  // focus handlers
  
  private class FocusHandler implements FocusListener
  {
    public void focusGained( FocusEvent fe )
    {
      // With the whole text selected on focus, typing replaces the old value instead of appending
      // to it.
      selectAll();
    }
    public void focusLost( FocusEvent fe )
    {
      // clear any selection highlight, so it doesn't show the next time we get focus
      select( 0,0 );
    }
  }; // end class FocusHandler

  // key handler to notify listeners of ctrl-x (cut) and ctrl-v (paste)
  
  /**
   * the ChangeListener interface can notify other targets that
   * something changed (cut or paste) in this InputField.  It's
   * nothing to do with "state" in the InputFields.
   */

  private class CutPasteListener
      implements KeyListener
  {
    public void keyPressed( KeyEvent ke )
    {}
    
    public void keyTyped( KeyEvent ke )
    {}
    public void keyReleased( KeyEvent ke )
    {
      // This runs on key release, after the text component has handled the cut or paste, so
      // listeners observe the changed text.
      if( ke.isControlDown() == true )
      {
        int i = ke.getKeyCode();
        String s = KeyEvent.getKeyText( i );
          if( s.equals( "V" ) == true )
          {
            notifyListeners();
          }
          else if( s.equals( "X" ) == true )
          {
            notifyListeners();
          }
      }
    }
  }; // end class CutPasteListener

  // Notifies all registered listeners...
  
  private void notifyListeners()
  {
    // listeners is non-null here because CutPasteListener is only attached after
    // addCutPasteListener created the list. Listeners receive a null event and must not rely on
    // its source.
    for (ChangeListener cl : listeners)
      cl.stateChanged( null ); // owner can set a stateChanged method to deal with this
  }

  private static final Logger logger = ScoreLoggerFactory.make();

  private ArrayList<ChangeListener> listeners;
}
