package com.calnera.cbp.ws;

import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.cbp.ws.keymgt.utils.PLMKeyUtils;
import com.calnera.cbp.ws.keymgt.utils.WSValidityException;
import com.calnera.infra.ws.keymgt.PLMKeyBlackBox;
import com.calnera.infra.ws.keymgt.PLMKeyBlackBoxFactory;
import com.calnera.infra.ws.keymgt.def.CredentialsType;
import com.calnera.infra.ws.keymgt.exceptions.PLMKeyException;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.IXmlFault;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Base for web services: validates a service key, builds a connected Context from the credentials
 * that key carries, and formats localized fault messages. Locale, bundles and trace flag are
 * static, so they are shared by every subclass and every call.
 */
public abstract class CBPService {

	/***************************************************************************
	 * Attributes
	 **************************************************************************/
	private static final String A_USER = "user";

	private static final String A_PASSWORD = "password";

	private static final String C_SITE = "Site";

	private static final String C_ROLE = "Role";

	private static final String C_LOCALE_LANGUAGE = "Locale_language";

	private static final String C_LOCALE_COUNTRY = "Locale_country";

	private static final String C_LOCALE_VARIANT = "Locale_variant";

	private static final String C_TIMEZONEID = "TimezoneID";

	/**
	 * Sentinel used both as the "no resource name" result of getResourceName and as the "no value"
	 * marker inside key credentials, which createContext turns into an empty string.
	 */
	private static final String EMPTY_VALUE = "-";

	private static final String RESOURCE_NOT_FOUND = "ResourceNotFound";

	private static final String PROPERTY_NOT_FOUND = "PropertyNotFound";

	/**
	 * Set by createContext/initContext and read back by getContext; stays null when the key
	 * carries no user name.
	 */
	private Context _ctx = null;

	/**
	 * Shared by all services; createContext and getString overwrite it, so one request's locale
	 * can change the bundle another request reads.
	 */
	private static Locale _locale = Locale.getDefault();

	private static String _bundleSuiteName = null;

	private static String _propertySuiteName = null;

	private static ResourceBundle _bundle = null;

	private static ResourceBundle _property = null;

	private static boolean _trace = false;

	private static final String APPLICATION_ID = "CBPWS";

	private static final String BASE_SUITENAME = "ServiceManagement";

	private final static String TENANT = "tenant";

	/***************************************************************************
	 * Abstract methods
	 **************************************************************************/
	/**
	 * override this method to indicate your suite's name to the base service.
	 * 
	 * @return the suite name
	 */
	public abstract String getSuiteName();

	public abstract String getServiceId();

	/***************************************************************************
	 * Methods
	 **************************************************************************/
	public static synchronized void setLocale(Locale iLocale) {
		// A new locale drops the cached string bundle, so the next getString loads it again.
		if (!iLocale.equals(_locale)) {
			_bundle = null;
		}
		_locale = iLocale;
	}

	/**
	 * This function creates the ErrorType object with the given error message.
	 * 
	 * @param iMessageCode
	 *            the message code for the generated error
	 * @param iArgs
	 *            values for the replacement characters
	 * @return returns ErrorType object
	 * @see com.calnera.jsystem.ws.ErrorType
	 */
	private static ErrorType baseClientErrorWithArgs(int iMessageCode,
			Object[] iArgs) {
		// Create formatted base error message string
		String msg = getString("emxWebService.error.message." + iMessageCode,
				BASE_SUITENAME, null);

		// With null arguments the message text is used as is, so apostrophes and braces in it are
		// not treated as MessageFormat syntax.
		ErrorType error;
		if (iArgs == null) {
			error = new ErrorType(IXmlFault.SoapCode.CLIENT, iMessageCode, msg);
		} else {
			error = new ErrorType(IXmlFault.SoapCode.CLIENT, iMessageCode,
					MessageFormat.format(msg, iArgs));
		}
		return error;
	}

