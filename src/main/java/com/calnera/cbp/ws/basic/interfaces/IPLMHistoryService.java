/*
 * Declares six history operations, each taking only an IMethodData. Two add custom history, one to
 * a business object and one to a connection. Four read history, plain or custom, for a business
 * object or a connection. Every method lists the same three checked exceptions.
 */
package com.calnera.cbp.ws.basic.interfaces;

import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.IMethodData;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;

public interface IPLMHistoryService
{
	void addCustomHistoryToBusinessObject(IMethodData mdata) throws XmlDeserializationException,XmlSerializationException, ErrorType;
	void addCustomHistoryToConnection(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException,ErrorType;
	void getBusinessObjectHistory(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
	void getBusinessObjectCustomHistory(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
	void getConnectionHistory(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
	void getConnectionCustomHistory(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
}
