/*
 * Records usage of a PLM key or a service as custom history on a business object, and reads those
 * entries back as maps. Both add methods build a comment of NAME:value fields joined by SEP_STR
 * and attach it under the ServiceUsage tag with an MQL modify command. getUsageHistoryRecord gets
 * the object's entries through getCustomHistoryList, which puts a DATE field in front of each
 * ServiceUsage line. It then splits each line back into key/value pairs.
 */
package com.calnera.cbp.ws.keymgt.utils;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.jsystem.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.util.StringList;

public class HistoryUtils {

    public static final String PERSON = "PERSON";
    public static final String TIME_SPENT = "TIME_SPENT";
    public static final String PLMKEY = "PLMKEY";
    public static final String APPLICATION_ID = "APP_ID";
    public static final String SERVICE_ID = "SERVICE_ID";
    public static final String PLMKEY_OID = "PLMKEY_OID";
    public static final String SERVICE_OID = "SERVICE_OID";
    public static final String DATE = "DATE";
    public static final String ID = "id";

    /**
     * Ends each NAME:value field inside a history comment; getUsageHistoryRecord splits on this
     * same token when reading back.
     */
    private static final String SEP_STR = "<&>";
    /**
     * Used both as the history tag when writing and as the "(ServiceUsage)" prefix that picks
     * entries out of the printed history.
     */
    private static final String HISTORY_TAG = "ServiceUsage";
    /**
     * Keys found in a record read from a PLM key object: id and DATE are added on read, and the
     * rest come from the comment that addPLMKeyUsageHistory wrote.
     */
    public static final String[] PLMKEY_HISTORY_COLUMN_LIST = { ID, DATE,
        APPLICATION_ID, SERVICE_ID, TIME_SPENT, SERVICE_OID };
    /**
     * Keys found in a record read from a service object, whose comment is written by
     * addServiceUsageHistory.
     */
    public static final String[] SERVICE_HISTORY_COLUMN_LIST = { ID, DATE,
        PERSON, PLMKEY, PLMKEY_OID, TIME_SPENT };

    /**
     * Appends a usage entry to the object whose id is under USAGE_KEYOID; the start and end times
     * must be non-null Dates.
     */
    public static void addPLMKeyUsageHistory(Context ctx_p,
            Map usageHistoryData_p) throws Exception {

        String sPLMKeyOID = (String) usageHistoryData_p.get(PLMKeyUtils.USAGE_KEYOID);
        String sAppId = (String) usageHistoryData_p.get(PLMKeyUtils.USAGE_APPID);
        String sServiceId = (String) usageHistoryData_p.get(PLMKeyUtils.USAGE_SERVICEID);
        String sServiceOid = (String) usageHistoryData_p.get(PLMKeyUtils.USAGE_SERVICEOID);
        Date dStartDate = (Date) usageHistoryData_p.get(PLMKeyUtils.USAGE_STARTTIME);
        Date dEndDate = (Date) usageHistoryData_p.get(PLMKeyUtils.USAGE_ENDTIME);
        // Elapsed milliseconds: a start of 10:00:00.000 and an end of 10:00:02.500 give 2500, and
        // an end before the start gives a negative value.
        long lTimeDiff = dEndDate.getTime() - dStartDate.getTime();

        String sEvent = "";
        // Every field, the last included, ends with SEP_STR, giving e.g.
        // "APP_ID:a1<&>SERVICE_ID:s1<&>TIME_SPENT:2500<&>SERVICE_OID:o1<&>"; a null value is
        // written as the text "null".
        sEvent += APPLICATION_ID + ":" + sAppId + SEP_STR;
        sEvent += SERVICE_ID + ":" + sServiceId + SEP_STR;
        sEvent += TIME_SPENT + ":" + lTimeDiff + SEP_STR;
        sEvent += SERVICE_OID + ":" + sServiceOid + SEP_STR;

        String sArgs[] = new String[3];
        sArgs[0] = sPLMKeyOID;
        sArgs[1] = HISTORY_TAG;
        sArgs[2] = sEvent;
        // $1, $2 and $3 are bound to the object id, the tag and the comment, in that order.
        MqlUtil.mqlCommand(ctx_p, "modify bus $1 add history $2 comment $3",
                sArgs);
    }

