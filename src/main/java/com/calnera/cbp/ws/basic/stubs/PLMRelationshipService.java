/*
 * Gives typed entry points for relationship attributes. Each call constructs a new parent-package
 * PLMRelationshipService and invokes its service-key overload. That overload checks the key,
 * builds a context, does the work and then records usage.
 */
package com.calnera.cbp.ws.basic.stubs;

public class PLMRelationshipService {
	public void getRelAttributeValues(java.lang.String _serviceKey, java.lang.String _relationshipId, com.calnera.cbp.cbpxml.ListOfNameValueHolder _attributes) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMRelationshipService()).getRelAttributeValues(_serviceKey,_relationshipId,_attributes);
	}
	/**
	 * _attributeNames receives attribute names only, in the order the attribute map's key set
	 * yields them.
	 */
	public void getRelAttributes(java.lang.String _serviceKey, java.lang.String _relationshipId, com.calnera.cbp.cbpxml.ListOfStringHolder _attributeNames) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMRelationshipService()).getRelAttributes(_serviceKey,_relationshipId,_attributeNames);
	}
	public void setRelAttributeValues(java.lang.String _serviceKey, java.lang.String _relationshipId, com.calnera.cbp.cbpxml.NameValue[] _attributes) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMRelationshipService()).setRelAttributeValues(_serviceKey,_relationshipId,_attributes);
	}
}
