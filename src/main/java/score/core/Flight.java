package score.core;

import java.text.NumberFormat;
import java.util.Objects;

import org.slf4j.Logger;

import score.Main;
import score.enums.Divisions;
import score.enums.FigureScoringRules;
import score.enums.Types;
import score.util.ScoreLoggerFactory;
import score.util.TextUtils;

/**
 * Model a pilot/type of sequence/round#/sequence# combination, i.e. a flight. This is the user's
 * scoring input. The term 'sequence' refers to the list of figures to be flown in a round. The term
 * 'flight' is specific to this scoring application and is actually the input for a single set of
 * scores for a single judge.
 * 
 */
public class Flight extends _BaseObject {
	
	public static final char BOX_ERR_CHAR = 'X';
	public static final char box_err_char = 'x';
	public static final char BREAK_ERR_CHAR = 'B';
	public static final char break_err_char = 'b';
	
	public static final String COMMENT_INDICATOR = " +";
	

	/*
	 * freestyle minimum/baseline in seconds. If the freestyle time is below the min, then the score
	 * for that freestyle will be scaled against the baseline.
	 */
	public static final int MIN_FREESTYLE_DURATION = 210;
	public static final int BASELINE_FREESTYLE_DURATION = 240;
	

	public Flight() {
		super(Main.flightFieldChangeNotifier);
		reset();
	}
	

	/**
	 * Reset the scores, etc. of this flight, and mark it 'dirty'.
	 */
	public void reset() {
		pilotPrimaryId = "";
		type = Types.values()[0];
		roundNumber = 1;
		sequenceNumber = 1;
		judgeNumber = 1;
		missingPilotPanel = false;
		durationSeconds = 0;
		comment = "";
		// The array length comes from the app preference at reset time. Indexes are not
		// range-checked anywhere, so an index past this length throws.
		figures = new FlightFigure[Main.appPrefs.getMaxFiguresPerSequence()];
		setDirty(true);
		notifyFieldChangeListeners();
	}
	

	/**
	 * Get the primaryId of this flight's pilot.
	 * 
	 * @return
	 */
	public String getPilotPrimaryId() {
		return pilotPrimaryId;
	}
	

