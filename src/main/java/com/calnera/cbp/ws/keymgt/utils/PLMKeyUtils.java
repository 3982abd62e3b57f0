/*
 * Manages web-service keys stored as ServiceKey business objects: creating and renewing them from
 * form input, checking a presented key before a service call, and recording usage afterwards.
 * generatePLMKey names a newly created key object and stores on it the application id, an XML
 * credential set built by generateCredentialsetXML, the validity settings and the expiration date.
 * It then connects the key to its holder and to its accessible services and sets the key's vault.
 * ValidateServiceKey opens its own connection, checks the key's state, validity limits,
 * application id and service access, and returns a map keyed by the USAGE_ constants.
 * UpdateServiceUsage expects that map back after the service call so it can bump usage counters
 * and write history. All public methods are static synchronized, so they share one class-wide lock
 * and never run at the same time as each other.
 */
package com.calnera.cbp.ws.keymgt.utils;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.jsystem.util.Sys;
import com.calnera.jsystem.util.UUID;
import com.calnera.jsystem.xml.Factory;
import com.calnera.jsystem.xml.IWriter;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.util.SelectList;
import matrix.util.StringList;

public class PLMKeyUtils {
	/**
	 * Environment property name whose value, when set, chooses the vault for new keys.
	 */
	private static final String jsysVaultNameProp = "JSystemWS.VaultName";

	private static final String jsysDefaultVaultName = PropertyUtil.getSchemaProperty("vault_eServiceAdministration");

	/**
	 * jsysWSAppIDAttr and ATT_APPID resolve the same symbolic name, as do the jsys and ATT_ pairs
	 * for validity type, expiration date and usage limit; key creation and renewal use the jsys
	 * names and validation uses the ATT_ names.
	 */
	private static final String jsysWSAppIDAttr = PropertyUtil.getSchemaProperty("attribute_WSKeyApplicationID");

	private static final String jsysWSAppCreds = PropertyUtil.getSchemaProperty("attribute_WSKeyCredentials");

	private static final String jsysWSValidDateAttr = PropertyUtil.getSchemaProperty("attribute_ExpirationDate");

	private static final String jsysWSAppSK = PropertyUtil.getSchemaProperty("attribute_WSKeyValue");

	private static final String jsysWSAppType = PropertyUtil.getSchemaProperty("attribute_WSKeyType");

	private static final String jsysValidityTypeAttr = PropertyUtil.getSchemaProperty("attribute_WSKeyValidityType");

	private static final String jsysUsageLimitAttr = PropertyUtil.getSchemaProperty("attribute_UsageLimit");

	private static final String TYPE_SERVICEKEY = PropertyUtil.getSchemaProperty("type_ServiceKey");

	private static final String TYPE_SERVICE = PropertyUtil.getSchemaProperty("type_SERVICE");

	private static final String ATT_APPID = PropertyUtil.getSchemaProperty("attribute_WSKeyApplicationID");

	private static final String ATT_VALIDITYTYPE = PropertyUtil.getSchemaProperty("attribute_WSKeyValidityType");

	private static final String ATT_EXPDATE = PropertyUtil.getSchemaProperty("attribute_ExpirationDate");

	private static final String ATT_USAGELIMIT = PropertyUtil.getSchemaProperty("attribute_UsageLimit");

	private static final String ATT_USAGECOUNT = PropertyUtil.getSchemaProperty("attribute_UsageCount");

	private static final String ATT_SERVICEID = PropertyUtil.getSchemaProperty("attribute_ServiceID");

	private static final String REL_KEYHOLDER = PropertyUtil.getSchemaProperty("relationship_KeyHolder");

	private static final String REL_SERVICEACCESS = PropertyUtil.getSchemaProperty("relationship_ServiceAccess");

	/**
	 * State names compared with the key's current state, and set by validation and renewal.
	 */
	private static final String STATE_ACTIVE = "Active";

	private static final String STATE_INACTIVE = "Inactive";

