/*
 * Collects the options for a single-pilot report: a pilot found through a search panel, a set of
 * checked flight types, and round and judge ranges whose upper bounds come from the application
 * preferences. The constructor lays the panels out in a grid and passes them to the base dialog as
 * its core content. Callers read the choices back through the getters after the dialog closes. The
 * pilot is captured only when the base dialog calls okayToClose, so getPilot returns null until a
 * valid pilot has been accepted.
 */
package score.reports;

import javax.swing.JLabel;

import org.slf4j.Logger;

import score.Main;
import score.core.Pilot;
import score.enums.Types;
import score.ui.BaseOptionsDialog;
import score.ui.EnumPanel;
import score.ui.Gbc;
import score.ui.GblPanel;
import score.ui.RangePanel;
import score.ui.TypePanel;
import score.util.Popup;
import score.util.ScoreLoggerFactory;
import score.view.pilot.PilotSearchPanel;

@SuppressWarnings("serial")
public class PilotReportOptionsDialog extends BaseOptionsDialog
{
	public PilotReportOptionsDialog()
	{
		super("Pilot Report Options");
		super.setCoreContent(buildCorePanel());
	}

	private GblPanel buildCorePanel()
	{
		GblPanel panel = new GblPanel();
		
		panel.add(namePanel, 0, 0, 4, 1);

		Gbc gbc = new Gbc(0, 2);
		gbc.center();
		panel.add(typePanel, gbc);

		// Blank labels between the selector panels act as fixed-width spacers.
		panel.add(new JLabel("     "), 1, 1);

		gbc = new Gbc(2, 2);
		gbc.center();
		panel.add(roundPanel, gbc);

		panel.add(new JLabel("     "), 3, 1);

		gbc = new Gbc(4, 2);
		gbc.center();
		panel.add(judgePanel, gbc);
      
		// The dialog registers itself as key listener on each selector, so key events from inside
		// these panels also reach the dialog.
		typePanel.addKeyListener(this);
		roundPanel.addKeyListener(this);
		judgePanel.addKeyListener(this);
      
		typePanel.setSelected(true);
		
		return panel;
	}

	/**
	 * Blocks closing while the search panel does not resolve to a pilot. It shows an info popup,
	 * moves focus back to the search field and returns false so the dialog stays open.
	 */
	@Override
	protected boolean okayToClose()
	{
		pilot = namePanel.getPilot();
		if (pilot == null)
		{
			Popup.message(Popup.Level.INFO, "Please specify a valid pilot", false);
			namePanel.requestFocus();
			return false;
		}
		return true;
	}

	public Pilot getPilot()
	{
		return pilot;
	}

	/**
	 * Reports whether the given flight type was checked in the type panel.
	 */
	public boolean getType(Types type)
	{
		return typePanel.getValue(type);
	}

	public int getMinRound()
	{
		return roundPanel.getMin();
	}

	public int getMaxRound()
	{
		return roundPanel.getMax();
	}

	public int getMinJudge()
	{
		return judgePanel.getMin();
	}

	public int getMaxJudge()
	{
		return judgePanel.getMax();
	}

	private static final Logger logger = ScoreLoggerFactory.make();
	
	private Pilot pilot;

	private PilotSearchPanel namePanel = new PilotSearchPanel(null);
	private TypePanel        typePanel = new TypePanel("", EnumPanel.ControlTypes.CHECKBOX);
	/**
	 * Both range limits are read from the preferences once, when the dialog is built.
	 */
	private RangePanel       roundPanel = new RangePanel("Round", Main.appPrefs.getMaxRoundsPerContest());
	private RangePanel       judgePanel = new RangePanel("Judge/Sheet", Main.appPrefs.getMaxJudgesPerContest());
}
