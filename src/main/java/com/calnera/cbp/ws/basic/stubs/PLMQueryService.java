/*
 * Implements the query interface by creating a new parent-package query service for each call and
 * handing it the same IMethodData. Reading inputs and writing outputs therefore happen entirely in
 * that service, and its exceptions reach the caller unchanged.
 */
package com.calnera.cbp.ws.basic.stubs;

import com.calnera.cbp.ws.basic.interfaces.IPLMQueryService;
import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.IMethodData;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;

public class PLMQueryService implements IPLMQueryService{

	@Override
	public void expandObject(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException,
			ErrorType {
		(new com.calnera.cbp.ws.basic.PLMQueryService()).expandObject(mdata);
	}

	@Override
	public void findObjects(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException,
			ErrorType {
		(new com.calnera.cbp.ws.basic.PLMQueryService()).findObjects(mdata);
	}
}
