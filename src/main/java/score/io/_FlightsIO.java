/*
 * Lists only the XML tag names for the flight data file, with BASE_NAME as its base filename, for
 * subclasses and package code that handle flights.
 */
package score.io;

/**
 * Flight data file.
 *
 */
public abstract class _FlightsIO extends _BaseIO {
	
    /**
     * The standard base filename for this XML node.
     *
     */
    protected static final String BASE_NAME = "flights";

    protected static final String FLIGHT_NODE  = "flight";
    protected static final String PILOT_ID     = "pilot_primary_id";
    protected static final String TYPE        = "type";
    protected static final String ROUND       = "round";
    protected static final String SEQUENCE    = "sequence";
    protected static final String JUDGE       = "judge";
    protected static final String MPP         = "missing_pilot_panel";
    protected static final String DURATION    = "duration_seconds";
    protected static final String FLIGHT_COMMENT = "comment";
    protected static final String FIGURES     = "figures";
    protected static final String FIGURE      = "figure";    
    protected static final String RAW_SCORE   = "raw_score";
    protected static final String BOX_ERR     = "box_err";
    protected static final String BREAK_ERR   = "break_err";
    /**
     * Shares the string comment with FLIGHT_COMMENT, so a tag lookup such as getTextFromChild
     * cannot tell them apart; the node the search starts from decides which one is found.
     */
    protected static final String FIGURE_COMMENT   = "comment";

}
