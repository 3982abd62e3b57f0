/*
 * Forwards lifecycle operations on one object to a new service instance on each call, with
 * arguments unchanged. Only listStates returns data, through its ListOfStringHolder. The other
 * three report failure only by throwing ErrorType.
 */
package com.calnera.cbp.ws.basic.stubs;

public class PLMPolicyService {
	public void demoteObject(java.lang.String _serviceKey, java.lang.String _objectId) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMPolicyService()).demoteObject(_serviceKey,_objectId);
	}
	public void listStates(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.ListOfStringHolder states) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMPolicyService()).listStates(_serviceKey,_objectId,states);
	}
	public void promoteObject(java.lang.String _serviceKey, java.lang.String _objectId) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMPolicyService()).promoteObject(_serviceKey,_objectId);
	}
	/**
	 * The target state name is passed through as given, with no check here.
	 */
	public void setState(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String _state) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMPolicyService()).setState(_serviceKey,_objectId,_state);
	}
}
