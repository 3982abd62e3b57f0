/*
 * Both operations write the incoming method data back as its own next output parameter, each time
 * through a new PLMQueryServiceSerializer.
 */
package com.calnera.cbp.ws.basic;

import com.calnera.jsystem.ws.IMethodData;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;

public class PLMQueryService
{
	public void expandObject(IMethodData methodData) throws XmlDeserializationException, XmlSerializationException
	{
		methodData.writeNextOutputParam(methodData, new PLMQueryServiceSerializer());		
	}

	/**
	 * The body matches expandObject, so both operations produce their output the same way.
	 */
	public void findObjects(IMethodData methodData) throws XmlDeserializationException, XmlSerializationException
	{
		methodData.writeNextOutputParam(methodData, new PLMQueryServiceSerializer());		
	}
	
}
