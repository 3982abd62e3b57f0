/* Stand-in for the PLM database's Java API: a file format. */
package matrix.db;

public class Format {
	private final String name;

	public Format(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
