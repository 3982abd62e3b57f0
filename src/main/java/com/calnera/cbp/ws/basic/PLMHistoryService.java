/*
 * Adds custom history entries to business objects and connections, and reads their history back as
 * HistoryRecord arrays placed in a caller-supplied holder. Each operation comes in two overloads.
 * The service-key overload validates the key, builds a connected Context from the credentials
 * carried by the key, delegates to the Context overload, and then records usage. The Context
 * overload does the work inside one transaction and turns every failure into an ErrorType fault.
 * The custom-history readers fetch the "custom" events first and then narrow the same holder with
 * filterCustomHistoryRecords.
 */
package com.calnera.cbp.ws.basic;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.cbp.cbpxml.HistoryRecord;
import com.calnera.cbp.cbpxml.ListOfHistoryRecordHolder;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.cbp.ws.CBPService;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.jsystem.ws.ErrorType;

import java.util.ArrayList;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.History;
import matrix.db.HistoryList;
import matrix.db.NameValueList;
import matrix.db.Relationship;
import matrix.util.StringList;

/**
 * Error texts come from the inherited getString lookups, which share one static bundle cache
 * across all service instances.
 */
public class PLMHistoryService extends CBPService {
	/***************************************************************************
	 * Attributes
	 **************************************************************************/

	private static final String DATEFORMAT = "MM/dd/yyyy hh:mm:ss a";

	@Override
	public String getSuiteName() {
		// Matches the suite name the base class uses for its own key and credential errors, so
		// switching between the two kinds of message never forces the static string bundle to
		// reload.
		return "ServiceManagement"; // Resource file name for error messages
	}

	@Override
	public String getServiceId() {
		// Passed to the service-key validation together with the fixed application id, so keys are
		// checked against this service specifically.
		return "historyService"; // service id name
	}

	/***************************************************************************
	 * methods
	 **************************************************************************/
	public void addCustomHistoryToBusinessObject(String aServiceKey,
			String aObjectId, String aState, String aReason) throws ErrorType {
		log("PLMHistoryService.addCustomHistoryToBusinessObject: start");
		// The key is validated before any connection is attempted; a rejected key raises fault
		// 1010 and nothing below runs.
		Map info = checkServiceKey(aServiceKey);
		// createContext also sets the shared static locale from the key's credentials. If the key
		// carries no user, no context is built and null comes back, which makes the Context
		// overload raise fault 1001.
		Context context = createContext(aServiceKey);
		addCustomHistoryToBusinessObject(context, aObjectId, aState, aReason);
		// Usage is recorded only when the operation returned normally, because any ErrorType
		// thrown above skips this line.
		updateUsageHistory(info);
		log("PLMHistoryService.addCustomHistoryToBusinessObject: end");
	}

	public void addCustomHistoryToBusinessObject(Context aContext,
			String aObjectId, String aState, String aReason) throws ErrorType {
		// A null context falls through to the 1001 fault at the end of the method.
		if (aContext != null) {
			logUser(aContext,
					"PLMHistoryService.addCustomHistoryToBusinessObject:");

			BusinessObject BO = null;
			try {
				// Every path below must end in either the commit or an abort, so the transaction
				// is never left open on this context.
				ContextUtil.startTransaction(aContext, true);
				// check the object
				if (aObjectId != null) {
					// With a null id nothing is modified and the empty transaction is committed,
					// so the call succeeds without adding history.
					BO = new BusinessObject(aObjectId);
					try {
						// Opening and immediately closing the object only proves the id resolves.
						// A failure aborts here because the ErrorType catch below rethrows without
						// aborting, and it is reported as fault 1009 carrying the id.
						BO.open(aContext);
						BO.close(aContext);
					} catch (Exception e) {
						ContextUtil.abortTransaction(aContext);
						throw clientErrorWithArgs(1009,
								new String[] { aObjectId });
					}
					// The id, state and reason are bound to the $1..$3 placeholders by array
					// position rather than concatenated into the command text.
					MqlUtil.mqlCommand(aContext,
							"modify bus $1 add history $2 comment $3",
							new String[] { aObjectId, aState, aReason });
				}
				ContextUtil.commitTransaction(aContext);
			} catch (ErrorType ex) {
				// An ErrorType raised inside the block has already aborted where needed, so it is
				// passed on unchanged instead of being wrapped as a generic 1006 exception fault.
				throw ex;
			} catch (FrameworkException ex) {
				ContextUtil.abortTransaction(aContext);
				// FrameworkException and any other exception are wrapped the same way: the
				// transaction is aborted, then error 1006 carries e.toString().
				throw clientException(ex);
			} catch (Exception e) {
				ContextUtil.abortTransaction(aContext);
				throw clientException(e);
			}

			return;
		}

		throw clientError(1001);
	}

