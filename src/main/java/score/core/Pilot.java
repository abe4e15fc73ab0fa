/*
 * Holds one pilot record. Every setter changes a field, marks the record dirty and notifies field
 * listeners only when the new value differs from the old one, so setting the same value again does
 * nothing. reset fills in the defaults and assigns the smallest numeric id not yet used by a pilot
 * in Main.pilots. The division flags allow at most one standard division at a time, plus any
 * number of custom divisions. Sorting puts active pilots before inactive ones and then orders them
 * by name.
 */
package score.core;

import org.slf4j.Logger;

import score.Main;
import score.enums.Divisions;
import score.util.ScoreLoggerFactory;

/**
 * Discreet single Pilot.
 *
 * Encapsulates a pilot record.
 */

public class Pilot extends _BaseObject {

    private static final Logger logger = ScoreLoggerFactory.make();

    public Pilot() {
        super(Main.pilotFieldChangeNotifier);
        reset();
    }

    public void reset() {
        // The id is cleared first so it stays empty when generateID returns early. toString then
        // shows the organization name followed by "#?".
        primaryId = "";
        generateID();
        secondaryId = "";
        name = "";
        address1 = "";
        address2 = "";
        airplane = "";
        missingPilotPanel = false;
        comments = "";
        active = true;
        freestyle = false;
        // Each division has one flag, indexed by the division's ordinal.
        divFlags = new boolean[Divisions.getCount()];
        // This default goes through setDivision, so the rule that clears other standard divisions
        // applies here too.
        setDivision(Divisions.values()[1], true); // Division 1 is the default
        // class setting for reset pilot records.
        spreadSpectrum = false;
        frequency = 0;
        setDirty(true);
        notifyFieldChangeListeners();
    }

    private void generateID() {

        // This function can be called prior to Main.pilots being
        // initialized.  If Main.pilots is not initialized, just return.
        if (Main.pilots == null)
            return;

        // The loop tries "1", "2", "3" and so on until no pilot in Main.pilots has that primary
        // id. For example, existing ids "1", "2" and "4" give "3". The comparison is on the exact
        // string, so "01" does not block "1".
        int intID = 1;
        String strID = "";
        Pilot pilot;
        int i, n;
        boolean dupFound;
        boolean okayToContinue;

        okayToContinue = false;
        while (!okayToContinue) {
            strID = String.valueOf(intID);

            dupFound = false;
            n = Main.pilots.size();
            for (i = 0; i < n; i++) {
                pilot = Main.pilots.get(i);
                if (strID.equals(pilot.getPrimaryId())) {
                    dupFound = true;
                    break;
                }
            }

            if (dupFound == true) {
                intID++;
            } else {
                okayToContinue = true;
            }
        }

        primaryId = strID;
    }

    public String getPrimaryId() {
        return primaryId;

    }

