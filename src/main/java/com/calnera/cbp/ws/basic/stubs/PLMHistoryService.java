package com.calnera.cbp.ws.basic.stubs;

import com.calnera.cbp.cbpxml.ListOfHistoryRecordHolder;

/**
 * Forwards history calls to the history service, creating a new instance per call. Start and end
 * times are passed as nullable Long values without being checked here.
 */
public class PLMHistoryService 
{
	/**
	 * _state and _reason are passed through to the service as given.
	 */
	public void addCustomHistoryToBusinessObject(String _serviceKey,String _objectId, java.lang.String _state, java.lang.String _reason) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMHistoryService()).addCustomHistoryToBusinessObject(_serviceKey,_objectId,_state,_reason);
	}
	/**
	 * Same as the business-object variant, but targets a relationship id.
	 */
	public void addCustomHistoryToConnection(String _serviceKey,java.lang.String _relationshipId,  java.lang.String _state, java.lang.String _reason) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMHistoryService()).addCustomHistoryToConnection(_serviceKey,_relationshipId,_state,_reason);
	}
	/**
	 * The event filter and the time bounds are passed through unchanged. Matching records are
	 * returned in recordList.
	 */
	public void getBusinessObjectHistory(String _serviceKey,java.lang.String _objectId, java.lang.String _event, java.lang.Long _startTime, java.lang.Long _endTime, ListOfHistoryRecordHolder recordList) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMHistoryService()).getBusinessObjectHistory(_serviceKey,_objectId,_event,_startTime,_endTime,recordList);
	}
	/**
	 * Same arguments as getBusinessObjectHistory, but returns custom history.
	 */
	public void getBusinessObjectCustomHistory(String _serviceKey,java.lang.String _objectId, java.lang.String _event, java.lang.Long _startTime, java.lang.Long _endTime, ListOfHistoryRecordHolder recordList) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMHistoryService()).getBusinessObjectCustomHistory(_serviceKey,_objectId,_event,_startTime,_endTime,recordList);
	}
	/**
	 * Returns the history of a relationship in recordList.
	 */
	public void getConnectionHistory(String _serviceKey,java.lang.String _relationshipId, java.lang.String _event, java.lang.Long _startTime, java.lang.Long _endTime, ListOfHistoryRecordHolder recordList) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMHistoryService()).getConnectionHistory(_serviceKey,_relationshipId,_event,_startTime,_endTime,recordList);
	}
	/**
	 * Returns the custom history of a relationship in recordList.
	 */
	public void getConnectionCustomHistory(String _serviceKey,java.lang.String _relationshipId, java.lang.String _event, java.lang.Long _startTime, java.lang.Long _endTime, ListOfHistoryRecordHolder recordList) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMHistoryService()).getConnectionCustomHistory(_serviceKey,_relationshipId,_event,_startTime,_endTime,recordList);
	}
}
