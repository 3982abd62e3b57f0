/* Stand-in for the PLM database's Java API: a connection as a user, with the users pushed over it and its open transaction. */
package matrix.db;

import java.util.LinkedList;

import matrix.util.MatrixException;

public class Context {
	private String user;

	private String password = "";

	private String role = "";

	private String language = "";

	private String timezone = "";

	private final Session session = new Session();

	private final LinkedList<String> pushedUsers = new LinkedList<String>();

	private Object transaction;

	public Context(String host) {
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public Session getSession() {
		return session;
	}

	/** Without a user the connection is anonymous; a user must be a person, with that person's password if it has one. */
	public void connect() throws MatrixException {
		if (user != null && user.length() > 0) {
			String expected = Database.get().person(user).attributes.get(Database.ATTRIBUTE_PASSWORD);
			if (expected != null && expected.length() > 0 && !expected.equals(password)) {
				throw Database.fail("Wrong password for " + user);
			}
		}
	}

	public void disconnect() {
		pushedUsers.clear();
		transaction = null;
	}

	public String getUser() {
		return user;
	}

	public String getTenant() {
		return session.getTenant();
	}

	public String getRole() {
		return role;
	}

	/** Runs as another user until popUser. */
	public void pushUser(String other) {
		pushedUsers.push(user == null ? "" : user);
		user = other;
	}

	public void popUser() {
		user = pushedUsers.pop();
	}

	public Object getTransaction() {
		return transaction;
	}

	public void setTransaction(Object transaction) {
		this.transaction = transaction;
	}
}
