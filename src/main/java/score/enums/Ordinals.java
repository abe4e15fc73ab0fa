package score.enums;

/**
 * Placings of pilots: first, second, and all others.
 */
public enum Ordinals {
    /**
     * Declaration order is the placing order: FIRST, SECOND, OTHERS.
     */
    FIRST,
    SECOND,
    OTHERS
}
