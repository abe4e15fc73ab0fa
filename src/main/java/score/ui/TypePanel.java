/*
 * Builds one toggle button for each contest type, as radio buttons in one shared group or as
 * independent check boxes, and shows only those the contest preferences include. setSelected,
 * getValue(Types) and getValue() read and write selection through the same buttons array.
 */
package score.ui;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.slf4j.Logger;

import score.Main;
import score.enums.Types;
import score.util.ScoreLoggerFactory;

/**
 * TypePanel shows a radio or check button for each contest type that the
 * contest preferences include.
 */
@SuppressWarnings("serial")
public class TypePanel extends EnumPanel
{
	public TypePanel(String labelPrefix, ControlTypes controlType)
	{
		super(labelPrefix + "Type");

		// Buttons are made for every type, even excluded ones, so the array index is the loop
		// counter given to Types.fromInt.
		buttons = new JToggleButton[Types.getCount()];
		// A single group makes the radio buttons mutually exclusive; check boxes never join it.
		ButtonGroup group = new ButtonGroup();

		for(int i = 0; i < Types.getCount(); i++)
		{
			Types type = Types.fromInt(i);
			
			if(controlType == ControlTypes.RADIO)
			{
				buttons[i] = new JRadioButton(type.toLongString());
				group.add(buttons[i]);
			}
			else
			{
				buttons[i] = new JCheckBox(type.toLongString());
			}
			
			if(Main.contestPrefs.getIncludeType(type))
			{
				add(buttons[i], 0, i);
				char mc = type.toMnemonicChar();
				// A '\0' mnemonic means the type has none, so none is set.
				if(mc != '\0') buttons[i].setMnemonic(mc);
			}
		}
	}

	public void setSelected(Types types, boolean state)
	{
		buttons[types.ordinal()].setSelected(state);
	}
	
	/**
	 * Returns the first selected type in array order, or null when none is selected; with check
	 * boxes, later selections are ignored.
	 */
	public Types getValue()
	{
		for(int i = 0; i < buttons.length; i++)
		{
			if(buttons[i].isSelected()) return Types.fromInt(i);
		}
		return null;
	}

	public boolean getValue(Types types)
	{
		return buttons[types.ordinal()].isSelected();
	}
	
/*----------------------------------------------------------------------*/
/*	data members														*/
/*----------------------------------------------------------------------*/

	private static final Logger logger = ScoreLoggerFactory.make();
}