	private static final String STATE_EXPIRED = "Expired";

	/**
	 * Validity type values stored on the key; ValidateServiceKey rejects any other value with
	 * VALIDITY_UNKNOWN_TYPE.
	 */
	private static final String U_LIMIT = "Usage Limit";

	private static final String T_LIMIT = "Time Limit";

	private static final String TU_LIMIT = "Time & Usage Limit";

	/**
	 * Pattern used both to parse creation and expiration times and to write computed expiration
	 * dates; parse throws if the stored strings do not follow it.
	 */
	private static final String M1DateFormat = "MM/dd/yyyy hh:mm:ss a";

	private static final String TENANT = "tenant";

	/**
	 * Name of the environment setting that can force the service access checks in
	 * ValidateServiceKey on.
	 */
	private static final String MX_SERVICEACCESS_CHECK_FORCE = "MX_SERVICEACCESS_CHECK_FORCE";

	/**
	 * Prefixed to each generated key name.
	 */
	private static final char _charVersion = '0';

	/**
	 * Keys of the map that ValidateServiceKey returns and that UpdateServiceUsage reads and
	 * extends with End Time.
	 */
	public static final String USAGE_PLMKEY = "PLMKey";
	
	/**
	 * Owner name of the PLMKey.
	 */
	public static final String USAGE_PERSON = "Person";

	public static final String USAGE_APPID = "Application Id";
	
	public static final String USAGE_SERVICEID = "Service Id";
	
	public static final String USAGE_KEYOID = "KEY_OID";
	
	public static final String USAGE_SERVICEOID = "SERVICE_OID";

	public static final String USAGE_VALIDITYTYPE = "Validity Type";

	public static final String USAGE_STARTTIME = "Start Time";

	public static final String USAGE_ENDTIME = "End Time";

