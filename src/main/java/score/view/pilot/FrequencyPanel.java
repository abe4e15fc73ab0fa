/*
 * Lets the user choose between a fixed channel number and spread spectrum, using two radio buttons
 * in one group plus an integer field. Every path that changes the selection (a click, setChannel
 * or setSpreadSpectrum) ends in enableHelper, so the channel field can be edited only while the
 * channel button is selected.
 */
package score.view.pilot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import org.slf4j.Logger;

import score.ui.GblPanel;
import score.ui.InputFieldInt;
import score.util.ScoreLoggerFactory;

//-----------------------------------------------------------------------------
// FrequencyPanel
//-----------------------------------------------------------------------------

class FrequencyPanel extends GblPanel {

    //------------------------
    // constructor
    //------------------------

    public FrequencyPanel() {

	super("* Frequency");

        add(freqRadioButton, 0, 0);
        add(freqInput,       1, 0);
        add(ssRadioButton,   0, 1, 2, 1);

        // Grouping makes the two buttons exclusive, so selecting one clears the other.
        group.add(freqRadioButton);
        group.add(ssRadioButton);

	// One shared listener re-syncs the field after a click on either button.
	ActionListener al = new ChannelHelper();
	freqRadioButton.addActionListener(al);
	ssRadioButton.addActionListener(al);

    }

    //-------------------------
    // methods
    //-------------------------

    public void setChannel(int channel) {

	freqInput.setValue(channel);
	// Storing a channel implies a fixed frequency, so spread spectrum is switched off and the
	// field is enabled again.
	setSpreadSpectrum(false);

    }

    public int getChannel() {

	// Returns the field's value even while spread spectrum is selected; callers check
	// getSpreadSpectrum first.
	return(freqInput.getValue());

    }

    public void setSpreadSpectrum(boolean state) {

	// Both buttons are set explicitly before enableHelper reads the selection. For example,
	// setSpreadSpectrum(true) leaves freqRadioButton unselected, so the field becomes disabled and
	// read-only.
	freqRadioButton.setSelected(state == false);
	ssRadioButton.setSelected(state == true);
	enableHelper();

    }

    public boolean getSpreadSpectrum() {

	return(ssRadioButton.isSelected());

    }

    private class ChannelHelper implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    enableHelper();
	}
    }

    private void enableHelper() {
	// Editable and enabled both follow this one flag, so the two never disagree.
	boolean b = freqRadioButton.isSelected();
	freqInput.setEditable(b);
	freqInput.setEnabled(b);
    }

    //-------------------------
    // variables
    //-------------------------

    private final static Logger logger = ScoreLoggerFactory.make();

    private JRadioButton freqRadioButton  = new JRadioButton("Channel : ", true);
    public  InputFieldInt freqInput       = new InputFieldInt(3, 0, 0, 99, false);
    private JRadioButton ssRadioButton    = new JRadioButton("Spread Spectrum");
    private ButtonGroup  group            = new ButtonGroup();

}
