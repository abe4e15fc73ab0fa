/*
 * Holds one contest's settings in memory: names, divisions, which flight types are included,
 * points tables, drop counts, penalty and scaling switches, and report display options. The
 * constructor calls resetAll, which sets the general defaults and then calls resetImac for the
 * scoring defaults. Almost every setter also sets the dirty flag, which callers read through
 * isDirty and clear through setDirty. Several options come in three forms: the IsRelevant getter
 * tells whether the option applies, the Raw getter returns the stored value, and the Cooked getter
 * returns the value only when it applies. The break and box penalty setters also read the global
 * flight list and may clear flags on it after asking the user.
 */
package score.core;

import javax.swing.JOptionPane;

import org.slf4j.Logger;

import score.Main;
import score.enums.Ordinals;
import score.enums.Types;
import score.ui.MainWindow;
import score.util.Jvm;
import score.util.ScoreLoggerFactory;

// Warning: If you add a field, remember to update the reset methods to set default values
public class ContestPrefs {

	/**
	 * The field initializers run before this body, so resetAll's values replace them; for example,
	 * pointsEnabled starts as true but ends up false.
	 */
	public ContestPrefs() {
		resetAll();
	}

	/** Name of the contest */
	public String getContestName() {
		return contestName;
	}

	public void setContestName(String contestName) {
		this.contestName = contestName;
		dirty = true;
	}

	/** Region where the contest is happening */
	public String getRegionName() {
		return region;
	}

	public void setRegionName(String region) {
		this.region = region;
		dirty = true;
	}

	/** Name of the primary organization, typically "AMA" */
	public String getPrimaryOrgName() {
		return primaryOrgName;
	}

	public void setPrimaryOrgName(String primaryOrgName) {
		this.primaryOrgName = primaryOrgName;
		dirty = true;
	}

	/** Name of the secondary organization, typically "IMAC" */
	public String getSecondaryOrgName() {
		return secondaryOrgName;
	}

	public void setSecondaryOrgName(String secondaryOrgName) {
		this.secondaryOrgName = secondaryOrgName;
		dirty = true;
	}

	public boolean getSecondaryIdRequired() {
		return secondaryIdRequired;
	}

	public void setSecondaryIdRequired(boolean secondaryIdRequired) {
		this.secondaryIdRequired = secondaryIdRequired;
		dirty = true;
	}

	public String getCustomDivName(int index) {
		// The array has two slots, so only index 0 and index 1 are valid.
		return customDivNames[index];
	}

	public void setCustomDivName(int index, String name) {
		customDivNames[index] = name;
		dirty = true;
	}

	/** Whether pilots can be enrolled in multiple divisions */
	public boolean getMultipleDivsOkay() {
		return multipleDivsOkay;
	}

	public void setMultipleDivsOkay(boolean multipleOkay) {
		multipleDivsOkay = multipleOkay;
		dirty = true;
	}

	/** Whether a given type is included in this contest */
	public boolean getIncludeType(Types type) {
		// The getter indexes by type.toInt() and the setter indexes by ordinal().
		return includeType[type.toInt()];
	}

	public void setIncludeType(Types type, boolean value) {
		includeType[type.ordinal()] = value;
		dirty = true;
	}

	public boolean getFreestyleRequiredIsRelevant() {
		// Freestyle matters only when the freestyle type is included.
		return includeType[Types.FREESTYLE.ordinal()];
	}

	public boolean getRawFreestyleRequired() {
		return freestyleRequired;
	}

	public boolean getCookedFreestyleRequired() {
		// For example, if freestyle is excluded, this returns false even when freestyleRequired
		// was stored as true.
		return includeType[Types.FREESTYLE.ordinal()] ? freestyleRequired : false;
	}

	public void setFreestyleRequired(boolean value) {
		freestyleRequired = value;
		dirty = true;
	}

	/** Whether point scoring is enabled in this contest */
	public boolean getPointsEnabled() {
		return pointsEnabled;
	}

	public void setPointsEnabled(boolean usePoints) {
		pointsEnabled = usePoints;
		dirty = true;
	}

	public int getPointsTierCount() {
		return 20;
	}

	/** Whether the scaled-to-1000 setting applies */
	public boolean getPointsScaledIsRelevant() {
		return pointsEnabled;
	}

	public boolean getPointsScaledTo1000() {
		return pointsScaledTo1000;
	}