	/**
	 * Expects paramMap with newObjectId of an already created key object, requestMap with the form
	 * values, and formMap whose fields list drives the credential set. ValidityType must be
	 * present because equals is called on it, and timeZone must be a numeric string whenever the
	 * validity type is not Usage Limit.
	 */
	public static synchronized void generatePLMKey(Context ctx, HashMap arguments) throws Exception {

		HashMap paramMap = (HashMap) arguments.get("paramMap");
		HashMap requestMap = (HashMap) arguments.get("requestMap");
		HashMap formMap = (HashMap) arguments.get("formMap");
		String selectID = (String) paramMap.get("newObjectId");
		String timeZone = (String) requestMap.get("timeZone");
		String strAppID = (String) requestMap.get("ApplicationID");

		DomainObject domObjKey = DomainObject.newInstance(ctx, selectID);

		// Generate the name for the new Key object
		String strName = _charVersion + com.calnera.jsystem.util.UUID.getNewUUIDHEXString();
		// The name is the character '0' followed by a new hexadecimal UUID string;
		// ValidateServiceKey later finds the key by an exact match on this name.
		domObjKey.setName(ctx, strName);

		// Set the AppID
		domObjKey.setAttributeValue(ctx, jsysWSAppIDAttr, strAppID);

		// Build the credential set XML and store it on the key
		domObjKey.setAttributeValue(ctx, jsysWSAppCreds, generateCredentialsetXML(ctx, formMap, requestMap));


		// Get the Usage Limit, validity type and Expiration Date

		String strValidityType = (String) requestMap.get("ValidityType");

		String strUsageLimit = (String) requestMap.get("UsageLimit");

		String oktDate = (String) requestMap.get("ExpirationDate");

		domObjKey.setAttributeValue(ctx, jsysValidityTypeAttr, strValidityType);
		domObjKey.setAttributeValue(ctx, jsysUsageLimitAttr, strUsageLimit);

		// A Usage Limit key gets no user-chosen expiry: its expiration is set to one calendar year
		// after the object's creation time. ValidateServiceKey does not check this date for Usage
		// Limit keys.
		if (strValidityType.equals(U_LIMIT)) {

			DateFormat m1DF = new SimpleDateFormat(M1DateFormat);

			Date formattedDate = m1DF.parse(domObjKey.getCreated(ctx));

			GregorianCalendar gc = new GregorianCalendar();

			gc.setTime(formattedDate);

			gc.add(Calendar.YEAR, 1);

			Date nextYearDate = gc.getTime();

			domObjKey.setAttributeValue(ctx, jsysWSValidDateAttr, m1DF.format(nextYearDate));

		} else {
			// Set the expiration date

			if (oktDate == null || oktDate.equals("")) {
				// With no date from the form, the key's creation time is used as the expiration.
				oktDate = domObjKey.getCreated(ctx);

			}

			// Converts the form date to the database date format using the client's timezone
			// offset, parsed as a Double, and the request's Locale; a non-numeric timeZone throws
			// NumberFormatException.
			String strDBVDate = eMatrixDateFormat.getFormattedInputDate(oktDate, new Double(timeZone), (Locale) requestMap.get("localeObj"));

			domObjKey.setAttributeValue(ctx, jsysWSValidDateAttr, strDBVDate);

		}

		// Connect the KeyHolder

		String selectOID = PersonUtil.getPersonObjectID(ctx, (String) requestMap.get("A_user"));

		// The holder is the person named by the A_user request value; the KeyHolder relationship
		// runs from that person to the key.
		DomainObject onland = new DomainObject(selectOID);

		onland.open(ctx);

		DomainRelationship.connect(ctx, onland, REL_KEYHOLDER, domObjKey);

		onland.close(ctx);

		// Connect the Services Accessible

		String folders = (String) requestMap.get("AccessibleFolders");

		String services = (String) requestMap.get("AccessibleServices");

		// AccessibleFolders holds '|'-separated object ids, and each id becomes a ServiceAccess
		// connection from the key. For example, id1|id2 makes two connections, and because
		// StringTokenizer drops empty tokens, id1||id2 also makes two. A null value skips the
		// loop.
		if (folders != null) {

			StringTokenizer sTokn = new StringTokenizer(folders, "|");
			String objectoid = "";
			DomainObject dObj = null;
			while (sTokn.hasMoreElements()) {

				objectoid = sTokn.nextToken();

				dObj = new DomainObject(objectoid);

				dObj.open(ctx);

				DomainRelationship.connect(ctx, domObjKey, REL_SERVICEACCESS, dObj);

				dObj.close(ctx);

			}
		}

		// Same tokenizing and ServiceAccess connection as the folder list, applied to the
		// individual service ids.
		if (services != null) {

			StringTokenizer sTokn = new StringTokenizer(services, "|");
			String objectoid = "";
			DomainObject dObj = null;
			while (sTokn.hasMoreElements()) {

				objectoid = sTokn.nextToken();

				dObj = new DomainObject(objectoid);

				dObj.open(ctx);

				DomainRelationship.connect(ctx, domObjKey, REL_SERVICEACCESS, dObj);

				dObj.close(ctx);

			}
		}

		// Add the Vault property

		String selectedVaultName = (String) Sys.getEnvEx(jsysVaultNameProp);

		// A set JSystemWS.VaultName value overrides the schema vault held in jsysDefaultVaultName.
		if (selectedVaultName == null) {
			selectedVaultName = jsysDefaultVaultName;
		}

		domObjKey.setVault(ctx, selectedVaultName);

	}

