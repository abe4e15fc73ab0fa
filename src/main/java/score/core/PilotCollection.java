/*
 * Stores the pilot records. It looks up a pilot by primary id, then by secondary id, then by a
 * name fragment. It merges an imported pilot list keyed by primary id and moves the current
 * position to a given pilot object. It purges inactive pilots after checking Main.flights for
 * their scores and asking the user through Swing dialogs.
 */
package score.core;

import javax.swing.JOptionPane;

import org.slf4j.Logger;

import score.Main;
import score.enums.Divisions;
import score.io.MergeMetrics;
import score.ui.MainWindow;
import score.util.ScoreLoggerFactory;

/**
 * Collection of Pilots.
 *
 */
@SuppressWarnings("serial")
public class PilotCollection extends _BaseCollection<Pilot> {

    private static final Logger logger = ScoreLoggerFactory.make();

    public PilotCollection() {
        super(Main.pilotRecordChangeNotifier);
    }


    // ----------------------------------------------------------------------------
    // Search functions
    // ----------------------------------------------------------------------------

    public int getCountByDivision(Divisions division) {
        Pilot pilot;
        int count = 0;
        int n = this.size();
        for (int i = 0; i < n; i++) {
            pilot = this.get(i);
            // A pilot counts when the flag for that division is set, which may be a standard or a
            // custom division.
            if (pilot.hasDivision(division)) count++;
        }
        return count;
    }

    // ----------------------------------

    public Pilot search(String searchString) {
        Pilot p = null;
        // A null or empty search string returns null without scanning the list.
        if ((searchString != null) && (searchString.length() > 0)) {
            p = searchById(searchString);
            if (p == null) {
                p = searchByName(searchString);
            }
        }
        return p;
    }

    private Pilot searchById(String searchString) {
        Pilot p;
        if ((searchString != null) && (searchString.length() != 0)) {
            int i, n;
            n = this.size();
            // Every primary id is checked before any secondary id. So a pilot whose primary id
            // matches wins over an earlier pilot whose secondary id matches the same text.
            for (i = 0; i < n; i++) {
                p = this.get(i);
                // assume exact matches only and no leading 0's
                if (p.getPrimaryId().equals(searchString)) {
                    return p;
                }
            }
            for (i = 0; i < n; i++) {
                p = this.get(i);
                // assume exact matches only and no leading 0's
                if (p.getSecondaryId().equals(searchString)) {
                    return p;
                }
            }
        }
        return null;
    }

