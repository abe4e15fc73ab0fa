package score.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;

/**
 * Functions for AES encryption and decryption of strings, exchanged as
 * Base64 text.
 * 
 */
public class Security {
   /**
    * Pads with zero to multiple AES block size
    *
    * @param key String
    * @param blocksize Int, can be provided by Cipher instance
    *
    * @return String Padded string
    */
   private static String padAESKey(String key, int blocksize) {
      // a key already a whole number of blocks long is used as it is
      int pad = (blocksize - key.length() % blocksize) % blocksize;
      char padch = '0';

      StringBuilder newkey = new StringBuilder();
      newkey.append(key);
      for (; pad > 0; pad--) {
         newkey.append(padch);
      }
      return newkey.toString();
   }

   /**
    * PKCS5-style pad to a multiple of the block size
    *
    * @param key String
    * @param blocksize Int, can be provided by Cipher instance
    *
    * @return String Padded string
    */
   private static String pkcs5_pad(String key, int blocksize) {
      // Always adds 1 to blocksize chars, each with a code equal to the count; a 16-char input
      // gains 16 chars of value 16.
      int pad = blocksize - key.length() % blocksize;
      char padch = (char) pad;

      StringBuilder newkey = new StringBuilder();
      newkey.append(key);
      for (; pad > 0; pad--) {
         newkey.append(padch);
      }
      return newkey.toString();
   }

   /**
    * Encrypt string
    *
    * @param input String to encrypt
    * @param key Key, padded with '0' to a multiple of the block size
    * @return Encrypted String, Base64 encoded
    */
   public static String encrypt(String input, String key) {
      byte[] crypted = null;
      try {
         Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
         // Padding counts chars, but the key is converted with the platform charset, so non-ASCII
         // keys may not come out a valid length. encrypt and decrypt must run with the same
         // charset.
         byte[] aeskey = padAESKey(key, cipher.getBlockSize()).getBytes();

         SecretKeySpec skey = new SecretKeySpec(aeskey, "AES");
         cipher.init(Cipher.ENCRYPT_MODE, skey);
         crypted = cipher.doFinal(input.getBytes());
      } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | NoSuchPaddingException e) {
         // Wrapped unchecked, so callers see IllegalArgumentException for any cipher setup or key
         // failure.
         throw new IllegalArgumentException("Cannot encrypt: " + e, e);
      }
      return Base64.getEncoder().encodeToString(crypted);
   }

   /**
    * Decrypt string
    *
    * @param input Base64 encoded String to decrypt
    * @param key Key, padded with '0' to a multiple of the block size
    * @return Decrypted String, or empty string on failure
    */
   public static String decrypt(String input, String key) {
      try {
         Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
         byte[] aeskey = padAESKey(key, cipher.getBlockSize()).getBytes();

         SecretKeySpec skey = new SecretKeySpec(aeskey, "AES");
         cipher.init(Cipher.DECRYPT_MODE, skey);
         // Malformed Base64 throws IllegalArgumentException from the decoder, which is not caught
         // here.
         byte[] output = cipher.doFinal(Base64.getDecoder().decode(input));
         return new String(output);
      } catch (BadPaddingException e) {
         // A wrong key usually shows up as a padding failure and returns empty text with nothing
         // printed.
         return "";
      } catch (InvalidKeyException | NoSuchAlgorithmException | IllegalBlockSizeException | NoSuchPaddingException e) {
         // Other failures are printed to standard output and also return empty text.
         System.out.println(e.toString());
      }
      return "";
   }

   // private attributes
   private static final Logger logger = ScoreLoggerFactory.make();

}
