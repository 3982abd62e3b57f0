/* Stand-in for the PLM database's Java API: a name and value pair of a history entry. */
package matrix.db;

public class NameValue {
	private final String name, value;

	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
