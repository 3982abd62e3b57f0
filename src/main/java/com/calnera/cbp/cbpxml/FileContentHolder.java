package com.calnera.cbp.cbpxml;

/**
 * 
 * 
 *          A Holder-class for 
 *          com.calnera.cbp.cbpxml.FileContent.
 */
public class FileContentHolder 
{
    /**
     * Starts as null and stays so until setValue is called; the holder never copies or checks what
     * it stores.
     */
    private FileContent _value;

    /**
     * @return the value
     */
    public FileContent getValue() 
    {
        return _value;
    }
    /**
     * @param value the value to set
     */
    public void setValue(final FileContent value) 
    {
        this._value = value;
    }
}
