package score.ui;

import java.awt.event.KeyListener;

import javax.swing.JToggleButton;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * EnumPanel is a titled grid panel whose subclasses fill buttons with one toggle button per enum
 * value.
 */
public abstract class EnumPanel extends GblPanel
{

/**
 * enum describing the type of controls in the panel for laying them out
 */
    public enum ControlTypes
    {
        RADIO,
        CHECKBOX,
        MIX,
    }

/**
 * Pass through constructor
 *
 * @param label The label to place on the panel's border.
 */

    public EnumPanel (String label)
    {
        // The label becomes a TitledBorder on the panel.
        super(label);
    }

/**
 * setSelected selects or de-selects all of the buttons.
 *
 * @param state The desired button state.
 */

    public void setSelected (boolean state)
    {
        // buttons must be set by the subclass before this is called; a null array throws.
        for (int i = buttons.length - 1; i >= 0; i--)
            buttons[i].setSelected(state);
    }

/**
 * Forces the panel components to listen to listener events
 * @param keyListener What to listen to the keyboard.
 */

    public void addKeyListener (KeyListener keyListener)
    {
        // This replaces the GblPanel version and adds the listener only to the buttons, not to
        // other children or nested panels.
        for (int i = 0; i < buttons.length; i++)
            buttons[i].addKeyListener(keyListener);
    }


/**
 * Request that the first button gain the focus.
 *
 */

    public void requestFocus ()
    {
        // This assumes at least one button; an empty array throws.
        buttons[0].requestFocus();
    }

    //////////////////////////////////////////////////////////////////////////////

    private static final Logger logger = ScoreLoggerFactory.make();

/**
 * This panel's array of buttons.
 */

    protected JToggleButton[] buttons;
}
