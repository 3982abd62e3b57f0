/* Stand-in for the PLM database's Java API: a state of a policy. */
package matrix.db;

public class State {
	private final String name;

	public State(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
