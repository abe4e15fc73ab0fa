package score.enums;

/**
 * Browser launching styles
 */
public enum BrowserLaunchTypes
{
    /**
     * A default browser should be launched automatically after each auto-save
     */
    IMPLICIT,

    /**
     * A default browser should be launched as a result of a user
     * menu choice.
     */
    EXPLICIT,

    /**
     * No default browser should ever be launched.
     * User must launch on their own.
     */
    MANUAL;
}
