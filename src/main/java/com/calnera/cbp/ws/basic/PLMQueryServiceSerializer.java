/*
 * Streams the results of four PLM query operations as a CBP XML table, writing them straight to a
 * caller-supplied Writer. serialize reads the method name from the IMethodData input and passes
 * control to one handler per operation. Each handler reads its parameters in a fixed order, checks
 * the service key, opens a context and a transaction, then walks a database query or relationship
 * expansion page by page, writing one row per result. All handlers emit the same shape:
 * objectDetails holding columnSize, columnHeaders, tableContent with rows of values, and a
 * trailing rowSize. The transaction commits after the document is written and aborts on any
 * exception, so usage history is recorded only for calls that commit.
 */
package com.calnera.cbp.ws.basic;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.cbp.cbpxml.NameValue;
import com.calnera.cbp.ws.CBPService;
import com.calnera.jsystem.ws.ErrorType;
import com.calnera.jsystem.ws.IMethodData;
import com.calnera.jsystem.ws.IXmlSerializer;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;
import com.calnera.jsystem.ws.utils.Utils;
import com.calnera.jsystem.ws.widl.Namespace;
import com.calnera.jsystem.xml.Factory;
import com.calnera.jsystem.xml.IWriter;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObjectList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.Role;
import matrix.db.Table;
import matrix.db.TableColumn;
import matrix.db.TableColumnList;
import matrix.db.TableRow;
import matrix.util.StringList;

/**
 * Each handler writes a row as soon as its result is fetched, while the iterator is still open,
 * instead of collecting the result set first.
 */
public class PLMQueryServiceSerializer extends CBPService implements IXmlSerializer  {
    /**
     * Namespace URI of the CBP XML types; it is looked up in nsToPrefix to pick the prefix used
     * for every child element and for the xsi:type value.
     */
    private static final String URI = "http://cbp.enovia.ws/CBPXML";

    /**
     * Criterion names accepted by findObjectsSerialize; they are matched exactly and
     * case-sensitively, and any other name in the input is ignored.
     */
    private static final String TNRV_TYPE = "type";
    private static final String TNRV_NAME = "name";
    private static final String TNRV_REVISION = "revision";
    private static final String TNRV_VAULT = "vault";


    public PLMQueryServiceSerializer() {
    }

    /**
     * The suite name and the service id that follows are constants overriding CBPService methods;
     * nothing in this class reads them.
     */
    @Override
    public String getSuiteName() {
        return "ServiceManagement";
    }

    @Override
    public String getServiceId() {
        return "queryService";
    }


    /**
     * The input must be an IMethodData; compareTo(...) == 0 is plain case-sensitive equality on
     * the method name, and the first match wins.
     */
    public void serialize(Object oInputData, String wsdlPortName, Map nsToPrefix, Writer writer) throws XmlSerializationException {
        try {
            if( ((IMethodData) oInputData).getMethodName().compareTo("expandObject") == 0 ){
                expandObjectSerialize(oInputData, wsdlPortName, nsToPrefix, writer);
            }
            else if( ((IMethodData) oInputData).getMethodName().compareTo("findObjects") == 0 ){
                findObjectsSerialize(oInputData, wsdlPortName, nsToPrefix, writer);
            }
            else if( ((IMethodData) oInputData).getMethodName().compareTo("getParentInfoFromSelects") == 0 ){
                getParentInfoFromSelectsSerialize(oInputData, wsdlPortName, nsToPrefix, writer);
            }
            else if( ((IMethodData) oInputData).getMethodName().compareTo("getRelationshipInfoFromSelects") == 0 ){
                getRelationshipInfoFromSelectsSerialize(oInputData, wsdlPortName, nsToPrefix, writer);
            }
            else{
                // An unknown name throws here, and the catch below wraps this exception in another
                // XmlSerializationException, as it does for every Exception raised by a handler.
                throw new XmlSerializationException();
            }
        }
        catch (Exception e) {
            throw new XmlSerializationException(e);
        }
    }

