/*
 * Stacks the pilot list, a blank spacer and a pilot search panel in one column; the search panel
 * is given this same list instance.
 */
package score.view.pilot;

import javax.swing.JLabel;

import org.slf4j.Logger;

import score.ui.GblPanel;
import score.util.ScoreLoggerFactory;

//-----------------
// PilotListAndSearchPanel
//-----------------

public class PilotListAndSearchPanel extends GblPanel {

    public PilotListAndSearchPanel() {

	super("");

	// Built here because it needs pilotCollectionList, which its field initializer has already
	// created before this body runs.
	pilotSearchPanel = new PilotSearchPanel(pilotCollectionList);

	add(pilotCollectionList, 0, 0);
	add(new JLabel(" "),   0, 1);
	add(pilotSearchPanel, 0, 2);

    }

    public PilotCollectionList getCollectionList() {

	return(pilotCollectionList);

    }

    //-----------------------------
    // variables
    //-----------------------------

    private final static Logger logger = ScoreLoggerFactory.make();

    private PilotSearchPanel pilotSearchPanel;
    private PilotCollectionList pilotCollectionList = new PilotCollectionList();

}