	/***************************************************************************
	 * methods
	 **************************************************************************/
	public void addCustomHistoryToConnection(String aServiceKey,
			String aRelationshipId, String aState, String aReason)
			throws ErrorType {
		log("PLMHistoryService.addCustomHistoryToConnection: start");
		Map info = checkServiceKey(aServiceKey);
		Context context = createContext(aServiceKey);
		addCustomHistoryToConnection(context, aRelationshipId, aState, aReason);
		updateUsageHistory(info);
		log("PLMHistoryService.addCustomHistoryToConnection: end");
	}

	/**
	 * Same flow as the business-object version, applied to a relationship id and the connection
	 * form of the modify command.
	 */
	public void addCustomHistoryToConnection(Context aContext,
			String aRelationshipId, String aState, String aReason)
			throws ErrorType {
		if (aContext != null) {
			logUser(aContext, "PLMHistoryService.addCustomHistoryToConnection:");

			Relationship relationship = null;
			try {
				ContextUtil.startTransaction(aContext, true);
				// check the relationship
				if (aRelationshipId != null) {
					// With a null relationship id no history is added and the empty transaction is
					// committed.
					relationship = new Relationship(aRelationshipId);
					try {
						// open the relationship to check
						relationship.open(aContext);
						// close the relationship
						relationship.close(aContext);
					} catch (Exception e) {
						ContextUtil.abortTransaction(aContext);
						// An unresolvable relationship id gets the same 1009 fault as an unknown
						// object id.
						throw clientErrorWithArgs(1009,
								new String[] { aRelationshipId });
					}
					MqlUtil.mqlCommand(aContext, "modify connection $1 "
							+ "add history $2 comment $3", new String[] {
							aRelationshipId, aState, aReason });
				}
				ContextUtil.commitTransaction(aContext);
			} catch (ErrorType ex) {
				throw ex;
			} catch (FrameworkException ex) {
				ContextUtil.abortTransaction(aContext);
				throw clientException(ex);
			} catch (Exception e) {
				ContextUtil.abortTransaction(aContext);
				throw clientException(e);
			}

			return;
		}

		throw clientError(1001);
	}

	/***************************************************************************
	 * methods
	 **************************************************************************/
	public void getBusinessObjectHistory(String aServiceKey, String aObjectId,
			String aEvent, Long aStartTime, Long aEndTime,
			ListOfHistoryRecordHolder oHistoryList) throws ErrorType {
		log("PLMHistoryService.getBusinessObjectHistory: start");
		Map info = checkServiceKey(aServiceKey);
		Context context = createContext(aServiceKey);
		getBusinessObjectHistory(context, aObjectId, aEvent, aStartTime,
				aEndTime, oHistoryList);
		updateUsageHistory(info);
		log("PLMHistoryService.getBusinessObjectHistory: end");
	}

