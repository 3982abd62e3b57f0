package com.calnera.cbp.ws.common.stubs;

import com.calnera.cbp.cbpxml.ListOfStringHolder;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.jsystem.ws.ErrorType;

/**
 * List and send notifications.
 */
public class PLMNotificationService
{
    public PLMNotificationService() { }

    /**
     * List of the available notifications.
     *
     * @param serviceKey the service key to access the web service
     * @param nameOfAvailableNotificationList a list of the names of available 
     * notifications
     * @throws ErrorType if an error occurs
     */
    public void listNotifications(String serviceKey,
                                  ListOfStringHolder
                                      nameOfAvailableNotificationList)
            throws ErrorType
    {
        // A new service instance is created for each call, so no state is shared between requests
        // made through this stub.
        com.calnera.cbp.ws.common.PLMNotificationService service =
            new com.calnera.cbp.ws.common.PLMNotificationService();
        // Key checking, context creation and usage recording all happen inside the delegated call,
        // not in this stub.
        service.listNotifications(serviceKey,
                                  nameOfAvailableNotificationList);
    }

    /**
     * Sends a notification to the object associated to the task.
     *
     * @param serviceKey the service key to access the web service
     * @param notificationName the name of the notification
     * @param taskId the task Id
     * @param notificationParameterList a list of the name value notification 
     * parameters
     * @throws ErrorType if an error occurs
     */
    public void sendNotification(
                   String serviceKey,
                   String notificationName,
                   String taskId,
                   NameValue[] notificationParameterList)
            throws ErrorType
    {
        // As with listing, each call uses a fresh service instance, and errors from the service
        // pass straight through as ErrorType.
        com.calnera.cbp.ws.common.PLMNotificationService service =
            new com.calnera.cbp.ws.common.PLMNotificationService();
        // The parameter array is passed through unchanged; null is allowed and yields a null
        // payload.
        service.sendNotification(serviceKey, notificationName, taskId,
                                 notificationParameterList);
    }
}