	public void setPointsScaledTo1000(boolean pointsScaleTo1000) {
		this.pointsScaledTo1000 = pointsScaleTo1000;
		dirty = true;
	}

	/** Whether the bonus points setting applies */
	public boolean getBonusPointsEnabledIsRelevant() {
		// Bonus points apply only when points are on and not scaled to 1000.
		return pointsEnabled && !pointsScaledTo1000;
	}

	public boolean getRawBonusPointsEnabled() {
		return bonusPointsEnabled;
	}

	public boolean getCookedBonusPointsEnabled() {
		// This combines getBonusPointsEnabledIsRelevant with the stored flag, so a stored true is
		// ignored while points are off or scaled.
		return pointsEnabled && !pointsScaledTo1000 && bonusPointsEnabled;
	}

	public void setBonusPointsEnabled(boolean bonusPointsEnabled) {
		this.bonusPointsEnabled = bonusPointsEnabled;
		dirty = true;
	}

	/** Whether the base points settings apply */
	public boolean getBasePointsIsRelevant() {
		return pointsEnabled && !pointsScaledTo1000;
	}

	public int getBasePoints(int numPred) {
		// numPred is 1-based, so numPred 3 reads index 2, which is 150 by default; numPred must be
		// at least 1, because 0 gives index -1, which the array rejects.
		int index = numPred - 1;
		if (index < tierCount) {
			return basePoints[index];
		} else {
			// Counts beyond the table reuse the last tier; for example, numPred 25 gives index 24,
			// which is at least 21, so this reads basePoints[20], which is 0 by default.
			return basePoints[tierCount - 1];
		}
	}

	public void setBasePoints(int numPred, int pts) {
		int index = numPred - 1;
		// Out-of-range tiers are silently ignored, but the dirty flag is still set below.
		if (index < tierCount) {
			basePoints[index] = pts;
		}
		dirty = true;
	}

	public boolean getBonusPointsIsRelevant() {
		return pointsEnabled && !pointsScaledTo1000 && bonusPointsEnabled;
	}

	public int getBonusPoints(int numPred) {
		int index = numPred - 1;
		// Same 1-based lookup and clamping to the last tier as getBasePoints.
		if (index < tierCount) {
			return bonusPoints[index];
		} else {
			return bonusPoints[tierCount - 1];
		}
	}

	public void setBonusPoints(int numPred, int pts) {
		int index = numPred - 1;
		// Writes past the last tier are dropped, as in setBasePoints.
		if (index < tierCount) {
			bonusPoints[index] = pts;
		}
		dirty = true;
	}

	public int getDropSequenceAfter(Types type, Ordinals seq) {
		// The table is 3 by 3, so both ordinals must be below 3.
		return drops[type.ordinal()][seq.ordinal()];
	}

	public void setDropSequenceAfter(Types type, Ordinals seq, int value) {
		drops[type.ordinal()][seq.ordinal()] = value;
		dirty = true;
	}

	/** Whether break penalties apply in this contest */
	public boolean getApplyBreakPenalties() {
		return breakPenalties;
	}

	public void setApplyBreakPenalties(boolean apply) {
		int flightCount = 0;
		// Flags are only inspected when a flight list is loaded; otherwise the setting simply
		// changes.
		if (Main.flights != null) {
			flightCount = Main.flights.size();
			// Every flight is checked across the maximum number of figure slots from the
			// application preferences, not only the slots that are used.
			int figureCount = Main.appPrefs.getMaxFiguresPerSequence();
			int sum = 0;
			// Turning penalties on leaves existing flags untouched; only turning them off can
			// clear flags.
			if (apply == false) {
				// Counting loop
				for (int f = 0; f < flightCount; f++) {
					Flight flight = Main.flights.get(f);
					for (int g = 0; g < figureCount; g++) {
						boolean flag = flight.getBreakFlag(g);
						if (flag) {
							sum++;
						}
					}
				}

				// Check if okay to continue
				if (sum > 0) {
					var message = "This will clear the \"break\" flag on " + sum + " flights.\nOkay to continue?";
					int response = JOptionPane.showConfirmDialog(MainWindow.singleton, message, "Confirm Action",
							JOptionPane.YES_NO_OPTION);
					// Declining, or closing the dialog, leaves both the flags and the setting as they were.
					if (response != JOptionPane.YES_OPTION) {
						// Returning here also skips the dirty flag, so nothing counts as changed.
						return;
					}

					// Actual clear loop
					for (int f = 0; f < flightCount; f++) {
						Flight flight = Main.flights.get(f);
						for (int g = 0; g < figureCount; g++) {
							flight.setBreakFlag(g, false);
						}
					}
				}
			}
		}
		// Reached when no flights are loaded, when turning penalties on, when no flags are set, or
		// after the user confirms.
		breakPenalties = apply;
		dirty = true;
	}