	public void getBusinessObjectHistory(Context aContext, String aObjectId,
			String aEvent, Long aStartTime, Long aEndTime,
			ListOfHistoryRecordHolder oHistoryList) throws ErrorType {
		// Check the event is vaild
		StringList lOutStringList = new StringList();
		// Validation runs before the context null check, so a bad event list gives fault 1131 even
		// when there is no context.
		boolean ret = HistoryParser.checkEventArgument(aEvent, true,
				lOutStringList);
		if (!ret) {
			String lDefaultEventList;
			// Builds the accepted-event list for the fault message by joining with commas; for
			// example, entries X, Y and Z give "X,Y,Z".
			lDefaultEventList = HistoryParser.BO_EVENT_LIST[0];
			for (int i = 1; i < HistoryParser.BO_EVENT_LIST.length; i++) {
				lDefaultEventList += "," + HistoryParser.BO_EVENT_LIST[i];
			}

			throw clientErrorWithArgs(1131,
					new String[] { lDefaultEventList });
		}

		if (aContext != null) {
			logUser(aContext, "PLMHistoryService.getBusinessObjectHistory:");
			try {
				ContextUtil.startTransaction(aContext, true);
				// Try to retrieve the object for check
				BusinessObject BO = new BusinessObject(aObjectId);

				try {
					// The object stays open until the close just before the commit.
					BO.open(aContext);
				} catch (Exception e) {
					ContextUtil.abortTransaction(aContext);
					throw clientErrorWithArgs(1009, new String[] { aObjectId });
				}

				StringList names = new StringList();
				// Event names are split on commas, trimmed, and empty pieces are dropped; for
				// example, " create, ,modify" becomes [create, modify].
				String lSplitEvents[] = StringUtils.split(aEvent, ",");
				for (int i = 0; i < lSplitEvents.length; i++) {
					String lTypeName = lSplitEvents[i].trim();
					if (lTypeName.compareTo("") != 0) {
						names.addElement(lTypeName);
					}
				}
				// A null start or end time is passed as 0.
				HistoryList history = BO.getFilteredHistory(aContext, names,
						false, null, (aStartTime == null ? 0 : aStartTime),
						(aEndTime == null ? 0 : aEndTime), false, null, false,
						0);

				// The array has exactly one slot per history entry, and each slot is filled in
				// order below.
				HistoryRecord historyRecords[] = new HistoryRecord[history
						.size()];
				for (int i = 0; i < history.size(); i++) {
					HistoryRecord record = new HistoryRecord();
					History h = (History) history.elementAt(i);

					record.setEvent(h.getEvent());
					record.setGrantor(h.getGrantor());
					record.setState(h.getState());
					record.setTime(new Long(h.getTime()));
					record.setUser(h.getUser());
					NameValue Infos[] = null;
					// Entries without info get an empty NameValue array, never null, so callers
					// can always iterate it.
					if (h.hasInfo()) {
						NameValueList infoList = h.getInfo();
						Infos = new NameValue[infoList.size()];
						for (int ii = 0; ii < infoList.size(); ii++) {
							NameValue Info = new NameValue();
							Info.setName(((matrix.db.NameValue) infoList.elementAt(ii))
									.getName());
							Info.setValue(((matrix.db.NameValue) infoList.elementAt(ii))
									.getValue());
							Infos[ii] = Info;
						}
					} else {
						Infos = new NameValue[] {};
					}
					record.setInfo(Infos);

					historyRecords[i] = record;
				}

				// The holder is filled before the close and commit, so a failure in either still
				// leaves the records in the holder when the fault is thrown.
				oHistoryList.setValue(historyRecords);
				BO.close(aContext);

				ContextUtil.commitTransaction(aContext);

			}

			catch (ErrorType ex) {
				throw ex;
			} catch (FrameworkException ex) {
				ContextUtil.abortTransaction(aContext);
				throw clientException(ex);
			} catch (Exception e) {
				ContextUtil.abortTransaction(aContext);
				throw clientException(e);
			}
		}

		else
			throw clientError(1001);
	}

	/***************************************************************************
	 * methods
	 **************************************************************************/

	public void getBusinessObjectCustomHistory(String aServiceKey,
			String aObjectId, String aCustomEvent, Long aStartTime,
			Long aEndTime, ListOfHistoryRecordHolder oHistoryList)
			throws ErrorType {
		log("PLMHistoryService.getBusinessObjectCustomHistory: start");
		Map info = checkServiceKey(aServiceKey);
		Context context = createContext(aServiceKey);
		getBusinessObjectCustomHistory(context, aObjectId, aCustomEvent,
				aStartTime, aEndTime, oHistoryList);
		updateUsageHistory(info);
		log("PLMHistoryService.getBusinessObjectCustomHistory: end");

	}

