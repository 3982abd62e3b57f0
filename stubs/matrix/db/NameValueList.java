/* Stand-in for the PLM database's Java API: a list of name and value pairs. */
package matrix.db;

import java.util.Vector;

public class NameValueList extends Vector<NameValue> {
}
