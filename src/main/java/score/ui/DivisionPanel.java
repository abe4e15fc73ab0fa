package score.ui;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.slf4j.Logger;

import score.enums.Divisions;
import score.util.ScoreLoggerFactory;

/**
 * DivisionPanel provides a grouping box with a button for each of the divisions.
 */


public class DivisionPanel extends EnumPanel
{

/**
 * Constructor which creates all the division filter buttons.
 *
 * @param  labelPrefix The division panel label prefix.
 * @param  controlType The control type (radio, checkbox or a mix).
 */

    public DivisionPanel (String labelPrefix, ControlTypes controlType)
    {
        // The border label is the prefix followed by "Class", for example "Filter " gives "Filter
        // Class".
        super(labelPrefix + "Class");
        // One button per division; the index i always matches the ordinal passed to
        // Divisions.fromInt.
        buttons = new JToggleButton[Divisions.getCount()];
        // Only radio buttons join the group, so at most one radio can be selected while checkboxes
        // stay independent.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < buttons.length; i++)
        {
            Divisions div = Divisions.fromInt(i);
            if (controlType == ControlTypes.RADIO)
            {
                buttons[i] = new JRadioButton(div.toLongString());
                group.add(buttons[i]);
            }
            else if (controlType == ControlTypes.CHECKBOX)
            {
                buttons[i] = new JCheckBox(div.toLongString());
            }
            else if (i < Divisions.getStandardCount())
            {
                buttons[i] = new JRadioButton(div.toLongString());
                group.add(buttons[i]);
            }
            else
            {
                buttons[i] = new JCheckBox(div.toLongString());
            }
            // Each button takes its own row in column 0, in ordinal order.
            add(buttons[i], 0, i);
            char mc = div.toMnemonicChar();
            // A mnemonic char of '\0' means the division has none.
            if (mc != '\0')
                buttons[i].setMnemonic(mc);
        }
    }

/**
 * setSelected selects or de-selects a specific division button.
 *
 * @param division The division corresponding to the desired button.
 * @param state The desired button state.
 */

    public void setSelected  (Divisions division, boolean state)
    {
        int i = division.ordinal();
        // An ordinal at or above getCount has no button and is silently ignored.
        if (i < Divisions.getCount())
            buttons[i].setSelected(state);
    }

/**
 * getValue determines which of the buttons is selected.
 *
 * @return The corresponding division value (or null if no button is selected)
 */

    public Divisions getValue ()
    {
        // The lowest-ordinal selected button wins, so with checkboxes only the first selected
        // division is reported.
        for (int i = 0; i < buttons.length; i++)
        {
            if (buttons[i].isSelected())
                return(Divisions.fromInt(i));
        }
        return(null);
    }

/**
 * getValue determines if the designated division button is selected.
 * @param divisions The division in question.
 * @return true if the corresponding button is selected; false otherwise.
 */

    public boolean getValue (Divisions divisions)
    {
        int i = divisions.ordinal();
        // Ordinals beyond the button array report false instead of failing.
        if (i < buttons.length)
            return(buttons[i].isSelected());
        return(false);
    }

    //////////////////////////////////////////////////////////////////////////////

    private static final Logger logger = ScoreLoggerFactory.make();

 }
