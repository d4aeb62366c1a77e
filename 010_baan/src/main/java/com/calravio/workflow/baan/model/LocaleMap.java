package com.calravio.workflow.baan.model;

//   This data structure contains two Strings
// one is the group name used in the xml model
// the other is the locale specific group name.
//
public class LocaleMap
{
    private String myKey = null;
    private String myLocaleValue = null;

    /**
     * @return Returns the key.
     */
    public String getKey()
    {
        return myKey;
    }
    /**
     * @return Returns the LocaleValue.
     */
    public String getLocaleValue()
    {
        return myLocaleValue;
    }
    /**
     * Constructor for LocaleMap.
     */
    public LocaleMap(String key, String value)
    {
        myKey = key;
        myLocaleValue = value;
    }

    public String toString()
    {
        return myLocaleValue;
    }

    /**
     * The key is ignored. Any object whose toString equals the localized value matches, including
     * a plain String, so a LocaleMap can be found in a list of display strings.
     */
    public boolean equals(Object other)
    {
        if (other == null)
            return false;
        try
        {
            String otherStr = other.toString();
            return myLocaleValue.equals(otherStr);
        }
        catch (ClassCastException ex)
        {
            return super.equals(other);
        }
    }

}
