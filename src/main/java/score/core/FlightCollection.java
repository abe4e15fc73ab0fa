/*
 * Stores the flight score records, each keyed by five fields: pilot primary id, type, round
 * number, sequence number and judge number. The search and merge code use that five-field key to
 * find the same record. The collection also counts flights and finds minimum and maximum judge
 * numbers for a pilot. It checks each flight against Main.pilots and Main.sequences and warns
 * through popups when a pilot or sequence is missing. It deletes the flights that belong to a
 * given pilot or sequence. Pilot lookups go through PilotCollection.search, so they can also match
 * a pilot by secondary id or by name.
 */
package score.core;

import org.slf4j.Logger;

import score.Main;
import score.enums.Divisions;
import score.enums.Types;
import score.io.MergeMetrics;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

/**
 * Collection of Flights.
 *
 */
@SuppressWarnings("serial")
public class FlightCollection extends _BaseCollection<Flight> {

    private static final Logger logger = ScoreLoggerFactory.make();

    public FlightCollection() {
        // The notifier is read from Main when the constructor runs, so a notifier assigned to Main
        // later is not picked up by this collection.
        super(Main.flightRecordChangeNotifier);
    }

    // ----------------------------------------------------------------------------
    // Search functions
    // ----------------------------------------------------------------------------

