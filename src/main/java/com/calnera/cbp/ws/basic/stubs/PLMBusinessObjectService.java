package com.calnera.cbp.ws.basic.stubs;

/**
 * Thin entry points that forward each call, with its arguments unchanged, to the business-object
 * service. A new service instance is created on every call, so no state is kept between calls.
 */
public class PLMBusinessObjectService {
	public void checkinEnd(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String _fileCheckinTicket) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).checkinEnd(_serviceKey,_objectId,_fileCheckinTicket);
	}
	/**
	 * result and result1 are output holders that the service fills. They must be non-null.
	 */
	public void checkinStart(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String _fileName, java.lang.String _oldFileName, java.lang.String _formatName, java.lang.String _checkinConfigurationId, java.lang.Boolean _append, java.lang.Boolean _checkin, java.lang.String _comment, com.calnera.jsystem.ws.holders.StringHolder result, com.calnera.jsystem.ws.holders.StringHolder result1) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).checkinStart(_serviceKey,_objectId,_fileName,_oldFileName,_formatName,_checkinConfigurationId,_append,_checkin,_comment,result,result1);
	}
	/**
	 * result and downloadTicket are output holders that the service fills.
	 */
	public void checkoutStart(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String _formatName, java.lang.String _downloadConfigurationId, java.lang.Boolean _checkout, java.lang.Boolean _lock, java.lang.String _purpose, java.lang.String _comment, com.calnera.jsystem.ws.holders.StringHolder result, com.calnera.jsystem.ws.holders.StringHolder downloadTicket) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).checkoutStart(_serviceKey,_objectId,_formatName,_downloadConfigurationId,_checkout,_lock,_purpose,_comment,result,downloadTicket);
	}
	/**
	 * The id of the new object is returned through _newObjectId.
	 */
	public void cloneObject(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String _typeName, com.calnera.cbp.cbpxml.NameValue[] _attributes, java.lang.Boolean _checkoutFiles, com.calnera.jsystem.ws.holders.StringHolder _newObjectId) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).cloneObject(_serviceKey,_objectId,_typeName,_attributes,_checkoutFiles,_newObjectId);
	}
	public void getAttributeValues(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.ListOfNameValueHolder _attributes) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getAttributeValues(_serviceKey,_objectId,_attributes);
	}
	public void getAttributes(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.ListOfStringHolder _allowedAttributes) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getAttributes(_serviceKey,_objectId,_allowedAttributes);
	}
	/**
	 * Every holder is an output that the service fills. All must be supplied by the caller.
	 */
	public void getBasicInfo(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.TNRVHolder _tnrv, com.calnera.jsystem.ws.holders.StringHolder _owner, com.calnera.jsystem.ws.holders.StringHolder _vault, com.calnera.jsystem.ws.holders.StringHolder _lockedBy, com.calnera.jsystem.ws.holders.StringHolder _lockedDate, com.calnera.jsystem.ws.holders.StringHolder _ownerVault, com.calnera.jsystem.ws.holders.StringHolder _policy, com.calnera.jsystem.ws.holders.GregorianCalendarHolder _originated, com.calnera.jsystem.ws.holders.GregorianCalendarHolder _modified) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getBasicInfo(_serviceKey,_objectId,_tnrv,_owner,_vault,_lockedBy,_lockedDate,_ownerVault,_policy,_originated,_modified);
	}
	public void getImage(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.FileContentHolder _fileContentHolder) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getImage(_serviceKey,_objectId,_fileContentHolder);
	}
	/**
	 * Values are returned through _selectValues.
	 */
	public void getInfoFromSelects(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String[] _selects, com.calnera.cbp.cbpxml.ListOfStringHolder _selectValues) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getInfoFromSelects(_serviceKey,_objectId,_selects,_selectValues);
	}
	/**
	 * Looks up an object id from the given TNRV and returns it through _objectId.
	 */
	public void getObjectId(java.lang.String _serviceKey, com.calnera.cbp.cbpxml.TNRV _tnrv, com.calnera.jsystem.ws.holders.StringHolder _objectId) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getObjectId(_serviceKey,_tnrv,_objectId);
	}
	public void getRevision(java.lang.String _serviceKey, java.lang.String _objectId, java.lang.String _options, com.calnera.jsystem.ws.holders.StringHolder _revision) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).getRevision(_serviceKey,_objectId,_options,_revision);
	}
	/**
	 * The id of the new revision is returned through _newObjectId.
	 */
	public void reviseObject(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.NameValue[] _attributes, java.lang.Boolean _revisionStateCopy, com.calnera.jsystem.ws.holders.StringHolder _newObjectId) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).reviseObject(_serviceKey,_objectId,_attributes,_revisionStateCopy,_newObjectId);
	}
	public void setAttributeValues(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.NameValue[] _attributes) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).setAttributeValues(_serviceKey,_objectId,_attributes);
	}
	public void setBasicInfo(java.lang.String _serviceKey, java.lang.String _objectId, com.calnera.cbp.cbpxml.NameValue[] _newValues) throws com.calnera.jsystem.ws.ErrorType
	{
		(new com.calnera.cbp.ws.basic.PLMBusinessObjectService()).setBasicInfo(_serviceKey,_objectId,_newValues);
	}
}
