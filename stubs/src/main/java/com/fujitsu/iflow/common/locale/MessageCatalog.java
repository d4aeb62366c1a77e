// Stand-in for the iFlow Studio (the designer cannot be had): its message catalog; the stand-in has no
// translations, so a message is its English key.
package com.fujitsu.iflow.common.locale;

public class MessageCatalog
{
    public MessageCatalog(String bundleName)
    {
    }

    public String getMsg(String key)
    {
        return key;
    }
}
