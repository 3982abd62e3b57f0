package com.calnera.cbp.cbpxml;

/**
 * 
 * 
 *          A Holder-class for 
 *          com.calnera.cbp.cbpxml.TNRV.
 */
public class TNRVHolder
{
    /**
     * Null until setValue is called; any value, null included, is accepted.
     */
    private TNRV _value;

    /**
     * @return the value
     */
    public TNRV getValue() 
    {
        return _value;
    }
    /**
     * @param value the value to set
     */
    public void setValue(final TNRV value) 
    {
        this._value = value;
    }
}
