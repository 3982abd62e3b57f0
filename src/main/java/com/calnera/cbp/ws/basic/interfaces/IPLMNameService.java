/*
 * Declares the two name lookups, actual and symbolic, each taking only an IMethodData and able to
 * throw either XML exception or ErrorType.
 */
package com.calnera.cbp.ws.basic.interfaces;

import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.IMethodData;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;

public interface IPLMNameService
{
	void getActualName(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
	void getSymbolicName(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
}
