/*
 * Lists the contest divisions: five fixed standard ones declared first, then two custom ones whose
 * display names come from the contest preferences. Each constant converts to and from its ordinal
 * and its upper-case name, and has a display name, a three-letter abbreviation, a mnemonic letter
 * and two penalty values. Properties that only standard divisions have give the custom ones '\0',
 * false or 0.
 */
package score.enums;

import org.slf4j.Logger;

import score.Main;
import score.util.ScoreLoggerFactory;

/**
 * Divisions represents the different types of divisions available
 * in the application.
 */
public enum Divisions
{
    /**
     * The five standard divisions.
     */
    BASIC,
    SPORTSMAN,
    INTERMEDIATE,
    ADVANCED,
    UNLIMITED,

    /**
     * Two custom divisions.
     */
    CUSTOM1,
    CUSTOM2;

    @SuppressWarnings("unused")
    private static final Logger logger = ScoreLoggerFactory.make ();

    public static int getCount()
    {
        return values ().length;
    } //ENDMETHOD

    /**
     * @return 5
     */
    public static int getStandardCount()
    {
        return 5;
    } //ENDMETHOD

    /**
     * Depends on the five standard constants being declared first: ordinals 0 to 4 are standard,
     * while CUSTOM1 (5) and CUSTOM2 (6) are not, so reordering the constants changes this result.
     */
    public boolean isStandard()
    {
        return ordinal () < getStandardCount ();
    } //ENDMETHOD

    /**
     * Inverse of ordinal(): 0 gives BASIC and 6 gives CUSTOM2; a value outside 0 to getCount()-1
     * throws ArrayIndexOutOfBoundsException.
     */
    public static Divisions fromInt(int ordinal)
    {
        return Divisions.values () [ordinal];
    } //ENDMETHOD

    public char toMnemonicChar()
    {
        // Stays the null character for CUSTOM1 and CUSTOM2, which have no case below.
        char c = '\0';
        switch (this)
        {
        case BASIC:
            c = 'B';
            break;
        case SPORTSMAN:
            c = 'S';
            break;
        case INTERMEDIATE:
            c = 'I';
            break;
        case ADVANCED:
            c = 'A';
            break;
        case UNLIMITED:
            c = 'U';
            break;
        }
        return c;
    } //ENDMETHOD

    public String toShortString()
    {
        // Keeps the first three characters of the long name, e.g. Sportsman gives Spo; shorter
        // names and a null name pass through unchanged.
        final int len = 3;
        String s = toLongString ();
        if (s != null && s.length () > len)
            s = s.substring (0, len);
        return s;
    } //ENDMETHOD

    public String toLongString()
    {
        switch (this)
        {
        case BASIC:
            return "Basic";
        case SPORTSMAN:
            return "Sportsman";
        case INTERMEDIATE:
            return "Intermediate";
        case ADVANCED:
            return "Advanced";
        case UNLIMITED:
            return "Unlimited";
        case CUSTOM1:
            // Custom names are read from Main.contestPrefs at each call, with zero-based indices 0
            // and 1, so contestPrefs must already be loaded.
            return Main.contestPrefs.getCustomDivName (0);
        case CUSTOM2:
            return Main.contestPrefs.getCustomDivName (1);
        default:
            break;
        } //ENDSWITCH

        return null;
    } //ENDMETHOD

    //--------------------------------------------------------------------------
    // Parsing
    //--------------------------------------------------------------------------
    public static Divisions fromString(String value)
    {
        // Upper-casing first makes matching ignore case; a null value throws NullPointerException
        // here, and unmatched text returns null.
        value = value.toUpperCase ();
        // The custom divisions parse from the zero-based names CUSTOM0 and CUSTOM1, the same
        // indices given to getCustomDivName, so the text CUSTOM1 yields CUSTOM2.
        if (value.equals ("BASIC"))
            return BASIC;
        else if (value.equals ("SPORTSMAN"))
            return SPORTSMAN;
        else if (value.equals ("INTERMEDIATE"))
            return INTERMEDIATE;
        else if (value.equals ("ADVANCED"))
            return ADVANCED;
        else if (value.equals ("UNLIMITED"))
            return UNLIMITED;
        else if (value.equals ("CUSTOM0"))
            return CUSTOM1;
        else if (value.equals ("CUSTOM1"))
            return CUSTOM2;
        return null;
    } //ENDMETHOD

    //--------------------------------------------------------------------------
    // Predicates
    //--------------------------------------------------------------------------
    public boolean requiresScale()
    {
        // True for every standard division except BASIC; custom divisions reach the default and
        // get false.
        boolean b = false;
        switch (this)
        {
        case SPORTSMAN:
        case INTERMEDIATE:
        case ADVANCED:
        case UNLIMITED:
            b = true;
            break;
        default:
            b = false;
            break;
        } //ENDSWITCH
        return b;
    } //ENDMETHOD

    public double getBoxPenalty()
    {
        // Rises by 2 per standard division, from 2 for BASIC to 10 for UNLIMITED; custom divisions
        // get 0.
        double pen = 0d;
        switch (this)
        {
        case BASIC:
            pen = 2d;
            break;
        case SPORTSMAN:
            pen = 4d;
            break;
        case INTERMEDIATE:
            pen = 6d;
            break;
        case ADVANCED:
            pen = 8d;
            break;
        case UNLIMITED:
            pen = 10d;
            break;
        default:
            pen = 0d;
        }
        return pen;
    } //ENDMETHOD

    public double getBreakPenalty()
    {
        // Rises 10, 20, 40, 70, 100 from BASIC to UNLIMITED; custom divisions get 0.
        double pen = 0d;
        switch (this)
        {
        case BASIC:
            pen = 10d;
            break;
        case SPORTSMAN:
            pen = 20d;
            break;
        case INTERMEDIATE:
            pen = 40d;
            break;
        case ADVANCED:
            pen = 70d;
            break;
        case UNLIMITED:
            pen = 100d;
            break;
        default:
            pen = 0d;
        }
        return pen;
    } //ENDMETHOD
    
    
} //ENDENUM