    public void setPrimaryId(String primaryId) {
        // The argument must not be null, because equals is called on it. Each string setter below
        // follows the same rule.
        if (!primaryId.equals(this.primaryId)) {
            this.primaryId = primaryId;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public void setSecondaryId(String secondaryId) {
        if (!secondaryId.equals(this.secondaryId)) {
            this.secondaryId = secondaryId;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    public String getName() {
        return name;

    }

    public void setName(String name) {
        if (!name.equals(this.name)) {
            this.name = name;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        if (!address1.equals(this.address1)) {
            this.address1 = address1;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        if (!address2.equals(this.address2)) {
            this.address2 = address2;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    public String getAirplane() {
        return airplane;
    }

    public void setAirplane(String airplane) {
        if (!airplane.equals(this.airplane)) {
            this.airplane = airplane;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    public boolean getMissingPilotPanel() {
        return missingPilotPanel;
    }

    public void setMissingPilotPanel(boolean missingPilotPanel) {
        if (missingPilotPanel != this.missingPilotPanel) {
            this.missingPilotPanel = missingPilotPanel;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        if (!comments.equals(this.comments)) {
            this.comments = comments;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    public boolean getFreestyle() {
        return freestyle;
    }

    public void setFreestyle(boolean freestyle) {
        if (freestyle != this.freestyle) {
            this.freestyle = freestyle;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    // ----
    public boolean hasDivision(Divisions division) {
        // The division's ordinal is used directly as the index into divFlags.
        return divFlags[division.ordinal()];
    }

    public Divisions getFirstDivision() {
        // Standard and custom divisions are not contiguous, but standard divisions
        // are guaranteed to be before custom divisions.  So, the first found divisions
        // is also the lowest.
        for (int i = 0; i < divFlags.length; i++) {
            if (divFlags[i])
                return Divisions.fromInt(i);
        }
        return null;
    }

    public boolean hasCustomDivisions() {
        // Custom divisions occupy the indexes from getStandardCount() up to the end of the array.
        for (int i = Divisions.getStandardCount(); i < divFlags.length; i++) {
            if (divFlags[i])
                return true;
        }
        return false;
    }

    public void setDivision(Divisions division, boolean state) {
        int i = division.ordinal();
        if (divFlags[i] != state) {
            // Turning a standard division on first clears all standard flags, so at most one
            // standard division stays set. For example, with 2 set, turning 3 on leaves only 3
            // among the standard divisions. Custom divisions, and turning any flag off, leave the
            // other flags untouched.
            if (state && (i < Divisions.getStandardCount())) {
                // if changing a standard class to enabled,
                // then first disable other standard classes.
                // Since they are standard, they will have a lower index than
                // the custom classes.  No need to check the end of the list
                for (int j = 0; j < Divisions.getStandardCount(); j++) {
                    divFlags[j] = false;
                }
            }
            divFlags[i] = state;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }
    // ----

    public boolean getSpreadSpectrum() {
        return spreadSpectrum;
    }

    public void setSpreadSpectrum(boolean state) {
        if (spreadSpectrum != state) {
            spreadSpectrum = state;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    public int getChannel() {
        // The channel is stored in the frequency field.
        return frequency;
    }

    public void setChannel(int frequency) {
        if (frequency != this.frequency) {
            this.frequency = frequency;
            setDirty(true);
            notifyFieldChangeListeners();
        }
    }

    /**
     * Compare function for sorting from base object class
     */
    public int compareTo(_BaseObject other) {
        int sort;
        // Active pilots come first, and pilots with the same status are ordered by name ignoring
        // case. The cast throws ClassCastException if other is not a Pilot.
        sort = 0;

        // Sort first by status. Active pilots first. Then sort by name
        if (this.active == ((Pilot) other).active) {
            sort += this.name.compareToIgnoreCase(((Pilot) other).name);
        } else {
            sort += this.active ? -1 : 1;
        }

        return sort;
    }

    public String toString() {
        String s;
        StringBuffer sb = new StringBuffer();
        // The output takes the form "~[ 12: name (short division) - not active ]". The "~" marks a
        // dirty record, and the brackets appear only for inactive pilots.
        if (isDirty()) {
            sb.append("~");
        }
        if (!this.active) {
            sb.append("[ ");
        }

        s = getPrimaryId();
        if (s.length() == 0) {
            sb.append(Main.contestPrefs.getPrimaryOrgName() + "#?");
        } else {
            sb.append(s);
        }
        sb.append(": ");
        sb.append(this.name);
        sb.append(" (");
        // When no division is set, empty parentheses are printed.
        Divisions div = this.getFirstDivision();
        if (div != null)
            sb.append(div.toShortString());
        sb.append(")");
        if (!this.active) {
            sb.append(" - not active ]");
        }
        return sb.toString();
    }

    private String primaryId;
    private String secondaryId;
    private String name;
    private String address1;
    private String address2;
    private String airplane;
    private boolean missingPilotPanel;
    private String comments;
    private boolean active;
    private boolean freestyle;
    private boolean[] divFlags;
    private boolean spreadSpectrum;
    private int frequency;

}
