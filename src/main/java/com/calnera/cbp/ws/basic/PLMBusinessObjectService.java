package com.calnera.cbp.ws.basic;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.cbp.cbpxml.FileContent;
import com.calnera.cbp.cbpxml.FileContentHolder;
import com.calnera.cbp.cbpxml.ListOfNameValueHolder;
import com.calnera.cbp.cbpxml.ListOfStringHolder;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.cbp.cbpxml.TNRV;
import com.calnera.cbp.cbpxml.TNRVHolder;
import com.calnera.cbp.ws.CBPService;
import com.calnera.fcs.mcs.CheckinEnd;
import com.calnera.fcs.mcs.CheckinStart;
import com.calnera.fcs.mcs.Checkout;
import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.holders.GregorianCalendarHolder;
import com.calnera.jsystem.ws.holders.StringHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Format;
import matrix.db.MQLCommand;
import matrix.db.TicketWrapper;
import matrix.util.StringList;

/* PLMBusinessObjectService.java
 *
 * The PLMBusinessObjectService groups together methods related to the BusinessObject
 * class and Business Object information.
 */
public class PLMBusinessObjectService extends CBPService {

	/**
	 * These select names double as the keys getBasicInfo reads and as the field names setBasicInfo
	 * accepts for locker, policy, owner, description and name.
	 */
	private static final String SELECT_TYPE = "type";
	private static final String SELECT_NAME = "name";
	private static final String SELECT_REVISION = "revision";
	private static final String SELECT_VAULT = "vault";
	private static final String SELECT_POLICY = "policy";
	private static final String SELECT_OWNER = "owner";
	private static final String SELECT_LOCKER = "locker";
	private static final String SELECT_DESCRIPTION = "description";
	private static final String SELECT_CURRENT = "current";
	private static final String SELECT_LAST = "last";
	private static final String SELECT_ORIGINATED = "originated";
	private static final String SELECT_MODIFIED = "modified";

	// setting value passed in for specifying revision list are available for
	// this service.
	private static final String SETTING_REVISIONCHOICE_PREVIOUS = "previous";
	/**
	 * Matched exactly against the caller's choice in getRevision and then used as the select name
	 * in the MQL print.
	 */
	private static final String SETTING_REVISIONCHOICE_NEXT = "next";
	private static final String SETTING_REVISIONCHOICE_FIRST = "first";
	private static final String SETTING_REVISIONCHOICE_LAST = "last";

	/**
	 * Names that cloneObject and reviseObject set as object properties instead of attributes.
	 */
	private static final String SETTING_REVISIONATTRIBUTE_VAULT = "vault";
	private static final String SETTING_REVISIONATTRIBUTE_POLICY = "policy";
	private static final String SETTING_REVISIONATTRIBUTE_OWNER = "owner";

	/**
	 * This is the default constructor.
	 */
	public PLMBusinessObjectService() {
	}

	/**
	 * Returns an identifier for the suite for which this service is a part of.
	 *
	 * @return A non-null String object containing the suite identifier.
	 **/
	public String getSuiteName() {
		return "ServiceManagement";
	}

	/**
	 * Returns an identifier for this service.
	 *
	 * @return A non-null String object containing the service identifier.
	 **/
	public String getServiceId() {
		return "businessObjectService";
	}

	/**
	 * Ends a checkin started with checkinStart.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param strFormat
	 *            An optional string passed as first argument to the checkin
	 *            end; ignored when null or empty.
	 * @param objectsList
	 *            A string describing the checked in objects.
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void checkinEnd(String serviceKey, String strFormat,
			String objectsList) throws ErrorType {

		log("PLMBusinessObjectService.checkinEnd: start");

		// The settings are kept for updateUsageHistory after the call. If the main method throws,
		// that update is skipped, so only completed calls are recorded; every wrapper below
		// follows the same order.
		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		checkinEnd(createContext(serviceKey), strFormat, objectsList);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.checkinEnd: end");

	}

	/**
	 * Main method which ends a checkin started with checkinStart.
	 *
	 * @param ctx
	 *            the user context
	 * @param strFormat
	 *            An optional string passed as first argument to the checkin
	 *            end; ignored when null or empty.
	 * @param objectsList
	 *            A string describing the checked in objects.
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */

