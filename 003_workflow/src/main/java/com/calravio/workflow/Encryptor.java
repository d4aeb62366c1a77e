package com.calravio.workflow;

/**
 * Interface specifying a handler for encrypting and decrypting passwords.
 */
public interface Encryptor
{
    /**
     * Both methods may throw any exception, so callers must handle Exception.
     */
    public String encrypt(String str) throws Exception;
    public String decrypt(String str) throws Exception;
}
