/* Stand-in for the PLM database's Java API: a file server ticket, its action URL and export string. */
package matrix.db;

public class TicketWrapper {
	private final String actionURL, exportString;

	public TicketWrapper(String actionURL, String exportString) {
		this.actionURL = actionURL;
		this.exportString = exportString;
	}

	public String getActionURL() {
		return actionURL;
	}

	public String getExportString() {
		return exportString;
	}
}