	/**
	 * This function returns the actual resource name referred in the
	 * framework properties.
	 * 
	 * @param aSuiteName
	 *            suite name
	 * @param aResName
	 *            resource name
	 * @return returns actual resource name
	 */
	private static String getResourceName(String aSuiteName, String aResName) {
		// Returned unchanged when both lookups throw, which callers test to report a missing suite
		// file.
		String name = EMPTY_VALUE;
		String separator = ".";
		try {
			String res = aSuiteName + separator + aResName;
			try {
				name = FrameworkProperties.getProperty(res);
			} catch (Exception ex) {
				// Fallback with the "eServiceSuite" prefix glued directly before
				// "<suite>.<resource>", for example
				// "eServiceSuiteServiceManagement.StringResourceFileId".
				name = FrameworkProperties.getProperty("eServiceSuite" + res);
			}
		} catch (Exception ex) {
		}

		return name;
	}

	/**
	 * This function provides the string resource message of the given the
	 * message id.
	 * 
	 * @param aKey
	 *            message id key
	 * @param aSuiteName
	 *            name of the suite for which the string resource has to be
	 *            retrived
	 * @return returns the string
	 */
	public static synchronized String getString(String aKey, String aSuiteName,
			Locale iLocale) {
		// Returned as is when the bundle cannot be found or the key is missing, so callers always
		// get a non-null string.
		String result = RESOURCE_NOT_FOUND;

		boolean load = false;
		// A locale that differs from the cached one replaces the shared locale and forces a
		// reload; a null locale keeps the current one.
		if (iLocale != null && !iLocale.equals(_locale)) {
			_locale = iLocale;
			load = true;
		}

		if (aSuiteName != null && !aSuiteName.equals(_bundleSuiteName)) {
			load = true;
		}

		// Only one bundle is cached at a time, so alternating suites or locales reloads on every
		// switch; synchronized keeps the cache fields consistent.
		if (_bundle == null || load == true) {
			String resFile = getResourceName(aSuiteName, "StringResourceFileId");
			if (resFile.equals(EMPTY_VALUE)) {
				System.err
						.println("Suite (" + aSuiteName + ") bundle file not found");
				return result;
			}

			try {
				_bundle = ResourceBundle.getBundle(resFile, _locale);
				// The suite name is recorded only after a successful load, so a failed load is
				// retried on the next call.
				_bundleSuiteName = aSuiteName;
			} catch (Exception ex) {
				System.err.println("Can't load bundle file " + resFile);
				return result;
			}
		}

		try {
			result = _bundle.getString(aKey);
		} catch (MissingResourceException e) {
			System.err.println("Missing key " + aKey + " in Suite ("
					+ _bundleSuiteName + ") bundle file");
		}

		return result;
	}

	protected String getString(String aKey) {
		return getString(aKey, getSuiteName(), null);
	}

	/**
	 * This function provides the property value of the given the property name.
	 * 
	 * @param aKey
	 *            property name key
	 * @param aSuiteName
	 *            name of the suite for which the property value has to be
	 *            retrived
	 * @return returns the property value as string
	 */
	public static synchronized String getProperty(String aKey, String aSuiteName) {
		String result = PROPERTY_NOT_FOUND;

		// The property bundle is cached separately from the string bundle and does not depend on
		// locale.
		if (_property == null
				|| (aSuiteName != null && !aSuiteName.equals(_propertySuiteName))) {
			String propFile = getResourceName(aSuiteName, "ApplicationPropertyFile");
			if (propFile.equals(EMPTY_VALUE)) {
				System.err.println("Suite (" + aSuiteName
						+ ") property file not found");
				return result;
			}

			try {
				// ResourceBundle.getBundle expects a base name, so the ".properties" suffix from
				// the framework property is removed first.
				propFile = StringUtils.replaceFirst(propFile, ".properties", "");
				_property = ResourceBundle.getBundle(propFile);
				_propertySuiteName = aSuiteName;
			} catch (Exception ex) {
				System.err.println("Can't load property file " + propFile);
				return result;
			}
		}

		try {
			result = _property.getString(aKey);
		} catch (MissingResourceException e) {
			System.err.println("Missing key " + aKey + " in Suite ("
					+ _propertySuiteName + ") property file");
		}

		return result;
	}

	protected String getProperty(String aKey) {
		return getProperty(aKey, getSuiteName());
	}