    /**
     * Expands one object along relationships and writes one row per relationship returned, holding
     * an optional object id, an optional depth and the cells of a named system table evaluated
     * against the related object.
     */
    public void expandObjectSerialize(Object oInputData, String wsdlPortName, Map nsToPrefix, Writer writer) throws XmlSerializationException, XmlDeserializationException,ErrorType {
        // Fixed expansion options: hidden types are not checked and duplicates are suppressed;
        // maxRowsSize is replaced once rowLimit has been read.
        short maxRowsSize = 0;
        boolean checkHiddenType = false;
        boolean preventDuplicates = true;
        IMethodData methodData = (IMethodData) oInputData;

        // Each readNextInputParam call takes the next parameter, so these eleven reads define the
        // input order and must not be reordered.
        String serviceKey = (String) methodData.readNextInputParam();
        String objectId = (String) methodData.readNextInputParam();
        String relationshipPattern = (String) methodData.readNextInputParam();
        String objectPattern = (String) methodData.readNextInputParam();
        Boolean getTo = (Boolean) methodData.readNextInputParam();
        Boolean getFrom = (Boolean) methodData.readNextInputParam();
        Integer recurseToLevel = (Integer) methodData.readNextInputParam();
        Integer rowLimit = (Integer) methodData.readNextInputParam();
        String tableName = (String) methodData.readNextInputParam();
        Boolean objectIdReq = (Boolean) methodData.readNextInputParam();
        Boolean depthReq = (Boolean) methodData.readNextInputParam();
        // The expansion takes the limit as a short, so values above 32767 are capped at 32767.
        maxRowsSize = (short) Math.min(rowLimit.intValue(), Short.MAX_VALUE);

        // The streaming page size comes from a property and must parse as a short, or
        // NumberFormatException ends the call before any output; the same value sizes the object
        // list below and is passed to the expansion.
        short pageSize = Short.parseShort(getProperty("emxWSManagement.StreamingQuery.PageSize"));
        log("PLMQueryServiceSerializer.expandObjectSerialize(: start");
        // The key is checked before any database work; the map it returns is handed to
        // updateUsageHistory after a successful commit.
        Map info = checkServiceKey(serviceKey);
        // A blank table name with objectIdReq false is rejected as client error 1001 before a
        // context is created, even when depthReq is true.
        if(tableName.trim().length() == 0 && ! objectIdReq ){
            throw clientError(1001);
        }
        // A null context is also reported as client error 1001, in the else branch at the end of
        // the method.
        Context aContext = createContext(serviceKey);
        if (aContext != null) {
            logUser(aContext, "PLMQueryServiceSerializer.expandObjectSerialize:");
            try {
                // Started before the null checks so that every path through the try ends in either
                // commit or abort.
                ContextUtil.startTransaction(aContext, true);
                // If any of these four inputs is null, nothing is written to the writer, yet the
                // transaction still commits and usage is still recorded.
                if (objectId != null && getTo != null && getFrom != null && recurseToLevel != null) {
                    DomainObject domainObject = new DomainObject(objectId);
                    // The table is looked up for the context's current role; it is opened further
                    // down only when a name was given, so a blank name means zero table columns.
                    Table objectTable = new Table(new Role(aContext.getRole()),tableName);
                    if(domainObject != null && objectTable != null) {
                        // All four handlers build their writer the same way: this factory class
                        // with UTF-8 output, wrapped around the caller's Writer.
                        Factory factory = Factory.createInstance("com.calnera.jsystem.xml.impl.FactoryImpl");
                        Map parameters = new HashMap();
                        parameters.put("CATEncoding", "UTF-8");
                        IWriter out = factory.createWriter(new Utils.OutputSourceWriter(writer), parameters);
                        
                        // The root element carries no prefix; every child uses the CBP prefix.
                        out.writeStartElement("objectDetails");
                        // When the caller's map already binds the CBP namespace, no declaration is
                        // written here; otherwise Utils.getPrefixForUri supplies a prefix and it
                        // is declared on the root.
                        String cbpPrefix = (String)nsToPrefix.get(URI);
                        if (cbpPrefix == null) {
                            cbpPrefix = Utils.getPrefixForUri(nsToPrefix, URI);
                            out.writeAttribute("xmlns:" + cbpPrefix, URI);
                        }
                        // The same rule applies to the XML Schema instance namespace, whose prefix
                        // is needed for the xsi:type attribute written next.
                        String xsiPrefix = (String)nsToPrefix.get(Namespace.NS_XSI.getNamespaceURI());
                        if (xsiPrefix == null) {
                            xsiPrefix = Utils.getPrefixForUri(nsToPrefix, Namespace.NS_XSI.getNamespaceURI());
                            out.writeAttribute("xmlns:" + xsiPrefix, Namespace.NS_XSI.getNamespaceURI());
                        }
                        out.writeAttribute(xsiPrefix+":type", cbpPrefix+":Table");
                        // The header width is the table's columns plus the optional ones: a
                        // 5-column table with objectIdReq and depthReq both true gives columnSize
                        // 7.
                        int tableCols  = 0;
                        if(tableName.trim().length() > 0){
                            objectTable.open(aContext,true);
                            tableCols  = objectTable.getTableColumns().size();
                        }
                        int extraCols = 0;
                        if(objectIdReq){
                            extraCols++;
                        }
                        if(depthReq){
                            extraCols++;
                        }
                        
                        out.writeStartElement(cbpPrefix+":columnSize");
                        out.writeCharacters((tableCols+extraCols)+"");
                        out.writeEndElement();

                        out.writeStartElement(cbpPrefix+":columnHeaders");
                        // Header order is objectId, depth, then the table labels; the values in
                        // each row below are written in the same order, so the two must change
                        // together.
                        if(objectIdReq){
                            out.writeStartElement(cbpPrefix+":colname");
                            out.writeCharacters("objectId");
                            out.writeEndElement();
                        }
                        if(depthReq){
                            out.writeStartElement(cbpPrefix+":colname");
                            out.writeCharacters("depth");
                            out.writeEndElement();
                        }

                        if( tableCols > 0 ){
                            TableColumnList tableColumns = objectTable.getTableColumns();
                            String[] columnNames = new String[tableCols];
                            for(int i=0;i < columnNames.length; i ++){
                                // TableColumn label can be null
                                String columnLabel = ((TableColumn) tableColumns.get(i)).getLabel();
                                // A null label becomes an empty colname, so the number of headers
                                // still matches columnSize.
                                if(columnLabel == null)
                                    columnNames[i] = "";
                                else
                                    columnNames[i] = columnLabel;

                                out.writeStartElement(cbpPrefix+":colname");
                                out.writeCharacters(""+columnNames[i]);
                                out.writeEndElement();
                            }
                        }
                        out.writeEndElement();
                        // Sized with pageSize, but it is cleared and refilled with a single object
                        // on every iteration below.
                        BusinessObjectList newObjList = new BusinessObjectList(pageSize);
                        // Both select lists are empty because table values come from
                        // Table.evaluate, not from the expansion; the capped row limit and the
                        // page size are passed through, and recurseToLevel is narrowed to a short.
                        ExpansionIterator iter = domainObject.getExpansionIterator(aContext, relationshipPattern, objectPattern, new StringList(), new StringList(), getTo.booleanValue(), getFrom.booleanValue(), recurseToLevel.shortValue(), "", "", maxRowsSize, checkHiddenType, preventDuplicates, pageSize);
                        // Counted while streaming, because rowSize is written after tableContent,
                        // once the total is known.
                        int numRow = 0;
                        out.writeStartElement(cbpPrefix+":tableContent");
                        try {
                            while (iter.hasNext()) {
                                RelationshipWithSelect relSelect = iter.next();
                                numRow ++;

                                // Clearing first keeps exactly one object in the list, so evaluate
                                // returns one row and get(0) below is that object's row.
                                newObjList.clear();
                                newObjList.add(relSelect.getTarget());

                                out.writeStartElement(cbpPrefix+":row");
                                
                                if(objectIdReq){
                                    out.writeStartElement(cbpPrefix+":value");
                                    // The id, and the table cells further down, both come from
                                    // relSelect.getTarget(), the same object placed in newObjList.
                                    out.writeCharacters(relSelect.getTarget().getObjectId());
                                    out.writeEndElement();
                                }
                                if(depthReq){
                                    out.writeStartElement(cbpPrefix+":value");
                                    // The level reported by the iterator, written as decimal text.
                                    out.writeCharacters(""+relSelect.getLevel());
                                    out.writeEndElement();
                                }
                                if(tableCols > 0){
                                    // One table evaluation per relationship returned; its cells
                                    // follow the table's column order, after the objectId and
                                    // depth values.
                                    TableRow tableRow = (TableRow) objectTable.evaluate(aContext,newObjList).get(0);
                                    String rowEntries = "";
                                    for (int i = 0; i < tableRow.size(); i++) {
                                        // A null cell is written as an empty value, which keeps
                                        // the row aligned with the headers.
                                        if(tableRow.getCellString(i) == null)
                                            rowEntries = "";
                                        else
                                            rowEntries = tableRow.getCellString(i);

                                        out.writeStartElement(cbpPrefix+":value");
                                        out.writeCharacters(rowEntries);
                                        out.writeEndElement();
                                    }                               
                                }
                                out.writeEndElement(); //row   

                            }//while
                        }
                        finally {
                            // always close the expansion iterator
                            iter.close();
                        }
                        // Reached only after the iterator is closed; if iteration throws, this and
                        // the later end tags are not written and the catch aborts the transaction.
                        out.writeEndElement(); //tableContent

                        // For example, three relationships returned by the expansion give rowSize
                        // 3.
                        out.writeStartElement(cbpPrefix+":rowSize");
                        out.writeCharacters(""+numRow);
                        out.writeEndElement();

                        out.writeEndElement(); //objectDetails
                    } // if(domainObject != null && objectTable != null)
                } // if (objectId != null && getTo != null && getFrom != null && recurseToLevel != null)

                // The commit comes after the whole document is written, so the transaction spans
                // all the streaming.
                ContextUtil.commitTransaction(aContext);
            }
            catch (Exception e) {
                // Any failure in the try, including an XML write error, aborts the transaction and
                // is rethrown as a client exception; updateUsageHistory is then skipped.
                ContextUtil.abortTransaction(aContext);
                throw clientException(e);
            }

            updateUsageHistory(info);
            log("PLMQueryServiceSerializer.expandObjectSerialize: end");
        }
        else {
            throw clientError(1001);
        }

    }