    /**
     * Writes the matching entry on the service object under USAGE_SERVICEOID, recording the person
     * and the key used.
     */
    public static void addServiceUsageHistory(Context ctx_p,
            Map usageHistoryData_p) throws Exception {

        String sServiceOID = (String) usageHistoryData_p.get(PLMKeyUtils.USAGE_SERVICEOID);
        String sName = (String) usageHistoryData_p.get(PLMKeyUtils.USAGE_PERSON);
        String sKey = (String) usageHistoryData_p.get(PLMKeyUtils.USAGE_PLMKEY);
        String sKeyOid = (String) usageHistoryData_p.get(PLMKeyUtils.USAGE_KEYOID);
        Date dStartDate = (Date) usageHistoryData_p.get(PLMKeyUtils.USAGE_STARTTIME);
        Date dEndDate = (Date) usageHistoryData_p.get(PLMKeyUtils.USAGE_ENDTIME);
        long lTimeDiff = dEndDate.getTime() - dStartDate.getTime();

        String sEvent = "";
        sEvent += PERSON + ":" + sName + SEP_STR;
        sEvent += PLMKEY + ":" + sKey + SEP_STR;
        sEvent += PLMKEY_OID + ":" + sKeyOid + SEP_STR;
        sEvent += TIME_SPENT + ":" + lTimeDiff + SEP_STR;

        String sArgs[] = new String[3];
        sArgs[0] = sServiceOID;
        sArgs[1] = HISTORY_TAG;
        sArgs[2] = sEvent;
        MqlUtil.mqlCommand(ctx_p, "modify bus $1 add history $2 comment $3",
                sArgs);

    }

    /**
     * Returns one map per ServiceUsage entry, each holding ID set to sBusId, DATE, and the fields
     * stored in the comment.
     */
    public static MapList getUsageHistoryRecord(Context context_p, String sBusId)
            throws Exception {
        MapList usageHistoryList = new MapList();
        StringList recordList = getCustomHistoryList(context_p, sBusId);
        for (int i = 0; i < recordList.size(); i++) {
            String sEvent = (String) recordList.elementAt(i);
            Map<String, String> recordMap = new HashMap<String, String>();
            String eventArr[] = StringUtils.split(sEvent, SEP_STR);
            recordMap.put(ID, sBusId);
            for (int j = 0; j < eventArr.length; j++) {
                sEvent = eventArr[j];
                // Splits at the first colon only, so a value that itself holds colons, such as the
                // date, stays whole.
                int nIndex = sEvent.indexOf(":");
                recordMap.put(sEvent.substring(0, nIndex), sEvent
                        .substring(nIndex + 1));
            }
            usageHistoryList.add(recordMap);
        }
        return usageHistoryList;
    }

    /**
     * Looks up type, name and revision, prints history.custom with newline-separated output, and
     * keeps only ServiceUsage lines.
     */
    private static StringList getCustomHistoryList(Context ctx_p, String sBusId)
            throws Exception {
        StringList slSelectList = new StringList(3);
        slSelectList.add(DomainObject.SELECT_TYPE);
        slSelectList.add(DomainObject.SELECT_NAME);
        slSelectList.add(DomainObject.SELECT_REVISION);
        DomainObject dom = new DomainObject(sBusId);
        dom.open(ctx_p);
        Map map;
        // getInfo runs inside try so the object is closed even when the lookup fails.
        try {
            map = dom.getInfo(ctx_p, slSelectList);
        } finally {
            dom.close(ctx_p);
        }
        String sBusType = (String) map.get("type");
        String sBusName = (String) map.get("name");
        String sRevision = (String) map.get("revision");
        String sArgs[] = new String[5];
        sArgs[0] = sBusType;
        sArgs[1] = sBusName;
        sArgs[2] = sRevision;
        sArgs[3] = "history.custom";
        sArgs[4] = "\n";
        String sCommand = "print bus $1 $2 $3 select $4 dump $5";
        String sHistory = MqlUtil.mqlCommand(ctx_p, sCommand, sArgs);

        StringList customHistoryList = new StringList();
        StringTokenizer st = new StringTokenizer(sHistory, "\n");
        while (st.hasMoreTokens()) {
            String tempStr = st.nextToken();
            if (tempStr.startsWith("(" + HISTORY_TAG + ")")) {
                // Extract the timestamp between "time: " and "state:", and the text after "comment: "
                int nTimeIndex = tempStr.indexOf("time:");
                int nStateIndex = tempStr.indexOf("state:");
                int nCommentIndex = tempStr.indexOf("comment:");
                // Adding 5 + 1 skips "time:" and one space, and ending at nStateIndex - 2 drops
                // the two characters just before "state:".
                String sDate = tempStr.substring(nTimeIndex + 5 + 1,
                        nStateIndex - 2);
                // Adding 8 + 1 skips "comment:" and one space, so the rest of the line is the
                // stored event text.
                String sEvent = tempStr.substring(nCommentIndex + 8 + 1);
                // DATE is joined with the same separator, so it is parsed like any stored field.
                customHistoryList.addElement(DATE + ":" + sDate + SEP_STR
                        + sEvent);
            }
        }
        return customHistoryList;
    }
}
