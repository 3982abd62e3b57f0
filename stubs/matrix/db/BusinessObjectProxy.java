/* Stand-in for the PLM database's Java API: a business object and a format handed to the file server. */
package matrix.db;

public class BusinessObjectProxy {
	private final BusinessObject businessObject;

	private final Format format;

	public BusinessObjectProxy(BusinessObject bo, Format format, String comment, boolean unlock, Boolean replace) {
		this.businessObject = bo;
		this.format = format;
	}

	public BusinessObject getBusinessObject() {
		return businessObject;
	}

	public Format getFormat() {
		return format;
	}
}
