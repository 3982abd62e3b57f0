/* Stand-in for the PLM database's Java API: one history entry of an object or a connection. */
package matrix.db;

public class History {
	private final String event, user, state, grantor;

	private final long time;

	private final NameValueList info;

	public History(String event, String user, long time, String state, String grantor, NameValueList info) {
		this.event = event;
		this.user = user;
		this.time = time;
		this.state = state;
		this.grantor = grantor;
		this.info = info;
	}

	public String getEvent() {
		return event;
	}

	public String getUser() {
		return user;
	}

	public long getTime() {
		return time;
	}

	public String getState() {
		return state;
	}

	public String getGrantor() {
		return grantor;
	}

	public boolean hasInfo() {
		return !info.isEmpty();
	}

	public NameValueList getInfo() {
		return info;
	}
}