	/**
	 * Builds the credential set stored on a key. Form field names starting with A_, C_ or V_ are
	 * sorted, in form order, into the a, c and v elements, and fields with other names are
	 * ignored. Each child element is named by the field name minus its prefix and holds the
	 * request value found under the full field name, or nothing when that value is absent; for
	 * example, field A_user with request value x yields an element user holding x inside a.
	 */
	private static String generateCredentialsetXML(Context ctx, HashMap formMap, HashMap requestMap) throws Exception {

		String id = (String) requestMap.get("ApplicationID");
		String version = (String) requestMap.get("ApplicationVersion");
		MapList formMapList = (MapList) formMap.get("fields");

		StringList a = new StringList();
		StringList c = new StringList();
		StringList v = new StringList();

		HashMap tempMap = null;

		for (int i = 0; i < formMapList.size(); i++) {

			tempMap = (HashMap) formMapList.get(i);

			String name = (String) tempMap.get("name");

			if (name.startsWith("A_")) {
				a.addElement(name);
			} else if (name.startsWith("C_")) {
				c.addElement(name);
			} else if (name.startsWith("V_")) {
				v.addElement(name);
			}
		}

		String element = "";
		String value = "";
		String tenant = "";

		// Set up for persisting the XML
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		Map writerOptions = new HashMap();
		writerOptions.put("CATEncoding", "UTF-8");

		Factory factory = Factory.createInstance("com.calnera.jsystem.xml.impl.FactoryImpl");

		IWriter writer = factory.createWriter(factory.createOutputSource(outputStream), writerOptions);

		// Document shape: credentialset with id and version attributes taken from ApplicationID
		// and ApplicationVersion, containing a, c and v in that order.
		writer.writeStartDocument(true);
		writer.writeStartElement("credentialset");
		writer.writeAttribute("id", id);
		writer.writeAttribute("version", version);

		writer.writeStartElement("a");

		for (int i = 0; i < a.size(); i++) {
			element = (String) a.elementAt(i);
			value = (String) requestMap.get(element);

			if (value == null) {
				value = "";
			}

			// replaceFirst removes only the first occurrence of the prefix, which sits at the
			// start because the name was selected with startsWith.
			writer.writeStartElement(StringUtils.replaceFirst(element, "A_", ""));
			writer.writeCharacters(value);
			writer.writeEndElement();

		}

		// The connection's tenant is always added as the last child of a, after the A_ fields, so
		// every credential set carries it even when there are no A_ fields.
		tenant = ctx.getTenant();
		writer.writeStartElement(TENANT);
		writer.writeCharacters(tenant);
		writer.writeEndElement();

		writer.writeEndElement();

		writer.writeStartElement("c");

		for (int i = 0; i < c.size(); i++) {
			element = (String) c.elementAt(i);
			value = (String) requestMap.get(element);

			if (value == null) {
				value = "";
			}

			writer.writeStartElement(StringUtils.replaceFirst(element, "C_", ""));
			writer.writeCharacters(value);
			writer.writeEndElement();

		}

		writer.writeEndElement();

		writer.writeStartElement("v");

		for (int i = 0; i < v.size(); i++) {
			element = (String) v.elementAt(i);
			value = (String) requestMap.get(element);

			if (value == null) {
				value = "";
			}

			writer.writeStartElement(StringUtils.replaceFirst(element, "V_", ""));
			writer.writeCharacters(value);
			writer.writeEndElement();

		}

		writer.writeEndElement();

		// Closes credentialset; the document must be complete before the stream is read into a
		// String.
		writer.writeEndElement();
		writer.writeEndDocument();

		String credentialSet = outputStream.toString();

		outputStream.flush();
		outputStream.close();

		return credentialSet;

	}

