package score.util;

/**
 * Character constants for unicode symbols needed in the program, mostly printed or displayed on the GUI.
 *
 */
public interface SpecialCharacters {
   /// Angstrom - 0x00C5 - size unit
   char ANGSTROM = (char) 0x00C5;
   /// Degree symbol - U+00B0 "°"
   char DEGREE = (char) 0x00B0;
   /// DELTA - U+0394 capital delta
   char DELTA = (char) 0x0394;
   /// DIVISION SIGN - U+00F7
   char DIVISION = (char) 0x00F7;
   /// DOWNWARDS ARROW - U+2193
   char DOWN_ARROW = (char) 0x2193;
   /// DOWNWARDS WHITE ARROW - U+21E9
   char DOWN_ARROW_BOX = (char) 0x21E9;
   /// Down pointing triangle 0x25BC
   char DOWN_TRIANGLE = (char) 0x25BC;
   /// MUSIC FLAT SIGN - U+266D
   char FLAT = (char) 0x266D;
   /// Fraction slash "/"
   char FRAC_SLASH = (char) 47;
   /// SPACE - U+0020 Fraction space
   char FRAC_SPACE = (char) 0x0020;
   /// CAPITAL GAMMA - U+0393
   char GAMMA = (char) 0x0393;
   /// MIDDLE DOT - U+00B7
   char HEAVY_DOT = (char) 0x00B7;
   /// Keyboard symbol - U+2328
   char KEYBOARD = (char) 0x2328;
   /// LEFTWARDS ARROW - U+2190
   char LEFT_ARROW = (char) 0x2190;
   /// LEFTWARDS WHITE ARROW - U+21E6
   char LEFT_ARROW_BOX = (char) 0x21E6;
   /// RIGHTWARDS ARROW OVER LEFTWARDS ARROW - U+21C4
   char LEFT_RIGHT_ARROW = (char) 0x21C4;
   /// LEFT RIGHT WHITE ARROW - U+2B04
   char LEFT_RIGHT_ARROW_BOX = (char) 0x2B04;
   /// Left pointing triangle 0x25c0
   char LEFT_TRIANGLE = (char) 0x25C0;
   /// BOX DRAWINGS HEAVY HORIZONTAL - U+2501
   char LONG_HEAVY_DASH = (char) 0x2501;
   /// BOX DRAWINGS LIGHT HORIZONTAL - U+2500
   char LONG_LIGHT_DASH = (char) 0x2500;
   /// Prime symbol for minutes
   char MINUTES = (char) 39;
   /// GREEK small mu, used for micro
   char MICRON = (char) 0x03BC;
   /// MULTIPLICATION SIGN - U+00D7
   char MULTIPLY = (char) 0x00D7;
   /// PLAY OR PAUSE - U+23EF
   char PAUSE_PLAY = (char) 0x23EF;

   /// GREEK small pi
   char PI = (char) 0x03C0;
   /// PLUS MINUS - U+00B1 "plus or minus"
   char PLUS_MINUS = (char) 0x00B1;
   /// Cube root
   char RADICAL_3 = (char) 0x221b;
   /// Square root
   char RADICAL = (char) 0x221A;
   /// BLACK CIRCLE - U+25CF
   char RECORDING_DOT = (char) 0x25CF;
   /// REGISTERED SIGN - U+00AE "circled R"
   char REGISTERED = (char) 0x00AE;
   /// RIGHTWARDS ARROW - U+2192
   char RIGHT_ARROW = (char) 0x2192;
   /// RIGHTWARDS WHITE ARROW - U+21E8
   char RIGHT_ARROW_BOX = (char) 0x21E8;
   /// Right pointing triangle 0x25b6
   char RIGHT_TRIANGLE = (char) 0x25B6;
   /// Seconds symbol
   char SECONDS = (char) 34;
   /// MUSIC SHARP SIGN - U+266F
   char SHARP = (char) 0x266F;
   /// BOX DRAWINGS HEAVY LEFT - 0x2578
   char SHORT_HEAVY_DASH = (char) 0x2578;
   /// BOX DRAWINGS LIGHT LEFT - 0x2574
   char SHORT_LIGHT_DASH = (char) 0x2574;
   /// Capital sigma
   char SIGMA = (char) 0x3A3;
   /// WHITE SMILING FACE - U+263A
   char SMILEY = (char) 0x263A;
   /// Snowflake - U+2744
   char SNOWFLAKE = (char) 0x2744;
   /// Subscript two
   char SUB_2 = (char) 0x2082;
   /// Superscript two
   char SUPER_2 = (char) 0x00B2;
   /// Superscript three
   char SUPER_3 = (char) 0x00B3;
   /// THETA - U+03B8
   char THETA = (char) 0x03B8;
   /// TRADE MARK SIGN - U+2122
   char TRADEMARK = (char) 0x2122;

   /// UPWARDS ARROW - U+2191
   char UP_ARROW = (char) 0x2191;
   /// UPWARDS WHITE ARROW - U+21E7
   char UP_ARROW_BOX = (char) 0x21E7;
   /// Up pointing triangle 0x25b2
   char UP_TRIANGLE = (char) 0x25B2;
}
