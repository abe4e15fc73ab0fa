/*
 * Edits the contest's basic settings (name, region, organization names, custom class names and
 * several flags) and keeps them in step with Main.contestPrefs, plus the auto-decimal flag in
 * Main.appPrefs. The constructor lays out the widgets and attaches one listener per control.
 * refresh copies the stored values into the widgets. Each listener writes a change back to the
 * preferences and, all but AutoPointHandler, then calls refreshAll so the dialog is reloaded and
 * repacked. Text fields save when they lose focus, check boxes toggle the stored value, and the
 * region spinner translates between displayed descriptions and stored short codes through
 * regionTextPairs.
 */
package score.ui.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;

import score.Main;
import score.ui.GblPanel;
import score.ui.InputField;
import score.ui.RolloverSpinner;
import score.util.ScoreLoggerFactory;

/**
 * Represents the contest's "basic" parameters.
 * These have to do with:
 *  - names
 *  - basic structure
 *  - region
 *
 */
public class BasicsPrefPanel extends BasePrefPanel {

	private static final Logger logger = ScoreLoggerFactory.make();
	
	//------------------------------------------------------------------
	// Constants and configuration-dependent, global shared variables
	//------------------------------------------------------------------
	
	private static String[][] regionTextPairs = {
			{"NW", "US-NorthWest"},
			{"SW", "US-SouthWest"},					
			{"NC", "US-NorthCentral"},
			{"SC", "US-SouthCentral"},
			{"NE", "US-NorthEast"},
			{"SE", "US-SouthEast"},
			{"Nat", "National"},
			{"Intl", "International"},
			{"N/A", "Not Specified"},
	};

	/**
	 * Holds column 1 of regionTextPairs in the same row order, so a spinner built from it has
	 * positions that line up with the table's row indexes.
	 */
	private static String[] regionDescArray;

	static {
		// Filled once at class load, so a row added to regionTextPairs appears in the spinner too;
		// the "Not Specified" row must stay last because refresh falls back to the final index.
		int n = regionTextPairs.length;
		regionDescArray = new String[n];
		for (int i=0; i<n; i++) {
			regionDescArray[i] = regionTextPairs[i][1];
		}
	}

	//------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------
	
	private InputField contestName = new InputField(20);

	/**
	 * Shows the long descriptions, and its index is later used directly as a row index into
	 * regionTextPairs; e.g. position 6 is "National" and stores "Nat".
	 */
	private RolloverSpinner regionSpinner = new RolloverSpinner((Object[])regionDescArray);

	/**
	 * Set only around the spinner update in refresh, so RegionHandler ignores any change event
	 * raised while the panel itself positions the spinner instead of writing the region back and
	 * calling refreshAll from inside a refresh.
	 */
	private boolean handlersDisabled;
	
	private InputField primaryOrgName = new InputField(20);
	private InputField secondaryOrgName = new InputField(20);
	private JCheckBox secondaryRequiredCB = new JCheckBox("Require secondary number for each pilot");

	private InputField customName0 = new InputField(10);
	private InputField customName1 = new InputField(10);
	private JCheckBox multiDivsCB = new JCheckBox("Show pilots in all classes on report");
	
	private JCheckBox reverseRoundsCB = new JCheckBox("Reverse Round Order");
	
	private JCheckBox autoPointCB = new JCheckBox("Auto-decimal point on data entry");
	
	//------------------------------------------------------------------
	// Constructor
	//------------------------------------------------------------------
	
