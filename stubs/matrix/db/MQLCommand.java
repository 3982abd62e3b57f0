/* Stand-in for the PLM database's Java API: runs an MQL command and keeps its result, or its error text. */
package matrix.db;

import matrix.util.MatrixException;

public class MQLCommand {
	private String result = "";

	/** False when the command fails; the result then starts with "Error". */
	public boolean executeCommand(Context ctx, String command, String[] args) {
		try {
			result = Database.get().mql(ctx, command, args);
			return true;
		} catch (MatrixException e) {
			result = "Error: " + e.getMessage();
			return false;
		}
	}

	public String getResult() {
		return result;
	}
}
