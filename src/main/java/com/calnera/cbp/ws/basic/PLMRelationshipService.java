/*
 * Gives read and write access to the attributes of a single relationship, built on the CBPService
 * base. Each operation has two overloads. The service-key overload calls checkServiceKey, builds a
 * context with createContext, delegates to the context overload, then calls updateUsageHistory.
 * The context overload does the work. The readers first put an empty array in the caller's holder
 * and then fill it from the relationship's attribute map. The writer sets values one by one inside
 * a transaction that is committed on success and aborted on any exception.
 */
package com.calnera.cbp.ws.basic;

import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.cbp.cbpxml.ListOfNameValueHolder;
import com.calnera.cbp.cbpxml.ListOfStringHolder;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.cbp.ws.CBPService;
import com.calnera.jsystem.ws.ErrorType;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class PLMRelationshipService extends CBPService {

	public PLMRelationshipService() {
	}

	public String getSuiteName() {
		return "ServiceManagement";
	}

	public String getServiceId() {
		return "relationshipService";
	}

	/**
	 * updateUsageHistory runs only if checkServiceKey and the delegate both return normally,
	 * because nothing here catches their ErrorType.
	 */
	public void getRelAttributeValues(String serviceKey, String relationshipId, ListOfNameValueHolder list)
			throws ErrorType {
		log("PLMRelationshipService.getRelAttributeValues: start");
		Map info = checkServiceKey(serviceKey);
		getRelAttributeValues(createContext(serviceKey), relationshipId, list);
		updateUsageHistory(info);
		log("PLMRelationshipService.getRelAttributeValues: end");
	}

	public void getRelAttributeValues(Context context, String relationshipObjectId, ListOfNameValueHolder list)
			throws ErrorType {
		// A null context is rejected with client error 1001 before any logging, so the holder
		// keeps whatever value the caller put in it.
		if (context == null)
			throw clientError(1001);
		logUser(context, "PLMRelationshipService.getRelAttributeValues:");
		try {
			// Putting an empty array in the holder first means that a null relationship id, or a
			// failure before setValue(nv), leaves an empty result rather than the caller's old
			// value.
			list.setValue(new NameValue[0]);

			if (relationshipObjectId != null) {
				DomainRelationship relationship = new DomainRelationship(relationshipObjectId);
				if (relationship != null) {
					Map attr_map = relationship.getAttributeMap(context);
					// Names and values come from two separate iterators over the same map. Pairing
					// them by position depends on keySet and values being walked in the same
					// order. For example, a map {a=1, b=2} gives the pairs a=1 and b=2.
					Set keys = attr_map.keySet();
					Collection values = attr_map.values();
					Iterator iter = keys.iterator();
					Iterator valueIter = values.iterator();
					NameValue nv[] = new NameValue[keys.size()];
					for (int i = 0; i < keys.size(); i++) {
						nv[i] = new NameValue();
						nv[i].setName(((String) iter.next()));
						// A key or value that is not a String throws ClassCastException. The catch
						// below wraps it with clientException.
						nv[i].setValue(((String) valueIter.next()));
					}
					list.setValue(nv);
				}
			}
		} catch (Exception e) {
			// Every exception from the attribute read or the casts is wrapped by clientException
			// and thrown as ErrorType.
			throw clientException(e);
		}
	}

	public void getRelAttributes(String serviceKey, String relationshipId, ListOfStringHolder list) throws ErrorType {
		log("PLMRelationshipService.getRelAttributes: start");
		Map info = checkServiceKey(serviceKey);
		getRelAttributes(createContext(serviceKey), relationshipId, list);
		updateUsageHistory(info);
		log("PLMRelationshipService.getRelAttributes: end");
	}

	public void getRelAttributes(Context context, String relationshipObjectId, ListOfStringHolder list) throws ErrorType {
		if (context == null)
			throw clientError(1001);
		logUser(context, "PLMRelationshipService.getRelAttributes:");
		try {
			list.setValue(new String[0]);

			if (relationshipObjectId != null) {
				DomainRelationship relationship = new DomainRelationship(relationshipObjectId);
				if (relationship != null) {
					Map attr_map = relationship.getAttributeMap(context);
					Set keys = attr_map.keySet();
					Iterator iter = keys.iterator();
					String names[] = new String[keys.size()];
					// Only names are copied, in key-set order. A map with no attributes gives an
					// empty array.
					for (int i = 0; i < keys.size(); i++) {
						names[i] = (String) iter.next();
					}
					list.setValue(names);
				}
			}
		} catch (Exception e) {
			throw clientException(e);
		}
	}

	public void setRelAttributeValues(String serviceKey, String relationshipId, NameValue[] attributes)
			throws ErrorType {
		log("PLMRelationshipService.setRelAttributeValues: start");
		Map info = checkServiceKey(serviceKey);
		setRelAttributeValues(createContext(serviceKey), relationshipId, attributes);
		updateUsageHistory(info);
		log("PLMRelationshipService.setRelAttributeValues: end");
	}

	public void setRelAttributeValues(Context context, String relationshipObjectId, NameValue[] attributes)
			throws ErrorType {
		if (context == null)
			throw clientError(1001);
		logUser(context, "PLMRelationshipService.setRelAttributeValues:");
		try {
			// The transaction is started before the null checks, so a null id or a null attributes
			// array still begins and commits a transaction in which nothing is set.
			ContextUtil.startTransaction(context, true);
			if (relationshipObjectId != null && attributes != null) {
				DomainRelationship relationship = new DomainRelationship(relationshipObjectId);
				if (relationship != null) {
					// Attributes are written in array order. A null element or a failing
					// setAttributeValue stops the loop, and the catch block aborts the
					// transaction.
					for (int i = 0; i < attributes.length; i++)
						relationship.setAttributeValue(context, attributes[i].getName(), attributes[i].getValue());
				}
			}
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			// The abort comes before the exception is wrapped. It also runs when startTransaction
			// itself threw.
			ContextUtil.abortTransaction(context);
			throw clientException(e);
		}
	}
}
