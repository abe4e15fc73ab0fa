package score.ui;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

@SuppressWarnings("serial")
public class SelectContestDialog extends BaseOptionsDialog
{
	public SelectContestDialog()
	{
		// The core panel is empty, so the label and list declared below are never placed in the
		// dialog.
		super("Load Existing Contest");
		GblPanel corePanel = buildCorePanel();
		setCoreContent(corePanel);
	}
	
	// Returns a small panel to be used as the core of the dialog.
	
	private GblPanel buildCorePanel()
	{
		GblPanel panel = new GblPanel();
		
		return panel;
	}
		
	// Nothing to validate; the dialog may always close.
	
	@Override
	protected boolean okayToClose()
	{
		return true;
	}
	
/*----------------------------------------------------------------------*/
/*	data members														*/
/*----------------------------------------------------------------------*/

	private static final Logger logger = ScoreLoggerFactory.make();
	private JLabel label = new JLabel("Available Contests");
	private JList listBox = new JList<String>();
	private JScrollPane scrollableListBox = new JScrollPane(listBox);
		
}