	public void getBusinessObjectCustomHistory(Context aContext,
			String aObjectId, String aCustomEvent, Long aStartTime,
			Long aEndTime, ListOfHistoryRecordHolder oHistoryList)
			throws ErrorType {
		// Reads only "custom" events and then narrows the holder to the requested custom names, so
		// the holder's earlier contents are replaced twice.
		log("PLMHistoryService.getBusinessObjectCustomHistory: start");

		// read the history information
		getBusinessObjectHistory(aContext, aObjectId, "custom",
				aStartTime, aEndTime, oHistoryList);

		// filter the custom history records
		filterCustomHistoryRecords(aCustomEvent, oHistoryList);

		log("PLMHistoryService.getBusinessObjectCustomHistory: end");
	}

	/***************************************************************************
	 * methods
	 **************************************************************************/
	public void getConnectionHistory(String aServiceKey,
			String aRelationshipId, String aEvent, Long aStartTime,
			Long aEndTime, ListOfHistoryRecordHolder oHistoryList)
			throws ErrorType {
		log("PLMHistoryService.getConnectionHistory: start");
		Map info = checkServiceKey(aServiceKey);
		Context context = createContext(aServiceKey);
		getConnectionHistory(context, aRelationshipId, aEvent, aStartTime,
				aEndTime, oHistoryList);
		updateUsageHistory(info);
		log("PLMHistoryService.getConnectionHistory: end");
	}

	public void getConnectionHistory(Context aContext, String aRelationshipId,
			String aEvent, Long aStartTime, Long aEndTime,
			ListOfHistoryRecordHolder oHistoryList) throws ErrorType {
		// Check the event is vaild
		StringList lOutStringList = new StringList();
		// Unlike the business-object reader, this passes false, and the fault message lists
		// CN_EVENT_LIST instead of BO_EVENT_LIST.
		boolean ret = HistoryParser.checkEventArgument(aEvent, false,
				lOutStringList);
		if (!ret) {
			String lDefaultEventList;
			lDefaultEventList = HistoryParser.CN_EVENT_LIST[0];
			for (int i = 1; i < HistoryParser.CN_EVENT_LIST.length; i++) {
				lDefaultEventList += "," + HistoryParser.CN_EVENT_LIST[i];
			}

			throw clientErrorWithArgs(1131,
					new String[] { lDefaultEventList });
		}

		if (aContext != null) {
			logUser(aContext, "PLMHistoryService.getConnectionHistory:");
			try {
				ContextUtil.startTransaction(aContext, true);
				// Try to retrieve the relationship for check
				Relationship relationship = new Relationship(aRelationshipId);

				try {
					relationship.open(aContext);
				} catch (Exception e) {
					ContextUtil.abortTransaction(aContext);
					throw clientErrorWithArgs(1009,
							new String[] { aRelationshipId });
				}

				StringList lEvents = new StringList();
				String lSplitEvents[] = StringUtils.split(aEvent, ",");
				for (int i = 0; i < lSplitEvents.length; i++) {
					// Same trimming rule as for business objects: blank comma-separated pieces are
					// skipped.
					if (lSplitEvents[i].trim().compareTo("") != 0) {
						lEvents.addElement(lSplitEvents[i].trim());
					}
				}
				// This relationship overload of getFilteredHistory takes one argument fewer than
				// the business-object call, and null time bounds again become 0.
				HistoryList history = relationship.getFilteredHistory(
						aContext, lEvents, false, null,
						(aStartTime == null ? 0 : aStartTime),
						(aEndTime == null ? 0 : aEndTime), false, false, 0);

				HistoryRecord historyRecords[] = new HistoryRecord[history
						.size()];
				for (int i = 0; i < history.size(); i++) {
					HistoryRecord record = new HistoryRecord();
					History h = (History) history.elementAt(i);

					record.setEvent(h.getEvent());
					record.setGrantor(h.getGrantor());
					// Connection records always get an empty state string instead of a value read
					// from the history entry.
					record.setState("");
					record.setTime(new Long(h.getTime()));
					record.setUser(h.getUser());
					NameValue Infos[] = null;
					if (h.hasInfo()) {
						NameValueList infoList = h.getInfo();
						Infos = new NameValue[infoList.size()];
						for (int ii = 0; ii < infoList.size(); ii++) {
							NameValue Info = new NameValue();
							Info.setName(((matrix.db.NameValue) infoList.elementAt(ii))
									.getName());
							Info.setValue(((matrix.db.NameValue) infoList.elementAt(ii))
									.getValue());
							Infos[ii] = Info;
						}
					} else {
						Infos = new NameValue[] {};
					}
					record.setInfo(Infos);

					historyRecords[i] = record;
				}

				// As with business objects, the holder is set before the close and commit.
				oHistoryList.setValue(historyRecords);
				relationship.close(aContext);
				ContextUtil.commitTransaction(aContext);
			} catch (ErrorType ex) {
				throw ex;
			} catch (FrameworkException ex) {
				ContextUtil.abortTransaction(aContext);
				throw clientException(ex);
			} catch (Exception e) {
				ContextUtil.abortTransaction(aContext);
				throw clientException(e);
			}
		}

		else
			throw clientError(1001);
	}

