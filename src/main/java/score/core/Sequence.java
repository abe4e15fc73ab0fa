package score.core;

import org.slf4j.Logger;

import score.Main;
import score.enums.Divisions;
import score.enums.FigureScoringRules;
import score.enums.Types;
import score.util.ScoreLoggerFactory;

/**
 * One figure list: a K-factor, a description and a scoring rule per figure index, flown in a type
 * of round by a division (freestyle is for all divisions) over a range of rounds.
 */
public class Sequence extends _BaseObject {

	private static final Logger logger = ScoreLoggerFactory.make();

	public Sequence() {
		super(Main.sequenceFieldChangeNotifier);
		int n = Main.appPrefs.getMaxFiguresPerSequence();
		kFactors = new int[n];
		descriptions = new String[n];
		rules = new FigureScoringRules[n];
		defined = new boolean[n];
		for (int i = 0; i < n; i++) {
			clearFigure(i);
		}
		setDirty(true);
	}

	/**
	 * Clone: a new, dirty record with the same settings and figures.
	 */
	public Sequence(Sequence other) {
		this();
		type = other.type;
		division = other.division;
		minRound = other.minRound;
		maxRound = other.maxRound;
		for (int i = 0; i < defined.length && i < other.defined.length; i++) {
			kFactors[i] = other.kFactors[i];
			descriptions[i] = other.descriptions[i];
			rules[i] = other.rules[i];
			defined[i] = other.defined[i];
		}
	}

	public Types getType() {
		return type;
	}

	public void setType(Types type) {
		if (type != this.type) {
			this.type = type;
			changed();
		}
	}

	public Divisions getDivision() {
		return division;
	}

	public void setDivision(Divisions division) {
		if (division != this.division) {
			this.division = division;
			changed();
		}
	}

	public int getMinRound() {
		return minRound;
	}

	public void setMinRound(int minRound) {
		if (minRound != this.minRound) {
			this.minRound = minRound;
			changed();
		}
	}

	public int getMaxRound() {
		return maxRound;
	}

	public void setMaxRound(int maxRound) {
		if (maxRound != this.maxRound) {
			this.maxRound = maxRound;
			changed();
		}
	}

	/**
	 * True when the round lies in this sequence's range.
	 */
	public boolean coversRound(int round) {
		return round >= minRound && round <= maxRound;
	}

	// ----------------------------------------------------------------------------
	// Figures; an undefined figure answers K 0, no description and the first rule.
	// ----------------------------------------------------------------------------

	public boolean getFigureIsDefined(int index) {
		return defined[index];
	}

	public int getKFactor(int index) {
		return kFactors[index];
	}

	public void setKFactor(int index, int kFactor) {
		if (!defined[index] || kFactor != kFactors[index]) {
			defined[index] = true;
			kFactors[index] = kFactor;
			changed();
		}
	}

	public String getDescription(int index) {
		return descriptions[index];
	}

	public void setDescription(int index, String description) {
		if (!defined[index] || !description.equals(descriptions[index])) {
			defined[index] = true;
			descriptions[index] = description;
			changed();
		}
	}

	public FigureScoringRules getScoringRule(int index) {
		return rules[index];
	}

	public void setScoringRule(int index, FigureScoringRules rule) {
		if (!defined[index] || rule != rules[index]) {
			defined[index] = true;
			rules[index] = rule;
			changed();
		}
	}

	public void undefineFigure(int index) {
		if (defined[index]) {
			clearFigure(index);
			changed();
		}
	}

	/**
	 * Returns the lowest defined index, or 0 when none is defined.
	 */
	public int getMinDefinedIndex() {
		for (int i = 0; i < defined.length; i++) {
			if (defined[i]) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Returns the highest defined index, or -1 when none is defined, so a loop from the minimum
	 * runs zero times.
	 */
	public int getMaxDefinedIndex() {
		for (int i = defined.length - 1; i >= 0; i--) {
			if (defined[i]) {
				return i;
			}
		}
		return -1;
	}

	public int getTotalK() {
		int total = 0;
		for (int i = 0; i < defined.length; i++) {
			if (defined[i]) {
				total += kFactors[i];
			}
		}
		return total;
	}

	private void clearFigure(int index) {
		defined[index] = false;
		kFactors[index] = 0;
		descriptions[index] = "";
		rules[index] = FigureScoringRules.values()[0];
	}

	private void changed() {
		setDirty(true);
		notifyFieldChangeListeners();
	}

	/**
	 * Sorted by type, then division, then first round.
	 */
	@Override
	public int compareTo(_BaseObject other) {
		Sequence that = (Sequence) other;
		int sort = type.compareTo(that.type);
		if (sort == 0 && type.isDivisionSpecific()) {
			sort = division.compareTo(that.division);
		}
		if (sort == 0) {
			sort = minRound - that.minRound;
		}
		return sort;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(type.toLongString());
		if (type.isDivisionSpecific()) {
			sb.append(": ").append(division.toLongString());
		}
		sb.append(" ").append(minRound);
		if (maxRound != minRound) {
			sb.append("-").append(maxRound);
		}
		sb.append(" K=").append(getTotalK());
		return sb.toString();
	}

	private Types type = Types.values()[0];
	private Divisions division = Divisions.values()[0];
	private int minRound = 1;
	private int maxRound = 1;
	private int[] kFactors;
	private String[] descriptions;
	private FigureScoringRules[] rules;
	private boolean[] defined;
}
