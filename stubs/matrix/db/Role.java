/* Stand-in for the PLM database's Java API: a role; the stand-in's tables are the same for every role. */
package matrix.db;

public class Role {
	private final String name;

	public Role(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