	/**
	 * Resets the validity settings of an existing key named by paramMap objectId, using the same
	 * request values and rules as generatePLMKey, then moves the key to Active so an Expired or
	 * Inactive key becomes usable again. The key's name, credentials, holder and service
	 * connections are left unchanged.
	 */
	public static synchronized void renewPLMKey(Context ctx, Map arguments) throws Exception {

		HashMap paramMap = (HashMap) arguments.get("paramMap");
		HashMap requestMap = (HashMap) arguments.get("requestMap");
		String selectID = (String) paramMap.get("objectId");
		String timeZone = (String) requestMap.get("timeZone");

		DomainObject domObjKey = DomainObject.newInstance(ctx, selectID);

		// Get the Usage Limit, validity type and Expiration Date

		String strValidityType = (String) requestMap.get("ValidityType");

		String strUsageLimit = (String) requestMap.get("UsageLimit");

		String oktDate = (String) requestMap.get("ExpirationDate");

		domObjKey.setAttributeValue(ctx, jsysValidityTypeAttr, strValidityType);
		domObjKey.setAttributeValue(ctx, jsysUsageLimitAttr, strUsageLimit);

		if (strValidityType.equals(U_LIMIT)) {

			DateFormat m1DF = new SimpleDateFormat(M1DateFormat);

			Date formattedDate = m1DF.parse(domObjKey.getCreated(ctx));

			GregorianCalendar gc = new GregorianCalendar();

			gc.setTime(formattedDate);

			// Renewing a Usage Limit key sets the expiration ten years after the creation time,
			// counting from creation and not from now.
			gc.add(Calendar.YEAR, 10);

			Date nextYearDate = gc.getTime();

			domObjKey.setAttributeValue(ctx, jsysWSValidDateAttr, m1DF.format(nextYearDate));

		} else {

			// Set the expiration date

			if (oktDate == null || oktDate.equals("")) {
				oktDate = domObjKey.getCreated(ctx);

			}

			String strDBVDate = eMatrixDateFormat.getFormattedInputDate(oktDate, new Double(timeZone), (Locale) requestMap.get("localeObj"));

			domObjKey.setAttributeValue(ctx, jsysWSValidDateAttr, strDBVDate);

		}

		// Initialize the state
		domObjKey.setState(ctx, STATE_ACTIVE);

	}

	/**
	 * Removes double quotes so a value cannot break out of a quoted where-clause literal.
	 */
	private static String stripQuotes(String value) {
		return value == null ? null : value.replace("\"", "");
	}

