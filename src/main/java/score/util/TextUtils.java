package score.util;

/**
 * Character tests and string helpers used by the XML parser, the contest slug maker and the
 * flight duration parser. Letters and digits are the ASCII ones, so slugs and tag names stay plain.
 */
public class TextUtils {

   private TextUtils() {
   }

   public static boolean isDigit(char c) {
      return c >= '0' && c <= '9';
   }

   public static boolean isAlpha(char c) {
      return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
   }

   public static boolean isAlnum(char c) {
      return isAlpha(c) || isDigit(c);
   }

   /**
    * True for a visible character: neither white space nor a control character.
    */
   public static boolean isGraph(char c) {
      // Character.isSpaceChar also catches Unicode spaces such as the no-break space, which
      // Character.isWhitespace does not.
      return !Character.isWhitespace(c) && !Character.isISOControl(c) && !Character.isSpaceChar(c);
   }

   public static String repeat(String s, int count) {
      // A count of zero or less gives the empty string, where String.repeat would throw on a
      // negative count.
      return (count <= 0) ? "" : s.repeat(count);
   }
}
