/*
 * Gives typed entry points for business-object operations. Each method builds a new service
 * instance from the parent package and passes its arguments on unchanged and in the same order.
 * The class has no fields and each instance is used for a single call, so nothing carries over
 * between calls. Every method returns void, so results come back only through the holder
 * arguments, and failures reach the caller as ErrorType from the service.
 */
package com.calnera.cbp.ws.basic.stubs;

public class PLMBusinessObjectService {
	/**
	 * This method has no output holder, so the caller can tell success only by the method
	 * returning without an ErrorType.
	 */
	public void checkinEnd(java.lang.String _serviceKey, java.lang.String _format, java.lang.String _fileCheckinTicket) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).checkinEnd(_serviceKey,_format,_fileCheckinTicket);
	}
	/**
	 * _actionURL and _exportString are output holders that the service fills. They must be non-null.
	 */
	public void checkinStart(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String _format, java.lang.String _comment, java.lang.String _program, java.lang.String _typeAs, java.lang.Boolean _typeAsFlag, java.lang.Boolean _automaticUnlock, java.lang.String _user, com.calnera.jsystem.ws.holders.StringHolder _actionURL, com.calnera.jsystem.ws.holders.StringHolder _exportString) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).checkinStart(_serviceKey,_objectId,_format,_comment,_program,_typeAs,_typeAsFlag,_automaticUnlock,_user,_actionURL,_exportString);
	}
	/**
	 * _actionURL and _exportString are output holders that the service fills.
	 */
	public void checkoutStart(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String _format, java.lang.String _comment, java.lang.Boolean _replaceVersionIfOwner, java.lang.Boolean _replaceVersion, java.lang.String _fileFormat, java.lang.String _user, com.calnera.jsystem.ws.holders.StringHolder _actionURL, com.calnera.jsystem.ws.holders.StringHolder _exportString) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).checkoutStart(_serviceKey,_objectId,_format,_comment,_replaceVersionIfOwner,_replaceVersion,_fileFormat,_user,_actionURL,_exportString);
	}
	/**
	 * _newObjectId is the only output. _attributes and the boxed _checkoutFiles flag are forwarded
	 * without a null check, so a null reaches the service as is.
	 */
	public void cloneObject(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String _newName, com.calnera.cbp.cbpxml.NameValue[] _attributes, java.lang.Boolean _checkoutFiles, com.calnera.jsystem.ws.holders.StringHolder _newObjectId) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).cloneObject(_serviceKey,_objectId,_newName,_attributes,_checkoutFiles,_newObjectId);
	}
	/**
	 * Name/value pairs are returned through the ListOfNameValueHolder, which the caller supplies.
	 */
	public void getAttributeValues(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.ListOfNameValueHolder _attributes) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getAttributeValues(_serviceKey,_objectId,_attributes);
	}
	/**
	 * The output holder _allowedAttributes is the same list-of-strings holder type that the
	 * relationship stub uses for attribute names.
	 */
	public void getAttributes(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.ListOfStringHolder _allowedAttributes) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getAttributes(_serviceKey,_objectId,_allowedAttributes);
	}
	/**
	 * The nine arguments after the object id are all holders: one TNRV holder, six string holders
	 * and two calendar holders for the originated and modified times.
	 */
	public void getBasicInfo(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.TNRVHolder _tnrv, com.calnera.jsystem.ws.holders.StringHolder _policy, com.calnera.jsystem.ws.holders.StringHolder _owner, com.calnera.jsystem.ws.holders.StringHolder _locker, com.calnera.jsystem.ws.holders.StringHolder _description, com.calnera.jsystem.ws.holders.StringHolder _current, com.calnera.jsystem.ws.holders.StringHolder _last, com.calnera.jsystem.ws.holders.GregorianCalendarHolder _originated, com.calnera.jsystem.ws.holders.GregorianCalendarHolder _modified) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getBasicInfo(_serviceKey,_objectId,_tnrv,_policy,_owner,_locker,_description,_current,_last,_originated,_modified);
	}
	/**
	 * File content comes back through a FileContentHolder rather than a string holder.
	 */
	public void getImage(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.FileContentHolder _fileContentHolder) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getImage(_serviceKey,_objectId,_fileContentHolder);
	}
	/**
	 * _selects is an input array and _selectValues is the output list. The array reference is
	 * passed as is, so the service works on the caller's own array.
	 */
	public void getInfoFromSelects(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String[] _selects, com.calnera.cbp.cbpxml.ListOfStringHolder _selectValues) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getInfoFromSelects(_serviceKey,_objectId,_selects,_selectValues);
	}
	/**
	 * Unlike the other methods, the input here is a TNRV value rather than an object id, and the
	 * id comes back in the _objectId holder.
	 */
	public void getObjectId(java.lang.String _serviceKey, com.calnera.cbp.cbpxml.TNRV _tnrv, com.calnera.jsystem.ws.holders.StringHolder _objectId) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getObjectId(_serviceKey,_tnrv,_objectId);
	}
	/**
	 * _options is forwarded as a plain string, so how it is read is decided by the service.
	 */
	public void getRevision(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String _options, com.calnera.jsystem.ws.holders.StringHolder _revision) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getRevision(_serviceKey,_objectId,_options,_revision);
	}
	/**
	 * _revisionStateCopy is a boxed Boolean forwarded without unboxing, so null reaches the
	 * service unchanged. The resulting id comes back in _newObjectId.
	 */
	public void reviseObject(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.NameValue[] _attributes, java.lang.Boolean _revisionStateCopy, com.calnera.jsystem.ws.holders.StringHolder _newObjectId) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).reviseObject(_serviceKey,_objectId,_attributes,_revisionStateCopy,_newObjectId);
	}
	/**
	 * This method only takes input: the attribute array is forwarded as given and nothing is
	 * returned.
	 */
	public void setAttributeValues(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.NameValue[] _attributes) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).setAttributeValues(_serviceKey,_objectId,_attributes);
	}
	/**
	 * Same shape as setAttributeValues, with the array named _newValues.
	 */
	public void setBasicInfo(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.NameValue[] _newValues) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).setBasicInfo(_serviceKey,_objectId,_newValues);
	}
}