	/** Whether box penalties apply in this contest */
	public boolean getApplyBoxPenalties() {
		return boxPenalties;
	}

	public void setApplyBoxPenalties(boolean apply) {
		// Mirrors setApplyBreakPenalties, but counts and clears box flags instead of break flags.
		int flightCount = 0;
		if (Main.flights != null) {
			flightCount = Main.flights.size();
			int figureCount = Main.appPrefs.getMaxFiguresPerSequence();
			int sum = 0;
			// Box flags are only cleared when box penalties are being turned off.
			if (apply == false) {
				// Counting loop
				for (int f = 0; f < flightCount; f++) {
					Flight flight = Main.flights.get(f);
					for (int g = 0; g < figureCount; g++) {
						boolean flag = flight.getBoxFlag(g);
						if (flag) {
							sum++;
						}
					}
				}
				
				// Check for okay to continue
				if (sum > 0) {
					var message = "This will clear the \"box\" flag on " + sum + " flights.\nOkay to continue?";
					int response = JOptionPane.showConfirmDialog(MainWindow.singleton, message, "Confirm Action",
							JOptionPane.YES_NO_OPTION);
					// Declining, or closing the dialog, leaves both the box flags and the setting unchanged.
					if (response != JOptionPane.YES_OPTION) {
						return;
					}

					// Actual clear loop
					for (int f = 0; f < flightCount; f++) {
						Flight flight = Main.flights.get(f);
						for (int g = 0; g < figureCount; g++) {
							flight.setBoxFlag(g, false);
						}
					}
				}
			}
		}
		// Reached in the same cases as in the break setter: no flight list, turning on, no flags
		// set, or a confirmed clear.
		boxPenalties = apply;
		dirty = true;
	}

	/** Whether MPP penalties apply in this contest */
	public boolean getApplyMppPenalties() {
		return mppPenalties;
	}

	public void setApplyMppPenalties(boolean mppPenalties) {
		this.mppPenalties = mppPenalties;
		dirty = true;
	}

	/** Whether it's ok for judges to enter notes on flight sheets */
	public boolean getAllowFlightComments() {
		return flightComments;
	}

	public void setAllowFlightComments(boolean enable) {
		flightComments = enable;
		dirty = true;
	}

	/** Whether score for an individually scored flight can be other than 1000 */
	public boolean getScaleFlightScores() {
		return scaleFlightScores;
	}

	public void setScaleFlightScores(boolean scaleFlightScores) {
		this.scaleFlightScores = scaleFlightScores;
		dirty = true;
	}

	public boolean getScaleUnknownsProportionallyIsRelevant() {
		// Proportional scaling of unknowns applies only when flight scores are scaled and the
		// unknown type is included.
		return scaleFlightScores && includeType[Types.UNKNOWN.ordinal()];
	}

	public boolean getRawScaleUnknownsProportionally() {
		return scaleUnknownsProportionally;
	}

	public boolean getCookedScaleUnknownsProportionally() {
		// Returns true only when the option applies and the stored flag is also true.
		return getScaleUnknownsProportionallyIsRelevant() && scaleUnknownsProportionally;
	}

	public void setScaleUnknownsProportionally(boolean value) {
		scaleUnknownsProportionally = value;
		dirty = true;
	}

	public boolean getUnknownScalingFactorIsRelevant() {
		// The factor is shown exactly when proportional scaling of unknowns is in effect.
		return getCookedScaleUnknownsProportionally();
	}

	public int getUnknownScalingFactor() {
		return scalingFactorUnknowns;
	}

	public void setUnknownScalingFactor(int defaultUnknownScalingFactor) {
		this.scalingFactorUnknowns = defaultUnknownScalingFactor;
		dirty = true;
	}

	public boolean getScaleFreestyleProportionallyIsRelevant() {
		// Freestyle scaling also requires that freestyle is marked as required, in addition to the
		// scaling switch and the type being included.
		return scaleFlightScores && includeType[Types.FREESTYLE.ordinal()] && freestyleRequired;
	}

	public boolean getRawScaleFreestyleProportionally() {
		return scaleFreestyleProportionally;
	}

