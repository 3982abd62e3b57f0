package com.calnera.cbp.ws.common.interfaces;

import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.IMethodData;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;

/**
 * List and send notifications.
 */
public interface IPLMNotificationService
{
    /**
     * List of the available notifications.
     * @param methodData the web services method data
     * @throws XmlDeserializationException if the deserialization process
     * failed
     * @throws XmlSerializationException if the serialization process failed
     * @throws ErrorType if an error occurs
     */
    void listNotifications(IMethodData methodData)
                                        throws XmlDeserializationException,
                                               XmlSerializationException,
                                               ErrorType;

    /**
     * Sends a notification to the object associated to the task.
     * @param methodData the web services method data
     * @throws XmlDeserializationException if the deserialization process
     * failed
     * @throws XmlSerializationException if the serialization process failed
     * @throws ErrorType if an error occurs
     */
    void sendNotification(IMethodData methodData)
                                        throws XmlDeserializationException,
                                               XmlSerializationException,
                                               ErrorType;
}
