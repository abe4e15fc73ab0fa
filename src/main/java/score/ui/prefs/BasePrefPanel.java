package score.ui.prefs;

import org.slf4j.Logger;

import score.ui.GblPanel;
import score.util.ScoreLoggerFactory;

/**
 * Abstract base class for {@link PrefDialog} panels.
 */
public abstract class BasePrefPanel extends GblPanel {

	private static final Logger logger = ScoreLoggerFactory.make();

	//------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------
	
	private String label;
	/**
	 * This panel holds the dialog only to reach refreshAll and pack. It is expected to be
	 * non-null, since refreshAll uses it without a check.
	 */
	private PrefDialog parentDialog;
	
	//------------------------------------------------------------------
	// Constructor
	//------------------------------------------------------------------
	
	/**
	 * Constructor.
	 * @param label the label of this panel
	 * @param parentDialog the {@link PrefDialog}
	 */
	public BasePrefPanel(String label, PrefDialog parentDialog) {
		this.label = label;
		this.parentDialog = parentDialog;
	}
	
	//------------------------------------------------------------------
	// Accessors
	//------------------------------------------------------------------
	
	public String getLabel() {
		return label;
	}

	//------------------------------------------------------------------
	// Methods to be overridden
	//------------------------------------------------------------------
	
	/**
	 * Refreshes the contents of the panel.
	 */
	protected abstract void refresh();

	/**
	 * Refreshes the entire dialog.
	 */
	protected void refreshAll() {
		// Every panel in the dialog is refreshed, so a change made here is shown in the other
		// panels too. The pack afterwards lets the dialog resize when refreshed text or enabled
		// states change the preferred sizes.
		parentDialog.refreshAll();
		parentDialog.pack();
	}
	
}
