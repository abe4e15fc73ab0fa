package score.view.pilot;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;

import org.slf4j.Logger;

import score.Main;
import score.core.Pilot;
import score.core.RecordChangeListener;
import score.ui.GblPanel;
import score.ui.InputField;
import score.util.ScoreLoggerFactory;
import score.view.common._BaseCollectionList;

//------------------------
// PilotSearchPanel
//------------------------

public class PilotSearchPanel extends GblPanel implements RecordChangeListener, KeyListener {

    //----------------------------
    // constructors
    //----------------------------

    public PilotSearchPanel(PilotCollectionList list) {

	this(list, "Search for Pilot");

    }

    private PilotSearchPanel(PilotCollectionList list, String label) {

	super(label);

	this.list   = list;

	Main.pilotRecordChangeNotifier.addListener(this);

	input.addKeyListener(this);

	add(input,  0, 0);
	add(output, 0, 1, 2, 1);

    }

    //----------------------------
    // methods
    //----------------------------

    public Pilot getPilot() {

	return(pilot);

    }

    public void requestFocus() {

	input.requestFocus();

    }

    public void keyReleased(KeyEvent keyEvent) {

	// Enter is handled only when a list was supplied; otherwise it falls through and runs a
	// search.
	int keyChar = keyEvent.getKeyChar();

	//
	// special case : <Enter> selects the pilot
	//                found by the last search.
	//
	if (keyChar == '\n' && list != null)  {

	    //
	    // reset search
	    //
	    input.setText("");
	    output.setText("");

	    //
	    // now select that entry
	    //
	    if (pilot != null) {
		// Setting the current pilot fires handleRecordChange on this panel; the flag stops that
		// callback from clearing the box, which has already been reset above.
		suppressCallback = true;
		Main.pilots.setCurrentPilot(pilot);
		suppressCallback = false;
	    }

	} else {

	    //
	    // in any other case, do the search
	    //
	    String inputText = input.getText();

	    // Empty input clears the result but keeps the last pilot found, so Enter can still select
	    // it.
	    if (inputText.length() == 0) {

		output.setText("");

	    } else {
		
		// Each key release repeats the search on the full text, and a miss sets pilot to null so
		// Enter then selects nothing.
		pilot = Main.pilots.search(inputText);
		
		if (pilot == null)
		    output.setText("(no match)");
		else
		    output.setText(pilot.toString());
	    }
	}
    }

    public void keyTyped(KeyEvent e)   { }
    public void keyPressed(KeyEvent e) { }

    //--------------------------------
    // handle fired record change event
    //--------------------------------

    public void handleRecordChange() {

	//-------------------------------------------------------
	// note that if we are reacting to a change in the pilot
	// record that WE noticed, then do not reset search box
	//-------------------------------------------------------

	if (suppressCallback == false) {
	    // A record change from anywhere else invalidates the current search, so input, result
	    // and the pilot found are cleared.
	    input.setText("");
	    output.setText("");
	    pilot = null;
	}

    }

    //----------------------------
    // variables
    //----------------------------

    private final static Logger logger = ScoreLoggerFactory.make();

    private boolean suppressCallback;

    private Pilot pilot;

    private InputField input = new InputField(16);
    private JLabel      output   = new JLabel(" ");

    private _BaseCollectionList list;

}
