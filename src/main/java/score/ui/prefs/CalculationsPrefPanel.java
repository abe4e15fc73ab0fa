/*
 * Edits the scoring settings: whether flight, unknown, freestyle and final scores are scaled, by
 * what percentage, and after how many flights each kind of sequence is dropped. The scaling
 * controls use a refresh-and-write-back cycle: refresh sets each control's value from a stored
 * setting and its enabled state from a matching relevance query, and each listener changes
 * Main.contestPrefs then calls refreshAll so dependent controls are re-enabled or disabled. The
 * drop-sequence grid is built once from Types and Ordinals, each field seeded with its stored
 * value at construction and written back on focus loss without a dialog refresh.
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
import score.enums.Ordinals;
import score.enums.Types;
import score.ui.GblPanel;
import score.ui.InputFieldInt;
import score.ui.RolloverSpinner;
import score.util.ScoreLoggerFactory;

public class CalculationsPrefPanel extends BasePrefPanel {

	private static final Logger logger = ScoreLoggerFactory.make();

	//------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------
	
	private JCheckBox scaleFlightsCB = new JCheckBox("Scale flight scores to \"1000\"");
	
	/**
	 * This check box, unkFactorSpinner and unkPercent read as one phrase, "Scale (sum of) UNKNOWN
	 * flights to N% of total"; the freestyle trio below follows the same pattern, and refresh
	 * enables each spinner and its label from one relevance query.
	 */
	private JCheckBox scaleUnknownsCB = new JCheckBox("Scale (sum of) UNKNOWN flights to ");
	private RolloverSpinner unkFactorSpinner = new RolloverSpinner(1, 99);
	private JLabel unkPercent = new JLabel("% of total");
	
	private JCheckBox freeRequiredCB = new JCheckBox("Freestyle flights are required (not separate event)");
	private JCheckBox scaleFreestyleCB = new JCheckBox("Scale (sum of) FREESTYLE flights to ");
	private RolloverSpinner freeFactorSpinner = new RolloverSpinner(1, 99);
	private JLabel freePercent = new JLabel("% of total");
	
	private JCheckBox scaleFinalCB = new JCheckBox("Scale FINAL SCORE to 1000 points");
	
	//------------------------------------------------------------------
	// Constructor
	//------------------------------------------------------------------
	
	/**
	 * Constructor.
	 * @param parentDialog the enclosing {@link PrefDialog}
	 */
	public CalculationsPrefPanel(PrefDialog parentDialog) {
		
		// "Calculations" is the label returned by getLabel.
		super("Calculations", parentDialog);

		//
		// Build and configure the scaling panel
		//
		GblPanel scalingPanel = new GblPanel("Scaling");
		// scale flights
		scalingPanel.add(scaleFlightsCB, 0, 0, 4, 1);
		// A label of spaces occupies column 0 of row 1 so the unknown-scaling box starts in column
		// 1, beneath the scale-flights box that spans four columns; the freestyle row 3 likewise
		// starts in column 1.
		scalingPanel.add(new JLabel("        "), 0, 1);
		// scale unknown
		scalingPanel.add(scaleUnknownsCB, 1, 1);
		scalingPanel.add(unkFactorSpinner, 2, 1);
		scalingPanel.add(unkPercent, 3, 1);
		// freestyle required & scale
		scalingPanel.add(freeRequiredCB, 0, 2, 4, 1);
		scalingPanel.add(scaleFreestyleCB, 1, 3);
		scalingPanel.add(freeFactorSpinner, 2, 3);
		scalingPanel.add(freePercent, 3, 3);
		// scale final score
		scalingPanel.add(scaleFinalCB, 0, 4, 3, 1);
		// add the scaling panel
		add(scalingPanel, 0, 0);

		scaleFlightsCB.addActionListener(new ScaleFlightsHandler());
		scaleUnknownsCB.addActionListener(new ScaleUnkHandler());
		unkFactorSpinner.addChangeListener(new UnkFactorHandler());
		freeRequiredCB.addActionListener(new FreeReqHandler());
		scaleFreestyleCB.addActionListener(new ScaleFreeHandler());
		freeFactorSpinner.addChangeListener(new FreeFactorHandler());
		scaleFinalCB.addActionListener(new ScaleFinalHandler());
		
		//
		// Build the drop sequence panel
		//
		GblPanel dropPanel = new GblPanel("Drop Sequences");
		dropPanel.add(new JLabel("Drop first sequence after ", JLabel.RIGHT), 0, 1);
		dropPanel.add(new JLabel("Drop second sequence after ", JLabel.RIGHT), 0, 2);
		dropPanel.add(new JLabel("Drop additional sequences after each ", JLabel.RIGHT), 0, 3);
		// column labels
		for (Types type : Types.values()) {
			// Each Types value gets column ordinal+1, leaving column 0 for the row captions.
			dropPanel.add(new JLabel(type.toShortString()), type.ordinal()+1, 0);
			// one input field per drop ordinal in this type's column
			for (Ordinals order : Ordinals.values()) {
				// Seeds each field with the stored value when the panel is built; refresh does not
				// reload these fields, so they show the values read at construction plus any edits
				// typed here.
				int def = Main.contestPrefs.getDropSequenceAfter(type, order);
				InputFieldInt input = new InputFieldInt(3, def, 0, 99);
				input.addFocusListener(
						new DropHandler(input, type, order));
				// Example: the first type (ordinal 0) with the third ordinal (ordinal 2) lands at
				// column 1, row 3, beside the "additional sequences" caption.
				int x = type.ordinal() + 1;
				int y = order.ordinal() + 1;
				dropPanel.add(input, x, y);
			}
		}

		// The suffix labels sit at fixed column 4 and the captions at fixed rows 1 to 3, matching
		// the positions the loop gives the first three types and ordinals.
		dropPanel.add(new JLabel(" flights"), 4, 1);
		dropPanel.add(new JLabel(" flights"), 4, 2);
		dropPanel.add(new JLabel(" additional flight"), 4, 3);
		// add drop sequence panel
		add(new JLabel(" "), 0, 1);
		add(dropPanel, 0, 2);

	}

	//------------------------------------------------------------------
	// Refresh -- fill in state of all check boxes and spinners
	//------------------------------------------------------------------
	
	@Override
	protected void refresh() {

		//
		// Scaling panel
		//
		scaleFlightsCB.setSelected(Main.contestPrefs.getScaleFlightScores());

		// Selection shows the raw stored flag while enabled comes from a separate relevance query,
		// so a box can appear checked yet disabled.
		scaleUnknownsCB.setSelected(Main.contestPrefs.getRawScaleUnknownsProportionally());
		scaleUnknownsCB.setEnabled(Main.contestPrefs.getScaleUnknownsProportionallyIsRelevant());
		unkFactorSpinner.setIntValue(Main.contestPrefs.getUnknownScalingFactor(), false);
		unkFactorSpinner.setEnabled(Main.contestPrefs.getUnknownScalingFactorIsRelevant());
		unkPercent.setEnabled(Main.contestPrefs.getUnknownScalingFactorIsRelevant());

		freeRequiredCB.setSelected(Main.contestPrefs.getRawFreestyleRequired());
		freeRequiredCB.setEnabled(Main.contestPrefs.getFreestyleRequiredIsRelevant());
		scaleFreestyleCB.setSelected(Main.contestPrefs.getRawScaleFreestyleProportionally());
		scaleFreestyleCB.setEnabled(Main.contestPrefs.getScaleFreestyleProportionallyIsRelevant());
		freeFactorSpinner.setIntValue(Main.contestPrefs.getFreestyleScalingFactor(), false);
		freeFactorSpinner.setEnabled(Main.contestPrefs.getFreestyleScalingFactorIsRelevant());
		freePercent.setEnabled(Main.contestPrefs.getFreestyleScalingFactorIsRelevant());
		
		scaleFinalCB.setSelected(Main.contestPrefs.getFinalScoreIsScaled());

	}

	//------------------------------------------------------------------
	// Listeners
	//------------------------------------------------------------------

	private class ScaleFlightsHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			Main.contestPrefs.setScaleFlightScores(!Main.contestPrefs.getScaleFlightScores());
			refreshAll();
		}
	}
	
	private class ScaleUnkHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			// Toggles from the cooked value rather than the raw one refresh displays, so a click
			// stores the opposite of the cooked reading; ScaleFreeHandler does the same, while
			// FreeReqHandler toggles the raw value.
			Main.contestPrefs.setScaleUnknownsProportionally(!Main.contestPrefs.getCookedScaleUnknownsProportionally());
			refreshAll();
		}
	}
	
	private class UnkFactorHandler implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			// Stores the spinner's current integer on every change event and then reloads the
			// dialog.
			Main.contestPrefs.setUnknownScalingFactor(unkFactorSpinner.getIntValue());
			refreshAll();
		}
	}
	
	private class FreeReqHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			Main.contestPrefs.setFreestyleRequired(!Main.contestPrefs.getRawFreestyleRequired());
			refreshAll();
		}
	}
	
	private class ScaleFreeHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			Main.contestPrefs.setScaleFreestyleProportionally(!Main.contestPrefs.getCookedScaleFreestyleProportionally());
			refreshAll();
		}
	}
	
	private class FreeFactorHandler implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			Main.contestPrefs.setFreestyleScalingFactor(freeFactorSpinner.getIntValue());
			refreshAll();
		}
	}
	
	private class ScaleFinalHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			Main.contestPrefs.setFinalScoreIsScaled(!Main.contestPrefs.getFinalScoreIsScaled());
			refreshAll();
		}
	}
	
	/**
	 * Each instance is bound to one grid field and its type and ordinal, so a single class serves
	 * every cell of the drop grid.
	 */
	private class DropHandler implements FocusListener {

		private InputFieldInt input;
		private Types type;
		private Ordinals order;
		
		public DropHandler(InputFieldInt input, Types type, Ordinals order) {
			this.input = input;
			this.type = type;
			this.order = order;
		}
		
		@Override
		public void focusGained(FocusEvent event) { }

		@Override
		public void focusLost(FocusEvent event) {
			// Writes the field's value on every focus loss; unlike the scaling handlers it calls
			// no refreshAll.
			int value = input.getValue();
			Main.contestPrefs.setDropSequenceAfter(type, order, value);
		}
	}
	
}
