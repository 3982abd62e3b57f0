/* Stand-in for the PLM database's Java API: a list of strings, as the select lists take them. */
package matrix.util;

public interface List {
	boolean add(String s);
}
