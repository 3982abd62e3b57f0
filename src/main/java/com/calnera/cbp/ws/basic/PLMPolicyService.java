package com.calnera.cbp.ws.basic;

import com.calnera.apps.domain.DomainObject;
import com.calnera.cbp.cbpxml.ListOfStringHolder;
import com.calnera.cbp.ws.CBPService;
import com.calnera.jsystem.ws.ErrorType;

import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.State;
import matrix.db.StateList;

/**
 * Web service for lifecycle operations on business objects; each service-key overload validates
 * the key, delegates to the context overload, then records usage only on success.
 */
public class PLMPolicyService extends CBPService 
{
	@Override
	public String getSuiteName() 
	{
		return "ServiceManagement";
	}

	@Override
	public String getServiceId() 
	{
		return "policyService";
	}
	
    public void demoteObject(String serviceKey, String objectId) throws com.calnera.jsystem.ws.ErrorType
    {
        log("PLMPolicyService.demoteObject: start");
        // Key validation comes first; a failed check stops the call before any object is touched.
        Map<String,Object>  definition = checkServiceKey(serviceKey);
        demoteObject(createContext(serviceKey), objectId);
        updateUsageHistory(definition);
        log("PLMPolicyService.demoteObject: end");
    }

    /**
     * This method demotes the given business object
     *
     * @param context Context object containing user information
     * @param objectId the object Id of the business object to be demoted
     */
    public void demoteObject(Context context, String objectId) throws ErrorType
    {
        if (context != null) 
        {
            logUser(context, "PLMPolicyService.demoteObject:");
            try 
            {
                // A null object id is silently ignored: no demotion and no error.
                if (objectId != null) 
                {
                    BusinessObject originObject = new BusinessObject(objectId);
                    // Any failure from the database, such as a bad id or a blocked demotion, is
                    // wrapped as a client exception by the catch below.
                    originObject.demote(context);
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

    public void listStates(String serviceKey, String objectId, com.calnera.cbp.cbpxml.ListOfStringHolder states) throws com.calnera.jsystem.ws.ErrorType
    {
        log("PLMPolicyService.listStates: start");
        Map<String,Object>  definition = checkServiceKey(serviceKey);
        listStates(createContext(serviceKey), objectId, states);
        updateUsageHistory(definition);
        log("PLMPolicyService.listStates: end");
    }

    /**
     * This method returns the names of the states of the given business object
     *
     * @param context Context object containing user information
     * @param objectId the object Id of the business object whose states are listed
     * @param stateHolder holder for the string array of state names
     */
    public void listStates(Context context, String objectId, com.calnera.cbp.cbpxml.ListOfStringHolder stateHolder) throws ErrorType
    {
        if (context != null) 
        {
            logUser(context, "PLMPolicyService.listStates:");
            try
            {
                // With a null id the holder is never set, so callers must handle an unset value.
                if (objectId != null) 
                {
                    BusinessObject originObject = new BusinessObject(objectId);
                    StateList cStates = originObject.getStates(context);
                    // The array is sized from the state list, so a policy with no states yields an
                    // empty array rather than null.
                    String[] states = new String[cStates.size()];
                    for (int i = 0; i < cStates.size(); i++) 
                    {
                        // Elements come back untyped and are cast to State; the output order
                        // follows the list order.
                        State cState = (State) cStates.elementAt(i);
                        states[i] = cState.getName();
                    }
                    stateHolder.setValue(states);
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

    public void promoteObject(String serviceKey, String objectId) throws com.calnera.jsystem.ws.ErrorType
    {
        log("PLMPolicyService.promoteObject: start");
        Map<String,Object>  definition = checkServiceKey(serviceKey);
        promoteObject(createContext(serviceKey), objectId);
        updateUsageHistory(definition);
        log("PLMPolicyService.promoteObject: end");
    }

    /**
     * This method promotes the given business object
     *
     * @param context Context object containing user information
     * @param objectId the object Id of the business object to be promoted
     */
    public void promoteObject(Context context, String objectId) throws ErrorType
    {
        if (context != null) 
        {
            logUser(context, "PLMPolicyService.promoteObject:");
            try 
            {
                // As with demotion, a null id makes this a no-op.
                if (objectId != null) 
                {
                    BusinessObject originObject = new BusinessObject(objectId);
                    originObject.promote(context);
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

    public void setState(String serviceKey, String objectId, String stateString) throws com.calnera.jsystem.ws.ErrorType
    {
        log("PLMPolicyService.setState: start");
        Map<String,Object>  definition = checkServiceKey(serviceKey);
        setState(createContext(serviceKey), objectId, stateString);
        updateUsageHistory(definition);
        log("PLMPolicyService.setState: end");
    }

    /**
     * This method specifically sets the object to be in a state provided
     *
     * @param context Context object containing user information
     * @param objectId the object Id of the business object that needs to be set to a given state
     * @param state the state that the object needs to be set to.
     */
    public void setState(Context context, String objectId, String state) throws ErrorType
    {
        if (context != null) 
        {
            logUser(context, "PLMPolicyService.setState:");
            try 
            {
                // Both id and state must be non-null; otherwise nothing changes and no error is
                // raised.
                if (objectId != null && state != null) 
                {
                    // Uses DomainObject here, unlike promote and demote, because setState by state
                    // name is called on it.
                    DomainObject dObj = new DomainObject(objectId);
                    dObj.setState(context, state);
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
}