	/**
	 * This function creates the ErrorType object with the given error message.
	 * 
	 * @param aMessageCode
	 *            the message code for the generated error
	 * @return returns ErrorType object
	 * @see com.calnera.jsystem.ws.ErrorType
	 */
	protected ErrorType clientError(int aMessageCode) {
		return new ErrorType(IXmlFault.SoapCode.CLIENT, aMessageCode, getString("emxWebService.error.message."
				+ aMessageCode));
	}

	/**
	 * This function creates the ErrorType object with the given error message.
	 * 
	 * @param aMessageCode
	 *            the message code for the generated error
	 * @param aReplacement
	 *            replacement string for some token of the error message
	 *            expressed by character {n} where n is the index of the array
	 * @return returns ErrorType object
	 * @see com.calnera.jsystem.ws.ErrorType
	 */
	protected ErrorType clientErrorWithArgs(int aMessageCode, Object[] aReplacement) {
		String msg = getString("emxWebService.error.message." + aMessageCode);
		return new ErrorType(IXmlFault.SoapCode.CLIENT, aMessageCode, MessageFormat
				.format(msg, aReplacement));
	}

	/**
	 * This function creates the ErrorType object corresponding to the given
	 * exception.
	 * 
	 * @param e
	 *            The wrapped exception
	 * @return returns ErrorType object
	 */
	protected ErrorType clientException(Exception e) {
		// Code 1006 carries the exception text as argument {0}.
		return clientErrorWithArgs(1006, new String[] { e.toString() });
	}

	/**
	 * This function creates the a server ErrorType object with the given error
	 * message.
	 * 
	 * @param aMessageCode
	 *            the message code for the generated error
	 * @return returns ErrorType object
	 * @see com.calnera.jsystem.ws.ErrorType
	 */
	protected ErrorType serverError(int aMessageCode) {
		return new ErrorType(IXmlFault.SoapCode.SERVER, aMessageCode, getString("emxWebService.error.message."
				+ aMessageCode));
	}

	/*
	 * Connect with PLM Key info in input
	 */
	protected Context createContext(String aServiceKey) throws ErrorType {
		// Cleared first so that a failed or skipped login never leaves an earlier call's context
		// behind.
		_ctx = null;

		Hashtable credentials = null;

		try {
			PLMKeyBlackBoxFactory bf = PLMKeyBlackBoxFactory.createInstance();
			PLMKeyBlackBox bb = bf.createPLMKeyBlackBox();
			// Every key failure turns into client fault 1006 with the exception text.
			credentials = (Hashtable) bb.getCredentialsFromPLMKey(aServiceKey,
					CredentialsType.AllType);
		} catch (PLMKeyException e1) {
			throw (baseClientErrorWithArgs(1006, new String[] { e1.toString() }));
		}

		try {
			String cbpUser = (String) credentials.get(A_USER);
			String cbpPassword = (String) credentials.get(A_PASSWORD);
			String cbpTenant = (String) credentials.get(TENANT);
			// Optional entries that are missing or equal to "-" become empty strings, so later
			// steps see "" rather than null.
			if (cbpTenant == null || cbpTenant.equals(EMPTY_VALUE))
				cbpTenant = "";

			String cbpSite = (String) credentials.get(C_SITE);
			if (cbpSite == null || cbpSite.equals(EMPTY_VALUE))
				cbpSite = "";
			String cbpRole = (String) credentials.get(C_ROLE);
			if (cbpRole == null || cbpRole.equals(EMPTY_VALUE))
				cbpRole = "";
			String cbpLocaleLanguage = (String) credentials.get(C_LOCALE_LANGUAGE);
			if (cbpLocaleLanguage == null || cbpLocaleLanguage.equals(EMPTY_VALUE))
				cbpLocaleLanguage = "";
			String cbpLocaleCountry = (String) credentials.get(C_LOCALE_COUNTRY);
			if (cbpLocaleCountry == null || cbpLocaleCountry.equals(EMPTY_VALUE))
				cbpLocaleCountry = "";
			String cbpLocaleVariant = (String) credentials.get(C_LOCALE_VARIANT);
			if (cbpLocaleVariant == null || cbpLocaleVariant.equals(EMPTY_VALUE))
				cbpLocaleVariant = "";
			String cbpTimezoneId = (String) credentials.get(C_TIMEZONEID);
			if (cbpTimezoneId == null || cbpTimezoneId.equals(EMPTY_VALUE))
				cbpTimezoneId = "";

			// The shared locale is set before the login, so fault messages after this point use
			// the key's language.
			setLocale(new Locale(cbpLocaleLanguage, cbpLocaleCountry,
					cbpLocaleVariant));

			initContext(cbpUser, cbpPassword, cbpTenant, cbpSite, cbpRole,
					cbpLocaleLanguage, cbpLocaleCountry, cbpLocaleVariant,
					cbpTimezoneId);
		} catch (MatrixException mme) {
			// Any failure while reading the credentials or connecting gives fault 1005 with no
			// detail.
			throw (baseClientErrorWithArgs(1005, null));
		} catch (Exception me) {
			throw (baseClientErrorWithArgs(1005, null));
		}

		// May be null if the key had no user, because initContext then returns without creating a
		// context.
		return getContext();
	}

