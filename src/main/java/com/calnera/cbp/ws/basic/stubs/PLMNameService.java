/*
 * Forwards the two name lookups to a new service instance on each call, with arguments unchanged.
 * Results come back only through StringHolder outputs.
 */
package com.calnera.cbp.ws.basic.stubs;

public class PLMNameService {
	/**
	 * The type and the actual name are returned through two output holders.
	 */
	public void getActualName(java.lang.String _serviceKey, java.lang.String _symbolicName, com.calnera.jsystem.ws.holders.StringHolder _type, com.calnera.jsystem.ws.holders.StringHolder _actualName) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMNameService()).getActualName(_serviceKey,_symbolicName, _type,_actualName);
	}
	/**
	 * Only the result holder receives output; _typeName and _name are both inputs.
	 */
	public void getSymbolicName(java.lang.String _serviceKey, java.lang.String _typeName, java.lang.String _name, com.calnera.jsystem.ws.holders.StringHolder result) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMNameService()).getSymbolicName(_serviceKey,_typeName,_name, result);
	}
}