	public BasicsPrefPanel(PrefDialog parentDialog) {
		
		// "Basics" becomes the label returned by getLabel.
		super("Basics", parentDialog);
		
		// some awkward --- allocate a superfluous space for illusion of vmargin at top
		add(new JLabel(" "), 0, 0);
		
		// contest info panel
		GblPanel namePanel = new GblPanel("Contest");
		namePanel.add(new JLabel("Name: "), 0, 0);
		namePanel.add(contestName, 1, 0, 2, 1);
		namePanel.add(new JLabel("Region: "), 0, 1);
		namePanel.addPacked(regionSpinner, 1, 1);
		namePanel.add(new JLabel(" (right-click for choices)"), 2, 1);
		add(namePanel, 0, 1);
		
		// organization name fields
		add(new JLabel(" "), 0, 2);
		GblPanel orgPanel = new GblPanel("Organizations (*)");
		orgPanel.add(new JLabel("Primary: "), 0, 0);
		orgPanel.add(primaryOrgName, 1, 0);
		orgPanel.add(new JLabel("Secondary: "), 0, 1);
		orgPanel.add(secondaryOrgName, 1, 1);
		orgPanel.add(secondaryRequiredCB, 1, 2);
		add(orgPanel, 0, 3);

		// custom divisions panel
		add(new JLabel(" "), 0, 4);
		GblPanel divPanel = new GblPanel("Custom Classes (*)");
		divPanel.add(customName0, 0, 0);
		divPanel.add(customName1, 0, 1);
		divPanel.add(multiDivsCB, 0, 2);
		add(divPanel, 0, 5);
		
		//
		// organizational stuff
		//
		add(new JLabel(" "), 0, 6);
		add(reverseRoundsCB, 0, 7);
		add(autoPointCB, 0, 8);
		
		// redundant vertical margin
		add(new JLabel(" "), 0, 9);

		//
		// Listeners
		//

		// Contest name 
		contestName.addFocusListener(new ContestNameHandler());
		
		// Region (spinner)
		regionSpinner.addChangeListener(new RegionHandler());
		
		// Organization names
		primaryOrgName.addFocusListener(new PrimaryOrgNameHandler());
		secondaryOrgName.addFocusListener(new SecondaryOrgNameHandler());
		secondaryRequiredCB.addActionListener(new SecondaryRequiredHandler());
		
		// Divisions
		DivHandler dh = new DivHandler();
		// One DivHandler instance serves both custom-name fields, since it saves both names
		// whenever either field loses focus.
		customName0.addFocusListener(dh);
		customName1.addFocusListener(dh);
		multiDivsCB.addActionListener(new MutexHandler());
		
		// Round order
		reverseRoundsCB.addActionListener(new ReverseHandler());
		
		// Auto decimal point
		autoPointCB.addActionListener(new AutoPointHandler());
		
		//
		// Tool tips
		//
		multiDivsCB.setToolTipText("If SET, pilots will appear in a \"standard\" class AND any custom classes");
		reverseRoundsCB.setToolTipText("Counts DOWN (321) on pilot reports and data entry");
		autoPointCB.setToolTipText("Allows \"85\" instead of \"8.5\"");
		
	}

	//------------------------------------------------------------------
	// Refresh -- fill in state of all check boxes and spinners
	//------------------------------------------------------------------
	
	@Override
	protected void refresh() {

		// contest name
		contestName.setText(Main.contestPrefs.getContestName());
		
		// region
		handlersDisabled = true;
		// Looks up the stored short code in column 0 and shows the matching description; e.g. "SW"
		// matches row 1 and selects "US-SouthWest".
		String shortName = Main.contestPrefs.getRegionName();
		boolean found = false;
		for (int i=0; i<regionTextPairs.length; i++) {
			if (shortName.equals(regionTextPairs[i][0])) {
				regionSpinner.setValue(regionTextPairs[i][1]);
				found = true;
				break;
			}
		}
		// An unmatched code such as "XX" selects the last index, 8, which is "Not Specified";
		// because the guard is still set, the stored code is not overwritten until the user moves
		// the spinner.
		if (!found) {
			regionSpinner.setIntValue(regionTextPairs.length-1);  // unspecified
		}
		// Cleared only after both branches, so either setValue or setIntValue runs under the
		// guard.
		handlersDisabled = false;
		
		// Organization names
		primaryOrgName.setText(Main.contestPrefs.getPrimaryOrgName());
		secondaryOrgName.setText(Main.contestPrefs.getSecondaryOrgName());
		// Check boxes are set from the stored values here; their handlers flip the stored value
		// rather than reading the box, so this sync is what keeps a click and the stored flag in
		// agreement.
		secondaryRequiredCB.setSelected(Main.contestPrefs.getSecondaryIdRequired());

		// Divisions
		customName0.setText(Main.contestPrefs.getCustomDivName(0));
		customName1.setText(Main.contestPrefs.getCustomDivName(1));
		multiDivsCB.setSelected(Main.contestPrefs.getMultipleDivsOkay());

		// Round order
		reverseRoundsCB.setSelected(Main.contestPrefs.getReverseRoundOrder());

		// Auto decimal point
		autoPointCB.setSelected(Main.appPrefs.getAutoPoint());
		
	}