    public Flight search(String pilotId, Types type, int round, int sequence, int judge) {
        // This is a linear scan that returns the first flight whose five key fields all match, or
        // null when none does.
        Flight f;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            if (
                    f.getPilotPrimaryId().equals(pilotId)
                            && (f.getType() == type)
                            && (f.getRoundNumber() == round)
                            && (f.getSequenceNumber() == sequence)
                            && (f.getJudgeNumber() == judge)) {
                return f;
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------
    // CSV merge functions
    // ----------------------------------------------------------------------------

    public MergeMetrics merge(FlightCollection otherList, boolean apply) {

        // For each incoming flight, the first existing flight with the same five-field key counts
        // as one replacement. When apply is false, nothing changes and only the counts are
        // produced, so the call works as a dry run. For example, if this holds A,B and otherList
        // holds B',C with B' keyed like B, the result is A,B',C with replaceCount 1.
        MergeMetrics metrics = new MergeMetrics();

        if (otherList.size() == 0) {

            // Do nothing.  There are no objects to merge and none to add.

        } else {

            int otherIndex, thisIndex;
            int otherN;
            Flight otherFlight, thisFlight;
            otherN = otherList.size();
            for (otherIndex = 0; otherIndex < otherN; otherIndex++) {
                otherFlight = otherList.get(otherIndex);

                // check if there is already a flight with the same pilotId, type, round, seq# and judge#
                for (thisIndex = 0; thisIndex < this.size(); thisIndex++) {
                    thisFlight = this.get(thisIndex);
                    if (
                            thisFlight.getPilotPrimaryId().equals(otherFlight.getPilotPrimaryId())
                                    && (thisFlight.getType() == otherFlight.getType())
                                    && (thisFlight.getRoundNumber() == otherFlight.getRoundNumber())
                                    && (thisFlight.getSequenceNumber() == otherFlight.getSequenceNumber())
                                    && (thisFlight.getJudgeNumber() == otherFlight.getJudgeNumber())) {

                        // There is already a flight with this pilotId, type, round, seq# and judge#
                        metrics.replaceCount++;
                        if (apply) {
                            this.remove(thisIndex);
                        }
                        break;
                    }
                }

                // The incoming flight is appended whether or not it replaced one, so flights with
                // new keys are added too. A replacement moves to the end of the list rather than
                // taking the old position.
                if (apply) {
                    this.add(otherFlight);
                    otherFlight.setDirty(true);
                }
            }

            if (apply) {
                setDirty(true);
                // The current index is reset to the first record after the list has changed.
                this.setCurrentIndex(0);
            }
        }

        return metrics;
    }

    // ----------------------------------------------------------------------------
    // Class Management functions
    // ----------------------------------------------------------------------------

    public void checkIntegrity() {

        // Referential Integrity checks: This method verifies that pilots and sequences
        // exist for all of the flight records that have been entered/imported, and
        // warns the user through a popup dialog when they do not.

        Flight f;
        // Each flag makes sure a popup is shown only for the first problem of its kind. The counts
        // feed the summary popup at the end.
        boolean pilotErr = false;
        int pilotErrCount = 0;
        boolean sequenceErr = false;
        int sequenceErrCount = 0;
        for (int i = 0; i < this.size(); i++) {
            f = get(i);
            // A flight with a missing pilot is not also checked for its sequence, so it is counted
            // once.
            if (Main.pilots.search(f.getPilotPrimaryId()) == null) {
                logger.warn("Referential Integrity Problem.  Scores entered for non-existent pilot #"
                        + f.getPilotPrimaryId() + ".  These scores will be ignored.");
                if (!pilotErr) {
                    Popup.message(Popup.Level.WARNING,
                            "Referential Integrity Problem.\n" +
                                    "There are scores entered for non-existent pilot #" + f.getPilotPrimaryId() + ".\n" +
                                    "These scores can not be included in the results.", false);
                    pilotErr = true;
                }
                pilotErrCount++;
            } else if (Main.sequences.search(f.getDivision(), f.getType(), f.getRoundNumber()) == null) {
                logger.warn("Referential Integrity Problem.  There are scores entered for the "
                        + f.getDivision().toLongString() + " class, for pilot #" + f.getPilotPrimaryId() + ", round #"
                        + f.getRoundNumber() + ", but a corresponding sequence is not defined.  " +
                        "These scores can not be included in the results.");
                if (!sequenceErr) {
                    Popup.message(Popup.Level.WARNING,
                            "Referential Integrity Problem.\n" +
                                    "There are scores entered for the " + f.getDivision().toLongString()
                                    + " class, for pilot #" + f.getPilotPrimaryId() + ", round #" + f.getRoundNumber() + ",\n"
                                    + "but a corresponding sequence is not defined.\n"
                                    + "These scores can not be included in the results.", false);
                    sequenceErr = true;
                }
                sequenceErrCount++;
            }
        }

        // A summary is shown only when one kind of problem happened more than once. For example, 3
        // missing-pilot flights give the message "3 flights", while 1 of each kind gives two
        // popups and no summary.
        if ((pilotErrCount > 1) || (sequenceErrCount > 1)) {
            Popup.message(Popup.Level.WARNING,
                    "There are scores entered for " + (pilotErrCount + sequenceErrCount) + " flights\n" +
                            " that cannot be included due to missing data.", false);
        }
    }

    /**
     * Renames the pilot on every flight whose primary id equals oldId and returns how many flights
     * changed. For example, 4 flights for pilot "7" give a result of 4.
     */
    public int changePilotId(String oldId, String newId) {
        Flight f;
        int count = 0;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            if (f.getPilotPrimaryId().equals(oldId)) {
                f.setPilotId(newId);
                count++;
            }
        }
        return count;
    }

    public int countForPilot(String pilotId) {
        Flight f;
        int count = 0;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            if (f.getPilotPrimaryId().equals(pilotId)) {
                count++;
            }
        }
        return count;
    }