	/**
	 * This will return a Map with following Keys PLMKey Person KeyOID AppID
	 * 
	 * If validation fails, it will throw WSValidityException with one of the
	 * Established reasons.
	 * 
	 * 
	 * @param plmKeyName
	 * @param applicationId
	 * @param serviceId
	 * @param bAccessCheck
	 * @return Map Contains required attributes to identify the Key
	 * @throws WSValidityException
	 */
	public static synchronized Map ValidateServiceKey(String plmKeyName, String applicationId, String serviceId, boolean bAccessCheck)
			throws WSValidityException {

		// Opens a private connection with an empty user string and pushes a context; the success
		// path and the WSValidityException handler both pop it and disconnect.
		Context ctx = null;

		HashMap resultHashMap = new HashMap();

		try {

			ctx = new Context("");
			ctx.connect();

			ContextUtil.pushContext(ctx);

			String oid = "";
			String currState = "";
			String appID = "";
			String valType = "";
			String oktDate = "";
			int usageLimit = 0;

			Calendar currDate = null;
			Date expDate = null;
			SimpleDateFormat m1DF = new SimpleDateFormat(M1DateFormat);

			SelectList slCol = new SelectList(6);
			slCol.add("id");
			slCol.add("current");
			slCol.addAttribute(ATT_APPID);
			slCol.addAttribute(ATT_VALIDITYTYPE);
			slCol.addAttribute(ATT_EXPDATE);
			slCol.addAttribute(ATT_USAGELIMIT);

			// Finds the key by exact name with quotes stripped; only the first result row is used.
			String whereClause = "(name == \"" + stripQuotes(plmKeyName) + "\")";
			MapList mlResults = DomainObject.findObjects(ctx, TYPE_SERVICEKEY, "*", whereClause, slCol);
			
			// A value of true, in any case, turns the service checks on even when the caller
			// passed false.
			if (Environment.getValue(ctx, MX_SERVICEACCESS_CHECK_FORCE).compareToIgnoreCase("true") == 0)
			{
				bAccessCheck = true;
			}

			if (mlResults == null || mlResults.size() == 0) {
				throw new WSValidityException(WSValidityException.KEY_INVALID);
			}

			Map map = (Map) mlResults.get(0);
			oid = (String) map.get("id");
			currState = (String) map.get("current");

			appID = (String) map.get("attribute[" + ATT_APPID + "]");

			valType = (String) map.get("attribute[" + ATT_VALIDITYTYPE + "]");

			oktDate = (String) map.get("attribute[" + ATT_EXPDATE + "]");

			// UsageLimit must parse as an int; a blank or non-numeric value throws
			// NumberFormatException, which the final catch turns into a WSValidityException
			// carrying its message.
			usageLimit = Integer.parseInt((String) map.get("attribute[" + ATT_USAGELIMIT + "]"));

			// Checks run in a fixed order and stop at the first failure: stored state, validity
			// limits, application id, service existence, key-to-service access, then service
			// state.
			if (currState.equals(STATE_EXPIRED)) {
				throw new WSValidityException(WSValidityException.KEY_EXPIRED);
			}

			if (currState.equals(STATE_INACTIVE)) {
				throw new WSValidityException(WSValidityException.KEY_INACTIVE);
			}

			DomainObject domObj = new DomainObject(oid);

			domObj.open(ctx);
			// A remaining limit of 1 still passes; UpdateServiceUsage then lowers it to 0, so the
			// next validation moves the key to Expired. Limits are checked here but only
			// decremented after the service call.
			if (valType.equals(U_LIMIT)) {

				if (usageLimit < 1) {
					domObj.setState(ctx, STATE_EXPIRED);
					domObj.close(ctx);
					throw new WSValidityException(WSValidityException.KEY_EXPIRED);
				}

			} else if (valType.equals(T_LIMIT)) {

				// The stored expiration is compared with the current time; a past date expires the
				// key and persists the Expired state, so later calls fail at the state check.
				expDate = m1DF.parse(oktDate);

				currDate = Calendar.getInstance();

				if (expDate.before(currDate.getTime())) {
					domObj.setState(ctx, STATE_EXPIRED);
					domObj.close(ctx);
					throw new WSValidityException(WSValidityException.KEY_EXPIRED);
				}

			} else if (valType.equals(TU_LIMIT)) {

				expDate = m1DF.parse(oktDate);
				currDate = Calendar.getInstance();

				// Either an exhausted limit or a past date expires a Time & Usage Limit key.
				if (usageLimit < 1 || expDate.before(currDate.getTime())) {
					domObj.setState(ctx, STATE_EXPIRED);
					domObj.close(ctx);
					throw new WSValidityException(WSValidityException.KEY_EXPIRED);
				}

			} else {
				// Any other validity value is rejected without changing the key's state.
				domObj.close(ctx);
				throw new WSValidityException(WSValidityException.VALIDITY_UNKNOWN_TYPE);
			}

			// Get the Holder

			String personName = "";

			SelectList personSL = new SelectList(1);
			personSL.add("name");

			// The holder name comes from the KeyHolder relationship; with no holder, the Person
			// entry stays an empty string.
			Map personMap = domObj.getRelatedObject(ctx, REL_KEYHOLDER, false, personSL, null);

			if (personMap != null) {
				personName = (String) personMap.get("name");
			}

			// Now Check the AppID
			String appIDFromKey = appID;
			String appIDFromRequest = applicationId;

			// Application ids match case-insensitively; a null request id never matches.
			if (!appIDFromKey.equalsIgnoreCase(appIDFromRequest)) {
				domObj.close(ctx);

				throw new WSValidityException(WSValidityException.APPLICATONID_NONMATCH);
			}

			// Check that requested service is accessible based on the relationship
			// attached between the key calling the service .
			String targetSericeOID = null;
			String targetServiceId = serviceId;

			String servicestate = "";

			SelectList srvSl = new SelectList(2);
			srvSl.add("id");
			srvSl.add("current");

			// Services are looked up by their ServiceID attribute, and every matching object
			// becomes a candidate.
			String serviceIdClause = "(attribute[" + ATT_SERVICEID + "] == \"" + stripQuotes(targetServiceId) + "\")";
			MapList resultList = DomainObject.findObjects(ctx, TYPE_SERVICE, "*", serviceIdClause, srvSl);

			// With access checking off, an unknown service id and a key without connections both
			// pass on to the later steps.
			if ((resultList == null || resultList.size() == 0) && bAccessCheck) {
				domObj.close(ctx);
				throw new WSValidityException(WSValidityException.SERVICEID_UNKNOWN);
			}

			// Collects the id and state of objects connected from the key through any relationship
			// and of any type; the key object is then closed, since nothing else reads from it.
			MapList serList = domObj.getRelatedObjects(ctx, "*", "*", srvSl, null, false, true,
					(short) 0, null, null);

			// make sure to close the domain object.
			domObj.close(ctx);

			if ((serList == null || serList.size() == 0) && bAccessCheck) {
				throw new WSValidityException(WSValidityException.SERVICE_NONACCESSIBLE);
			}

			// Now match the components of the list obtained above and match with
			// the ID of the service object retrieved at the beginning.
			// Status of the retrieved object as active is also checked.
			boolean targetOIDFound = false;
			// Compares each candidate service with the key's connected objects; on a match, that
			// candidate's state is recorded.
			for (int i = 0; i < resultList.size(); i++) {
				Map temp_map = (Map) resultList.get(i);
				String str = (String) temp_map.get("id");
				targetSericeOID = str;
				for (int j = 0; j < serList.size(); j++) {
					Map fisMap = (Map) serList.get(j);

					String id = (String) fisMap.get("id");

					if (str.equals(id)) {
						targetOIDFound = true;
						servicestate = (String) temp_map.get("current");

						break;
					}
				}

			}

			if (!targetOIDFound && bAccessCheck) {
				throw new WSValidityException(WSValidityException.SERVICE_NONACCESSIBLE);
			}

			
			// Service state is checked whenever a candidate exists, even with access checking off:
			// the matched candidate's state, or else the first candidate's, must be Active.
			if (resultList.size() > 0)
			{
			if (servicestate.equals("")) {
				servicestate = (String) ((Map) resultList.get(0)).get("current");
			}

			if (!servicestate.equals(STATE_ACTIVE)) {
				throw new WSValidityException(WSValidityException.SERVICE_INACTIVE);
			}
			}

			// Fill a Map
			resultHashMap.put(USAGE_PLMKEY, plmKeyName);
			resultHashMap.put(USAGE_PERSON, personName);
			resultHashMap.put(USAGE_KEYOID, oid);
			resultHashMap.put(USAGE_APPID, appID);
			resultHashMap.put(USAGE_VALIDITYTYPE, valType);
			resultHashMap.put(USAGE_SERVICEID, serviceId);
			resultHashMap.put(USAGE_SERVICEOID, targetSericeOID);
			
			// Fill the start time
			java.util.Calendar calendar = Calendar.getInstance();
			java.util.Date startDate = calendar.getTime();
			// Start Time is the moment validation finished; UpdateServiceUsage measures the call
			// from here.
			resultHashMap.put(USAGE_STARTTIME, startDate);

			ContextUtil.popContext(ctx);

			ctx.disconnect();

			return resultHashMap;

		} catch (WSValidityException w) {
			// Pops the context and disconnects, ignoring any error while doing so, then rethrows
			// the original reason.
			try {
				ContextUtil.popContext(ctx);

				ctx.disconnect();
			} catch (Exception e) {
			}

			throw w;
		} catch (Exception e) {
			// Other exceptions, such as a date parse failure, are rethrown as a
			// WSValidityException with the cause's message, so callers see a single exception
			// type.
			throw new WSValidityException(e.getMessage());

		}
	}

