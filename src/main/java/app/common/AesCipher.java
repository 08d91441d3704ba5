/*
 * Wraps javax.crypto AES so text can be turned into Base64 ciphertext and back with a
 * caller-supplied key string; each call builds its own Cipher.
 */
package app.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private String iv = "0y0v0n0u0w0x0o0h";//向量

    /**
     * Base64-decodes the input, then decrypts it with the provider's default AES mode and padding.
     * The key string's bytes must be 16, 24 or 32 long or init throws; bad Base64 or padding also
     * ends in an exception.
     */
    public String decrypt(String encryptedData, String keyInfo) throws Exception {
        byte[] encrypt = null;
        Cipher cipher = Cipher.getInstance("AES");
        SecretKeySpec key = new SecretKeySpec(keyInfo.getBytes(), "AES");
        IvParameterSpec gps = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key);
        encrypt = cipher.doFinal(Base64.decode(encryptedData, Base64.DEFAULT));
        return new String(encrypt);
    }

    /**
     * Encrypts the default-charset bytes of the text and returns Base64 with line breaks
     * (Base64.DEFAULT), the form decrypt accepts.
     */
    public String encrypt(String encryptedData, String keyInfo) throws Exception {
        byte[] encrypt = null;
        Cipher cipher = Cipher.getInstance("AES");
        SecretKeySpec key = new SecretKeySpec(keyInfo.getBytes(), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        encrypt = cipher.doFinal(encryptedData.getBytes());
        return Base64.encodeToString(encrypt, Base64.DEFAULT);
    }
}
