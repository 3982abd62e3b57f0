package com.calnera.cbp.cbpxml;

/**
 * 
 * 
 *         A Holder-class for com.calnera.cbp.cbpxml.NameValue[].
 */
public class ListOfNameValueHolder
{
    /**
     * Null until set; the stored array is shared with the caller, not copied.
     */
    private NameValue[] _value;

    /**
     * @return the value
     */
    public NameValue[] getValue()
    {
        return _value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(final NameValue[] value)
    {
        this._value = value;
    }
}
