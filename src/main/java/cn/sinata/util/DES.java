/*
 * Turns Base64 DES ciphertext back into UTF-8 text with a key fixed in the class. decrypt decodes
 * the Base64, runs the bytes through a cipher built by cipher(), and decodes the plaintext as
 * UTF-8. Bad Base64 or a failed decryption is printed and returns an empty string.
 */
package cn.sinata.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) over Base64 text, with the key the app shares with the server.
 */
public class DES {
    private static final String KEY = "b1ke#k3y";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Decrypts Base64 text; text that does not decrypt gives "".
     */
    public static String decrypt(String cipherText) {
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(bytes, UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A new Cipher is built on each call, so concurrent decrypts share no cipher state.
     */
    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(UTF_8), "DES"));
        return cipher;
    }
}