    /**
     * Runs a business object query built from type, name, revision and vault criteria plus a where
     * clause, and writes up to maxRows rows of optional object id and table cells; unlike the
     * expansion handler there is no depth column.
     */
    public void findObjectsSerialize(Object oInputData, String wsdlPortName, Map nsToPrefix, Writer writer) throws XmlSerializationException, XmlDeserializationException,ErrorType {

        IMethodData methodData = (IMethodData) oInputData;
        // Six parameters, read in this fixed order.
        String serviceKey = (String) methodData.readNextInputParam();
        NameValue[] attrNVArray = (NameValue[]) methodData.readNextInputParam();
        String whereClause = (String) methodData.readNextInputParam();
        Integer maxRows = (Integer) methodData.readNextInputParam();
        String tableName = (String) methodData.readNextInputParam();
        Boolean objectIdReq = (Boolean) methodData.readNextInputParam();
        // Kept as an int and enforced in the loop below rather than passed to the iterator as the
        // expansion handlers do.
        int rowLimit = 0;
        short pageSize = Short.parseShort(getProperty("emxWSManagement.StreamingQuery.PageSize"));
        rowLimit = maxRows.intValue();
        log("PLMQueryServiceSerializer.findObjectsSerialize(: start");
        Map info = checkServiceKey(serviceKey);
        // Same rule as in expandObjectSerialize: a blank table name with objectIdReq false is
        // client error 1001, raised before a context exists.
        if(tableName.trim().length() == 0 && ! objectIdReq ){
            throw clientError(1001);
        }
        Context aContext = createContext(serviceKey);
        if (aContext != null) {
            logUser(aContext, "PLMQueryServiceSerializer.findObjectsSerialize:");
            try {
                ContextUtil.startTransaction(aContext, true);
                Query query = new Query();
                Table objectTable = new Table(new Role(aContext.getRole()),tableName);
                if(objectTable != null){
                    // With a null array the query's type, name, revision and vault are not set
                    // here; with duplicates, each occurrence calls its setter again in array
                    // order.
                    if (attrNVArray != null) {
                        for (int i = 0; i < attrNVArray.length; i++) {
                            if (attrNVArray[i].getName().compareTo(TNRV_NAME) == 0) {
                                query.setBusinessObjectName(attrNVArray[i].getValue());
                            }
                            if (attrNVArray[i].getName().compareTo(TNRV_TYPE) == 0) {
                                query.setBusinessObjectType(attrNVArray[i].getValue());
                            }
                            if (attrNVArray[i].getName().compareTo(TNRV_REVISION) == 0) {
                                query.setBusinessObjectRevision(attrNVArray[i].getValue());
                            }
                            if (attrNVArray[i].getName().compareTo(TNRV_VAULT) == 0) {
                                // The vault value is passed as a pattern, not as a single vault
                                // name.
                                query.setVaultPattern(attrNVArray[i].getValue());
                            }
                        }
                    }
                    Factory factory = Factory.createInstance("com.calnera.jsystem.xml.impl.FactoryImpl");

                    Map parameters = new HashMap();
                    parameters.put("CATEncoding", "UTF-8");

                    IWriter out = factory.createWriter(new Utils.OutputSourceWriter(writer), parameters);

                    out.writeStartElement("objectDetails");

                    String cbpPrefix = (String)nsToPrefix.get(URI);
                    if (cbpPrefix == null) {
                        cbpPrefix = Utils.getPrefixForUri(nsToPrefix, URI);
                        out.writeAttribute("xmlns:" + cbpPrefix, URI);
                    }

                    String xsiPrefix = (String)nsToPrefix.get(Namespace.NS_XSI.getNamespaceURI());

                    if (xsiPrefix == null) {
                        xsiPrefix = Utils.getPrefixForUri(nsToPrefix, Namespace.NS_XSI.getNamespaceURI());
                        out.writeAttribute("xmlns:" + xsiPrefix, Namespace.NS_XSI.getNamespaceURI());
                    }

                    out.writeAttribute(xsiPrefix+":type", cbpPrefix+":Table");
                    int tableCols  = 0;
                    if(tableName.trim().length() > 0){
                        objectTable.open(aContext,true);
                        tableCols  = objectTable.getTableColumns().size();
                    }
                    // Only objectId can add a column here: a 4-column table with objectIdReq true
                    // gives columnSize 5.
                    int extraCols = 0;
                    if(objectIdReq){
                        extraCols++;
                    }

                    out.writeStartElement(cbpPrefix+":columnSize");
                    out.writeCharacters((tableCols+extraCols)+"");
                    out.writeEndElement();

                    out.writeStartElement(cbpPrefix+":columnHeaders");
                    if(objectIdReq){
                        out.writeStartElement(cbpPrefix+":colname");
                        out.writeCharacters("objectId");
                        out.writeEndElement();
                    }
                    if( tableCols > 0 ){
                        TableColumnList tableColumns = objectTable.getTableColumns();
                        // Sized from the list itself, which holds tableCols entries because the
                        // table was opened above.
                        String[] columnNames = new String[tableColumns.size()];
                        for(int i=0;i < columnNames.length; i ++){
                            // TableColumn label can be null
                            String columnLabel = ((TableColumn) tableColumns.get(i)).getLabel();
                            if(columnLabel == null)
                                columnNames[i] = "";
                            else
                                columnNames[i] = columnLabel;

                            out.writeStartElement(cbpPrefix+":colname");
                            out.writeCharacters(""+columnNames[i]);
                            out.writeEndElement();
                        }
                    }
                    out.writeEndElement();
                    // Set after the headers are written but before getIterator, which is when the
                    // query runs.
                    query.setWhereExpression(whereClause);
                    // No selects are requested: each row's id comes from the returned object and
                    // its other values from table evaluation.
                    QueryIterator queryIter = query.getIterator(aContext, new StringList(), pageSize);
                    // Reused for every row, holding exactly one object as in
                    // expandObjectSerialize.
                    BusinessObjectList newObjList = new BusinessObjectList();
                    int numRow = 0;
                    out.writeStartElement(cbpPrefix+":tableContent");

                    try {
                        // hasNext is checked before the limit: rowLimit 2 with five matches writes
                        // two rows and rowSize 2, and a rowLimit of 0 or less writes none.
                        while (queryIter.hasNext() && numRow < rowLimit) {
                            newObjList.clear();
                            BusinessObjectWithSelect bows = queryIter.next();
                            newObjList.add(bows);
                            numRow ++;

                            out.writeStartElement(cbpPrefix+":row");

                            if(objectIdReq){
                                out.writeStartElement(cbpPrefix+":value");
                                out.writeCharacters(bows.getObjectId());
                                out.writeEndElement();
                            }
                            if(tableCols > 0){
                                // One table evaluation per query result; get(0) is the row for the
                                // single object in newObjList.
                                TableRow tableRow = (TableRow) objectTable.evaluate(aContext,newObjList).get(0);
                                String rowEntries = "";
                                for (int i = 0; i < tableRow.size(); i++) {
                                    // Null cells are written as empty values so every row has
                                    // tableCols cells after the optional id.
                                    if(tableRow.getCellString(i) == null)
                                        rowEntries = "";
                                    else
                                        rowEntries = tableRow.getCellString(i);

                                    out.writeStartElement(cbpPrefix+":value");
                                    out.writeCharacters(rowEntries);
                                    out.writeEndElement();
                                }
                            }
                            out.writeEndElement(); //row   

                        }
                    }
                    finally {

                        // Closed even when writing a row throws, before the outer catch aborts the
                        // transaction.
                        queryIter.close();
                    }
                    // Closes tableContent.
                    out.writeEndElement();

                    out.writeStartElement(cbpPrefix+":rowSize");
                    out.writeCharacters(""+numRow);
                    out.writeEndElement();

                    out.writeEndElement(); //objectDetails
                }

                // Committed only after the document is complete; any exception in the try leads to
                // the abort below instead.
                ContextUtil.commitTransaction(aContext);
            }
            catch (Exception e) {
                ContextUtil.abortTransaction(aContext);
                throw clientException(e);
            }
            updateUsageHistory(info);
            log("PLMQueryServiceSerializer.findObjectsSerialize: end");
        }
        else {
            throw clientError(1001);
        }
    }