	public boolean getCookedScaleFreestyleProportionally() {
		return getScaleFreestyleProportionallyIsRelevant() && scaleFreestyleProportionally;
	}

	public void setScaleFreestyleProportionally(boolean value) {
		scaleFreestyleProportionally = value;
		dirty = true;
	}

	public boolean getFreestyleScalingFactorIsRelevant() {
		// The factor applies only when freestyle scaling is in effect.
		return getCookedScaleFreestyleProportionally();
	}

	public int getFreestyleScalingFactor() {
		return scalingFactorFreestyle;
	}

	public void setFreestyleScalingFactor(int defaultFreestyleScalingFactor) {
		this.scalingFactorFreestyle = defaultFreestyleScalingFactor;
		dirty = true;
	}

	/** Whether the final score is further scaled */
	public boolean getFinalScoreIsScaled() {
		return scaleFinalScore;
	}

	public void setFinalScoreIsScaled(boolean scaleFinalScore) {
		this.scaleFinalScore = scaleFinalScore;
		dirty = true;
	}

	public boolean getMustMatch0() {
		return mustMatch0;
	}

	public void setMustMatch0(boolean mustMatch0) {
		this.mustMatch0 = mustMatch0;
		dirty = true;
	}

	public boolean getMustMatch0510() {
		return mustMatch0510;
	}

	public void setMustMatch0510(boolean mustMatch0510) {
		this.mustMatch0510 = mustMatch0510;
		dirty = true;
	}

	public boolean getShowElapsedTime() {
		return showElapsedTime;
	}

	public void setShowElapsedTime(boolean showElapsedTime) {
		this.showElapsedTime = showElapsedTime;
		dirty = true;
	}

	public boolean getShowComments() {
		return showComments;
	}

	public void setShowComments(boolean showComments) {
		this.showComments = showComments;
		dirty = true;
	}

	@Deprecated
	public boolean getCreateNestedReportsIsRelevant() {
		// If not creating reports, the "nested" option doesn't show.
		return Main.appPrefs.getGenerateHtml();
	}

	public boolean getCreateNestedReports() {
		return createNestedReports;
	}

	public void setCreatedNestedReports(boolean createNestedReports) {
		this.createNestedReports = createNestedReports;
		dirty = true;
	}

	/** Cosmetic preference for display ordering. */
	public boolean getReverseRoundOrder() {
		return reverseRounds;
	}

	public void setReverseRoundOrder(boolean flag) {
		reverseRounds = flag;
		dirty = true;
	}

	public boolean getShowPrimaryId() {
		return showPrimaryId;
	}

	public void setShowPrimaryId(boolean showPrimaryId) {
		this.showPrimaryId = showPrimaryId;
		dirty = true;
	}

	public boolean getShowSecondaryId() {
		return showSecondaryId;
	}

	public void setShowSecondaryId(boolean showSecondaryId) {
		this.showSecondaryId = showSecondaryId;
		dirty = true;
	}

	public boolean getAllowOverrides() {
		return allowOverrides;
	}

	public void setAllowOverrides(boolean allowOverrides) {
		// Unlike most setters, this one does not set the dirty flag.
		this.allowOverrides = allowOverrides;
	}

	public String getReportsPrefix() {
		return reportsPrefix;
	}

	public void setReportsPrefix(String reportsPrefix) {
		this.reportsPrefix = reportsPrefix;
		dirty = true;
	}

	public String getReportsPath() {
		// The path is always derived from the startup directory and is not stored, so it cannot be
		// changed per contest.
		return Jvm.getStartupPath() + "/reports";
	}

	@Deprecated
	public void setReportsPath(String dir) {
		logger.warn("setReportsPath is depricated!");
	}

	public boolean getShowPercentagesInHTML() {
		return showKFPercentages;
	}

	public void setShowKFPercentages(boolean value) {
		// This setter does not set the dirty flag either.
		showKFPercentages = value;
	}

