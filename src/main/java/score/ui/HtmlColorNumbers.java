/*
 * Holds named 24-bit RGB color constants, one per HTML color name, as public static final ints
 * with no methods or state. Each value packs red in bits 23–16, green in bits 15–8 and blue in
 * bits 7–0, with the top byte zero. Passing one to java.awt.Color(int) therefore yields an opaque
 * color, because that constructor treats the alpha as fully opaque.
 */
package score.ui;

/**
 * HTML color names backed by their hex color values
 */
public class HtmlColorNumbers {
    /**
     * Worked example: 0xf0f8ff splits into red 0xf0 (240), green 0xf8 (248) and blue 0xff (255).
     */
    public static final int ALICE_BLUE = 0xf0f8ff;
    public static final int ANTIQUE_WHITE = 0xfaebd7;
    /**
     * AQUA and CYAN hold the same value, 0x00ffff, so comparing the ints cannot tell which name
     * was used.
     */
    public static final int AQUA = 0x00ffff;
    public static final int AQUAMARINE = 0x7fffd4;
    public static final int AZURE = 0xf0ffff;
    public static final int BEIGE = 0xf5f5dc;
    public static final int BISQUE = 0xffe4c4;
    /**
     * BLACK is the only constant here equal to zero, with all three channels at 0.
     */
    public static final int BLACK = 0x000000;
    public static final int BLANCHED_ALMOND = 0xffebcd;
    public static final int BLUE = 0x0000ff;
    public static final int BLUE_VIOLET = 0x8a2be2;
    public static final int BROWN = 0xa52a2a;
    public static final int BURLYWOOD = 0xdeb887;
    public static final int CADET_BLUE = 0x5f9ea0;
    public static final int CHARTREUSE = 0x7fff00;
    public static final int CHOCOLATE = 0xd2691e;
    public static final int CORAL = 0xff7f50;
    public static final int CORNFLOWER_BLUE = 0x6495ed;
    public static final int CORNSILK = 0xfff8dc;
    public static final int CRIMSON = 0xdc143c;
    public static final int CYAN = 0x00ffff;
    public static final int DARK_BLUE = 0x00008b;
    public static final int DARK_CYAN = 0x008b8b;
    public static final int DARK_GOLDENROD = 0xb8860b;
    /**
     * DARK_GRAY has 0xa9 (169) in each channel, which is higher than GRAY's 0x80 (128), so it
     * renders lighter than GRAY.
     */
    public static final int DARK_GRAY = 0xa9a9a9;
    public static final int DARK_GREEN = 0x006400;
    public static final int DARK_KHAKI = 0xbdb76b;
    public static final int DARK_MAGENTA = 0x8b008b;
    /**
     * Upper- and lower-case hex digits give the same int, so 0x556B2F equals 0x556b2f.
     */
    public static final int DARK_OLIVE_GREEN = 0x556B2F;
    public static final int DARK_ORANGE = 0xff8c00;
    public static final int DARK_ORCHID = 0x9932cc;
    public static final int DARK_RED = 0x8b0000;
    public static final int DARK_SALMON = 0xe9967a;
    public static final int DARK_SEA_GREEN = 0x8fbc8f;
    public static final int DARK_SLATE_BLUE = 0x483d8b;
    public static final int DARK_SLATE_GRAY = 0x2F4F4F;
    public static final int DARK_TURQUOISE = 0x00ced1;
    public static final int DARK_VIOLET = 0x9400d3;
    public static final int DEEP_PINK = 0xff1493;
    public static final int DEEP_SKY_BLUE = 0x00bfff;
    public static final int DIM_GRAY = 0x696969;
    public static final int DODGER_BLUE = 0x1e90ff;
    public static final int FIREBRICK = 0xb22222;
    public static final int FLORAL_WHITE = 0xfffaf0;
    public static final int FOREST_GREEN = 0x228b22;
    /**
     * FUCHSIA and MAGENTA share 0xff00ff, with red and blue at full and green at zero.
     */
    public static final int FUCHSIA = 0xff00ff;
    public static final int GAINSBORO = 0xdcdcdc;
    public static final int GHOST_WHITE = 0xf8f8ff;
    public static final int GOLD = 0xffd700;
    public static final int GOLDENROD = 0xdaa520;
    /**
     * Equal red, green and blue channels, here 0x80 each, give a neutral gray. SILVER and
     * GAINSBORO follow the same pattern at other levels.
     */
    public static final int GRAY = 0x808080;
    public static final int GREEN = 0x008000;
    public static final int GREEN_YELLOW = 0xadff2f;
    public static final int HONEYDEW = 0xf0fff0;
    public static final int HOTPINK = 0xff69b4;
    public static final int INDIAN_RED = 0xcd5c5c;
    public static final int INDIGO = 0x4b0082;
    public static final int IVORY = 0xfffff0;
    public static final int KHAKI = 0xf0e68c;
    public static final int LAVENDER = 0xe6e6fa;
    public static final int LAVENDER_BLUSH = 0xfff0f5;
    public static final int LAWN_GREEN = 0x7cfc00;
    public static final int LEMONCHIFFON = 0xfffacd;
    public static final int LIGHT_BLUE = 0xadd8e6;
    public static final int LIGHT_CORAL = 0xf08080;
    public static final int LIGHT_CYAN = 0xe0ffff;
    public static final int LIGHT_GOLDENROD_YELLOW = 0xfafad2;
    public static final int LIGHT_GREEN = 0x90ee90;
    public static final int LIGHT_GREY = 0xd3d3d3;
    public static final int LIGHT_PINK = 0xffb6c1;
    public static final int LIGHT_SALMON = 0xffa07a;
    public static final int LIGHT_SEA_GREEN = 0x20b2aa;
    public static final int LIGHT_SKY_BLUE = 0x87cefa;
    public static final int LIGHT_SLATE_GRAY = 0x778899;
    public static final int LIGHT_STEEL_BLUE = 0xb0c4de;
    public static final int LIGHT_YELLOW = 0xffffe0;
    public static final int LIME = 0x00ff00;
    public static final int LIME_GREEN = 0x32cd32;
    public static final int LINEN = 0xfaf0e6;
    public static final int MAGENTA = 0xff00ff;
    public static final int MAROON = 0x800000;
    public static final int MEDIUM_AUQAMARINE = 0x66CDAA;
    public static final int MEDIUM_BLUE = 0x0000cd;
    public static final int MEDIUM_ORCHID = 0xba55d3;
    public static final int MEDIUM_PURPLE = 0x9370D8;
    public static final int MEDIUM_SEA_GREEN = 0x3cb371;
    public static final int MEDIUM_SLATE_BLUE = 0x7b68ee;
    public static final int MEDIUM_SPRING_GREEN = 0x00FA9A;
    public static final int MEDIUM_TURQUOISE = 0x48d1cc;
    public static final int MEDIUM_VIOLET_RED = 0xc71585;
    public static final int MIDNIGHT_BLUE = 0x191970;
    public static final int MINTCREAM = 0xf5fffa;
    public static final int MISTYROSE = 0xffe4e1;
    public static final int MOCCASIN = 0xffe4b5;
    public static final int NAVAJO_WHITE = 0xffdead;
    public static final int NAVY = 0x000080;
    public static final int OLDLACE = 0xfdf5e6;
    public static final int OLIVE = 0x808000;
    public static final int OLIVEDRAB = 0x6b8e23;
    public static final int ORANGE = 0xffa500;
    public static final int ORANGE_RED = 0xff4500;
    public static final int ORCHID = 0xda70d6;
    public static final int PALE_GOLDENROD = 0xeee8aa;
    public static final int PALE_GREEN = 0x98fb98;
    public static final int PALE_TURQUOISE = 0xafeeee;
    public static final int PALE_VIOLET_RED = 0xd87093;
    public static final int PAPAYA_WHIP = 0xffefd5;
    public static final int PEACH_PUFF = 0xffdab9;
    public static final int PERU = 0xcd853f;
    public static final int PINK = 0xffc0cb;
    public static final int PLUM = 0xdda0dd;
    public static final int POWDER_BLUE = 0xb0e0e6;
    public static final int PURPLE = 0x800080;
    /**
     * RED puts 0xff in bits 23–16 only, so (RED >> 16) & 0xff is 255 and RED & 0xff is 0.
     */
    public static final int RED = 0xff0000;
    public static final int ROSY_BROWN = 0xbc8f8f;
    public static final int ROYAL_BLUE = 0x4169e1;
    public static final int SADDLE_BROWN = 0x8b4513;
    public static final int SALMON = 0xfa8072;
    public static final int SANDY_BROWN = 0xf4a460;
    public static final int SEA_GREEN = 0x2e8b57;
    public static final int SEASHELL = 0xfff5ee;
    public static final int SIENNA = 0xa0522d;
    public static final int SILVER = 0xc0c0c0;
    public static final int SKY_BLUE = 0x87ceeb;
    public static final int SLATE_BLUE = 0x6a5acd;
    public static final int SLATE_GRAY = 0x708090;
    public static final int SNOW = 0xfffafa;
    public static final int SPRING_GREEN = 0x00ff7f;
    public static final int STEEL_BLUE = 0x4682b4;
    public static final int TAN = 0xd2b48c;
    public static final int TEAL = 0x008080;
    public static final int THISTLE = 0xd8bfd8;
    public static final int TOMATO = 0xff6347;
    public static final int TURQUOISE = 0x40e0d0;
    public static final int VIOLET = 0xee82ee;
    public static final int WHEAT = 0xf5deb3;
    /**
     * WHITE, 0xffffff, is the largest value here, with all 24 low bits set. No constant sets a bit
     * above 23, so every value is non-negative.
     */
    public static final int WHITE = 0xffffff;
    public static final int WHITE_SMOKE = 0xf5f5f5;
    public static final int YELLOW = 0xffff00;
    /**
     * YELLOW_GREEN splits into red 0x9a (154), green 0xcd (205) and blue 0x32 (50).
     */
    public static final int YELLOW_GREEN = 0x9acd32;
}
