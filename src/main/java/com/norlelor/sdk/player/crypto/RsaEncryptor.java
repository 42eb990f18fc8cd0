/*
 * Encrypts a UTF-8 string with raw RSA under a modulus chosen by key id and the exponent 65537,
 * then returns the ciphertext as single-line Base64. Any failure is printed and yields an empty
 * string.
 */
package com.norlelor.sdk.player.crypto;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor
{
  /**
   * A null keyId throws at the first equals call inside the try, so it also returns an empty
   * string.
   */
  public static String encrypt(String text, String keyId)
  {
    String result = "";
    try
    {
      // The modulus is picked by the key id; unknown ids use the default one
      String modulus = "7708541588400723580891461532086585711224060917692789725607605107737089741211059681915390034098245747146820954320176953203493475924097383301845903099919097";
      // The id "18" picks the same modulus as the default, so only "119" changes the key.
      if (keyId.equals("119"))
        modulus = "9668437968921148606767480299285589061148920994079358325441551047410384073593256681801457701617639855317486833995906399053512292431427552739445089124982229";
      else if (keyId.equals("18"))
        modulus = "7708541588400723580891461532086585711224060917692789725607605107737089741211059681915390034098245747146820954320176953203493475924097383301845903099919097";
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      // The value 65537 goes in as the private exponent of this key spec.
      RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(new BigInteger(modulus), new BigInteger("65537"));
      PrivateKey key = keyFactory.generatePrivate(keySpec);
      // With no padding, the text bytes form the RSA block directly, and input longer than the
      // modulus makes doFinal throw.
      Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
      // Mode 1 is Cipher.ENCRYPT_MODE.
      cipher.init(1, key);
      // Flag 0 is Base64.DEFAULT, which wraps lines, and the next step removes those breaks.
      String encoded = new String(Base64.encode(cipher.doFinal(text.getBytes("UTF8")), 0));
      result = encoded.replaceAll("\n", "").replaceAll("\t", "");
      return result;
    }
    catch (Exception e)
    {
      // Errors are not rethrown, so callers must treat an empty result as failure.
      e.printStackTrace();
    }
    return result;
  }
}
