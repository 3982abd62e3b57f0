package com.calnera.cbp.cbpxml;

public class ListOfStringHolder 
{
	  /**
	   * Keeps the caller's array by reference; null until setValue runs.
	   */
	  private String[] _value;
	/**
	 * @return the value
	 */
	public String[] getValue() 
		{
			return _value;
		}
	/**
	 * @param value the value to set
	 */
	    public void setValue(final String[] value) 
	    {
		        this._value = value;
		    }
	
}
