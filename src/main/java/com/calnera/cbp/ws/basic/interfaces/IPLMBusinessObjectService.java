/*
 * Declares the business-object operations in a form where each method takes one IMethodData as its
 * only argument and returns void. Inputs and outputs therefore travel through that object rather
 * than through typed parameters. Any method may throw XmlDeserializationException,
 * XmlSerializationException or ErrorType.
 */
package com.calnera.cbp.ws.basic.interfaces;

import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.IMethodData;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;

/**
 * The typed class named PLMBusinessObjectService in the stubs package offers the same fourteen
 * operations with explicit parameters and holders, but its declaration does not name this
 * interface.
 */
public interface IPLMBusinessObjectService {
	public void checkinEnd(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void checkinStart(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void checkoutStart(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void cloneObject(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void getAttributeValues(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void getAttributes(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void getBasicInfo(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void getImage(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void getInfoFromSelects(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void getObjectId(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void getRevision(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void reviseObject(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void setAttributeValues(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
	
	public void setBasicInfo(IMethodData mdata)
			throws XmlDeserializationException, XmlSerializationException,
			ErrorType;
}
