package com.calnera.cbp.cbpxml;

/**
 * A name and value pair of strings, used for attributes, settings and history info.
 */
public class NameValue
{
    /**
     * Neither setter checks or trims its argument, so name and value stay null until set and may
     * be empty.
     */
    private String _name;

    private String _value;

    /**
     * @return the name
     */
    public String getName()
    {
        return _name;
    }
    /**
     * @param name the name to set
     */
    public void setName(final String name)
    {
        this._name = name;
    }
    /**
     * @return the value
     */
    public String getValue()
    {
        return _value;
    }
    /**
     * @param value the value to set
     */
    public void setValue(final String value)
    {
        this._value = value;
    }
}
