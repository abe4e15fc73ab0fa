package score.enums;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * Figure scoring rules; determines what values can be entered during
 * figure scoring.
 */
public enum FigureScoringRules
{

    /**
     * 0, 0.5, 1 ... 9.5, 10 - normal
     */
    HALF,

    /**
     * 0, 0.1, 0.2 ... 9.9, 10
     */
    TENTHS,

    /**
     * 0,1,2, ... 8,9,10
     */
    WHOLE,

    /**
     * 0, 5, 10
     */
    TRI_STATE;

    @SuppressWarnings("unused")
    private static final Logger logger = ScoreLoggerFactory.make ();

    /**
     * We store a scaled int of the UI float (e.g. 1.6 => 16, 8.0 => 80)
     * so adjust all figure display scores appropriately.
     */
    public static final int SCALING_FACTOR = 10;

    /**
     * Log of scaling factor.
     */
    public static final int SCALING_FACTOR_LOG = 1;

//------------------------------------------------------------------------
// User interface
//------------------------------------------------------------------------
    /**
     * Returns the UI label for this figure scoring ruleset.
     * @return Such string
     */
    public String label()
    {
        switch (this)
        {
        case HALF:
            return "1/2";
        case TENTHS:
            return "10ths";
        case WHOLE:
            return "Int";
        case TRI_STATE:
            return "0,5,10";
        }
        return null;
    } //ENDMETHOD

    public String toolTip()
    {
        switch (this)
        {
        case HALF:
            return "restricts entry to .0 and .5 (normal)";
        case TENTHS:
            return "restricts entry to 10ths (Freestyle)";
        case WHOLE:
            return "restricts entry to integer (whole) numbers";
        case TRI_STATE:
            return "allows three choices: 0, 5, or 10";
        }
        return null;
    } //ENDMETHOD

    /**
     * Check for validity of a floating point score.
     * @param wholePart Whole number part
     * @param fracPart Decimal/fractional part
     * @return Null for no error; else a string with the error message.
     */
    public String errorFor(int wholePart, int fracPart)
    {
        // Both parts are in scaled units: 7.5 arrives as wholePart 7 and fracPart 5, giving sum
        // 75.
        if (fracPart < 0)
            return "nonsense input";
        if (fracPart >= SCALING_FACTOR)
            return "too many decimal/fraction digits";
        if (wholePart < 0)
            return "cannot be negative";
        int sum = wholePart * SCALING_FACTOR + fracPart;
        // Caps at 10.0; 10.5 gives sum 105 and is rejected, while 10.0 gives exactly 100 and
        // passes.
        if (sum > 10 * SCALING_FACTOR)
            return "cannot be greater than 10";
        switch (this)
        {
        // TENTHS needs no case, because any fraction from 0 to 9 already passed the checks above.
        case HALF:
            if (fracPart != 0 && fracPart != 5)
                return "must be a whole (.0) or half (.5) number";
            break;
        case WHOLE:
            if (fracPart != 0)
                return "must be a whole number only (no decimals)";
            break;
        case TRI_STATE:
            if (fracPart == 0 && (wholePart == 0 || wholePart == 5 || wholePart == 10))
                // ok
                ;
            else
                return "must be one of: 0, 5 or 10";
        }
        return null;
    } //ENDMETHOD

} //ENDCLASS