	/**
	 * Set the pilot by primaryId.
	 * 
	 * @param primaryId
	 */
	public void setPilotId(String primaryId) {
		if (!pilotPrimaryId.equals(primaryId)) {
			this.pilotPrimaryId = primaryId;
			this.setDirty(true);
			this.notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Get the sequence type for this flight
	 * 
	 * @return
	 */
	public Types getType() {
		return type;
	}
	

	/**
	 * Set the sequence type for this flight.
	 * 
	 * @param type
	 */
	public void setType(Types type) {
		if (type != this.type) {
			this.type = type;
			setDirty(true);
			notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Get the round number of this flight's sequence.
	 * 
	 * @return
	 */
	public int getRoundNumber() {
		return roundNumber;
	}
	

	/**
	 * Set the round number of this flight's sequence.
	 * 
	 * @param roundNumber
	 */
	public void setRoundNumber(int roundNumber) {
		if (roundNumber != this.roundNumber) {
			this.roundNumber = roundNumber;
			setDirty(true);
			notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Get the sequence number of this flight.
	 * 
	 * @return
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	

	/**
	 * Set the sequence number of this flight.
	 * 
	 * @param sequenceNumber
	 */
	public void setSequenceNumber(int sequenceNumber) {
		if (sequenceNumber != this.sequenceNumber) {
			this.sequenceNumber = sequenceNumber;
			setDirty(true);
			notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Get the 1-relative judge number for this flight.
	 * 
	 * @return
	 */
	public int getJudgeNumber() {
		return judgeNumber;
	}
	

	/**
	 * Set the 1-relative judge number for this flight.
	 * 
	 * @param judgeNumber
	 */
	public void setJudgeNumber(int judgeNumber) {
		if (judgeNumber != this.judgeNumber) {
			this.judgeNumber = judgeNumber;
			setDirty(true);
			notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Get the pilot's (first) division, if possible.
	 * 
	 * @return
	 */
	public Divisions getDivision() {
		Pilot pilot = Main.pilots.search(pilotPrimaryId);
		return (pilot == null) ? null : pilot.getFirstDivision();
	}
	

	/**
	 * Get the sequence record for this flight, if possible.
	 * 
	 * @return
	 */
	public Sequence getSequence() {
		return Main.sequences.search(getDivision(), type, roundNumber);
	}
	

	/**
	 * Get the missing pilot/panel error indicator.
	 * 
	 * @return
	 */
	public boolean getMissingPilotPanel() {
		Pilot pilot = Main.pilots.search(pilotPrimaryId);
		// Null pilots fall through and report the stored flag. Only a known pilot whose division
		// needs no scale hides it.
		if (pilot != null && !pilot.getFirstDivision().requiresScale()) {
			// scale error not necessarily applicable
			return false;
		}
		else {
			// consider pilot's actual scale error value
			return missingPilotPanel;
		}
	}
	

	/**
	 * Set the missing pilot/panel error indicator. Note that the value is reported as off unless
	 * the pilot requires a scale.
	 * 
	 * @param missingPilotPanel
	 */
	public void setMissingPilotPanel(boolean missingPilotPanel) {
		if (missingPilotPanel != this.missingPilotPanel) {
			this.missingPilotPanel = missingPilotPanel;
			setDirty(true);
			notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Get the duration in seconds
	 * 
	 * @return
	 */
	public int getDurationSeconds() {
		return durationSeconds;
	}
	

	/**
	 * Get the formatted duration time, with colon.
	 */
	public String getFormattedDurationTime() {
		int t = durationSeconds;
		// Minutes are not padded but seconds always have two digits: 195 gives "3:15" and 65 gives
		// "1:05".
		StringBuffer s = new StringBuffer(String.valueOf(t / 60));
		s.append(":");
		t %= 60;
		if (t < 10) {
			s.append("0");
		}
		s.append(String.valueOf(t));
		return s.toString();
	}
	

	/**
	 * Set the duration in seconds. No validation is performed.
	 * 
	 * @param durationSeconds
	 */
	public void setDurationSeconds(int durationSeconds) {
		if (durationSeconds != this.durationSeconds) {
			this.durationSeconds = durationSeconds;
			setDirty(true);
			notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Set the duration time. This should be a simple colon-separated string, or a simple numeric
	 * string. Any invalid character, including a second delimiter, throws an exception.
	 * 
	 * @param durationStr
	 *            input string
	 */
	public void setDuration(String durationStr) throws IllegalArgumentException {

		StringBuilder firstPart = new StringBuilder();
		StringBuilder secondPart = new StringBuilder();

		// parse the string
		boolean foundPunctuation = false;
		int n = durationStr.length();
		for (int i = 0; i < n; i++) {
			char c = durationStr.charAt(i);
			// Only the first ':' or '.' counts as the delimiter. A second one fails the digit test
			// below and throws.
			if ((c == ':' || c == '.') && !foundPunctuation) {
				foundPunctuation = true;
			}
			else if (!TextUtils.isDigit(c)) {
				StringBuilder sb = new StringBuilder();
				sb.append("invalid character: '");
				sb.append(c);
				sb.append("'");
				throw new IllegalArgumentException(sb.toString());
			}
			else if (foundPunctuation) {
				secondPart.append(c);
			}
			else {
				firstPart.append(c);
			}
		}

		int minutes = 0;
		int seconds = 0;

		// A delimiter with an empty side, as in ":30" or "3:", makes parseInt throw. When the
		// first part fails the seconds are never parsed, so ":30" yields 0 seconds. A number too
		// large for an int also ends up here.
		try {
			if (foundPunctuation) {
				minutes = Integer.parseInt(firstPart.toString());
				seconds = Integer.parseInt(secondPart.toString());
			}
			else if (firstPart.length() > 0) {
				minutes = Integer.parseInt(firstPart.toString());
				// With no delimiter, three or more digits are read as minutes and seconds by their
				// last two digits: "330" becomes 3 minutes 30 seconds and "1005" becomes 10:05.
				// One or two digits, such as "4", are whole minutes.
				if (firstPart.length() >= 3) {
					seconds = minutes % 100;
					minutes = minutes / 100;
				}
			}

		}
		catch (Exception e) {
			// keep whatever was parsed so far
		}
		// A single digit after the delimiter counts as tens of seconds, so "3:5" means 3:50 (230
		// seconds), not 3:05.
		if (secondPart.length() == 1) {
			// extend single digit
			seconds *= 10;
		}

		// normalize
		int tempValue = (minutes * 60) + seconds;
		if (durationSeconds != tempValue) {
			durationSeconds = tempValue;
			setDirty(true);
			notifyFieldChangeListeners();
		}

	}
	

	/**
	 * Get the comment for this flight
	 * 
	 * @return
	 */
	public String getComment() {
		return comment;
	}
	

	/**
	 * Set the comment for this flight
	 * 
	 * @param comment
	 */
	public void setComment(String comment) {
		if (!comment.equals(this.comment)) {
			this.comment = comment;
			setDirty(true);
			notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Calculate the simple sum of this flight.
	 */
	public double getSimpleSum() {
		int scaledSum = 0;
		for (int i = 0; i < figures.length; i++) {
			if (figures[i] != null) {
				scaledSum += figures[i].getScaledScore();
			}
		}
		// Scores are stored as integer tenths, so dividing by 10.0 restores points. For example,
		// 85 + 90 gives 17.5.
		return (double) scaledSum / FigureScoringRules.SCALING_FACTOR;
	}
	

	/**
	 * Calculate the k-factored sum for this flight, if possible. Without a sequence, the simple sum
	 * is returned.
	 * 
	 * @return
	 */
	public double getKFactoredSum() {
		Sequence sequence = getSequence();
		if (sequence == null) {
			return getSimpleSum();
		}

		int scaledSum = 0;
		for (int i = 0; i < figures.length; i++) {
			if (figures[i] != null) {
				// K-factors are looked up by figure index, so figures[i] must line up with the
				// sequence's figure i. Scores are tenths, so a k of 3 with 8.5 (85) adds 255,
				// which is 25.5 points after the divide.
				int kFactor = sequence.getKFactor(i);
				int scaled = figures[i].getScaledScore();
				int kFactoredAndScaled = kFactor * scaled;
				scaledSum += kFactoredAndScaled;
			}
		}
		return (double) scaledSum / FigureScoringRules.SCALING_FACTOR;
	}
	

	/**
	 * Get the recorded count of all box errors (regardless of judging paradigm).
	 * 
	 * @return
	 */
	public int getBoxCount() {
		int count = 0;
		for (int i = 0; i < figures.length; i++) {
			if (figures[i] != null && figures[i].getBoxError()) {
				++count;
			}
		}
		return count;
	}
	

	/**
	 * Get the recorded count of all break errors (regardless of judging paradigm).
	 * 
	 * @return
	 */
	public int getBreakCount() {
		int count = 0;
		for (int i = 0; i < figures.length; i++) {
			if (figures[i] != null && figures[i].getBreakError()) {
				++count;
			}
		}
		return count;
	}
	

	/**
	 * Get the point deductions for this flight.
	 * 
	 * @return
	 */
	public double getPointsDeducted() {
		Pilot pilot = Main.pilots.search(pilotPrimaryId);
		if (pilot == null) {
			return 0.0;
		}
		// This is the k-factored sum minus the earned points, so it includes the percentage and
		// freestyle losses as well as box and break penalties. Because earned points are floored
		// at zero, deductions never exceed the k-factored sum.
		return getKFactoredSum() - getPointsEarned();
	}
	

	/**
	 * Get the calculated points for this flight. This includes box/break penalties, missing pilot
	 * panel penalties and freestyle duration penalties.
	 * 
	 * @return
	 */
	public double getPointsEarned() {
		Pilot pilot = Main.pilots.search(pilotPrimaryId);
		if (pilot == null) {
			return 0.0;
		}

		double points = getKFactoredSum();

		// box and break errors
		if (type != Types.FREESTYLE) {
			double boxPenalty = getBoxCount() * pilot.getFirstDivision().getBoxPenalty();
			points -= boxPenalty;
			double breakPenalty = getBreakCount() * pilot.getFirstDivision().getBreakPenalty();
			points -= breakPenalty;
		}

		// remove 1% for missing pilot's panel
		if (pilot.getFirstDivision().requiresScale() && missingPilotPanel) {
			points *= 0.99;
		}

		// For freestyle, if the shortest flight time was below the min, scale linearly down from
		// the baseline. Since we don't necessarily know the order in which the judges turn in
		// scores, we decide what to do based on the shortest time, regardless of which judge we're
		// currently adding up.
		if (type == Types.FREESTYLE) {
			// 999 and -1 are sentinels. If no flight for this pilot and round has a nonzero
			// duration, min stays above max and the freestyle scaling below is skipped.
			int minDurationSeconds = 999;
			int maxDurationSeconds = -1;

			// collect times by looking at every flight for this round
			int flightCount = Main.flights.size();
			// Every judge's flight for the same pilot and round is checked, not only this one. All
			// judges' totals therefore get the same scaling from the shortest recorded time.
			// Flights of any type count, because the filter does not compare type.
			for (int i = 0; i < flightCount; i++) {
				Flight f = Main.flights.get(i);
				if (Objects.equals(f.getPilotPrimaryId(), this.getPilotPrimaryId()) //
						&& (f.getRoundNumber() == this.getRoundNumber()) //
						&& (f.getDurationSeconds() != 0)) {
					int t = f.getDurationSeconds();
					minDurationSeconds = Math.min(minDurationSeconds, t);
					maxDurationSeconds = Math.max(maxDurationSeconds, t);
				}
			}

			// start scaling if the shortest time is less than the minimum
			if (minDurationSeconds <= maxDurationSeconds) {
				// The scaling runs against the 240-second baseline, not the 210-second minimum.
				// For example, 200 seconds gives 200/240, about 0.833 of the points, and 209
				// seconds gives about 0.871. At 210 seconds or more no scaling is applied, so the
				// factor jumps from 0.875 to 1.0.
				if (minDurationSeconds < MIN_FREESTYLE_DURATION) {
					points *= ((double) minDurationSeconds / BASELINE_FREESTYLE_DURATION);
				}
			}
		}

		// Penalties can push the total below zero. The result is clamped so a flight never earns
		// negative points.
		points = Math.max(points, 0.0); // do not return negative points
		return points;

	}
	

	/**
	 * Format the points earned with 1-digit precision if flight scores are scaled, otherwise with
	 * 3-digit precision.
	 * 
	 * @return
	 */
	public String getFormattedPointsEarned() {
		double points = getPointsEarned();
		// Scaled contests show one decimal, otherwise three. Both formats use the default locale,
		// so the decimal separator can vary.
		if (Main.contestPrefs.getScaleFlightScores()) {
			return nf1.format(points);
		}
		else {
			return nf3.format(points);
		}
	}
	

	/**
	 * Get the maximum possible k-factored points for this sequence. If the data is missing or not
	 * yet added, zero points will be returned.
	 * 
	 * @return
	 */
	public int getMaxPoints() {
		int max = 0;
		Sequence sequence = getSequence();
		if (sequence != null) {
			// PERFECT_SCORE is in whole points, not tenths, so this is total k times 10.
			max = sequence.getTotalK() * PERFECT_SCORE;
		}
		return max;
	}
	

	/**
	 * True once the user has at least selected a figure.
	 * 
	 * @param index
	 * @return TRUE/FALSE
	 */
	public boolean getFigureIsExplicitlySet(int index) {
		return (figures[index] != null);
	}
	

	/**
	 * Clear all data for the given figure.
	 * 
	 * @param index
	 */
	public void unsetScore(int index) {
		if (figures[index] != null) {
			figures[index] = null;
			setDirty(true);
			notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Get the scaled score for the given figure.
	 * 
	 * @param index
	 * @return integer 0-10, scaled-up by a factor of ten
	 */
	public int getScaledScore(int index) {
		int score = 0; // explicitly default to a zero score
		if (figures[index] != null) {
			score = figures[index].getScaledScore();
		}
		return score;
	}
	

	/**
	 * Get the score for the given figure. The returned value will be in the form "x.y".
	 * 
	 * @param index
	 * @return score as a string
	 */
	public String getScoreAsString(int index) {
		StringBuilder sb = new StringBuilder();
		if (getFigureIsExplicitlySet(index)) {
			int scaledScore = getScaledScore(index);
			sb.append(scaledScore / FigureScoringRules.SCALING_FACTOR);
			sb.append('.');
			// Scaled score 85 renders as "8.5" and 100 as "10.0". An unset figure renders as an
			// empty string.
			sb.append(scaledScore % FigureScoringRules.SCALING_FACTOR);
		}
		return sb.toString();
	}
	

	/**
	 * Get the score for the given figure. This value will be of the form 'x.y'.
	 * 
	 * @param index
	 * @return score a double
	 */
	public double getScoreAsDouble(int index) {
		double scaledScore = getScaledScore(index);
		return scaledScore / FigureScoringRules.SCALING_FACTOR;
	}
	

	/**
	 * Set the score for the specified figure. Data consists of the un-scaled whole and fraction
	 * components, i.e. whole=12,fraction=4 -> scaled score of 124. The 'figure & score' determine
	 * the validation rules to be applied.
	 * 
	 * @param index
	 * @param wholePart
	 *            (0-10)
	 * @param fracPart
	 *            (0-9)
	 */
	public void setScore(int index, int wholePart, int fracPart) throws IllegalArgumentException {

		Pilot pilot = Main.pilots.search(pilotPrimaryId);
		// Validation needs the pilot's division to find the sequence and its rules. Any failure
		// clears Main.OKTOSAVE before throwing.
		if (pilot == null) {
			Main.OKTOSAVE = false;
			throw new IllegalArgumentException("missing pilot record - " + pilotPrimaryId + ".");
		}

		// use the scoring rules of this flight's sequence
		Sequence sequence = getSequence();
		if (sequence == null) {
			Main.OKTOSAVE = false;
			throw new IllegalArgumentException("cannot validate - missing sequence definition ("
					+ pilot.getFirstDivision().toLongString() + " - " + type.toLongString() + " - "
					+ roundNumber + ").");
		}

		FigureScoringRules rule = sequence.getScoringRule(index);
		String errorMessage = rule.errorFor(wholePart, fracPart);
		if (errorMessage == null) {
			// input seems valid, but what about repeating the same data?
			int scaledScore = (wholePart * FigureScoringRules.SCALING_FACTOR) + fracPart;
			// Setting the same score again is a no-op, so repeated entry does not mark the flight
			// dirty or notify listeners. A first explicit 0.0 still counts as a change.
			if (!getFigureIsExplicitlySet(index) || (scaledScore != getScaledScore(index))) {
				ensureFigure(index);
				figures[index].setScaledScore(scaledScore);
				setDirty(true);
				notifyFieldChangeListeners();
			}
		}
		else {
			Main.OKTOSAVE = false;
			throw new IllegalArgumentException(errorMessage);
		}

	}
	

	/**
	 * Set the score by re-interpreting the entered string into whole/fraction integer parts, then
	 * validating against the scoring rules, and save.
	 * 
	 * @param index
	 * @param input
	 */
	public void setScore(int index, String input) {
		int wholePart = 0;
		int fracPart = 0;

		int point = input.indexOf('.');

		if (point < 0) {
			// Parse failures are swallowed and leave the part at 0, so non-numeric input is scored
			// as 0.0 if the rule allows it.
			try {
				wholePart = Integer.parseInt(input);
			}
			catch (Exception e) {
				// allow failure
			}
		}
		else {
			// separate at the decimal point
			try {
				wholePart = Integer.parseInt(input.substring(0, point));
			}
			catch (Exception e) {
			}
			try {
				String s = input.substring(point + 1);
				// An empty fraction, as in "8.", is padded to "0" so that it parses to zero. Only
				// the first digit position is meaningful: "8.25" gives fracPart 25, which the
				// scoring rule then judges.
				while (s.length() < 1) {
					s += "0";
				}
				fracPart = Integer.parseInt(s);
			}
			catch (Exception e) {
			}
		}

		// handle point omitted
		if ((point < 0) && Main.appPrefs.getAutoPoint() && (wholePart > 10)) {
			int freeDigit = (wholePart % 10);
			wholePart = wholePart / 10;
			fracPart = fracPart + freeDigit;
		}

		setScore(index, wholePart, fracPart);

	}
	

	/**
	 * Get the formatted score, optionally with an annotation
	 * 
	 * @param index
	 * @return score display
	 */
	public String getAnnotatedScore(int index) {
		StringBuilder sb = new StringBuilder();

		// initial score
		sb.append(getScoreAsString(index));

		// box or break
		boolean boxFlag = getBoxFlag(index);
		boolean breakFlag = getBreakFlag(index);
		if (boxFlag || breakFlag) {
			// separate from score
			sb.append(' ');
			if (boxFlag) {
				sb.append(BOX_ERR_CHAR);
			}
			if (breakFlag) {
				sb.append(BREAK_ERR_CHAR);
			}
		}

		return sb.toString();
	}
	

	/**
	 * Get the box flag, if possible.
	 * 
	 * @param index
	 * @return TRUE/FALSE
	 */
	public boolean getBoxFlag(int index) {
		boolean b = false;
		if (figures[index] != null) {
			b = figures[index].getBoxError();
		}
		return b;
	}
	

	/**
	 * Set the box flag explicitly; compare to current state first.
	 * 
	 * @param index
	 * @param state
	 */
	public void setBoxFlag(int index, boolean state) {
		if (state != getBoxFlag(index)) {
			ensureFigure(index);
			figures[index].setBoxError(state);
			setDirty(true);
			notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Get the break flag, if possible.
	 * 
	 * @param index
	 * @return TRUE/FALSE
	 */
	public boolean getBreakFlag(int index) {
		boolean b = false;
		if (figures[index] != null) {
			b = figures[index].getBreakError();
		}
		return b;
	}
	

	/**
	 * Set the break flag explicitly; compare to current state first.
	 * 
	 * @param index
	 * @param state
	 */
	public void setBreakFlag(int index, boolean state) {
		if (state != getBreakFlag(index)) {
			ensureFigure(index);
			figures[index].setBreakError(state);
			setDirty(true);
			notifyFieldChangeListeners();
		}
	}
	

	/**
	 * Get the comment for the given figure, if possible. If the figure has not been set, return an
	 * empty string regardless of the current comment state for this flight record.
	 * 
	 * @param index
	 * @return
	 */
	public String getComment(int index) {
		String s = "";
		if (figures[index] != null) {
			s = figures[index].getComment();
		}
		return s;
	}
	

	/**
	 * Set the comment for the given figure, if possible. Compares to current state first.
	 * 
	 * @param index
	 * @param newComment
	 */
	public void setComment(int index, String newComment) {
		String oldComment = null;
		if (figures[index] != null) {
			oldComment = figures[index].getComment();
		}
		// A figure not yet set has a null old comment, so setting any comment, even an empty one,
		// creates the figure.
		if ((oldComment != null) && oldComment.equals(newComment)) {
			return;
		}
		ensureFigure(index);
		figures[index].setComment(newComment);
		setDirty(true);
		notifyFieldChangeListeners();
	}
	

	/**
	 * Utility to ensure that the specified figure is present locally
	 * 
	 * @param index
	 */
	private void ensureFigure(int index) {
		// Figures are created lazily. A null entry means "not entered", which
		// getFigureIsExplicitlySet and the blank score string depend on.
		if (figures[index] == null) {
			figures[index] = new FlightFigure();
			setDirty(true);
		}
	}
	

	@Override
	public int compareTo(_BaseObject other) {
		// This assumes the other object is a Flight. Any other _BaseObject throws
		// ClassCastException.
		return this.sortKey().compareTo(((Flight) other).sortKey());
	}
	

	/**
	 * Fields are joined with '.' and numbers are padded to two digits, so string order matches
	 * numeric order up to 99. The type's ordinal is not padded, and pilot ids that share a prefix
	 * compare on the '.' character.
	 */
	private String sortKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(getPilotPrimaryId());
		sb.append(".");
		sb.append(type.ordinal());
		sb.append(".");
		sb.append(nfNN.format(roundNumber));
		sb.append(".");
		sb.append(nfNN.format(sequenceNumber));
		sb.append(".");
		sb.append(nfNN.format(judgeNumber));
		return sb.toString();
	}
	

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		Pilot pilot = Main.pilots.search(pilotPrimaryId);
		if (pilot == null) {
			buffer.append("**** NULL ****");
		}
		else {
			buffer.append(type.toShortString());
			buffer.append(" ");
			buffer.append(getRoundNumber());
			buffer.append(",");
			buffer.append(getSequenceNumber());
			buffer.append(",");
			buffer.append(getJudgeNumber());
			buffer.append(" = ");
			buffer.append(nf01.format(getSimpleSum()));
			int boxCount = getBoxCount();
			int breakCount = getBreakCount();
			if ((boxCount > 0) || (breakCount > 0)) {
				buffer.append(" (");
				if (boxCount > 0)
					buffer.append(boxCount);
				if ((boxCount > 0) && (breakCount > 0))
					buffer.append(",");
				if (breakCount > 0)
					buffer.append(breakCount);
				buffer.append(")");
			}
		}
		return buffer.toString();
	}
	

	// //
	// attributes, etc.
	// //
	private static final Logger logger = ScoreLoggerFactory.make();
	private static final int PERFECT_SCORE = 10;
	
	private String pilotPrimaryId;
	private Types type;
	private int roundNumber;
	private int sequenceNumber;
	private int judgeNumber;
	private boolean missingPilotPanel;
	private int durationSeconds; // store as total seconds
	private String comment; // comment for entire flight
	private FlightFigure[] figures;
	
	
	// for formatting
	private static NumberFormat nfNN = NumberFormat.getNumberInstance();
	private static NumberFormat nf1 = NumberFormat.getNumberInstance();
	private static NumberFormat nf01 = NumberFormat.getNumberInstance();
	private static NumberFormat nf3 = NumberFormat.getNumberInstance();
	static {
		nfNN.setMinimumIntegerDigits(2);
		nfNN.setMaximumIntegerDigits(2);
		nf1.setMinimumFractionDigits(1);
		nf1.setMaximumFractionDigits(1);
		nf01.setMinimumFractionDigits(0);
		nf01.setMaximumFractionDigits(1);
		nf3.setMinimumFractionDigits(3);
		nf3.setMaximumFractionDigits(3);		
	}
	
}