    /**
     * Expands an object one level with getTo true and getFrom false and writes one row per
     * relationship returned, holding the values of the requested object selects; the column names
     * are the select expressions themselves.
     */
    public void getParentInfoFromSelectsSerialize(Object oInputData, String wsdlPortName, Map nsToPrefix, Writer writer) throws XmlSerializationException, XmlDeserializationException,ErrorType {
        // Fixed options: one level, getTo only, no hidden type check, duplicates suppressed.
        short maxRowsSize = 0;
        boolean checkHiddenType = false;
        boolean preventDuplicates = true;
        boolean getTo = true;
        boolean getFrom = false;
        short recurseToLevel = 1;
        IMethodData methodData = (IMethodData) oInputData;

        // Six parameters, read in this fixed order.
        String serviceKey = (String) methodData.readNextInputParam();
        String objectId = (String) methodData.readNextInputParam();
        String relationshipPattern = (String) methodData.readNextInputParam();
        String objectPattern = (String) methodData.readNextInputParam();
        String[] selectInfo = (String[]) methodData.readNextInputParam();
        Integer rowLimit = (Integer) methodData.readNextInputParam();
        // The limit is narrowed to a short here, the same way as in the other expansion methods.
        // Values above 32767 are capped at 32767.
        maxRowsSize = (short) Math.min(rowLimit.intValue(), Short.MAX_VALUE);

        short pageSize = Short.parseShort(getProperty("emxWSManagement.StreamingQuery.PageSize"));
        log("PLMQueryServiceSerializer.getParentInfoFromSelectsSerialize(: start");
        Map info = checkServiceKey(serviceKey);
        Context aContext = createContext(serviceKey);
        if (aContext != null) {
            logUser(aContext, "PLMQueryServiceSerializer.getParentInfoFromSelectsSerialize:");
            try {
                ContextUtil.startTransaction(aContext, true);
                // With a null objectId, or a null or empty selectInfo, nothing is written, yet the
                // transaction commits and usage is recorded.
                if (objectId != null) {
                    DomainObject domainObject = new DomainObject(objectId);
                    StringList selectList = new StringList();
                    if((selectInfo != null && selectInfo.length > 0) && domainObject != null) {
                        int selectInfoSize = selectInfo.length;
                        for (int i=0; i<selectInfoSize; i++){
                            selectList.add(selectInfo[i]);
                        }
                        String relType = relationshipPattern;
                        String objType = objectPattern;
                        // A null or empty pattern becomes the wildcard "*", so leaving a pattern
                        // out matches every relationship or object type.
                        if (relationshipPattern == null || relationshipPattern.equals("")) {
                            relType = "*";
                        }
                        if (objectPattern == null || objectPattern.equals("")) {
                            objType = "*";
                        }

                        Factory factory = Factory.createInstance("com.calnera.jsystem.xml.impl.FactoryImpl");

                        Map parameters = new HashMap();
                        parameters.put("CATEncoding", "UTF-8");

                        IWriter out = factory.createWriter(new Utils.OutputSourceWriter(writer), parameters);

                        out.writeStartElement("objectDetails");
                        String cbpPrefix = (String)nsToPrefix.get(URI);
                        if (cbpPrefix == null) {
                            cbpPrefix = Utils.getPrefixForUri(nsToPrefix, URI);
                            out.writeAttribute("xmlns:" + cbpPrefix, URI);
                        }
                        String xsiPrefix = (String)nsToPrefix.get(Namespace.NS_XSI.getNamespaceURI());
                        if (xsiPrefix == null) {
                            xsiPrefix = Utils.getPrefixForUri(nsToPrefix, Namespace.NS_XSI.getNamespaceURI());
                            out.writeAttribute("xmlns:" + xsiPrefix, Namespace.NS_XSI.getNamespaceURI());
                        }
                        out.writeAttribute(xsiPrefix+":type", cbpPrefix+":Table");

                        // Column count is the number of select expressions: {"name", "current"}
                        // gives columnSize 2, and the headers are those two strings unchanged.
                        out.writeStartElement(cbpPrefix+":columnSize");
                        out.writeCharacters(selectInfoSize+"");
                        out.writeEndElement();

                        out.writeStartElement(cbpPrefix+":columnHeaders");

                        for(int i=0;i < selectInfo.length; i ++){
                            out.writeStartElement(cbpPrefix+":colname");
                            out.writeCharacters(selectInfo[i]);
                            out.writeEndElement();
                        }
                        out.writeEndElement();

                        //get objects
                        ExpansionIterator iter = domainObject.getExpansionIterator(aContext, relType, objType, selectList, new StringList(), getTo, getFrom, recurseToLevel, "", "", maxRowsSize, checkHiddenType, preventDuplicates, pageSize);
                        // selectList is passed as the object select list with an empty
                        // relationship list, so each row's values are read from the target object.
                        int numRow = 0;
                        out.writeStartElement(cbpPrefix+":tableContent");
                        try {
                            while (iter.hasNext()) {
                                RelationshipWithSelect relSelect = iter.next();
                                numRow++;

                                // The target object's select values, cast to String; a null entry
                                // becomes an empty value.
                                Vector vecValues = relSelect.getTarget().getSelectValues();
                                out.writeStartElement(cbpPrefix+":row");
                                String rowEntries = "";
                                for (int i = 0; i < vecValues.size(); i++) {
                                    if(vecValues.elementAt(i) == null)
                                        rowEntries = "";
                                    else
                                        rowEntries = (String) vecValues.elementAt(i);

                                    out.writeStartElement(cbpPrefix+":value");
                                    out.writeCharacters(rowEntries);
                                    out.writeEndElement();
                                }
                                out.writeEndElement(); //row   

                            }//while
                        }
                        finally {
                            // always close the expansion iterator
                            iter.close();
                        }
                        // Closes tableContent, after the iterator has been closed.
                        out.writeEndElement();

                        out.writeStartElement(cbpPrefix+":rowSize");
                        out.writeCharacters(""+numRow);
                        out.writeEndElement();

                        out.writeEndElement(); //objectDetails
                    }
                }
                // Committed whether or not a document was written, as long as nothing threw.
                ContextUtil.commitTransaction(aContext);
            }
            catch (Exception e) {
                ContextUtil.abortTransaction(aContext);
                throw clientException(e);
            }
            updateUsageHistory(info);
            log("PLMQueryServiceSerializer.getParentInfoFromSelectsSerialize: end");
        }
        else {
            throw clientError(1001);
        }
    }

