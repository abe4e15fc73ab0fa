package score.enums;

/**
 * End Of Line types; used to determine how to write
 * line terminators for line oriented text (CSV) files.
 */
public enum EolTypes
{
    /**
     * Automatically decide how to write EOL characters.
     */
    AUTO,

    /**
     * Windows style EOL; 0x0d 0x0a.
     */
    WINDOWS,

    /**
     * Linux (and by extension Mac) style EOL; 0x0a.
     */
    LINUX;
} //ENDENUM
