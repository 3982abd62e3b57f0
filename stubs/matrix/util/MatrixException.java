/* Stand-in for the PLM database's Java API: the failure of a database call. */
package matrix.util;

public class MatrixException extends Exception {
	public MatrixException(String message) {
		super(message);
	}
}
