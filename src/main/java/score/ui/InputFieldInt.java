package score.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * An extension to the InputField, that takes care of parsing values in
 * integer form.
 *
 */

@SuppressWarnings({ "serial" })
public class InputFieldInt
extends InputField
implements FocusListener
{
  /**
   * Creates an input field, with defaults.  
   *
   */
  
  public InputFieldInt( int size )
  {
    super( size );
    init( 0, Integer.MIN_VALUE, Integer.MAX_VALUE, true );
  }

  /**
   * Creates an input field, with the given default value.
   *
   */
  
  public InputFieldInt( int size, int defaultvalue )
  {
    super( size );
    init( defaultvalue, Integer.MIN_VALUE, Integer.MAX_VALUE, true );
  }

  /**
   * Creates an input field, with the given default, min, and max values.
   *
   */
  
  public InputFieldInt( int size, int defaultvalue, int min, int max )
  {
    super( size );
    init( defaultvalue, min, max, true );
  }

  /**
   * Creates an input field, with the given default value.
   *
   */
  
  public InputFieldInt( int size, int defaultvalue, boolean showzeros )
  {
    super( size );
    init( defaultvalue, Integer.MIN_VALUE, Integer.MAX_VALUE, showzeros );
  }

  /**
   * Creates an input field, with the given default, min, and max values.
   *
   */
  
  public InputFieldInt( int size, int defaultvalue, int min, int max, boolean showzeros )
  {
    super( size );
    init( defaultvalue, min, max, showzeros );
  }

  /**
   * Does the initialization steps for all the constructors.
   *
   */
  
  private void init( int defaultvalue, int min, int max, boolean showzeros )
  {
    // The limits and showZeros are stored before setValue, because setValue calls refresh, which
    // clamps and formats using them.
    this.defaultValue = defaultvalue;
    this.minValue = min;
    this.maxValue = max;
    this.showZeros = showzeros;
    setValue( defaultvalue );
    refresh();
    // This is added alongside the parent's select-all focus handler. Leaving the field clamps
    // whatever was typed.
    addFocusListener( this );
  }

  /**
   * Sets the new min and max allowable values for this field.
   *
   */
  
  public void setLimits( int min, int max )
  {
    this.minValue = min;
    this.maxValue = max;
    refresh();
  }

  /**
   * Sets the value displayed in this field.
   *
   */
  
  public void setValue( int value )
  {
    // refresh runs right after setText, so an out-of-range value is shown clamped. For example,
    // with limits 1..10, setValue(15) displays 10.
    setText( String.valueOf( value ) );
    refresh();
  }

  /**
   * Returns the value displayed in this field.  Missing or invalid
   * values are given as the default value.
   *
   */
  
  public int getValue()
  {
    // This does not clamp. Typed text that has not been refreshed by a focus loss can return a
    // value outside the limits. An empty field returns defaultValue, so a zero hidden by showZeros
    // reads back as the default.
    int value = parseInt( defaultValue );
    return value;
  }

  /**
   * Clips the value in the input field to be between the min and max,
   * and shows a zero as an empty field unless zeros are to be shown.
   *
   */
  
  private void refresh()
  {
    // Clamping checks min first and then max, so inverted limits end on max. With min 1, max 5 and
    // showZeros false, "0" becomes "1". With min 0, a value of 0 is shown as an empty field.
    int value = getValue();
    if( value < minValue )
      value = minValue;
    if( value > maxValue )
      value = maxValue;
    if( ( value == 0 ) && ( showZeros == false ) )
      setText( "" );
    else
      setText( String.valueOf( value ) );
  }

  // implements some FocusListener methods

  public void focusGained( FocusEvent fe )
  {
  }
  
  public void focusLost( FocusEvent fe )
  {
    refresh();
  }

  private static final Logger logger = ScoreLoggerFactory.make();

  // members
  
  private int defaultValue;
  private int minValue;
  private int maxValue;
  private boolean showZeros;
}
