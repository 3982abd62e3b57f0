package com.calnera.cbp.cbpxml;

/**
 * 
 * 
 *          A Holder-class for 
 *          com.calnera.cbp.cbpxml.Table.
 */
public class TableHolder
{
    /**
     * Null until setValue is called; the stored Table is not copied.
     */
    private Table _value;

    /**
     * @return the value
     */
    public Table getValue() 
    {
        return _value;
    }
    /**
     * @param value the value to set
     */
    public void setValue(final Table value) 
    {
        this._value = value;
    }
}
