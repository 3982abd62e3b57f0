/*
 * Declares the two query operations in IMethodData-only form. The stub class of the same name
 * implements it by passing each IMethodData unchanged to a new service instance.
 */
package com.calnera.cbp.ws.basic.interfaces;

import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.IMethodData;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;

public interface IPLMQueryService {
	public void expandObject(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
	public void findObjects(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
}
