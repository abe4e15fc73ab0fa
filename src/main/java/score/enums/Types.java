package score.enums;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * Types represents the types of rounds in a contest.
 */
public enum Types
{
    /**
     * A known round; flown with predefined sequences.
     */
    KNOWN,

    /**
     * An unknown round.
     */
    UNKNOWN,

    /**
     * A freestyle round; not specific to a division.
     */
    FREESTYLE;

    @SuppressWarnings("unused")
    private static final Logger logger = ScoreLoggerFactory.make ();

    public static int getCount()
    {
        return values ().length;
    } //ENDMETHOD

    /**
     * The ordinal changes if constants are reordered, so any stored ints depend on this order.
     */
    public int toInt()
    {
        return ordinal ();
    } //ENDMETHOD

    public static Types fromInt(int ordinal)
    {
        // Throws ArrayIndexOutOfBoundsException outside 0 to getCount() minus one.
        return Types.values () [ordinal];
    } //ENDMETHOD

    public char toMnemonicChar()
    {
        char c = '\0';
        switch (this)
        {
        case KNOWN:
            // The letters are not all first letters: UNKNOWN is 'n' and FREESTYLE is 'e'.
            c = 'K';
            break;
        case UNKNOWN:
            c = 'n';
            break;
        case FREESTYLE:
            c = 'e';
            break;
        }
        return c;
    } //ENDMETHOD

    public String toShortString()
    {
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
        case KNOWN:
            return "Known";
        case UNKNOWN:
            return "Unknown";
        case FREESTYLE:
            return "Freestyle";
        }

        return null;
    } //ENDMETHOD

    //--------------------------------------------------------------------------
    // Parsing
    //--------------------------------------------------------------------------
    public static Types fromString(String value)
    {
        // Throws NullPointerException on null input; matching is case-insensitive.
        value = value.toUpperCase ();
        if (value.equals ("KNOWN"))
            return KNOWN;
        else if (value.equals ("UNKNOWN"))
            return UNKNOWN;
        else if (value.equals ("FREESTYLE"))
            return FREESTYLE;
        // Unknown text gives null instead of an exception.
        return null;
    } //ENDMETHOD

    //--------------------------------------------------------------------------
    // Predicates
    //--------------------------------------------------------------------------
    public boolean hasSequences()
    {
        // Only KNOWN rounds have sequences.
        if (this == KNOWN)
            return true;
        else
            return false;
    } //ENDMETHOD

    /**
     * Some round types are specific to a division; others are not.
     * @return True if this is division specific (the default), false if not (e.g. freestyle).
     */
    public boolean isDivisionSpecific()
    {
        if (this == FREESTYLE)
            return false;
        else
            return true;
    } //ENDMETHOD

} //ENDENUM