    public int countForType(Types type) {
        Flight f;
        int count = 0;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            if (f.getType() == type) {
                count++;
            }
        }
        return count;
    }

    public int countForPilotAndType(String pilotId, Types type) {
        Flight f;
        int count = 0;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            if (f.getPilotPrimaryId().equals(pilotId) && (f.getType() == type)) {
                count++;
            }
        }
        return count;
    }

    public int countForDivision(Divisions division) {
        Flight f;
        Pilot pilot;
        String pilotId;
        int count = 0;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            // The lookup uses PilotCollection.search, which also tries the secondary id and a name
            // substring when the primary id doesn't match. An empty id returns null, so that
            // flight is not counted.
            pilotId = f.getPilotPrimaryId();
            // The pilot Id should always be found, but it could
            // be null if the integrity checks fail.
            pilot = Main.pilots.search(pilotId);
            if ((pilot != null) && (pilot.hasDivision(division))) {
                count++;
            }
        }
        return count;
    }

    // ------------------

    public int countForSequence(Sequence sequence) {

        // A null sequence counts as zero flights.
        if (sequence == null) {
            return 0;
        }

        Flight f;
        int count = 0;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            // Flights are compared to the given Sequence object by identity, so an equal but
            // separate Sequence object is not counted.
            if (f.getSequence() == sequence) {
                count++;
            }
        }
        return count;
    }

    // ----------------------------------------------------------------------------

    public int minJudgeForPilot(String pilotId) {
        Flight f;
        // The MAX_VALUE sentinel stands for "no match" and becomes 0 on return. For example,
        // judges 3 and 2 give 2, and no flights for the pilot give 0.
        int min = Integer.MAX_VALUE;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            if (f.getPilotPrimaryId().equals(pilotId)) {
                min = Math.min(min, f.getJudgeNumber());
            }
        }
        return ((min == Integer.MAX_VALUE) ? 0 : min);
    }

    public int minJudgeForPilotAndType(String pilotId, Types type) {
        Flight f;
        int min = Integer.MAX_VALUE;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            if (f.getPilotPrimaryId().equals(pilotId) && (f.getType() == type)) {
                min = Math.min(min, f.getJudgeNumber());
            }
        }
        return ((min == Integer.MAX_VALUE) ? 0 : min);
    }

    public int maxJudgeForPilot(String pilotId) {
        Flight f;
        // MIN_VALUE is the "no match" sentinel and is returned as 0. For example, judges 1 and 4
        // give 4.
        int max = Integer.MIN_VALUE;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            if (f.getPilotPrimaryId().equals(pilotId)) {
                max = Math.max(max, f.getJudgeNumber());
            }
        }
        return ((max == Integer.MIN_VALUE) ? 0 : max);
    }

    public int maxJudgeForPilotAndType(String pilotId, Types type) {
        Flight f;
        int max = Integer.MIN_VALUE;
        int n = size();
        for (int i = 0; i < n; i++) {
            f = get(i);
            if (f.getPilotPrimaryId().equals(pilotId) && (f.getType() == type)) {
                max = Math.max(max, f.getJudgeNumber());
            }
        }
        return ((max == Integer.MIN_VALUE) ? 0 : max);
    }

    // ------------------

    public void deleteAllForPilot(Pilot pilot) {
        // The pilot must not be null, because its primary id is read first.
        String pilotId = pilot.getPrimaryId();
        Flight f;
        int i = 0;
        // size() is re-read on every pass because removals shrink the list.
        while (i < size()) {
            f = get(i);
            if (f.getPilotPrimaryId().equals(pilotId)) {
                this.remove(i);
                i--;   // decrement because we removed an object from the list
            }
            i++;
        }
    }

    public void deleteAllForSequence(Sequence sequence) {
        Flight flight;
        Pilot pilot;
        int i = 0;
        while (i < size()) {
            flight = get(i);
            // A flight whose pilot can't be found is always kept.
            pilot = Main.pilots.search(flight.getPilotPrimaryId());
            if (pilot != null) // this should never be false, but it could be if integrity checks fail
            {
                // A flight is removed when its type matches, its round lies within the sequence's
                // min and max rounds inclusive, and the pilot's first division equals the
                // sequence's division. For example, with rounds 2 to 4, a round 3 flight is
                // removed and a round 5 flight is kept.
                if (
                        (flight.getType() == sequence.getType())
                                && (flight.getRoundNumber() >= sequence.getMinRound())
                                && (flight.getRoundNumber() <= sequence.getMaxRound())
                                && (pilot.getFirstDivision() == sequence.getDivision())) {
                    this.remove(i);
                    i--;   // decrement because we removed an object from the list
                }
            }
            i++;
        }
    }

}