    /**
     * Expands an object one level in the directions given by getTo and getFrom, over any object
     * type, and writes one row per relationship holding the values of the requested relationship
     * selects.
     */
    public void getRelationshipInfoFromSelectsSerialize(Object oInputData, String wsdlPortName, Map nsToPrefix, Writer writer) throws XmlSerializationException, XmlDeserializationException,ErrorType {
        short maxRowsSize = 0;
        boolean checkHiddenType = false;
        boolean preventDuplicates = true;
        IMethodData methodData = (IMethodData) oInputData;

        // Seven parameters in this order; unlike getParentInfoFromSelectsSerialize there is no
        // object pattern, and the direction flags come after the select array.
        String serviceKey = (String) methodData.readNextInputParam();
        String objectId = (String) methodData.readNextInputParam();
        String relationshipPattern = (String) methodData.readNextInputParam();
        String[] selectInfo = (String[]) methodData.readNextInputParam();
        Boolean getTo = (Boolean) methodData.readNextInputParam();
        Boolean getFrom = (Boolean) methodData.readNextInputParam();
        Integer rowLimit = (Integer) methodData.readNextInputParam();
        // The limit is narrowed to a short before it is passed to the expansion iterator. Large
        // requested limits are capped at 32767.
        maxRowsSize = (short) Math.min(rowLimit.intValue(), Short.MAX_VALUE);


        short pageSize = Short.parseShort(getProperty("emxWSManagement.StreamingQuery.PageSize"));
        log("PLMQueryServiceSerializer.getRelationshipInfoFromSelectsSerialize(: start");
        Map info = checkServiceKey(serviceKey);
        Context aContext = createContext(serviceKey);
        if (aContext != null) {
            logUser(aContext, "PLMQueryServiceSerializer.getRelationshipInfoFromSelectsSerialize:");
            try {
                ContextUtil.startTransaction(aContext, true);
                // With a null objectId, or a null or empty selectInfo, nothing is written, but the
                // transaction still commits and usage is recorded.
                if (objectId != null) {
                    DomainObject domainObject = new DomainObject(objectId);
                    StringList selectList = new StringList();
                    if((selectInfo != null && selectInfo.length > 0) && domainObject != null) {
                        int selectInfoSize = selectInfo.length;
                        for (int i=0; i<selectInfoSize; i++){
                            selectList.add(selectInfo[i]);
                        }
                        String relType = relationshipPattern;
                        // Object type is fixed to "*", so only the relationship pattern filters
                        // the expansion.
                        String objType = "*";
                        // A null or empty relationship pattern becomes "*", matching every
                        // relationship type.
                        if (relationshipPattern == null || relationshipPattern.equals("")) {
                            relType = "*";
                        }
                        Factory factory = Factory.createInstance("com.calnera.jsystem.xml.impl.FactoryImpl");

                        Map parameters = new HashMap();
                        parameters.put("CATEncoding", "UTF-8");

                        IWriter out = factory.createWriter(new Utils.OutputSourceWriter(writer), parameters);

                        out.writeStartElement("objectDetails");
                        String cbpPrefix = (String)nsToPrefix.get(URI);
                        if (cbpPrefix == null) {
                            cbpPrefix = Utils.getPrefixForUri(nsToPrefix, URI);
                            out.writeAttribute("xmlns:" + cbpPrefix, URI);
                        }
                        String xsiPrefix = (String)nsToPrefix.get(Namespace.NS_XSI.getNamespaceURI());
                        if (xsiPrefix == null) {
                            xsiPrefix = Utils.getPrefixForUri(nsToPrefix, Namespace.NS_XSI.getNamespaceURI());
                            out.writeAttribute("xmlns:" + xsiPrefix, Namespace.NS_XSI.getNamespaceURI());
                        }
                        out.writeAttribute(xsiPrefix+":type", cbpPrefix+":Table");

                        // Column count equals the number of select expressions, and the headers
                        // repeat them as given.
                        out.writeStartElement(cbpPrefix+":columnSize");
                        out.writeCharacters(selectInfoSize+"");
                        out.writeEndElement();

                        out.writeStartElement(cbpPrefix+":columnHeaders");
                        for(int i=0;i < selectInfo.length; i ++){
                            out.writeStartElement(cbpPrefix+":colname");
                            out.writeCharacters(selectInfo[i]);
                            out.writeEndElement();
                        }
                        out.writeEndElement();

                        //get objects
                        ExpansionIterator iter = domainObject.getExpansionIterator(aContext, relType, objType, new StringList(), selectList, getTo.booleanValue(), getFrom.booleanValue(), (short)1, "", "", maxRowsSize, checkHiddenType, preventDuplicates, pageSize);
                        // The selects go in the relationship select list with an empty object
                        // list, and the level is fixed at 1.
                        int numRow = 0;
                        out.writeStartElement(cbpPrefix+":tableContent");
                        try {
                            while (iter.hasNext()) {
                                RelationshipWithSelect relSelect = iter.next();
                                numRow++;

                                // Values are read from the relationship itself, not from its
                                // target object as in getParentInfoFromSelectsSerialize; null
                                // entries become empty values.
                                Vector vecValues = relSelect.getSelectValues();
                                out.writeStartElement(cbpPrefix+":row");
                                String rowEntries = "";
                                for (int i = 0; i < vecValues.size(); i++) {
                                    if(vecValues.elementAt(i) == null)
                                        rowEntries = "";
                                    else
                                        rowEntries = (String) vecValues.elementAt(i);

                                    out.writeStartElement(cbpPrefix+":value");
                                    out.writeCharacters(rowEntries);
                                    out.writeEndElement();
                                }
                                out.writeEndElement(); //row   

                            }//while
                        }
                        finally {
                            // always close the expansion iterator
                            iter.close();
                        }
                        // Closes tableContent, after the iterator has been closed.
                        out.writeEndElement();

                        out.writeStartElement(cbpPrefix+":rowSize");
                        out.writeCharacters(""+numRow);
                        out.writeEndElement();

                        out.writeEndElement(); //objectDetails
                    }
                }
                // Commit follows the complete document; any failure goes to the abort below and
                // usage history is then not updated.
                ContextUtil.commitTransaction(aContext);
            }
            catch (Exception e) {
                ContextUtil.abortTransaction(aContext);
                throw clientException(e);
            }
            updateUsageHistory(info);
            log("PLMQueryServiceSerializer.getRelationshipInfoFromSelectsSerialize: end");
        }
        else {
            throw clientError(1001);
        }


    }


}
