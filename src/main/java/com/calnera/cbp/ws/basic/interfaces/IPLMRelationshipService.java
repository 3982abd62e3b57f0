/*
 * Declares, in IMethodData-only form, the three relationship-attribute operations that
 * PLMRelationshipService in the parent package provides with typed arguments: reading names,
 * reading name/value pairs and writing values.
 */
package com.calnera.cbp.ws.basic.interfaces;

import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.IMethodData;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;

public interface IPLMRelationshipService {
	public void getRelAttributeValues(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
	public void getRelAttributes(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
	public void setRelAttributeValues(IMethodData mdata) throws XmlDeserializationException, XmlSerializationException, ErrorType;
}
