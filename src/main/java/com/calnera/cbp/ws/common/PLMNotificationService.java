package com.calnera.cbp.ws.common;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.cbp.cbpxml.ListOfStringHolder;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.cbp.ws.CBPService;
import com.calnera.jsystem.ws.ErrorType;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.List;
import matrix.util.StringList;

/**
 * PLMNotificationService provides web services to manage notifications in the
 * backend
 */
public class PLMNotificationService extends CBPService
{
    private static final String TYPE_NOTIFICATION =
                        PropertyUtil.getSchemaProperty("type_Notification");


    /**
     * @see com.calnera.cbp.ws.CBPService#getSuiteName()
     */
    @Override
    public String getSuiteName()
    {
        // This suite name and the service id below identify the service to CBPService.
        return "ServiceManagement";
    }

    /**
     * @see com.calnera.cbp.ws.CBPService#getServiceId()
     */
    @Override
    public String getServiceId()
    {
        return "notificationService";
    }

    /**
     * List installed notifications.
     *
     * @param serviceKey a valid user's service key for this service
     * @param notifications the names of the available notifications
     * @throws ErrorType if an error occurs
     */
    public void listNotifications(String serviceKey,
                                  ListOfStringHolder notifications)
                                              throws ErrorType
    {
        log("PLMNotificationService.listNotifications: start");
        // The key is checked before a context is created, so a rejected key stops the call before
        // any backend work is done.
        Map keyMap = checkServiceKey(serviceKey);

        listNotifications(createContext(serviceKey), notifications);

        // Usage is recorded only after the call succeeds; an ErrorType thrown earlier skips it.
        updateUsageHistory(keyMap);
        log("PLMNotificationService.listNotifications: end");
    }

    /**
     * List installed notifications.
     *
     * @param context a MQL-like context
     * @param notifications the names of the available notifications
     * @throws ErrorType if an error occurs
     */
    public void listNotifications(Context context,
                                  ListOfStringHolder notifications)
                                              throws ErrorType
    {
        if (context != null) {
            logUser(context, "PLMNotificationService.listNotifications:");
            try {
                // retrieve list of notifications from the back-end
                List selectables = new StringList();
                selectables.add("name");

                // The "*" name pattern matches every object of the notification type, and the
                // empty where clause adds no filter; only the name is selected.
                MapList notificationList = DomainObject.findObjects(context,
                                                           TYPE_NOTIFICATION,
                                                           "*",
                                                           "",
                                                           (StringList) selectables);

                //  make an array of notification names
                int size = notificationList.size();
                // The array is sized to the result count, so an empty result yields an empty array
                // rather than null.
                String[] notificationNames = new String[size];
                for (int i=0; i < size; i++) {
                    Map map = (Map) notificationList.get(i);
                    notificationNames[i] = (String) map.get("name");
                }

                // The holder is only filled when the query succeeds; on failure it keeps its
                // previous value.
                notifications.setValue(notificationNames);
            } catch (Exception e) {
                // Any backend failure is rethrown as a client error, so callers only ever see
                // ErrorType.
                throw clientException(e);
            }
        } else {
            // Without a context nothing is queried and error 1001 is raised.
            throw clientError(1001);
        }
    }

    /**
     * Send a notification to the object associated to a Task.
     *
     * @param serviceKey a valid user's service key for this service
     * @param notificationName the exact name of this notification to send
     * @param taskId the task id
     * @param parameters the map of selectables name/value pairs to use in the 
     * notification
     * @throws ErrorType if an error occurs
     */
    public void sendNotification(String serviceKey,
                                 String notificationName,
                                 String taskId,
                                 NameValue[] parameters)
                                              throws ErrorType
    {
        log("PLMNotificationService.sendNotification: start");
        // The same ordering applies as for listing: check the key, run the work, then record usage
        // only on success.
        Map keyMap = checkServiceKey(serviceKey);

        sendNotification(createContext(serviceKey), notificationName, taskId,
                         parameters);

        updateUsageHistory(keyMap);
        log("PLMNotificationService.sendNotification: end");
    }

    /**
     * Send a notification to the object associated to a Task.
     *
     * @param context a MQL-like context
     * @param notificationName the exact name of this notification to send
     * @param taskId the task id
     * @param parameters the map of selectables name/value pairs to use in the 
     * notification
     * @throws ErrorType if an error occurs
     */
    public void sendNotification(Context context,
                                 String notificationName,
                                 String taskId,
                                 NameValue[] parameters)
                                              throws ErrorType
    {
        if (context != null) {
            logUser(context, "PLMNotificationService.sendNotification:");
            try {
                // The transaction is opened before the base URL is set so that every later step
                // either commits together or is rolled back by the abort in the catch block.
                ContextUtil.startTransaction(context, true);
                // set an empty base URL for the mail
                JPO.invoke(context, "emxMailUtil", null, "setBaseURL",
                           new String[] {""});
                // collect the name/value pairs into the notification payload
                HashMap params = null;

                // A null parameters array leaves the payload null rather than an empty map; a
                // repeated name keeps only the last value given for it.
                if(parameters != null) {
                        params = new HashMap(parameters.length);
                        for (int i=0; i<parameters.length; i++) {
                                params.put(parameters[i].getName(), parameters[i].getValue());
                        }
                }
                // These three keys are the map entries read by the emxNotificationUtil method;
                // renaming one changes what that method receives.
                Map args = new HashMap(3);
                args.put("objectId", taskId);
                args.put("notificationName", notificationName);
                args.put("payload", params);

                JPO.invoke(context, "emxNotificationUtil", null,
                           "objectNotificationFromMap", JPO.packArgs(args));
                ContextUtil.commitTransaction(context);
            } catch (Exception e) {
                // Every exception, including one thrown by the commit itself, aborts the
                // transaction before it is turned into a client error.
                ContextUtil.abortTransaction(context);
                throw clientException(e);
            }
        } else {
            // Error 1001 is the same code listNotifications uses when no context is available.
            throw clientError(1001);
        }
    }
}
