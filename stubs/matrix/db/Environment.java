/* Stand-in for the PLM database's Java API: the server's environment variables. */
package matrix.db;

public class Environment {
	public static String getValue(Context ctx, String name) {
		String value = System.getenv(name);
		return value == null ? "" : value;
	}
}