	//------------------------------------------------------------------
	// Listeners
	//------------------------------------------------------------------

	// Contest name handler
	private class ContestNameHandler implements FocusListener {
		@Override
		public void focusGained(FocusEvent event) { }
		@Override
		public void focusLost(FocusEvent event) {
			// Saves whatever text the field holds on every focus loss, even when unchanged, and
			// then reloads the whole dialog.
			Main.contestPrefs.setContestName(contestName.getText());
			refreshAll();
		}
	}

	// Region handler
	private class RegionHandler implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent event) {
			// Returns early while refresh is positioning the spinner.
			if (handlersDisabled) { return; }
			// The spinner's index selects the row whose short code is stored.
			int index = regionSpinner.getIndex();
			// The index comes from a spinner built over regionDescArray, so it addresses a row of
			// the same table; e.g. index 7 stores "Intl".
			String shortName = regionTextPairs[index][0];
			Main.contestPrefs.setRegionName(shortName);
			refreshAll();
		}
		
	}

	// Primary Org name handler
	private class PrimaryOrgNameHandler implements FocusListener {
		@Override
		public void focusGained(FocusEvent event) { }
		@Override
		public void focusLost(FocusEvent event) {
			Main.contestPrefs.setPrimaryOrgName(primaryOrgName.getText());
			refreshAll();
		}
	}

	// Secondary Org name handler
	private class SecondaryOrgNameHandler implements FocusListener {
		@Override
		public void focusGained(FocusEvent event) { }
		@Override
		public void focusLost(FocusEvent event) {
			Main.contestPrefs.setSecondaryOrgName(secondaryOrgName.getText());
			refreshAll();
		}
	}

	// Secondary ID required
	private class SecondaryRequiredHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			// Flips the stored flag instead of reading secondaryRequiredCB; this matches the box
			// only because refresh last set the box from the same flag, and refreshAll afterwards
			// re-syncs it.
			Main.contestPrefs.setSecondaryIdRequired(!Main.contestPrefs.getSecondaryIdRequired());
			refreshAll();
		}
	}

	// custom class names
	private class DivHandler implements FocusListener {
		@Override
		public void focusGained(FocusEvent event) { }
		@Override
		public void focusLost(FocusEvent event) {
			// Writes both custom names whichever field lost focus, so custom class 0 always comes
			// from customName0 and class 1 from customName1.
			Main.contestPrefs.setCustomDivName(0, customName0.getText());
			Main.contestPrefs.setCustomDivName(1, customName1.getText());
			refreshAll();
		}
	}

	// "Mutually exclusive" stuff
	private class MutexHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			Main.contestPrefs.setMultipleDivsOkay(!Main.contestPrefs.getMultipleDivsOkay());
			refreshAll();
		}
	}
		
	// Round order
	private class ReverseHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			Main.contestPrefs.setReverseRoundOrder(!Main.contestPrefs.getReverseRoundOrder());
			refreshAll();
		}
	}
		
	// Auto decimal point
	private class AutoPointHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			// Unlike the other handlers, this writes to Main.appPrefs and calls no refreshAll, so
			// the dialog is not reloaded and the box simply keeps its clicked state.
			Main.appPrefs.setAutoPoint(!Main.appPrefs.getAutoPoint());
		}
	}
}
