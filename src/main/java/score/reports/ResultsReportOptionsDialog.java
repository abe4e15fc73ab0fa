/*
 * Collects options for the contest results report. These are the divisions (labelled as classes to
 * the user), the flight types, a round range, miscellaneous settings and publishing choices.
 * Building the panel pre-checks each division and each type that has at least one recorded flight,
 * so the default covers everything that was flown. Closing first saves all data, then refuses to
 * close unless at least one division and one type are checked. The panels are public fields, so
 * report code reads the selections from them directly.
 */
package score.reports;

import javax.swing.JLabel;

import org.slf4j.Logger;

import score.Main;
import score.enums.Divisions;
import score.enums.Types;
import score.ui.BaseOptionsDialog;
import score.ui.DivisionPanel;
import score.ui.EnumPanel;
import score.ui.GblPanel;
import score.ui.MiscReportPanel;
import score.ui.PublishPanel;
import score.ui.RangePanel;
import score.ui.TypePanel;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

@SuppressWarnings("serial")
public class ResultsReportOptionsDialog extends BaseOptionsDialog
{
	public ResultsReportOptionsDialog()
	{
		super("Results Report Options");
		super.setCoreContent(buildCorePanel());
	}

	private GblPanel buildCorePanel()
	{
		GblPanel panel = new GblPanel();

		panel.add(divisionPanel, 0, 0, 1, 3);
		panel.add(typePanel, 2, 0);
		panel.add(new JLabel("     "), 1, 0);

		panel.add(roundPanel, 2, 2);

		panel.add(new JLabel("     "), 0, 3, 4, 1);

		panel.add(miscPanel, 0, 4, 3, 3);

		panel.add(new JLabel("     "), 0, 7, 4, 1);

		panel.add(publishPanel, 0, 8, 4, 3);

		divisionPanel.addKeyListener(this);
		typePanel.addKeyListener(this);
		roundPanel.addKeyListener(this);
		miscPanel.addKeyListener(this);
		publishPanel.addKeyListener(this);

		// A type or division with zero flights starts unchecked.
		for (Types type : Types.values())
		{
			if (Main.flights.countForType(type) > 0)
				typePanel.setSelected(type, true);
		}

		for (Divisions division : Divisions.values())
		{
			if (Main.flights.countForDivision(division) > 0)
				divisionPanel.setSelected(division, true);
		}

		return panel;
	}

	@Override
	protected boolean okayToClose()
	{
		// Saving comes before the checks, so it runs even when a check then keeps the dialog open.
		Main.saveAll();

		// A null value from getValue is treated as nothing checked; the popup, the refocus and the
		// false return keep the user in the dialog.
		if (divisionPanel.getValue() == null)
		{
			Popup.message(Popup.Level.INFO, "Select at least one 'class'", false);
			divisionPanel.requestFocus();
			return false;
		}

		if (typePanel.getValue() == null)
		{
			Popup.message(Popup.Level.INFO, "Select at least one 'type'", false);
			typePanel.requestFocus();
			return false;
		}

		return true;
	}

	private static final Logger logger = ScoreLoggerFactory.make();
	
	public DivisionPanel  divisionPanel = new DivisionPanel("", EnumPanel.ControlTypes.CHECKBOX);
	public TypePanel      typePanel     = new TypePanel("", EnumPanel.ControlTypes.CHECKBOX);
	public RangePanel     roundPanel    = new RangePanel("Round", Main.appPrefs.getMaxRoundsPerContest());
	public MiscReportPanel    miscPanel = new MiscReportPanel("Misc");
	public PublishPanel   publishPanel  = new PublishPanel("Publish");

}
