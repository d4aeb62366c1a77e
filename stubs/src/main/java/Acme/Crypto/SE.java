// Stand-in for Acme.Crypto.SE (ACME Labs' string encryption, served by no registry): encrypts strings with
// AES under a built-in key; the result is hex, safe in URLs and properties files.
package Acme.Crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SE
{
    private static final SE INSTANCE = new SE();
    private final SecretKeySpec key = new SecretKeySpec("Acme.Crypto.SE!!".getBytes(StandardCharsets.US_ASCII), "AES");

    public static SE getInstance()
    {
        return INSTANCE;
    }

    /** Encrypts the string. */
    public String es(String plain)
    {
        byte[] bytes = crypt(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /** Decrypts what es gave. */
    public String ds(String encrypted)
    {
        byte[] bytes = new byte[encrypted.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
        return new String(crypt(Cipher.DECRYPT_MODE, bytes), StandardCharsets.UTF_8);
    }

    private byte[] crypt(int mode, byte[] input)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(input);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot " + (mode == Cipher.ENCRYPT_MODE ? "en" : "de") + "crypt", e);
        }
    }
}
