package score.core;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

import score.Main;
import score.enums.Divisions;
import score.enums.Types;
import score.io.MergeMetrics;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

/**
 * Collection of Sequences.
 */
@SuppressWarnings("serial")
public class SequenceCollection extends _BaseCollection<Sequence> {

	private static final Logger logger = ScoreLoggerFactory.make();

	public SequenceCollection() {
		super(Main.sequenceRecordChangeNotifier);
	}

	/**
	 * The sequence of the type and division whose rounds hold the round, else null. The division
	 * is ignored for types that are not division-specific (freestyle).
	 */
	public Sequence search(Divisions division, Types type, int round) {
		for (Sequence s : this) {
			if (sameSlot(s, type, division) && s.coversRound(round)) {
				return s;
			}
		}
		return null;
	}

	private static boolean sameSlot(Sequence s, Types type, Divisions division) {
		return s.getType() == type && (!type.isDivisionSpecific() || s.getDivision() == division);
	}

	/**
	 * Adds the other sequences; one with the same type, division and rounds as an existing one
	 * replaces it. With apply false only the metrics are counted.
	 */
	public MergeMetrics merge(SequenceCollection otherList, boolean apply) {
		MergeMetrics metrics = new MergeMetrics();
		if (otherList.size() == 0) {
			return metrics;
		}
		for (Sequence other : otherList) {
			for (int i = 0; i < size(); i++) {
				Sequence s = get(i);
				if (sameSlot(s, other.getType(), other.getDivision())
						&& s.getMinRound() == other.getMinRound()
						&& s.getMaxRound() == other.getMaxRound()) {
					metrics.replaceCount++;
					if (apply) {
						remove(i);
					}
					break;
				}
			}
			if (apply) {
				add(other);
				other.setDirty(true);
			}
		}
		if (apply) {
			setDirty(true);
			setCurrentIndex(0);
		}
		return metrics;
	}

	/**
	 * Warns where two sequences of one type and division share a round, so that search would be
	 * ambiguous. Each conflict is reported once, until invalidateChecks.
	 */
	public void checkIntegrity() {
		for (int i = 0; i < size(); i++) {
			for (int j = i + 1; j < size(); j++) {
				Sequence a = get(i);
				Sequence b = get(j);
				if (sameSlot(a, b.getType(), b.getDivision())
						&& a.getMinRound() <= b.getMaxRound() && b.getMinRound() <= a.getMaxRound()
						&& reported.add(a.toString() + " / " + b.toString())) {
					logger.warn("Sequences overlap: " + a + " and " + b);
					Popup.message(Popup.Level.WARNING,
							"Referential Integrity Problem.\n" +
									"These sequences share a round:\n" +
									"   " + a + "\n" +
									"   " + b + "\n" +
									"Scores for the shared rounds use the first of them.", false);
				}
			}
		}
	}

	/**
	 * Forgets what was reported, so the next check reports afresh.
	 */
	public void invalidateChecks() {
		reported.clear();
	}

	private final Set<String> reported = new HashSet<String>();
}