	/**
	 * This function will initialize a context with the given authentication
	 * information
	 * 
	 * @param aUser
	 *            User name, nothing is done if it is null or empty
	 * @param aPassword
	 *            Password, null is taken as empty string
	 * @param aTenant
	 *            Tenant, only set if not empty
	 * @param aSite
	 *            Site
	 * @param aRole
	 *            Role, only set if not empty
	 * @param aLang
	 *            Language can set it to empty String or correct language
	 * @param aLocaleCountry
	 *            Locale country
	 * @param aLocaleVariant
	 *            Locale variant
	 * @param aTimezone
	 *            Timezone id
	 * @throws MatrixException
	 */
	protected void initContext(String aUser, String aPassword, String aTenant,
			String aSite, String aRole, String aLang, String aLocaleCountry,
			String aLocaleVariant, String aTimezone) throws MatrixException {
		// check arguments
		if ((aUser == null) || (aUser.length() <= 0)) {
			// Without a user name no context is created and _ctx stays null, so callers later
			// report fault 1001.
			return;
		}

		if (aPassword == null) {
			aPassword = "";
		}
		// password must be valid or it can be empty string
		_ctx = new Context("");

		_ctx.setUser(aUser);
		_ctx.setPassword(aPassword);

		// set the tenant
		if ((aTenant != null) && (aTenant.length() > 0)) {
			// The tenant and role are set only when non-empty; language and timezone are set even
			// when empty.
			_ctx.getSession().setTenant(aTenant);
		}

		// set the language
		if (aLang != null) {
			_ctx.setLanguage(aLang);
		}

		// set the timezone id
		if (aTimezone != null) {
			_ctx.setTimezone(aTimezone);
		}

		// set the role
		if ((aRole != null) && (aRole.length() > 0)) {
			_ctx.setRole(aRole);
		}

		// connect
		_ctx.connect();
	}

	/**
	 * Gets the MatrixOne Context object
	 * 
	 * @return matrix.db.Context object
	 */
	protected Context getContext() {
		return _ctx;
	}

	protected Map checkServiceKey(String aServiceKey) throws ErrorType {

		Map info = null;

		try {
			// Validated against the fixed application id and this subclass's service id; every
			// failure maps to fault 1010.
			info = PLMKeyUtils.ValidateServiceKey(aServiceKey, APPLICATION_ID,
					getServiceId(), false);

		} catch (WSValidityException wse) {
			throw (baseClientErrorWithArgs(1010, new String[] { wse.toString() }));
		} catch (Exception e) {
			throw (baseClientErrorWithArgs(1010, new String[] { e.toString() }));
		}
		return info;
	}

	protected void updateUsageHistory(Map aInfo) {
		PLMKeyUtils.UpdateServiceUsage(aInfo);
	}

	protected static boolean isTrace() {
		return _trace;
	}

	protected static void setTrace(boolean iTrace) {
		_trace = iTrace;
	}

	protected void log(String aMessage) {
		if (isTrace()) {
			// Each line is prefixed with the current time and "CBP:"; nothing is printed unless
			// tracing is on.
			System.out.println("[" + (new Date()) + "] " + "CBP: " + aMessage);
		}
	}

	protected void logUser(Context aContext, String aMsg) {
		if (isTrace()) {
			System.out.println("[" + (new Date()) + "] " + "CBP: " + aMsg
					+ " username is '" + aContext.getUser() + "'");
		}
	}
}
