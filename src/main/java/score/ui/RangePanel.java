package score.ui;

import javax.swing.JLabel;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * Range input panel is used to get two parameters, min and max.
 * These might be taken to mean a range within a sequence,
 * or a range of rounds within a competition, for example.
 * Specify the starting value for each input field when calling the constructor.
 * Call getMin() and getMax() to get the user's selected values.
 *
 */

@SuppressWarnings({ "serial" })
public class RangePanel
  extends GblPanel
{

  //--------------------------------------------------------------------------------------------

  /**
   * Constructor takes a label, and the max number of tasks in the
   * sequence. That assumes the panel is being built over those tasks.
   *
   */
  
  public RangePanel( String label, int max )
  {
    super( label );

    add( minLabel, 0, 0 );
    // setValue runs while the limits are still the full int range. The following setLimits then
    // clamps the value. If max is below 1, the inverted limits make refresh settle on max.
    minInput.setValue( 1 );
    add( minInput, 1, 0 );
    minInput.setLimits( 1, max );
    minInput.setToolTipText( "min = 1" );

    add( maxLabel, 0, 1 );
    maxInput.setValue( max );
    add( maxInput, 1, 1 );
    maxInput.setLimits( 1, max );
    maxInput.setToolTipText( "max = " + max );
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Set the min range value.
   */

  public void setMin( int min )
  { minInput.setValue( min ); }
  
  //----------------

  /**
   * Set the max range value.
   */

  public void setMax( int max )
  { maxInput.setValue( max ); }
  
  //----------------
  
  /**
   * Get the min range value. Will never return a value greater than the max.
   * Note that the min and max input field values should not be assumed
   * to be in ascending order.
   */

  public int getMin()
  { return Math.min( minInput.getValue(), maxInput.getValue() ); }
  
  //----------------
  
  /**
   * Get the max range value. Will never return a value less than the min.
   * Note that the min and max input field values should not be assumed
   * to be in ascending order.
   */

  public int getMax()
  { return Math.max( minInput.getValue(), maxInput.getValue() ); }
  
  //-----------------------------------------
  
  /**
   * Collectively enable/disable all the controls in this panel.
   */
  
  public void setEnabled( boolean state )
  {
    minLabel.setEnabled( state );
    minInput.setEnabled( state );
    minInput.setEditable( state );
    maxLabel.setEnabled( state );
    maxInput.setEnabled( state );
    maxInput.setEditable( state );
  }

  //-----------------------------------------

  private static final Logger logger = ScoreLoggerFactory.make();

  private JLabel minLabel = new JLabel( "Min : ", JLabel.RIGHT );
  // Both fields start with default 0 and hidden zeros. An emptied field therefore reads as 0 until
  // leaving it clamps the value up to 1.
  private InputFieldInt minInput = new InputFieldInt( 3, 0, false );
  private JLabel maxLabel = new JLabel( "(thru) Max : ", JLabel.RIGHT  );
  private InputFieldInt maxInput = new InputFieldInt( 3, 0, false );
}
