/*
 * Declares four lifecycle operations on an object in the IMethodData-only form. The typed stub
 * class of the same name offers the same four operations with explicit arguments and does not
 * implement this interface.
 */
package com.calnera.cbp.ws.basic.interfaces;

import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.IMethodData;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;

public interface IPLMPolicyService {
	public void demoteObject(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
	public void listStates(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
	public void promoteObject(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
	public void setState(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
}
