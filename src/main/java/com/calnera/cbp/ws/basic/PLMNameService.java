package com.calnera.cbp.ws.basic;

import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.cbp.ws.CBPService;
import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.holders.StringHolder;

import java.util.Map;

import matrix.db.Context;

/**
 * Web service exposing symbolic-name lookups; each public entry point validates the service key,
 * runs the context overload, then records usage.
 */
public class PLMNameService extends CBPService
{
    private static final String TNR_TYPE = "type";
    private static final String TNR_NAME = "name";
    private static final String TNR_REVISION = "revision";
    private static final String KEY_ID = "id";
    
	@Override
	public String getSuiteName() 
	{
		return "ServiceManagement";
	}

	@Override
	public String getServiceId() 
	{
		return "nameService";
	}

	public void getActualName(String serviceKey, String symbolicName, StringHolder outType, StringHolder outActualName) throws com.calnera.jsystem.ws.ErrorType
    {
        log("PLMNameService.getActualName: start");
        // The key is checked before a context is created, so an invalid key never reaches the
        // lookup; the returned definition is needed afterwards for usage history.
        Map<String,Object>  definition = checkServiceKey(serviceKey);
        getActualName(createContext(serviceKey), symbolicName, outType, outActualName);
        // Usage is recorded only when the lookup returns normally; an ErrorType thrown above skips
        // it.
        updateUsageHistory(definition);        
        log("PLMNameService.getActualName: end");

    }

    /**
     * This method returns the actual name/type given the symbolic name
     *
     * @param context Context object containing user information
     * @param symbolicName symbolic name
     * @param outType this is the holder object for the type
     * @param outActualName this is the holder object for the actual name
     */
    public void getActualName(Context context, String symbolicName, StringHolder outType, StringHolder outActualName) throws ErrorType 
    {
        if (context != null) 
        {
            logUser(context, "PLMNameService.getActualName:");
            try 
            {
                // A null symbolic name leaves both holders unset rather than raising an error.
                if (symbolicName != null) 
                {
                    // The type is the text before the first underscore, so "type_Part" yields
                    // "type". A name with no underscore makes indexOf return -1, substring throws,
                    // and the caller receives a client exception.
                    String type = symbolicName.substring(0, symbolicName.indexOf('_'));
                    outType.setValue(type);
                    // The symbolic name cache is reloaded on every call before the lookup, so
                    // recently added schema names resolve.
                    PropertyUtil.loadSymbolicNamesCache(context, true);
                    String actualName = PropertyUtil.getSchemaProperty(context, symbolicName);
                    outActualName.setValue(actualName);
                }
			} 
            catch (Exception ex) 
            {
				throw clientException(ex);
			}
		} 
        else 
        {
			throw clientError(1001);
		}
	}

    public void getSymbolicName(String serviceKey, String type, String name, StringHolder outSymbolicName) throws com.calnera.jsystem.ws.ErrorType
    {
        log("PLMNameService.getSymbolicName: start");
        Map<String,Object>  definition = checkServiceKey(serviceKey);
        getSymbolicName(createContext(serviceKey), type, name, outSymbolicName);
        updateUsageHistory(definition);        
        log("PLMNameService.getSymbolicName: end");

    }

    /**
     * This method returns the symbolic name of an admin object
     *
     * @param context Context object containing user information
     * @param type admin type
     * @param name actual admin name
     * @param outSymbolicName this is the holder object for the symbolic name
     */
    public void getSymbolicName(Context context, String type, String name, StringHolder outSymbolicName) throws ErrorType 
    {
        if (context != null) 
        {
            logUser(context, "PLMNameService.getSymbolicName:");
            try 
            {
                // Starts empty so the holder is always set, even when type or name is null.
                String symbolicName = "";
                if (type != null && name != null) 
                {
                    symbolicName = FrameworkUtil.getAliasForAdmin(context, type, name, false);
                }
                outSymbolicName.setValue(symbolicName);
			} 
            catch (Exception ex) 
            {
				throw clientException(ex);
			}
		} 
        else
        {
			throw clientError(1001);
		}
	}	
}