	public void checkinEnd(Context ctx, String strFormat, String objectsList)
			throws ErrorType {
		// Every main method rejects a null context with client error 1001 before doing anything
		// else.
		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.checkinEnd:");
			try {

				// A null or empty format selects the overload without a format argument.
				if (strFormat != null && !strFormat.equals(""))

					CheckinEnd.doIt(ctx, strFormat, objectsList);
				else
					CheckinEnd.doIt(ctx, objectsList);

			} catch (Exception ex) {
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Starts checking in a file into the business object.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object.
	 * @param strFormat
	 *            A string object whose value is the target format.
	 * @param strComment
	 *            the comment to put into the checkin action.
	 * @param strProgram
	 *            An optional program string passed to the checkin.
	 * @param strTypeAs
	 *            An optional string passed to the checkin together with the
	 *            program.
	 * @param bTypeAs
	 *            flag passed on to the object proxy.
	 * @param bAutomaticUnlock
	 *            flag passed on to the object proxy.
	 * @param strUser
	 *            the user passed to the checkin.
	 * @param actionURLHolder
	 *            A non-null string holder whose value is the action URL
	 * @param exportStringHolder
	 *            A non-null string holder whose value is the export strin
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void checkinStart(String serviceKey, String objectId,
			String strFormat, String strComment, String strProgram,
			String strTypeAs, Boolean bTypeAs, Boolean bAutomaticUnlock,
			String strUser, StringHolder actionURLHolder,
			StringHolder exportStringHolder) throws ErrorType {

		log("PLMBusinessObjectService.checkinStart: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		checkinStart(createContext(serviceKey), objectId, strFormat,
				strComment, strProgram, strTypeAs, bTypeAs, bAutomaticUnlock,
				strUser, actionURLHolder, exportStringHolder);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.checkinStart: end");

	}

	/**
	 * Main method which starts checking in a file into the business object.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object.
	 * @param strFormat
	 *            A string object whose value is the target format.
	 * @param strComment
	 *            the comment to put into the checkin action.
	 * @param strProgram
	 *            An optional program string passed to the checkin.
	 * @param strTypeAs
	 *            An optional string passed to the checkin together with the
	 *            program.
	 * @param bTypeAs
	 *            flag passed on to the object proxy.
	 * @param bAutomaticUnlock
	 *            flag passed on to the object proxy.
	 * @param strUser
	 *            the user passed to the checkin.
	 * @param actionURLHolder
	 *            A non-null string holder whose value is the action URL
	 * @param exportStringHolder
	 *            A non-null string holder whose value is the export strin
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */

	public void checkinStart(Context ctx, String objectId, String strFormat,
			String strComment, String strProgram, String strTypeAs,
			Boolean bTypeAs, Boolean bAutomaticUnlock, String strUser,
			StringHolder actionURLHolder, StringHolder exportStringHolder)
			throws ErrorType {
		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.checkinStart:");
			try {

				TicketWrapper checkinTicket = null;

				BusinessObject bo = new BusinessObject(objectId);

				// Existence is checked before open, so a missing object yields client error 1009
				// carrying the id.
				if (!bo.exists(ctx))
					throw clientErrorWithArgs(1009,
							new String[] { objectId });

				// open the object
				bo.open(ctx);

				// A null or empty format falls back to "generic".
				if (strFormat == null || strFormat.equals(""))
					strFormat = "generic";

				// create the proxy for the bus object
				BusinessObjectProxy busProx = new BusinessObjectProxy(bo,
						new Format(strFormat), strComment, bAutomaticUnlock,
						bTypeAs);

				// add business object to the list
				List busObjectLst = new ArrayList();
				busObjectLst.add(busProx);

				// strTypeAs is used only when strProgram is also given. A type-as without a
				// program is ignored.
				if (strProgram != null && !strProgram.equals("")) { // program
																	// is not
																	// empty
					if (strTypeAs != null && !strTypeAs.equals(""))  // type as argument is also not empty
						checkinTicket = CheckinStart.doIt(ctx, strUser,
								strProgram, strTypeAs, busObjectLst);
					else
						checkinTicket = CheckinStart.doIt(ctx, strUser,
								strProgram, busObjectLst);

				} else {
					checkinTicket = CheckinStart.doIt(ctx, strUser,
							busObjectLst);
				}
				bo.close(ctx);

				// A null ticket leaves both holders unchanged.
				if (checkinTicket != null) {
					String actionURL = checkinTicket.getActionURL();
					String exportString = checkinTicket.getExportString();

					actionURLHolder.setValue(actionURL);
					exportStringHolder.setValue(exportString);
				}

			} catch (ErrorType er) {
				// Rethrown unchanged, so error 1009 reaches the caller with its own code and is
				// not wrapped by clientException.
				throw er;
			} catch (Exception ex) {
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Starts checking out a file of the business object.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object.
	 * @param strFormat
	 *            A string object whose value is the target format.
	 * @param strComment
	 *            the comment passed to the checkout.
	 * @param bReplaceVersionOwn
	 *            flag passed on to the object proxy.
	 * @param bReplaceVersion
	 *            flag passed to the checkout.
	 * @param strFileFormat
	 *            An optional string passed to the checkout.
	 * @param strUser
	 *            the user passed to the checkout.
	 * @param actionURLHolder
	 *            A non-null string holder whose value is the action URL
	 * @param exportStringHolder
	 *            A non-null string holder whose value is the export strin
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void checkoutStart(String serviceKey, String objectId,
			String strFormat, String strComment, Boolean bReplaceVersionOwn,
			Boolean bReplaceVersion, String strFileFormat, String strUser,
			StringHolder actionURLHolder, StringHolder exportStringHolder)
			throws ErrorType {

		log("PLMBusinessObjectService.checkoutStart: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		checkoutStart(createContext(serviceKey), objectId, strFormat,
				strComment, bReplaceVersionOwn, bReplaceVersion, strFileFormat,
				strUser, actionURLHolder, exportStringHolder);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.checkoutStart: end");

	}

	/**
	 * Main method which starts checking out a file of the business object.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object.
	 * @param strFormat
	 *            A string object whose value is the target format.
	 * @param strComment
	 *            the comment passed to the checkout.
	 * @param bReplaceVersionIfOwner
	 *            flag passed on to the object proxy.
	 * @param bReplaceVersion
	 *            flag passed to the checkout.
	 * @param strFileFormat
	 *            An optional string passed to the checkout.
	 * @param strUser
	 *            the user passed to the checkout.
	 * @param actionURLHolder
	 *            A non-null string holder whose value is the action URL
	 * @param exportStringHolder
	 *            A non-null string holder whose value is the export strin
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */

	public void checkoutStart(Context ctx, String objectId,
			String strFormat, String strComment,
			Boolean bReplaceVersionIfOwner, Boolean bReplaceVersion,
			String strFileFormat, String strUser,
			StringHolder actionURLHolder, StringHolder exportStringHolder)
			throws ErrorType {
		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.checkoutStart:");

			try {

				TicketWrapper checkoutTicket = null;

				// create the bus object
				BusinessObject bo = new BusinessObject(objectId);
				// A missing object yields client error 1009 with the id, which the ErrorType
				// branch below passes on unchanged.
				if (!bo.exists(ctx))
					throw clientErrorWithArgs(1009,
							new String[] { objectId });

				if (strFormat == null || strFormat.equals(""))
					strFormat = "generic";

				// create the proxy for the bus object
				BusinessObjectProxy busProx = new BusinessObjectProxy(bo,
						new Format(strFormat), strComment, false,
						bReplaceVersionIfOwner);

				// add bus obect to the list
				List busObjectLst = new ArrayList();
				busObjectLst.add(busProx);

				if (strFileFormat != null && !strFileFormat.equals("")) // file
																		// format
																		// provided
					checkoutTicket = Checkout
							.doIt(ctx, bReplaceVersion.booleanValue(), strComment,
									strUser, strFileFormat, busObjectLst);
				else
					// file format not provided
					checkoutTicket = Checkout.doIt(ctx,
							bReplaceVersion.booleanValue(), strComment, strUser,
							busObjectLst);

				if (checkoutTicket != null) {
					String actionURL = checkoutTicket.getActionURL();
					String exportString = checkoutTicket.getExportString();

					actionURLHolder.setValue(actionURL);
					exportStringHolder.setValue(exportString);
				}
			} catch (ErrorType er) {
				throw er;
			} catch (Exception ex) {
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Clones a Business Object and sets the given <b>Vault </b>,<b>Policy
	 * </b>, <b>Owner </b> or attribute values on the clone. The object id of
	 * the new clone is returned.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object to clone.
	 * @param strNewName
	 *            A String object passed as the new name to the clone
	 *            operation.
	 * @param attributes
	 *            name and value pairs to set on the clone.
	 * @param cloneAsRev
	 *            flag passed on to the clone operation.
	 * @param holder
	 *            A String object that contains the objectid of the newly
	 *            created clone
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void cloneObject(String serviceKey, String objectId,
			String strNewName, NameValue[] attributes, Boolean cloneAsRev,
			StringHolder holder) throws ErrorType {

		log("PLMBusinessObjectService.cloneObject: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		cloneObject(createContext(serviceKey), objectId, strNewName, attributes,
				cloneAsRev, holder);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.cloneObject: end");

	}

	/**
	 * Main method which clones a Business Object and sets the given <b>Vault
	 * </b>,<b>Policy </b>, <b>Owner </b> or attribute values on the clone. The
	 * object id of the new clone is returned.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object to clone.
	 * @param strNewName
	 *            A String object passed as the new name to the clone
	 *            operation.
	 * @param attributes
	 *            name and value pairs to set on the clone.
	 * @param cloneAsRev
	 *            flag passed on to the clone operation.
	 * @param holder
	 *            A String object that contains the objectid of the newly
	 *            created clone
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */

	public void cloneObject(Context ctx, String objectId, String strNewName,
			NameValue[] attributes, Boolean cloneAsRev, StringHolder holder)
			throws ErrorType {

		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.cloneObject:");
			try {

				// Update transaction, so the clone and the changes made on it commit together. Any
				// exception aborts both.
				ContextUtil.startTransaction(ctx, true);

				// With a null objectId an empty transaction is committed and holder is left
				// untouched.
				if (objectId != null) {

					DomainObject clonedObj = new DomainObject(objectId);

					clonedObj.open(ctx);
					// The source revision and vault are read and handed to the clone, so the copy
					// keeps them unless a vault entry in attributes overrides it.
					String revision = clonedObj.getRevision();
					String vault = clonedObj.getVault();
					clonedObj.close(ctx);

					BusinessObject cloneBo = clonedObj.cloneObject(ctx,
							strNewName, revision, vault, cloneAsRev);

					// create the cloned object
					DomainObject dmoNewClone = new DomainObject(cloneBo
							.getObjectId());

					if (attributes != null)
						for (int i = 0; i < attributes.length; i++) {

							String attrname = attributes[i].getName();
							String attrvalue = attributes[i].getValue();

							// "vault", "policy" and "owner" are matched exactly and set as object
							// properties. Every other name is set as an attribute value. An entry
							// with a null name throws and aborts the whole clone.
							if ((attrname.compareTo(SETTING_REVISIONATTRIBUTE_VAULT) == 0))
								dmoNewClone.setVault(ctx, attrvalue);
							else if ((attrname
									.compareTo(SETTING_REVISIONATTRIBUTE_POLICY) == 0)) {
								dmoNewClone.setPolicy(ctx, attrvalue);
							} else if ((attrname
									.compareTo(SETTING_REVISIONATTRIBUTE_OWNER) == 0)) {
								dmoNewClone.setOwner(ctx, attrvalue);
							} else
								dmoNewClone.setAttributeValue(ctx, attrname,
										attrvalue);

						}

					holder.setValue(dmoNewClone.getObjectId());
				}

				ContextUtil.commitTransaction(ctx);

			} catch (Exception ex) {
				ContextUtil.abortTransaction(ctx);
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Returns the values for user defined attributes of the Business Object.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object whose name-value pairs of
	 *            attributes are to be returned
	 * @param holder
	 *            A name-value pair store of all attributes and their values,
	 *            defined by the user.
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */

	public void getAttributeValues(String serviceKey, String objectId,
			ListOfNameValueHolder holder) throws ErrorType {

		log("PLMBusinessObjectService.getAttributesValues: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		getAttributeValues(createContext(serviceKey), objectId, holder);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.getAttributesValues: end");

	}

	/**
	 * Main method which returns the values for user defined attributes of the
	 * Business Object.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object whose name-value pairs of
	 *            attributes are to be returned
	 * @param holder
	 *            A name-value pair store of all attributes and their values,
	 *            defined by the user.
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void getAttributeValues(Context ctx, String objectId,
			ListOfNameValueHolder holder) throws ErrorType {
		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.getAttributesValues:");
			try {
				// With a null objectId the holder is left untouched and no error is raised.
				if (objectId != null) {
					DomainObject dmoSelectedObj = new DomainObject(objectId);

					Map map = dmoSelectedObj.getAttributeMap(ctx);

					Set mapSet = map.keySet();
					Collection mapVal = map.values();

					// Names and values are paired by advancing the keySet and values iterators in
					// step. This relies on both views of the same map visiting entries in the same
					// order, so the map must not change before the loop ends.
					Iterator iterator = mapSet.iterator();
					Iterator iteratorval = mapVal.iterator();

					// The array size equals the map size, so both iterators are advanced exactly
					// that many times.
					NameValue[] nameValue = new NameValue[mapSet.size()];

					for (int i = 0; i < mapSet.size(); i++) {
						nameValue[i] = new NameValue();

						nameValue[i].setName((String) iterator.next());
						nameValue[i].setValue((String) iteratorval.next());
					}

					holder.setValue(nameValue);
				}
			} catch (Exception ex) {
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Returns a list of string containing the names of all of the user
	 * defined attributes of the specified business object.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object.
	 * @param holder
	 *            A List of string objects.
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void getAttributes(String serviceKey, String objectId,
			ListOfStringHolder holder) throws ErrorType {

		log("PLMBusinessObjectService.getAttributes: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		getAttributes(createContext(serviceKey), objectId, holder);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.getAttributes: end");

	}

	/**
	 * Main method which returns a list of string containing the names of all
	 * of the user defined attributes of the specified business object.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object.
	 * @param holder
	 *            A List of string objects.
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void getAttributes(Context ctx, String objectId,
			ListOfStringHolder holder) throws ErrorType {
		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.getAttributes:");
			try {
				if (objectId != null) {

					DomainObject dmoSelectedObj = new DomainObject(objectId);

					Set attributeNames = dmoSelectedObj.getAttributeMap(ctx)
							.keySet();

					Iterator iterator = attributeNames.iterator();

					// The array is sized from the key set, so an object without attributes yields
					// an empty array.
					String[] strValue = new String[attributeNames.size()];

					for (int i = 0; i < attributeNames.size(); i++) {
						strValue[i] = (String) iterator.next();
					}

					holder.setValue(strValue);
				}
			} catch (Exception ex) {
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Returns a data set describing basic information about the Business
	 * Object handled as part of this Web Service.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object whose basic info is to be
	 *            extracted.
	 * @param tnrvHolder
	 *            A non-null TNRV holder whose value is the type, name,
	 *            revision and vault of the business object.
	 * @param policyHolder
	 *            A non-null string holder whose value is the policy of the
	 *            object
	 * @param ownerHolder
	 *            A non-null string holder whose value is the owner of the
	 *            object
	 * @param lockerHolder
	 *            A non-null string holder whose value is the user name who had
	 *            locked the object
	 * @param descriptionHolder
	 *            A non-null string holder whose value is the description of the
	 *            object
	 * @param currentHolder
	 *            A non-null string holder whose value is the current state of
	 *            the object
	 * @param lastHolder
	 *            A non-null string holder whose value is the last revision of
	 *            the object
	 * @param originatedHolder
	 *            A non-null calendar holder whose value is the date of
	 *            origination of the object
	 * @param modifiedHolder
	 *            A non-null calendar holder whose value is the date when the
	 *            object was modified
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void getBasicInfo(String serviceKey, String objectId,
			TNRVHolder tnrvHolder, StringHolder policyHolder,
			StringHolder ownerHolder, StringHolder lockerHolder,
			StringHolder descriptionHolder, StringHolder currentHolder,
			StringHolder lastHolder, GregorianCalendarHolder originatedHolder,
			GregorianCalendarHolder modifiedHolder) throws ErrorType {

		log("PLMBusinessObjectService.getBasicInfo: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		getBasicInfo(createContext(serviceKey), objectId, tnrvHolder,
				policyHolder, ownerHolder, lockerHolder, descriptionHolder,
				currentHolder, lastHolder, originatedHolder, modifiedHolder);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.getBasicInfo: end");

	}

	/**
	 * Main method which rreturns a data set describing basic information about
	 * the Business Object handled as part of this Web Service.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object whose basic info is to be
	 *            extracted.
	 * @param tnrvHolder
	 *            A non-null TNRV holder whose value is the type, name,
	 *            revision and vault of the business object.
	 * @param policyHolder
	 *            A non-null string holder whose value is the policy of the
	 *            object
	 * @param ownerHolder
	 *            A non-null string holder whose value is the owner of the
	 *            object
	 * @param lockerHolder
	 *            A non-null string holder whose value is the user name who had
	 *            locked the object
	 * @param descriptionHolder
	 *            A non-null string holder whose value is the description of the
	 *            object
	 * @param currentHolder
	 *            A non-null string holder whose value is the current state of
	 *            the object
	 * @param lastHolder
	 *            A non-null string holder whose value is the last revision of
	 *            the object
	 * @param originatedHolder
	 *            A non-null calendar holder whose value is the date of
	 *            origination of the object
	 * @param modifiedHolder
	 *            A non-null calendar holder whose value is the date when the
	 *            object was modified
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void getBasicInfo(Context ctx, String objectId,
			TNRVHolder tnrvHolder, StringHolder policyHolder,
			StringHolder ownerHolder, StringHolder lockerHolder,
			StringHolder descriptionHolder, StringHolder currentHolder,
			StringHolder lastHolder, GregorianCalendarHolder originatedHolder,
			GregorianCalendarHolder modifiedHolder) throws ErrorType {
		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.getBasicInfo:");
			try {
				if (objectId != null) {
					DomainObject dmoSelectedObj = new DomainObject(objectId);

					// Call to get value for select statements.
					StringList selects = new StringList(12);
					selects.add(SELECT_TYPE);
					selects.add(SELECT_NAME);
					selects.add(SELECT_REVISION);
					selects.add(SELECT_VAULT);
					selects.add(SELECT_POLICY);
					selects.add(SELECT_OWNER);
					selects.add(SELECT_LOCKER);
					selects.add(SELECT_DESCRIPTION);
					selects.add(SELECT_CURRENT);
					selects.add(SELECT_LAST);
					selects.add(SELECT_ORIGINATED);
					selects.add(SELECT_MODIFIED);

					BusinessObjectWithSelect bs = dmoSelectedObj.select(ctx, selects);
					bs.getSelectKeys();
					// Values come back in the order the selects were added, so index 0 is type and
					// index 11 is modified. Adding, removing or reordering a select above shifts
					// every elementAt index below.
					Vector vec = bs.getSelectValues();

					bs.getSelectTypes();

					TNRV tnrv = new TNRV();

					tnrv.setType((String) vec.elementAt(0));
					tnrv.setName((String) vec.elementAt(1));
					tnrv.setRevision((String) vec.elementAt(2));
					tnrv.setVault((String) vec.elementAt(3));

					tnrvHolder.setValue(tnrv);
					policyHolder.setValue((String) vec.elementAt(4));
					ownerHolder.setValue((String) vec.elementAt(5));
					lockerHolder.setValue((String) vec.elementAt(6));
					descriptionHolder.setValue((String) vec.elementAt(7));
					currentHolder.setValue((String) vec.elementAt(8));
					lastHolder.setValue((String) vec.elementAt(9));

					GregorianCalendar orgcal = new GregorianCalendar();
					orgcal.setTime(eMatrixDateFormat.getJavaDate((String) vec
							.elementAt(10)));
					originatedHolder.setValue(orgcal);

					GregorianCalendar modcal = new GregorianCalendar();
					modcal.setTime(eMatrixDateFormat.getJavaDate((String) vec
							.elementAt(11)));
					modifiedHolder.setValue(modcal);

				}
			} catch (Exception ex) {
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Returns the image for the Business Object.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object whose image is to be
	 *            extracted.
	 * @param fc
	 *            A holder whose value is the file name and content of the
	 *            object's image
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void getImage(String serviceKey, String objectId,
			FileContentHolder fc) throws ErrorType {

		log("PLMBusinessObjectService.getImage: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		getImage(createContext(serviceKey), objectId, fc);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.getImage: end");

	}

	/**
	 * Main method which returns the image for the Business Object.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object whose image is to be
	 *            extracted.
	 * @param fc
	 *            A holder whose value is the file name and content of the
	 *            object's image
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void getImage(Context ctx, String objectId,
			FileContentHolder fc) throws ErrorType {

		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.getImage:");
			try {
				// Read-only transaction (false). It is committed or aborted on every path, so it
				// never stays open.
				ContextUtil.startTransaction(ctx, false);

				DomainObject dmoSelectedObj = new DomainObject(objectId);
				// openObject reports whether this call opened the object. closeObject gets that
				// flag, so an object that was already open is left open.
				boolean openedbycode = dmoSelectedObj.openObject(ctx);

				try {

					if (dmoSelectedObj.hasImage()) {

						String filename = dmoSelectedObj.getImageName();

						byte[] byteCont = dmoSelectedObj.getImage(ctx);

						FileContent fileContent = new FileContent();

						fileContent.setFilename(filename);
						fileContent.setContent(byteCont);

						fc.setValue(fileContent);

					} else {
						// No image gives client error 1023. The ErrorType branch below aborts the
						// transaction and passes the error on unchanged.
						throw clientError(1023);
					}

				} finally {
					// Runs before commit or abort, so the object is closed on both outcomes.
					dmoSelectedObj.closeObject(ctx, openedbycode);
				}

				ContextUtil.commitTransaction(ctx);

			} catch (ErrorType er) {
				ContextUtil.abortTransaction(ctx);
				throw er;
			} catch (Exception ex) {
				ContextUtil.abortTransaction(ctx);
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Takes a <b>TNRV </b> object as input and returns the id of the business
	 * object it identifies.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param tnrv
	 *            the type, name, revision and vault of the object
	 * @param objectIdHolder
	 *            object id holder
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */

	public void getObjectId(String serviceKey, TNRV tnrv,
			StringHolder objectIdHolder) throws ErrorType {

		log("PLMBusinessObjectService.getObjectId: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		getObjectId(createContext(serviceKey), tnrv, objectIdHolder);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.getObjectId: end");

	}
	/**
	 * Main method which takes a <b>TNRV </b> object as input and returns the
	 * id of the business object it identifies.
	 *
	 * @param ctx
	 *            the user context
	 * @param tnrv
	 *            the type, name, revision and vault of the object
	 * @param objectIdHolder
	 *            object id holder
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */

	public void getObjectId(Context ctx, TNRV tnrv,
			StringHolder objectIdHolder) throws ErrorType {
		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.getObjectId:");
			try {
				// A null tnrv leaves the holder untouched. A tnrv naming no object fails in open
				// and is reported through clientException.
				if (tnrv != null) {
					BusinessObject bs = new BusinessObject(tnrv.getType(),
							tnrv.getName(), tnrv.getRevision(), tnrv.getVault());

					bs.open(ctx);
					objectIdHolder.setValue(bs.getObjectId());
					bs.close(ctx);
				}
			} catch (Exception ex) {
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Returns the objectid of the specified revision of the selected
	 * Businessobject. Possible values for bsRevision are:
	 * previous,next,first,last.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object
	 * @param bsRevision
	 *            next, previous, first, last,
	 * @param objectIdHolder
	 *            object id holder
	 *
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void getRevision(String serviceKey, String objectId,
			String bsRevision, StringHolder objectIdHolder) throws ErrorType {

		log("PLMBusinessObjectService.getRevision: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		getRevision(createContext(serviceKey), objectId, bsRevision,
				objectIdHolder);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.getRevision: end");

	}
	/**
	 * Main method which returns the objectid of the specified revision of the
	 * selected Businessobject. Possible values for bsRevision are:
	 * previous,next,first,last.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object
	 * @param bsRevision
	 *            next, previous, first, last,
	 * @param objectIdHolder
	 *            object id holder
	 *
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */

	public void getRevision(Context ctx, String objectId, String bsRevision,
			StringHolder objectIdHolder) throws ErrorType {
		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.getRevision:");
			try {
				// With a null id or a null choice the holder gets an empty string instead of an
				// error.
				if ((objectId != null) && (bsRevision != null)) {
					String strType = "";
					String strName = "";
					String strRev = "";
					String choice = "";

					// Every command passes its values through $n placeholders instead of
					// concatenating them into the command text.
					MQLCommand mql = new MQLCommand();

					String cmd = "print businessobject $1 select $2 dump";
					String pattern[] = new String[2];
					pattern[0] = objectId;
					pattern[1] = "type";

					mql.executeCommand(ctx, cmd, pattern);
					// The result is trimmed so surrounding whitespace does not become part of the
					// type used in the final lookup.
					strType = mql.getResult().trim();

					// A result starting with "Error" and longer than five characters is reported
					// as client error 1001, the same code used for a null context.
					if (strType.length() > 5 && strType.substring(0, 5).compareTo("Error") == 0)
						throw clientError(1001);

					cmd = "print businessobject $1 select $2 dump";
					pattern = new String[2];
					pattern[0] = objectId;
					pattern[1] = "name";

					mql.executeCommand(ctx, cmd, pattern);
					strName = mql.getResult().trim();

					if (strName.length() > 5 && strName.substring(0, 5).compareTo("Error") == 0)
						throw clientError(1001);

					String sFrom = "";
					String sTo = "";

					// Only the four exact, case-sensitive choices are accepted, and any other
					// value raises 1001. Each choice is also the select name used below, so the
					// caller's text never reaches the MQL command directly.
					if (bsRevision.compareTo(SETTING_REVISIONCHOICE_PREVIOUS) == 0)
						choice = SETTING_REVISIONCHOICE_PREVIOUS;
					else if (bsRevision.compareTo(SETTING_REVISIONCHOICE_LAST) == 0)
						choice = SETTING_REVISIONCHOICE_LAST;
					else if (bsRevision.compareTo(SETTING_REVISIONCHOICE_FIRST) == 0)
						choice = SETTING_REVISIONCHOICE_FIRST;
					else if (bsRevision.compareTo(SETTING_REVISIONCHOICE_NEXT) == 0)
						choice = SETTING_REVISIONCHOICE_NEXT;
					else {
						// invalid value of bsRevision passed
						throw clientError(1001);
					}
					// create execution string
					cmd = "print businessobject $1 select $2 dump";
					pattern = new String[2];
					pattern[0] = objectId;
					pattern[1] = choice;

					mql.executeCommand(ctx, cmd, pattern);
					strRev = mql.getResult().trim();

					if (strRev.length() > 5 && strRev.substring(0, 5).compareTo("Error") == 0)
						throw clientError(1001);

					// The chosen revision is turned back into an object id through type, name and
					// revision. All three come from the earlier prints of this same object.
					cmd = "print businessobject $1 $2 $3 select $4 dump;";
					pattern = new String[4];
					pattern[0] = strType;
					pattern[1] = strName;
					pattern[2] = strRev;
					pattern[3] = "id";

					mql.executeCommand(ctx, cmd, pattern);
					String id = mql.getResult().trim();

					if (id.length() > 5 && id.substring(0, 5).compareTo("Error") == 0)
						throw clientError(1001);

					objectIdHolder.setValue(id);
				} else {
					objectIdHolder.setValue("");
				}
			} catch (ErrorType er) {
				// An ErrorType raised inside the try is rethrown as is, so codes such as 1001 are
				// not wrapped again by clientException.
				throw er;
			} catch (Exception ex) {
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Revises and object base on the arguments specified.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object
	 * @param attributes
	 *            attribute and value pairs
	 * @param replaceVersion
	 *            flag passed on to the revise operation
	 * @param objectIdHolder
	 *            object id holder
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void reviseObject(String serviceKey, String objectId,
			NameValue[] attributes, Boolean replaceVersion,
			StringHolder objectIdHolder) throws ErrorType {

		log("PLMBusinessObjectService.reviseObject: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		reviseObject(createContext(serviceKey), objectId, attributes,
				replaceVersion, objectIdHolder);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.reviseObject: end");

	}

	/**
	 * Main method which revises and object base on the arguments specified.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object
	 * @param attributes
	 *            attribute and value pairs
	 * @param replaceVersion
	 *            flag passed on to the revise operation
	 * @param objectIdHolder
	 *            object id holder
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */

	public void reviseObject(Context ctx, String objectId,
			NameValue[] attributes, Boolean replaceVersion,
			StringHolder objectIdHolder) throws ErrorType {

		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.reviseObject:");
			try {
				// Update transaction, so the revision and the changes made on it commit or abort
				// together.
				ContextUtil.startTransaction(ctx, true);

				if (objectId != null) {
					DomainObject dmoSelectedObj = new DomainObject(objectId);

					BusinessObject revisedobj = dmoSelectedObj.reviseObject(ctx,
							replaceVersion);

					String busObjId = revisedobj.getObjectId();

					// wrap the revised object
					DomainObject dmoNewRevision = new DomainObject(busObjId);

					// The new id is placed in the holder before the attributes are applied. If one
					// of them fails, the transaction is aborted and the exception still propagates
					// to the caller.
					objectIdHolder.setValue(busObjId);

					if (attributes != null)
						for (int i = 0; i < attributes.length; i++) {

							String attrname = attributes[i].getName();
							String attrvalue = attributes[i].getValue();

							// Same special names as in cloneObject: vault, policy and owner become
							// object properties, anything else an attribute value.
							if ((attrname
									.compareTo(SETTING_REVISIONATTRIBUTE_VAULT) == 0))
								dmoNewRevision.setVault(ctx, attrvalue);
							else if ((attrname
									.compareTo(SETTING_REVISIONATTRIBUTE_POLICY) == 0)) {
								dmoNewRevision.setPolicy(ctx, attrvalue);
							} else if ((attrname
									.compareTo(SETTING_REVISIONATTRIBUTE_OWNER) == 0)) {
								dmoNewRevision.setOwner(ctx, attrvalue);
							} else
								dmoNewRevision.setAttributeValue(ctx, attrname,
										attrvalue);

						}

				}
				ContextUtil.commitTransaction(ctx);

			} catch (Exception ex) {
				ContextUtil.abortTransaction(ctx);
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Updates the value of user-defined attributes of the Business Object.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object
	 * @param attributes
	 *            attribute and value pairs
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void setAttributeValues(String serviceKey, String objectId,
			NameValue[] attributes) throws ErrorType {

		log("PLMBusinessObjectService.setAttributeValues: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		setAttributeValues(createContext(serviceKey), objectId, attributes);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.setAttributeValues: end");

	}

	/**
	 * Main method which updates the value of user-defined attributes of the
	 * Business Object.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object
	 * @param attributes
	 *            attribute and value pairs
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void setAttributeValues(Context ctx, String objectId,
			NameValue[] attributes) throws ErrorType {
		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.setAttributeValues:");

			try {
				ContextUtil.startTransaction(ctx, true);
				// A null id or null attributes commit an empty transaction. All values are set in
				// one transaction, so a failure on one entry undoes the earlier ones.
				if (objectId != null && attributes != null) {
					DomainObject dmoSelectedObj = new DomainObject(objectId);

					for (int j = 0; j < attributes.length; j++)
						dmoSelectedObj.setAttributeValue(ctx, attributes[j]
								.getName(), attributes[j].getValue());
				}
				ContextUtil.commitTransaction(ctx);
			} catch (Exception ex) {
				ContextUtil.abortTransaction(ctx);
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Updates Description, Policy, Owner, Lock and Name(only string values not
	 * as MxName objects) of BusinessObject neither imports nor exports of
	 * BusinessObjects updated
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the id of the business object
	 * @param attributes
	 *            attribute and value pairs
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void setBasicInfo(String serviceKey, String objectId,
			NameValue[] newValues) throws ErrorType {

		log("PLMBusinessObjectService.setBasicInfo: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		setBasicInfo(createContext(serviceKey), objectId, newValues);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.setBasicInfo: end");

	}

	/**
	 * Main method which updates Description, Policy, Owner, Lock and Name(only
	 * string values not as MxName objects) of BusinessObject neither imports
	 * nor exports of BusinessObjects updated
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the id of the business object
	 * @param newValues
	 *            attribute and value pairs
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void setBasicInfo(Context ctx, String objectId,
			NameValue[] newValues) throws ErrorType {
		if (ctx != null) {

			logUser(ctx, "PLMBusinessObjectService.setBasicInfo:");

			try {

				// All entries of newValues run in one update transaction, committed only after
				// every entry succeeds.
				ContextUtil.startTransaction(ctx, true);

				if (objectId != null && newValues != null) {
					DomainObject dmoSelectedObj = new DomainObject(objectId);

					for (int i = 0; i < newValues.length; i++) {

						String attrName = newValues[i].getName();
						String attrValue = newValues[i].getValue();

						// Names are matched exactly against the SELECT_ constants, and any other
						// name is ignored without error. Entries run in array order, so for a
						// repeated name the last one wins.
						if (attrName.equals(SELECT_LOCKER)) {

							boolean isLocked = dmoSelectedObj.isLocked(ctx);
							// An empty locker means unlock. The unlock is skipped when the object
							// is not locked.
							if (attrValue.equals("")) {
								if (isLocked) {
									dmoSelectedObj.unlock(ctx);
								}
							}

							else {
								// only the caller itself can be named as
								// the locker
								if (!attrValue.equals(ctx.getUser())) {
									throw new FrameworkException(
											"Only the caller can lock the object, not "
													+ attrValue);
								}
								if (isLocked) {
									// object is already locked: relock it as
									// the given user if the current locker
									// differs
									if (!(dmoSelectedObj.getLocker(ctx)
											.toString().equals(attrValue))) {
										dmoSelectedObj.unlock(ctx);

										// The lock is taken under a context pushed for attrValue,
										// which equals the caller here. popContext in finally
										// restores the original context even when lock fails, so
										// the commit or abort below runs on it.
										ContextUtil.pushContext(ctx, attrValue,
												null, null);

										try {
											dmoSelectedObj.lock(ctx);
										} finally {
											ContextUtil.popContext(ctx);
										}
									}
								} else {
									// it is not locked at all!

									ContextUtil.pushContext(ctx, attrValue,
											null, null);
									try {
										dmoSelectedObj.lock(ctx);
									} finally {
										ContextUtil.popContext(ctx);
									}

								}
							}
						} else if (attrName.equals(SELECT_POLICY)) {
							dmoSelectedObj.setPolicy(ctx, attrValue);
						} else if (attrName.equals(SELECT_OWNER)) {
							dmoSelectedObj.setOwner(ctx, attrValue);
						} else if (attrName.equals(SELECT_DESCRIPTION)) {
							dmoSelectedObj.setDescription(ctx, attrValue);
						} else if (attrName.equals(SELECT_NAME)) {
							dmoSelectedObj.setName(ctx, attrValue);
						}

					}
				}
				ContextUtil.commitTransaction(ctx);

			} catch (Exception ex) {
				ContextUtil.abortTransaction(ctx);
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

	/**
	 * Returns a list of string containing the values of the given selects on
	 * the specified business object.
	 *
	 * @param serviceKey
	 *            A key string pointing to backend information of session
	 * @param objectId
	 *            the business object of interest.
	 * @param query
	 *            the list of string selects to perform
	 * @param holder
	 *            A list of string objects.
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void getInfoFromSelects(String serviceKey, String objectId,
			String[] query, ListOfStringHolder holder) throws ErrorType {

		log("PLMBusinessObjectService.getInfoFromSelects: start");

		Map hmSettings = checkServiceKey(serviceKey);

		// set context from service key and call main method
		getInfoFromSelects(createContext(serviceKey), objectId, query, holder);

		// update usage history
		updateUsageHistory(hmSettings);

		log("PLMBusinessObjectService.getInfoFromSelects: end");

	}

	/**
	 * Main method which returns a list of string containing the values of the
	 * given selects on the specified business object.
	 *
	 * @param ctx
	 *            the user context
	 * @param objectId
	 *            the business object of interest.
	 * @param query
	 *            the list of string selects to perform
	 * @param holder
	 *            A list of string objects.
	 * @exception com.calnera.jsystem.ws.ErrorType
	 */
	public void getInfoFromSelects(Context ctx, String objectId,
			String[] query, ListOfStringHolder holder) throws ErrorType {
		if (ctx != null) {
			logUser(ctx, "PLMBusinessObjectService.getInfoFromSelects:");

			try {
				if (objectId != null) {

					DomainObject dmoSelectedObj = new DomainObject(objectId);

					StringList selects = new StringList();

					if (query != null) {
						for (int i = 0; i < query.length; i++) {
							selects.add(query[i]);
						}

						Map info = dmoSelectedObj.getInfo(ctx, selects);

						// Results follow the order of query, one per entry, so position k answers
						// query[k]. A select missing from the returned map becomes null at its
						// position. A null query leaves the holder untouched.
						String[] retvalue = new String[query.length];
						for (int k = 0; k < query.length; k++) {
							retvalue[k] = (String) info.get(query[k]);
						}
						holder.setValue(retvalue);
					}
				}
			} catch (Exception ex) {
				throw clientException(ex);
			}
		} else {
			// Context was null
			throw clientError(1001);
		}
	}

}
