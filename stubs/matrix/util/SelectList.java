/* Stand-in for the PLM database's Java API: a list of select expressions. */
package matrix.util;

public class SelectList extends StringList {
	public SelectList(int initialCapacity) {
		super(initialCapacity);
	}

	public void addAttribute(String attributeName) {
		add("attribute[" + attributeName + "]");
	}
}