	// Common methods
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		// Callers use this to clear the flag, for example after saving; the reset methods set it
		// to true.
		this.dirty = dirty;
	}

	public void resetAll() {
		// Defaults as seen by new users
		contestName = "NoName (see File/Preferences)";
		region = "SW";
		primaryOrgName = "AMA";
		secondaryOrgName = "IMAC";
		secondaryIdRequired = false;
		// Only the two custom division names are reset here.
		customDivNames[0] = "Seniors";
		customDivNames[1] = "MiniMac";
		multipleDivsOkay = true;

		// Pattern scoring
		pointsEnabled = false; // values are hidden unless this is true
		pointsScaledTo1000 = false; // values are hidden unless points enabled and this is false
		bonusPointsEnabled = false;

		// The base points table drops from 250 to 15 across the first 20 tiers, and the 21st tier
		// is 0, so any count past 20 scores nothing.
		basePoints[0] = 250;
		basePoints[1] = 200;
		basePoints[2] = 150;
		basePoints[3] = 100;
		basePoints[4] = 50;
		basePoints[5] = 45;
		basePoints[6] = 40;
		basePoints[7] = 35;
		basePoints[8] = 30;
		basePoints[9] = 25;
		basePoints[10] = 24;
		basePoints[11] = 23;
		basePoints[12] = 22;
		basePoints[13] = 21;
		basePoints[14] = 20;
		basePoints[15] = 19;
		basePoints[16] = 18;
		basePoints[17] = 17;
		basePoints[18] = 16;
		basePoints[19] = 15;
		basePoints[20] = 0;
		// The bonus loop fills indexes 0 to 19 with 5, and the next line sets the last index, 20,
		// to 0, so every one of the 21 tiers is set.
		for (int i = 0; i < 20; i++) {
			bonusPoints[i] = 5;
		}
		bonusPoints[tierCount - 1] = 0;

		flightComments = true;

		showElapsedTime = true;
		showComments = true;
		createNestedReports = true;
		reverseRounds = false;
		showPrimaryId = true;
		showSecondaryId = false;
		allowOverrides = false;
		reportsPrefix = "report_";

		// The scoring defaults that resetImac sets are part of a full reset, and they run last.
		resetImac();
	}

	/** IMAC contest defaults */
	public void resetImac() {
		// Every flight type starts out included.
		for (int i = 0; i < includeType.length; i++) {
			includeType[i] = true;
		}
		freestyleRequired = false;

		// A new array is created, so references from before the reset no longer see later changes;
		// only the first row holds nonzero drop counts (3, 6, 3).
		drops = new int[3][3];
		drops[0][0] = 3;
		drops[0][1] = 6;
		drops[0][2] = 3;
		drops[1][0] = 0;
		drops[1][1] = 0;
		drops[1][2] = 0;
		drops[2][0] = 0;
		drops[2][1] = 0;
		drops[2][2] = 0;

		breakPenalties = true;
		boxPenalties = false;
		mppPenalties = true;
		scaleFlightScores = true;
		scaleUnknownsProportionally = true;
		scalingFactorUnknowns = 20;
		scaleFreestyleProportionally = false;
		scalingFactorFreestyle = 10;
		scaleFinalScore = false;
		mustMatch0 = false;
		mustMatch0510 = false;

		// Any reset counts as an unsaved change.
		dirty = true;
	}

	// Instance data
	private static final Logger logger = ScoreLoggerFactory.make();
	/**
	 * There are 21 tiers, indexes 0 to 20; the getters clamp to index 20.
	 */
	final static public int tierCount = 21;
	private String contestName;
	private String region;
	private String primaryOrgName;
	private String secondaryOrgName;
	private boolean secondaryIdRequired;
	private String[] customDivNames = new String[2];
	private boolean multipleDivsOkay;
	/**
	 * The array is sized by the type count, so any lookup by type ordinal stays within range.
	 */
	private boolean[] includeType = new boolean[Types.getCount()];
	private boolean freestyleRequired;
	private boolean pointsEnabled = true;
	private boolean pointsScaledTo1000 = false;
	private boolean bonusPointsEnabled = true;
	private int[] basePoints = new int[tierCount];
	private int[] bonusPoints = new int[tierCount];
	private int[][] drops = new int[3][3];
	private boolean breakPenalties;
	private boolean boxPenalties;
	private boolean mppPenalties;
	private boolean flightComments;
	private boolean scaleFlightScores;
	private boolean scaleUnknownsProportionally;
	private int scalingFactorUnknowns;
	private boolean scaleFreestyleProportionally;
	private int scalingFactorFreestyle;
	private boolean scaleFinalScore;
	private boolean mustMatch0;
	private boolean mustMatch0510;
	private boolean showElapsedTime;
	private boolean showComments;
	private boolean createNestedReports;
	private boolean reverseRounds;
	private boolean showPrimaryId;
	private boolean showSecondaryId;
	private boolean allowOverrides;
	private String reportsPrefix;
	private boolean showKFPercentages;
	private boolean dirty;
}
