/*
 * Shows the shared Main.pilots collection as a titled list. It rebuilds the list whenever a pilot
 * record or pilot field change is announced, and passes a chosen row back as the collection's
 * current index.
 */
package score.view.pilot;

import org.slf4j.Logger;

import score.Main;
import score.util.ScoreLoggerFactory;
import score.view.common._BaseCollectionList;

//-----------------------------------------------------------------------------
// PilotCollectionList
//-----------------------------------------------------------------------------

public class PilotCollectionList extends _BaseCollectionList {

    //-----------------------
    // constructor
    //-----------------------

    protected PilotCollectionList() {

	super("Pilots");

        Main.pilotRecordChangeNotifier.addListener(this);
	Main.pilotFieldChangeNotifier.addListener(this);

	// Fills the list once at construction so it shows pilots before any change is announced.
	handleRecordChange();

    }

    //-----------------------
    // virtual method
    //-----------------------

    public void handleRecordChange() {

	rebuildListbox(Main.pilots);

    }

    public void handleFieldChange() {

	rebuildListbox(Main.pilots);

    }

    protected void setCurrentRecord(int indx) {

	// Selecting a row sets the current index on the shared collection rather than on this list.
	Main.pilots.setCurrentIndex(indx);

    }

    //------------------------
    // variables
    //------------------------

    private final static Logger logger = ScoreLoggerFactory.make();

}
