/* Stand-in for the PLM database's Java API: the session of a context, holding its tenant. */
package matrix.db;

public class Session {
	private String tenant = "";

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}

	public String getTenant() {
		return tenant;
	}
}
