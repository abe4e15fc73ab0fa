package score.results;

import org.slf4j.Logger;

import score.Main;
import score.core.Pilot;
import score.enums.Divisions;
import score.util.ScoreLoggerFactory;

/**
 *  This class defines the selection criteria used when constructing a
 *  <code>SelectedFlightSet</code> object. There are no setter functions. The
 *  caller is responsible for looping through and setting all applicable
 *  public fields as needed. Creating the object with either the
 *  <code>byPilot</code> or the <code>byDivision</code> method just
 *  sets some default values.
 *  <p>
 *  All the public fields must be set to something other than null if the constructor
 *  function is <code>SelectedFlightSet</code>; otherwise a
 *  null-pointer exception will be thrown.
 */
public class Criteria
{
    public enum Types
    {
        PILOT,
        DIVISION,
        FREESTYLE
    }
    
    public static Criteria byPilot (Pilot pilot)
    {
        Criteria c = new Criteria();
        c.variant = Types.PILOT;
        c.pilot = pilot;
        return (c);
    }

    public static Criteria byDivision (Divisions division)
    {
        Criteria c = new Criteria();
        c.variant = Types.DIVISION;
        c.division = division;
        return (c);
    }

    private static final Logger logger = ScoreLoggerFactory.make();

    public Types variant;
    public Pilot pilot;
    public Divisions division;
    public boolean pureDivisions;
    public boolean includeInactivePilots;
    public boolean includeKnown;
    public boolean includeUnknown;
    public boolean includeFreestyle;
    public int minRound;
    public int maxRound;
    public int minJudge;
    public int maxJudge;
    public boolean freeRequired;

    private Criteria ()
    {
        // Multiple divisions allowed in contest prefs means pure divisions are off; the two
        // settings are always opposites here.
        pureDivisions = !Main.contestPrefs.getMultipleDivsOkay();
        includeInactivePilots = false;
        includeKnown = true;
        includeUnknown = true;
        includeFreestyle = true;
        minRound = 1;
        // Round range defaults to 1..max, so round zero is excluded unless the caller lowers
        // minRound.
        maxRound = Main.appPrefs.getMaxRoundsPerContest();
        minJudge = 1;
        // Judges are numbered from 1 as well; judge zero falls outside the default range.
        maxJudge = Main.appPrefs.getMaxJudgesPerContest();
        // Copied from contest prefs at creation, so later pref changes do not reach an existing
        // Criteria.
        freeRequired = Main.contestPrefs.getCookedFreestyleRequired();
    }
}
