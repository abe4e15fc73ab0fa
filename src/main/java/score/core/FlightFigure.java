/*
 * Holds the result of one judged figure: a scaled score, box error and break error flags, and an
 * optional comment. The fields are only read and written through plain getters and setters.
 */
package score.core;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * Discreet single flight figure.
 *
 * Encapsulates a flight figure (e.g. Split-S)
 */
class FlightFigure {

    private static final Logger logger = ScoreLoggerFactory.make();

    public int getScaledScore() {
        return scaledScore;
    }

    public void setScaledScore(int scaledScore) {
        this.scaledScore = scaledScore;
    }

    public boolean getBoxError() {
        return boxError;
    }

    public void setBoxError(boolean boxError) {
        this.boxError = boxError;
    }

    public boolean getBreakError() {
        return breakError;
    }

    public void setBreakError(boolean breakError) {
        this.breakError = breakError;
    }

    public String getComment() {
        // A comment that was never set, or was set to null, is returned as an empty string, so
        // callers can use the result without a null check.
        String s = "";
        if (comment != null) {
            s = comment;
        }
        return s;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    private int scaledScore;
    private boolean boxError;
    private boolean breakError;
    private String comment;


}
