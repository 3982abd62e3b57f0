/* Stand-in for the PLM database's Java API: a role; the stand-in's tables are the same for every role, so it keeps no name. */
package matrix.db;

public class Role {
	public Role(String name) {
	}
}