	/**
	 * Invokes the same function with bAccessCheck param on
	 * 
	 * @param plmKeyName
	 * @param applicationId
	 * @param serviceId
	 * @return
	 * @throws WSValidityException
	 */
	public static synchronized Map ValidateServiceKey(String plmKeyName, String applicationId, String serviceId) throws WSValidityException {
		return ValidateServiceKey(plmKeyName, applicationId, serviceId, true);
	}
	/**
	 * This API increments the UsageCount of the key object updated in the
	 * ValidateServiceKey(). It also add a History entry for the key. It also add
	 * the history entry on the service object.
	 * 
	 * @param updatedKeys
	 * @return void
	 */

	public static synchronized void UpdateServiceUsage(Map updatedKeys) {
		// Expects the map returned by ValidateServiceKey.
		try {
			String PLMKey = (String) updatedKeys.get(USAGE_PLMKEY);
			String KEY_OID = (String) updatedKeys.get(USAGE_KEYOID);
			String Val = (String) updatedKeys.get(USAGE_VALIDITYTYPE);
			String ServiceId = (String) updatedKeys.get(USAGE_SERVICEID);
			String ServiceOID = (String) updatedKeys.get(USAGE_SERVICEOID);
			Date lastAccessed = (Date) updatedKeys.get(USAGE_STARTTIME);

			// Fill the end time.
			java.util.Calendar calendar = Calendar.getInstance();
			Date endDate = calendar.getTime();
			// End Time goes into the caller's own map, so the history helpers receive both the
			// start time and the end time.
			updatedKeys.put(USAGE_ENDTIME, endDate);

			// Get the time difference in milliseconds
			long milliSeconds = endDate.getTime() - lastAccessed.getTime();

			// Convert the to seconds
			double seconds = (double) milliSeconds / 1000.0;

			// Second based format for duration
			String sduration = Double.toString(seconds);

			Context ctx = new Context("");

			ctx.connect();

			ContextUtil.pushContext(ctx);

			try {
				// The counter updates and both history entries run in one update transaction that
				// commits them together; a FrameworkException aborts all of them.
				ContextUtil.startTransaction(ctx, true);
				DomainObject domObj = new DomainObject(KEY_OID);
				domObj.open(ctx);

				// Usage Count rises by one on every call. Time Limit keys only count, while other
				// types also lower Usage Limit by one; for example, count 4 and limit 3 become 5
				// and 2, written together in one setAttributeValues call.
				int usagecount = Integer.parseInt(domObj.getAttributeValue(ctx, ATT_USAGECOUNT));
				usagecount++;
				if (Val.equals(T_LIMIT)) {
					domObj.setAttributeValue(ctx, ATT_USAGECOUNT, Integer.toString(usagecount));

				} else {
					int usagelimit = Integer.parseInt(domObj.getAttributeValue(ctx, ATT_USAGELIMIT));
					usagelimit--;
					Map amap = new HashMap();
					amap.put(ATT_USAGECOUNT, Integer.toString(usagecount));
					amap.put(ATT_USAGELIMIT, Integer.toString(usagelimit));

					domObj.setAttributeValues(ctx, amap);
				}

				domObj.close(ctx);
				
				HistoryUtils.addPLMKeyUsageHistory(ctx,updatedKeys);
				// The service's own Usage Count and history are updated only when validation
				// resolved a service object id.
				if ((ServiceOID != null) && (!ServiceOID.equals(""))) {
					DomainObject serviceObj = new DomainObject(ServiceOID);

					int srvUC = Integer.parseInt(serviceObj.getAttributeValue(ctx, ATT_USAGECOUNT));

					srvUC++;

					serviceObj.setAttributeValue(ctx, ATT_USAGECOUNT, Integer.toString(srvUC));

					serviceObj.close(ctx);

					HistoryUtils.addServiceUsageHistory(ctx,updatedKeys);
				}
				ContextUtil.commitTransaction(ctx);
			} catch (FrameworkException fe) {
				ContextUtil.abortTransaction(ctx);
			}
			// The pushed context is popped and the connection closed after the commit or the
			// abort.
			ContextUtil.popContext(ctx);
			ctx.disconnect();
		} catch (Exception e) {

		}

	}
}
