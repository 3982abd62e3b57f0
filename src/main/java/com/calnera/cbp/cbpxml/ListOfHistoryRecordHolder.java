package com.calnera.cbp.cbpxml;

/**
 * 
 * 
 *         A Holder-class for com.calnera.cbp.cbpxml.HistoryRecord[].
 */

public class ListOfHistoryRecordHolder
{
    /**
     * Holds the caller's array reference itself, so changes made to the array elsewhere show
     * through getValue.
     */
    private HistoryRecord[] _value;

    /**
     * @return the value
     */
    public HistoryRecord[] getValue()
    {
        return _value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(final HistoryRecord[] value)
    {
        this._value = value;
    }
}