	/***************************************************************************
	 * methods
	 **************************************************************************/
	public void getConnectionCustomHistory(String aServiceKey,
			String aRelationshipId, String aCustomEvent, Long aStartTime,
			Long aEndTime, ListOfHistoryRecordHolder oHistoryList)
			throws ErrorType {
		log("PLMHistoryService.getConnectionCustomHistory: start");
		Map info = checkServiceKey(aServiceKey);
		Context context = createContext(aServiceKey);
		getConnectionCustomHistory(context, aRelationshipId, aCustomEvent,
				aStartTime, aEndTime, oHistoryList);
		updateUsageHistory(info);
		log("PLMHistoryService.getConnectionCustomHistory: end");
	}

	public void getConnectionCustomHistory(Context aContext,
			String aRelationshipId, String aCustomEvent, Long aStartTime,
			Long aEndTime, ListOfHistoryRecordHolder oHistoryList)
			throws ErrorType {
		// Fetches the connection's "custom" events, then the filter rewrites the holder in place
		// with only the requested names.
		log("PLMHistoryService.getConnectionCustomHistory: start");

		// read the history information
		getConnectionHistory(aContext, aRelationshipId,
				"custom", aStartTime, aEndTime, oHistoryList);

		// filter the custom history records
		filterCustomHistoryRecords(aCustomEvent, oHistoryList);

		log("PLMHistoryService.getConnectionCustomHistory: end");
	}

	/***************************************************************************
	 * methods
	 **************************************************************************/
	public void filterCustomHistoryRecords(String aCustomEvent,
			ListOfHistoryRecordHolder oHistoryList) throws ErrorType {

		// Filter the records data as required by user
		ArrayList filteredList = new ArrayList();

		// The holder must already contain an array, which both custom-history readers ensure by
		// calling the history reader first.
		HistoryRecord[] historyRecords = oHistoryList.getValue();

		// check input string
		if ((aCustomEvent != null) && (aCustomEvent.length() != 0)) {
			// tokenize the event list where the tokens are separated by ','
			String[] tokens = StringUtils.split(aCustomEvent, ",");

			// scan all through the historyRecord list
			for (int i = 0; i < historyRecords.length; i++) {
				HistoryRecord record = historyRecords[i];
				String recEvent = record.getEvent();

				// strip the surrounding parentheses
				if (recEvent.startsWith("(")) {
					// Drops the first and last characters when the event starts with "(", so
					// "(approve)" is compared as "approve".
					recEvent = recEvent.substring(1, recEvent.length() - 1);
				}

				// scan through all tokens
				for (int j = 0; j < tokens.length; j++) {
					// A record is added once for each matching token, so a name listed twice (for
					// example "approve,approve") puts every matching record into the result twice.
					if (tokens[j].trim().compareTo(recEvent) == 0) {
						filteredList.add(record);
					}
				}
			}
		} else {
			// A null or empty filter keeps every record in its original order.
			for (int i = 0; i < historyRecords.length; i++) {
				filteredList.add(historyRecords[i]);
			}
		}

		// copy to the list of history
		HistoryRecord[] filteredRecords = new HistoryRecord[filteredList.size()];
		if (filteredList.size() > 0) {
			for (int i = 0; i < filteredList.size(); i++) {
				filteredRecords[i] = (HistoryRecord) filteredList.get(i);
			}
		}

		// Replaces the holder's array, so callers see only the filtered records; no match leaves
		// an empty array, not null.
		oHistoryList.setValue(filteredRecords);
	}

}
