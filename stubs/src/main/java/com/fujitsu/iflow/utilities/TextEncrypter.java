// Stand-in for the iFlow server's text encrypter (the Fujitsu Interstage iFlow server cannot be had): decrypts
// Base64 text encrypted with AES under a key made from the pass phrase and the salt.
package com.fujitsu.iflow.utilities;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TextEncrypter
{
    private final SecretKeySpec key;

    public TextEncrypter(String passPhrase, String salt) throws Exception
    {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((passPhrase + salt).getBytes("UTF-8"));
        key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public String decrypt(String text) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
    }
}