    private Pilot searchByName(String searchString) {
        Pilot p;
        String ucName, ucSearchString;
        if ((searchString != null) && (searchString.length() != 0)) {
            // The match ignores case and accepts any substring, and the first pilot in list order
            // wins. For example, "or" finds a pilot whose name contains "OR" anywhere.
            ucSearchString = searchString.toUpperCase();
            int i, n;
            n = this.size();
            for (i = 0; i < n; i++) {
                p = this.get(i);
                ucName = p.getName().toUpperCase();
                if (ucName.indexOf(ucSearchString) >= 0) {
                    return p;
                }
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------
    // CSV merge functions
    // ----------------------------------------------------------------------------

    public MergeMetrics merge(PilotCollection otherList, boolean apply) {

        // Incoming pilots replace existing ones that have the same primary id, and the rest are
        // appended. With apply false, the call only counts replacements. For example, this holds
        // ids 1,2 and otherList holds 2,3: the result is 1, new 2, 3 with replaceCount 1. The
        // re-read size() lets a later incoming pilot replace an earlier incoming one with the same
        // id.
        MergeMetrics metrics = new MergeMetrics();

        if (otherList.size() == 0) {

            // Do nothing.  There are no objects to merge and none to add.

        } else {

            int otherIndex, thisIndex;
            int otherN;
            Pilot otherPilot, thisPilot;
            otherN = otherList.size();
            for (otherIndex = 0; otherIndex < otherN; otherIndex++) {
                otherPilot = otherList.get(otherIndex);

                // check if there is already a pilot with the same primary Id
                for (thisIndex = 0; thisIndex < this.size(); thisIndex++) {
                    thisPilot = this.get(thisIndex);
                    if (thisPilot.getPrimaryId().equals(otherPilot.getPrimaryId())) {

                        // There is already a pilot with this Id.
                        metrics.replaceCount++;
                        if (apply) {
                            this.remove(thisIndex);
                        }
                        break;
                    }
                }

                if (apply) {
                    this.add(otherPilot);
                    otherPilot.setDirty(true);
                }
            }

            if (apply) {
                setDirty(true);
                this.setCurrentIndex(0);
            }
        }

        return metrics;
    }

    // ----------------------------------------------------------------------------

    public void setCurrentPilot(Pilot pilot) {
        // Matching is by object identity. If the pilot is not in the list, the current index stays
        // unchanged.
        Pilot p;
        int n = this.size();
        for (int i = 0; i < n; i++) {
            p = this.get(i);
            if (p == pilot) {
                this.setCurrentIndex(i);
                return;
            }
        }
    }

    // ----------------------------------------------------------------------------

    public void purgeInactives() {
        Pilot pilot;
        Flight flight;
        boolean flightFound;
        StringBuilder sb;
        String title;
        int result;
        int pilotIndex, nPilots;
        int flightIndex, nFlights;
        int pilotCount;

        // The first pass only counts pilots that can be purged. It shows one message for each
        // inactive pilot that still has flights, and nothing is removed yet.
        pilotCount = 0;
        nPilots = this.size();
        nFlights = Main.flights.size();
        for (pilotIndex = 0; pilotIndex < nPilots; pilotIndex++) {
            pilot = this.get(pilotIndex);
            if (!pilot.isActive()) {

                flightFound = false;
                flightIndex = 0;
                // An inactive pilot is kept if even one flight in Main.flights carries its primary
                // id.
                while (flightIndex < nFlights) {
                    flight = Main.flights.get(flightIndex);
                    if (flight.getPilotPrimaryId().equals(pilot.getPrimaryId())) {
                        flightFound = true;
                        break;
                    }
                    flightIndex++;
                }

                if (flightFound) {

                    // The pilot IS flagged as inactive, but HAS flight data.
                    // Don't delete the pilot.
                    sb = new StringBuilder();
                    sb.append(pilot.getName());
                    sb.append(" is marked as inactive, but has flight data.\n");
                    sb.append("This pilot record will not be purged.");
                    JOptionPane.showMessageDialog(MainWindow.singleton, sb.toString());

                } else {
                    pilotCount++;
                }
            }
        }

        sb = new StringBuilder();
        sb.append("This action purges all pilot records that are inactive\n");
        sb.append("and have no flight data entered.\n\n");
        sb.append("There ");
        // This chooses singular or plural wording. For example, 1 gives "There is 1 pilot record"
        // and 3 gives "There are 3 pilot records".
        if (pilotCount == 1) {
            sb.append("is ");
        } else {
            sb.append("are ");
        }
        sb.append(pilotCount);
        sb.append(" pilot record");
        if (pilotCount != 1) {
            sb.append("s");
        }
        sb.append(" that will be purged.");

        // With nothing to purge, the message is shown as plain information and no confirmation is
        // asked.
        if (pilotCount == 0) {

            // Nothing to purge.  Just inform the user.
            JOptionPane.showMessageDialog(MainWindow.singleton, sb.toString());
            return;

        }

        sb.append("\n\nOkay to continue?");

        title = "Confirm Purge";
        result = JOptionPane.showConfirmDialog(MainWindow.singleton, sb.toString(), title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (result == JOptionPane.YES_OPTION) {

            // Walking backward means a removal never shifts the indexes that are still to be
            // visited. The same test as the first pass is repeated for each pilot.
            for (pilotIndex = nPilots - 1; pilotIndex >= 0; pilotIndex--) {
                pilot = this.get(pilotIndex);
                if (!pilot.isActive()) {

                    flightFound = false;
                    for (flightIndex = 0; flightIndex < nFlights; flightIndex++) {
                        flight = Main.flights.get(flightIndex);
                        if (flight.getPilotPrimaryId().equals(pilot.getPrimaryId())) {
                            flightFound = true;
                            break;
                        }
                    }

                    if (!flightFound) {
                        this.remove(pilotIndex);
                    }

                }
            }

            // Set the current index to be invalid so the last/next pilot
            // is not set as current.
            Main.pilots.setCurrentIndex(-1);

        }

    }

}
