package com.calravio.workflow.iflowcustom;

/**
 * Base64 encoding of the compressed node arguments (see SSAFormTab.compress).
 */
class Base64
{
    private Base64()
    {
    }

    /** Encodes len bytes of source from off. */
    static String encodeBytes(byte[] source, int off, int len)
    {
        byte[] bytes = new byte[len];
        System.arraycopy(source, off, bytes, 0, len);
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /** Decodes, ignoring line breaks and other characters outside the alphabet. */
    static byte[] decode(String s)
    {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
